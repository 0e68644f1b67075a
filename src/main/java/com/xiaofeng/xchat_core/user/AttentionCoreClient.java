/*
 * Declares callbacks for attention-list and fan-list results, with each success paired with a
 * failure. Each string constant holds the exact name of one of the four methods below. Renaming a
 * method without also changing its constant makes the two disagree.
 */
package com.xiaofeng.xchat_core.user;

import com.xiaofeng.xchat_core.user.bean.AttentionInfo;
import com.xiaofeng.xchat_core.user.bean.FansListInfo;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

import java.util.List;

/**
 * 关注相关得CoreClient
 *
 */
public interface AttentionCoreClient extends ICoreClient {

    // 获取关注相关
    // 获取成功
    String BASE_METHOD_GET_ATTENTION_LIST = "onCoreGetAttentionList";
    // 获取失败
    String BASE_METHOD_GET_ATTENTION_LIST_FAIL = "onCoreGetAttentionListFail";
    // 获取成功
    String BASE_METHOD_GET_FANSLIST = "onCoreGetMyFansList";
    // 获取失败
    String BASE_METHOD_GET_FANSLIST_FAIL = "onCoreGetMyFansListFail";

    /**
     * 关注列表
     */
    void onCoreGetAttentionList(List<AttentionInfo> infos);

    void onCoreGetAttentionListFail(String msg);

    /**
     * 粉丝列表
     *
     * @param fansListInfo fansListInfo
     */
    void onCoreGetMyFansList(FansListInfo fansListInfo, int total, int hasMore);

    /**
     * Unlike the attention failure, this one also passes type and hasMore along with the message.
     */
    void onCoreGetMyFansListFail(String msg,int type, int hasMore);

}
