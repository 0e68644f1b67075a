/*
 * Builds the team battle setup sheet: four-column grids of battle modes and durations, a leave-mic
 * radio, a rules link and a confirm button. Modes come from the configuration entry whose mic
 * count equals the room's current mic count, each wrapped as a TimeConfBean. Durations come
 * straight from the time configuration. The two lists and their selected indices live here, where
 * the click listeners update them and the confirm listener reads them to launch the battle.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.hjq.shape.view.ShapeRadioButton;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.talvevex.kc.room.avroom.adapter.TeamBattleTimeAdapter;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.TeamBattleConf;
import com.xiaofeng.xchat_core.user.bean.TimeConfBean;

import java.util.ArrayList;
import java.util.List;

class TeamBattleDialog extends OnBindView<CustomDialog> {
    /**
     * Adapter for modeList. It stays null when no mic configuration matches the room.
     */
    TeamBattleTimeAdapter modeAdapter;
    final RoomMenu roomMenu;
    /**
     * Index into timeList, set during bind to the last entry marked as default, or left at 0.
     */
    int selectedTimeIndex = 0;
    /**
     * Index into modeList. The first mode is preselected whenever any modes exist.
     */
    int selectedModeIndex = 0;
    final List<TimeConfBean> timeList = new ArrayList();
    final List<TimeConfBean> modeList = new ArrayList();
    TeamBattleTimeAdapter timeAdapter;

    TeamBattleDialog(RoomMenu roomMenu, int resId) {
        super(resId);
        this.roomMenu = roomMenu;
    }

    @Override
    public void onBind(CustomDialog dialog, View v) {
        ShapeRadioButton leaveMicButton = (ShapeRadioButton) v.findViewById(R.id.rb_layout_team_battle_choose_pop_leave_mic);
        v.findViewById(R.id.tv_layout_team_battle_choose_pop_question).setOnClickListener(new TeamBattleRuleClickListener(this));
        v.findViewById(R.id.tv_layout_team_battle_choose_pop_confirm).setOnClickListener(new TeamBattleConfirmListener(this, leaveMicButton, dialog));
        RecyclerView rvTime = (RecyclerView) v.findViewById(R.id.rv_layout_team_battle_choose_pop_time);
        RecyclerView rvModel = (RecyclerView) v.findViewById(R.id.rv_layout_team_battle_choose_pop_mode);
        // Item animators are removed on both grids so that per-row check changes redraw in place.
        rvModel.setItemAnimator(null);
        rvModel.setLayoutManager(new GridLayoutManager(this.roomMenu.getContext(), 4));
        rvTime.setItemAnimator(null);
        rvTime.setLayoutManager(new GridLayoutManager(this.roomMenu.getContext(), 4));
        TeamBattleConf conf = CoreImplManager.getCore(VersionsCore.class).getTeamBattleConf();
        if (conf != null) {
            List<TeamBattleConf.TeamBattleMicConfBean> micConfBeans = conf.getTeamBattleMicConf();
            int i;
            if (micConfBeans != null) {
                // Only the first entry whose mic count matches is used, and the break stops the
                // search. For example, a room with 8 mics and entries for 4 and 8 takes the modes
                // of the 8 entry. With no match, modeList stays empty and the mode grid gets no
                // adapter.
                for (i = 0; i < conf.getTeamBattleMicConf().size(); i++) {
                    TeamBattleConf.TeamBattleMicConfBean teamBattleMicConfBean = conf.getTeamBattleMicConf().get(i);
                    if (teamBattleMicConfBean.getMicCount() == AvRoomDataManager.get().getMicroCount()) {
                        for (int j = 0; j < teamBattleMicConfBean.getBattleModeList().size(); j++) {
                            // Each mode value is wrapped in a TimeConfBean so that both grids can
                            // use TeamBattleTimeAdapter.
                            this.modeList.add(new TimeConfBean(teamBattleMicConfBean.getBattleModeList().get(j)));
                        }
                        if (this.modeList.size() > 0) {
                            this.selectedModeIndex = 0;
                            this.modeList.get(0).setChecked(true);
                        }
                        this.modeAdapter = new TeamBattleTimeAdapter(this.modeList, false);
                        this.modeAdapter.setOnItemClickListener(new BattleModeClickListener(this));
                        rvModel.setAdapter(this.modeAdapter);
                        break;
                    }
                }
            }
            if (conf.getTimeConf() != null) {
                for (i = 0; i < conf.getTimeConf().size(); i++) {
                    TimeConfBean timeConfBean = conf.getTimeConf().get(i);
                    // The checked state follows isDefaultSelect, and selectedTimeIndex ends on the
                    // last entry marked as default, or stays 0 when none is.
                    timeConfBean.setChecked(timeConfBean.isDefaultSelect());
                    if (timeConfBean.isDefaultSelect()) {
                        this.selectedTimeIndex = i;
                    }
                    // The configuration's own beans are added to the list, so later check toggles
                    // change those same objects.
                    this.timeList.add(timeConfBean);
                }
                this.timeAdapter = new TeamBattleTimeAdapter(this.timeList, true);
                this.timeAdapter.setOnItemClickListener(new BattleTimeClickListener(this));
                rvTime.setAdapter(this.timeAdapter);
            }
        }
    }
}
