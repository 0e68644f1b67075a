package com.xiaofeng.msgChat.interfaces;

/**
 * Told each time the user sends a message from the chat's input.
 */
public interface ISendMessageListener {
    void onSendMessage();
}
