/*
 * Declares the room core contract: changing the public-chat switch, and requesting and then
 * reading the room owner's profile.
 */
package com.xiaofeng.xchat_core.im.avroom;

import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.coremanager.BaseCore;

public interface ICoreAVRoomCore extends BaseCore {
    void changeRoomMsgFilter(boolean isRoomUpdate, int publicChatSwitch, String ticket, long uid);

    UserInfo getRoomOwner();

    void requestRoomOwnerInfo(String queryUid);
}
