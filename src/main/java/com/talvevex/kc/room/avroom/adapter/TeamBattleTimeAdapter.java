/*
 * Binds team battle duration options and uses each option's checked flag to pick the background,
 * the text colour and whether the check icon shows.
 */
package com.talvevex.kc.room.avroom.adapter;

import android.graphics.Color;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.xchat_core.user.bean.TimeConfBean;

import java.util.List;

public class TeamBattleTimeAdapter extends BaseQuickAdapter<TimeConfBean, BaseViewHolder> {

    /**
     * This is fixed at construction, and no setter changes it.
     */
    private boolean showCheckIcon;

    public TeamBattleTimeAdapter(List<TimeConfBean> data, boolean showCheckIcon) {
        super(R.layout.item_team_battle_time, data);
        this.showCheckIcon = showCheckIcon;
    }

    @Override
    protected void convert(BaseViewHolder helper, TimeConfBean item) {
        helper.setBackgroundRes(R.id.tv_item_team_battle_time, item.isChecked() ?
                R.drawable.bg_item_team_battle_checked : R.drawable.bg_item_team_battle_unchecked);
        // The icon needs both the constructor flag and a checked item. Otherwise it is invisible
        // but still takes up its space.
        helper.setVisible(R.id.iv_item_team_battle_time, showCheckIcon && item.isChecked());
        helper.setText(R.id.tv_item_team_battle_time, item.getContent());
        helper.setTextColor(R.id.tv_item_team_battle_time, Color.parseColor(item.isChecked() ?
                "#FF542E00" : "#CCFFFFFF"));
    }
}
