package com.xiaofeng.msgChat.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * What the chat's parts (input, list, actions) ask of the screen that holds them.
 */
public interface IModuleProxy {

    /**
     * Sends message, as a reply to replyMsg when that is not null. refresh: the list shows it at
     * once. False when the message may not be sent.
     */
    boolean sendMessage(IMMessage message, IMMessage replyMsg, boolean refresh);

    /**
     * The input panel opened.
     */
    void onInputPanelExpand();

    /**
     * The input panel should close (the list was touched).
     */
    void shouldCollapseInputPanel();
}
