/*
 * Callback contract for friend and blacklist events. Each string constant holds the exact name of
 * one method declared here, so renaming a method means renaming the matching constant too.
 */
package com.xiaofeng.xchat_core.im.friend;

import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface IIMFriendCoreClient extends ICoreClient {

    String CORE_METHOD_ON_FRIEND_LIST_UPDATE = "onCoreFriendListUpdate";
    String CORE_METHOD_ADD_BLACK_LIST_SUCCESS = "addCoreBlackListSuccess";
    String CORE_METHOD_REMOVE_BLACK_LIST_SUCCESS = "removeCoreBlackListSuccess";
    String CORE_METHOD_ON_REQUEST_FRIEND_FAITH = "onCoreRequestFriendFaith";
    String CORE_METHOD_ON_REQUEST_FRIEND = "onCoreRequestFriend";

    void onCoreFriendListUpdate(List<NimUserInfo> nimUserInfos);
    // 添加黑名单成功
    void addCoreBlackListSuccess();
    // 移除黑名单成功
    void removeCoreBlackListSuccess();

    void onCoreRequestFriendFaith();

    void onCoreRequestFriend(List<NimUserInfo> infoList);
}
