package com.xiaofeng.xchat_core.praise;

import com.xiaofeng.xchat_framework.coremanager.BaseCore;

/**
 * 关注接口
 */
public interface ICorePraiseCore extends BaseCore {
    /**
     * 获取所有粉丝列表
     * @param uid 用户id
     * @param page 页数
     * @param pageSize 页码条目
     */
    public void getAllFans(long uid, int page, int pageSize);

    /**
     * 关注
     */
    public void praise(long uid);

    /**
     * 是否关注用户
     * @param uid 用户id
     * @param targetUid 目标id
     */
    public void isPraised(long uid, long targetUid);

    /**
     * 取消关注
     * @param uid 用户id
     * @param forceDelete 是否强制删除
     */
    public void cancelPraise(long uid, boolean forceDelete);

    /**
     * 检测关注列表中是否存在该id
     */
    public boolean checkIsPraised(long targetUid);

    /**
     * Takes only the target id and returns nothing; unlike cancelPraise, it has no forceDelete
     * flag.
     */
    void deleteLike(long targetUid);
}
