package com.xiaofeng.msgChat.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * EventBus event: imMessage (and, if it was the last one, its contact) is to be deleted locally.
 */
public class DeleteNIMMsg {
    public IMMessage imMessage;
}
