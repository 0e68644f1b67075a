/*
 * Holds a list of CoreChatRoomName parts; both constructors leave it null, and toString shows no
 * fields.
 */
package com.xiaofeng.xchat_core.bean;

import java.util.List;

public class CoreChatRoomNameMessage {

    private List<CoreChatRoomName> list ;

    public CoreChatRoomNameMessage() {
    }

    public CoreChatRoomNameMessage(String first, String second) {
    }

    @Override
    public String toString() {
        return "CoreChatRoomNameMessage{" +
                '}';
    }

}
