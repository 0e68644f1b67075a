/*
 * Runnable posted by the friend search dialog's bind step; it re-enables the search box after a
 * delay and turns off the dialog's automatic unsafe-area padding.
 */
package com.talvevex.kc.room.chatroom.module;

import com.kongzue.dialogx.dialogs.CustomDialog;

class EnableSearchTask implements Runnable {
    final FriendSearchDialog friendDialog;
    final CustomDialog dialog;

    EnableSearchTask(FriendSearchDialog friendDialog, CustomDialog dia) {
        this.friendDialog = friendDialog;
        this.dialog = dia;
    }

    @Override
    public void run() {
        dialog.setAutoUnsafePlacePadding(false);
        friendDialog.searchInput.setEnabled(true);
    }
}
