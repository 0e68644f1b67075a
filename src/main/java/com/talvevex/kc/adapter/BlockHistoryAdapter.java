/*
 * Renders the room moderation history as a timeline, one BlockHistoryBean per row. Each row shows
 * the time and date of the action, the target and the operator with their avatars, and an action
 * label. The label is chosen from the ban type and from whether the action applied or lifted the
 * restriction. An is_ban of 1 selects the applied colors for name, action text and dot, and any
 * other value selects the lifted colors. Taps on either user's name or avatar go to the item-child
 * click listener.
 */
package com.talvevex.kc.adapter;

import android.graphics.Color;
import android.util.TypedValue;
import android.widget.TextView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeView;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.bean.BlockHistoryBean;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.List;

/**
 * 描述：屏蔽歷史记录adapter
 */

public class BlockHistoryAdapter extends BaseQuickAdapter<BlockHistoryBean, BaseViewHolder> {

    public BlockHistoryAdapter(List<BlockHistoryBean> data) {
        super(R.layout.item_block_history, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlockHistoryBean item) {
        // The same operator timestamp is formatted twice, as clock time and as month-day, into
        // separate views.
        helper.setText(R.id.tv_item_block_history_time, StringFormatUtil.formatTime(item.getOperator_time(), "HH:mm:ss"));
        helper.setText(R.id.tv_item_block_history_date, StringFormatUtil.formatTime(item.getOperator_time(), "MM-dd"));
        helper.setText(R.id.tv_item_block_history_target_name, item.getBan_user().getNick());
        // The target name and the action text share one color chosen from is_ban.
        helper.setTextColor(R.id.tv_item_block_history_target_name, Color.parseColor(item.getIs_ban() == 1 ? "#FF595959" : "#FF02BA62"));
        helper.setTextColor(R.id.tv_item_block_history_action, Color.parseColor(item.getIs_ban() == 1 ? "#FF595959" : "#FF02BA62"));
        helper.setText(R.id.tv_item_block_history_operator_name, item.getOperator_user().getNick());
        // The connecting line is hidden on the last row so the timeline ends at its final dot;
        // with 4 items, positions 0 to 2 show it and position 3 hides it.
        helper.setVisible(R.id.sv_item_block_history_line, helper.getLayoutPosition() != getItemCount() - 1);
        ((UserHeadView) helper.getView(R.id.uhv_item_block_history_target)).setHeadWear(0, item.getBan_user().getAvatar(),null);
        ((UserHeadView) helper.getView(R.id.uhv_item_block_history_operator)).setHeadWear(0, item.getOperator_user().getAvatar(),null);
        TextView historyActionTv = ((TextView) helper.getView(R.id.tv_item_block_history_action));
        // Stays null for any ban type other than 1, 2 or 3, and that null is what gets set as the
        // action text.
        String historyActionStr = null;
        if (item.getBan_type() == 1) {
            // 踢人
            if (LocaleUtils.isTurkish()) {
                // Under a Turkish locale the action text size is set explicitly. It is 15 sp for
                // kicks and for applied mutes or message bans, and 13 sp when a mute or message
                // ban is lifted.
                historyActionTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }
            historyActionStr = mContext.getString(item.getIs_ban() == 1 ? R.string.block_kick_out : R.string.block_undo_kick_out);
        } else if (item.getBan_type() == 2) {
            // 禁言
            if (LocaleUtils.isTurkish()) {
                historyActionTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getIs_ban() == 1 ? 15 : 13);
            }
            historyActionStr = mContext.getString(item.getIs_ban() == 1 ? R.string.block_mute : R.string.block_remove_mute);
        } else if (item.getBan_type() == 3) {
            // 禁止发消息
            if (LocaleUtils.isTurkish()) {
                historyActionTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getIs_ban() == 1 ? 15 : 13);
            }
            historyActionStr = mContext.getString(item.getIs_ban() == 1 ? R.string.block_ban_messages : R.string.block_remove_ban_messages);
        }
        helper.setText(R.id.tv_item_block_history_action, historyActionStr);
        ShapeView historyPointSv = ((ShapeView) helper.getView(R.id.sv_item_block_history_point));
        // The timeline dot color follows is_ban the same way the text colors do.
        historyPointSv.getShapeDrawableBuilder().setSolidColor(Color.parseColor(item.getIs_ban() == 1 ? "#FFCACACA" : "#FF29D277")).intoBackground();
        helper.addOnClickListener(R.id.tv_item_block_history_target_name);
        helper.addOnClickListener(R.id.uhv_item_block_history_target);
        helper.addOnClickListener(R.id.tv_item_block_history_operator_name);
        helper.addOnClickListener(R.id.uhv_item_block_history_operator);
    }

}
