/*
 * Moves the check mark in the team battle mode grid from the previously chosen mode to the tapped
 * one. It stores the new position in TeamBattleDialog.selectedModeIndex, where the confirm button
 * reads it.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class BattleModeClickListener implements BaseQuickAdapter.OnItemClickListener {
    final TeamBattleDialog teamBattleDialog;

    BattleModeClickListener(TeamBattleDialog teamBattleDialog) {
        this.teamBattleDialog = teamBattleDialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the mode that is already selected does nothing, so the last checked mode cannot
        // be unchecked.
        if (position != this.teamBattleDialog.selectedModeIndex) {
            // A negative index means no mode was selected, so there is no old row to clear.
            if (this.teamBattleDialog.selectedModeIndex >= 0) {
                this.teamBattleDialog.modeList.get(this.teamBattleDialog.selectedModeIndex).setChecked(false);
                // Only the old row and the new row are redrawn, not the whole grid.
                adapter.notifyItemChanged(this.teamBattleDialog.selectedModeIndex);
            }
            this.teamBattleDialog.modeList.get(position).setChecked(true);
            adapter.notifyItemChanged(position);
            this.teamBattleDialog.selectedModeIndex = position;
        }
    }
}
