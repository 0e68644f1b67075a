/*
 * Handles a tap on a game in the PK picker. It moves the check mark to that game, records its
 * position in GamePkDialog.selectedIndex and opens a bottom duration dialog for it, whose callback
 * closes the picker on success.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.CustomDialog;

import app.dialog.GamePkDurationDialog;

class GamePkItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final CustomDialog customDialog;
    final GamePkDialog gamePkDialog;

    GamePkItemClickListener(GamePkDialog gamePkDialog, CustomDialog customDialog) {
        this.gamePkDialog = gamePkDialog;
        this.customDialog = customDialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        // The previously picked row is unchecked first. Unlike the team battle grids, tapping the
        // game that is already picked is not ignored, so the duration dialog opens again.
        if (this.gamePkDialog.selectedIndex >= 0) {
            this.gamePkDialog.gameList.get(this.gamePkDialog.selectedIndex).setChecked(false);
            adapter.notifyItemChanged(this.gamePkDialog.selectedIndex);
        }
        this.gamePkDialog.gameList.get(position).setChecked(true);
        adapter.notifyItemChanged(position);
        this.gamePkDialog.selectedIndex = position;
        // GamePkCalcCallback reaches customDialog through this listener, which is how a successful
        // duration choice closes the picker.
        CustomDialog.show(new GamePkDurationDialog(this.gamePkDialog.gameList.get(position), new GamePkCalcCallback(this)), CustomDialog.ALIGN.BOTTOM);
    }
}
