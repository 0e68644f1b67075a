/*
 * Lifecycle callback for the game PK picker. On dismiss it unchecks the game recorded in
 * GamePkDialog.selectedIndex and redraws that row, and then the default dismiss handling runs.
 */
package com.talvevex.kc.room.chatroom.module;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;

class GamePkDismissListener extends DialogLifecycleCallback<CustomDialog> {
    final GamePkDialog gamePkDialog;

    GamePkDismissListener(GamePkDialog gamePkDialog) {
        this.gamePkDialog = gamePkDialog;
    }

    @Override
    public void onDismiss(CustomDialog dialog) {
        if (this.gamePkDialog.selectedIndex >= 0) {
            this.gamePkDialog.gameList.get(this.gamePkDialog.selectedIndex).setChecked(false);
            // The adapter is null when no game PK configuration was found at bind time, so the
            // redraw is skipped then.
            if (this.gamePkDialog.gamePkAdapter != null) {
                this.gamePkDialog.gamePkAdapter.notifyItemChanged(this.gamePkDialog.selectedIndex);
            }
        }
        super.onDismiss(dialog);
    }
}
