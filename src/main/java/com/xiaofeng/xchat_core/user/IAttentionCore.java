package com.xiaofeng.xchat_core.user;

import com.xiaofeng.xchat_framework.coremanager.BaseCore;

/**
 *  关注接口
 */

public interface IAttentionCore extends BaseCore {
    /**
     * 获取我的关注列表(仅限粉丝)
     */
    void getAttentionList(long uid, int page, int pageSize);

    /**
     * 获取我的关注列表(包括粉丝)
     */
    void getAttentionList(long uid, long likeUid, int page, int pageSize);

    /**
     * 获取粉丝列表
     *
     * @param type 0 : 不互关的列表; 1 : 互关的列表;
     */
    void getFansList(long uid, int page, int likeUid, int type);
}
