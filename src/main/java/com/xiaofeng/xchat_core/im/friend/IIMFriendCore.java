/*
 * Core service that answers whether a given account is a friend.
 */
package com.xiaofeng.xchat_core.im.friend;

import com.xiaofeng.xchat_framework.coremanager.BaseCore;

public interface IIMFriendCore extends BaseCore {
    boolean isMyFriend(String account);
}
