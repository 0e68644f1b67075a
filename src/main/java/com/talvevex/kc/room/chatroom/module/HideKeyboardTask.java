/*
 * Delayed task run after the friend dialog is dismissed; it hides the soft keyboard for the share
 * module's context, cast to an Activity.
 */
package com.talvevex.kc.room.chatroom.module;

import android.app.Activity;

import com.blankj.utilcode.util.KeyboardUtils;

class HideKeyboardTask implements Runnable {
    final FriendDialogLifecycle lifecycle;

    HideKeyboardTask(FriendDialogLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public void run() {
        KeyboardUtils.hideSoftInput(((Activity) lifecycle.friendDialog.shareModule.getContext()));
    }
}
