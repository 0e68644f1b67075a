package com.xiaofeng.msgChat.session;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.xiaofeng.xchat_core.widget.DialogManager;

/**
 * What the chat screens leave to the app: opening a user's profile and reporting a user.
 */
public interface OnSessionEventListener {

    /**
     * The avatar of message's sender was tapped.
     */
    void onAvatarClicked(Context context, IMMessage message);

    /**
     * Show the profile of uid.
     */
    void showUerInfo(Context context, String uid);

    /**
     * Report uid.
     */
    void onReport(DialogManager dialogManager, Context context, long uid);
}
