/*
 * Confirm button of the team battle sheet. It builds the launch request from the default params
 * plus the user's uid and ticket, the selected mode's content, the leave-mic radio, the selected
 * time's minutes and the room's uid. It sends the request with a TeamBattleCallback that closes
 * the sheet on success.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import com.hjq.shape.view.ShapeRadioButton;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

class TeamBattleConfirmListener implements View.OnClickListener {
    final CustomDialog customDialog;
    final TeamBattleDialog teamBattleDialog;
    final ShapeRadioButton leaveMicButton;

    TeamBattleConfirmListener(TeamBattleDialog teamBattleDialog, ShapeRadioButton shapeRadioButton, CustomDialog customDialog) {
        this.teamBattleDialog = teamBattleDialog;
        this.leaveMicButton = shapeRadioButton;
        this.customDialog = customDialog;
    }

    @Override
    public void onClick(View v) {
        // The request is sent only when both the mode list and the time list have entries.
        // Otherwise the tap does nothing.
        if (this.teamBattleDialog.modeList.size() != 0 && this.teamBattleDialog.timeList.size() != 0) {
            Map<String, String> calculateMap = CoreParamUtil.getDefaultParam();
            calculateMap.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
            calculateMap.put("ticket", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getTicket()));
            // Reads the indices that BattleModeClickListener and BattleTimeClickListener keep up
            // to date. The mode index starts at 0 and the time index starts at the configured
            // default.
            calculateMap.put("battleMode", this.teamBattleDialog.modeList.get(this.teamBattleDialog.selectedModeIndex).getContent());
            // The leave-mic choice goes as "1" when the radio is checked and "0" otherwise.
            calculateMap.put("leaveMic", this.leaveMicButton.isChecked() ? "1" : "0");
            // Minutes are sent as a string, so 15 becomes "15".
            calculateMap.put("minutes", "" + this.teamBattleDialog.timeList.get(this.teamBattleDialog.selectedTimeIndex).getMinutes());
            // The room info must be loaded here, because its uid is read without a check.
            calculateMap.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
            RxNetClient.getInstance().request(UriProvider.calculateLaunchTeamBattle(), calculateMap, new TeamBattleCallback(this));
        }
    }
}
