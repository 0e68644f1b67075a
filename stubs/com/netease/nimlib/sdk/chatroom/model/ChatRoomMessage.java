// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** A chat room message: sessionId is the room id. Made by ChatRoomMessageBuilder. */
public interface ChatRoomMessage extends IMMessage {
}
