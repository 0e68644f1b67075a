package com.xiaofeng.xchat_core.room.view;

import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

/**
 * @desc : 新场景：新场景-房间管理-黑名单
 *
 */
public interface ICoreRoomBlackView extends MvpView {

    /**
     * 解除/设置黑名单 user.uid
     * @param uid
     * @param black 要求接口返回被操作的成员是否处于拉黑状态
     * true 成员处于拉黑状态（接口成功）；false 成员处于解除状态（接口成功）；
     */
    void makeBlackListSuccess(String uid, boolean black);

    /**
     * 解除黑名单失败
     * @param message
     */
    void makeBlackListFail(String message);

    /**
     * 请求非黑名单列表为空
     */
    void queryNormalListFail();

    /**
     * 请求非黑名单列表成功
     * @param blackList
     */
    void queryNormalListSuccess(List<CoreIMChatRoomMember> blackList);
}
