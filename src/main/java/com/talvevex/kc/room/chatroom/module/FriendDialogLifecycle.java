/*
 * Lifecycle callback for the friend search dialog. On show it resets paging and loads the first
 * unfiltered page. On dismiss it schedules a delayed keyboard hide on the UI thread.
 */
package com.talvevex.kc.room.chatroom.module;

import com.blankj.utilcode.util.ThreadUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;

class FriendDialogLifecycle extends DialogLifecycleCallback<CustomDialog> {
    final FriendSearchDialog friendDialog;

    FriendDialogLifecycle(FriendSearchDialog frd) {
        this.friendDialog = frd;
    }

    // 延迟收起键盘
    @Override
    public void onDismiss(CustomDialog dialog) {
        ThreadUtils.runOnUiThreadDelayed(new HideKeyboardTask(this), 100);
        super.onDismiss(dialog);
    }


    // 重新加载第一页好友
    @Override
    public void onShow(CustomDialog dialog) {
        // The page counter is reset before loading, so FriendListCallback treats the response as
        // page 1 and replaces the list.
        friendDialog.pageNum = 1;
        friendDialog.loadFriends("", friendDialog.pageNum);
        super.onShow(dialog);
    }
}
