// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.chatroom.model;

/** The logged-in account was removed from a chat room. */
public class ChatRoomKickOutEvent {
    private final String roomId;
    private final int reasonCode;

    public ChatRoomKickOutEvent(String roomId, int reasonCode) {
        this.roomId = roomId;
        this.reasonCode = reasonCode;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
