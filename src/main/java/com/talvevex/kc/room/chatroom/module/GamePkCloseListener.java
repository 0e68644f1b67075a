/*
 * Click handler for the close icon of the game PK picker. It dismisses the CustomDialog that was
 * passed in when the picker was bound.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import com.kongzue.dialogx.dialogs.CustomDialog;

class GamePkCloseListener implements View.OnClickListener {
    final CustomDialog customDialog;
    final GamePkDialog gamePkDialog;

    GamePkCloseListener(GamePkDialog gamePkDialog, CustomDialog customDialog) {
        this.gamePkDialog = gamePkDialog;
        this.customDialog = customDialog;
    }

    @Override
    public void onClick(View v) {
        this.customDialog.dismiss();
    }
}
