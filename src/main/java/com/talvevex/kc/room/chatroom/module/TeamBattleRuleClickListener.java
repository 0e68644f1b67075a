/*
 * Opens the team battle rules as a web dialog when the question label is tapped. It uses the rule
 * URL from the current team battle configuration and the context of the outer RoomMenu. Nothing
 * happens when the configuration is missing.
 */
package com.talvevex.kc.room.chatroom.module;

import android.content.Context;
import android.view.View;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.TeamBattleConf;

class TeamBattleRuleClickListener implements View.OnClickListener {
    final TeamBattleDialog teamBattleDialog;

    TeamBattleRuleClickListener(TeamBattleDialog teamBattleDialog) {
        this.teamBattleDialog = teamBattleDialog;
    }

    @Override
    public void onClick(View v) {
        TeamBattleConf conf = CoreImplManager.getCore(VersionsCore.class).getTeamBattleConf();
        if (conf != null) {
            ClientUtils.showRuleWebDialog(this.teamBattleDialog.roomMenu.getContext(), R.layout.layout_team_battle_rule, conf.getRuleUrl(), 530);
        }
    }
}
