package com.xiaofeng.xchat_core.im.room;

import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

/**
 * Callbacks of the room IM: a message the user sent to the room went through.
 */
public interface IIMRoomCoreClient extends ICoreClient {

    String METHOD_ON_SEND_ROOM_MESSAGE_SUCCESS = "onCoreSendRoomMessageSuccess";

    void onCoreSendRoomMessageSuccess(CoreChatRoomMessage message);
}
