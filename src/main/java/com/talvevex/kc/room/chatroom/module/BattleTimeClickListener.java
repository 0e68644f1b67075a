/*
 * Moves the check mark in the team battle duration grid from the previously chosen time to the
 * tapped one. It records the new position in TeamBattleDialog.selectedTimeIndex, where the confirm
 * listener reads the minutes to send.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

class BattleTimeClickListener implements BaseQuickAdapter.OnItemClickListener {
    final TeamBattleDialog teamBattleDialog;

    BattleTimeClickListener(TeamBattleDialog teamBattleDialog) {
        this.teamBattleDialog = teamBattleDialog;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // A repeated tap on the checked duration is ignored, so one duration always stays selected
        // once a choice exists.
        if (position != this.teamBattleDialog.selectedTimeIndex) {
            // This is skipped when the index is negative, because there is then no previous row to
            // uncheck.
            if (this.teamBattleDialog.selectedTimeIndex >= 0) {
                this.teamBattleDialog.timeList.get(this.teamBattleDialog.selectedTimeIndex).setChecked(false);
                adapter.notifyItemChanged(this.teamBattleDialog.selectedTimeIndex);
            }
            this.teamBattleDialog.timeList.get(position).setChecked(true);
            adapter.notifyItemChanged(position);
            this.teamBattleDialog.selectedTimeIndex = position;
        }
    }
}
