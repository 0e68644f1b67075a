/*
 * Shows the users on mic as avatar chips for choosing who receives a gift. convert loads the
 * avatar and picks label colours and backgrounds from the user's battle team. It then overrides
 * the label text and background for the room mode, and switches between checked and unchecked
 * styles using the item's select flag. Taps on an avatar container go to the adapter's child-click
 * listener. The selected count is kept for callers and is never changed by convert, so whoever
 * toggles items must keep it in step.
 */
package com.talvevex.kc.room.gift.adapter;

import android.widget.ImageView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.ColorUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.room.queue.bean.CoreMicMemberInfo;

import java.util.List;

/**
 * <p> 礼物对麦上用户 </p>
 */

public class GiftAvatarQuickAdapter extends BaseQuickAdapter<CoreMicMemberInfo, BaseViewHolder> {
    private int selectedCount = 0;

    public GiftAvatarQuickAdapter(List<CoreMicMemberInfo> data) {
        super(R.layout.list_kk_item_gift_avatar, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreMicMemberInfo item) {
        ImageView avatarImageView = helper.getView(R.id.imgv_head);
        ImageLoader2.loadUrl(mContext, item.getAvatar(), avatarImageView);

        // Team mics use the same colour for checked and unchecked text, so only a plain mic
        // changes its text colour when selected.
        int txtColor;
        int txtCheckedColor;
        int bgRes;
        //当选中时
        int txtCheckedBgRes;
        if (item.getBattleTeamType() == 1) {//红队
            txtColor = ColorUtils.getColor(R.color.color_F10505);
            txtCheckedColor = ColorUtils.getColor(R.color.color_F10505);
            bgRes = R.drawable.bg_gift_pop_user_avatar_red_team_unchecked;
        } else if (item.getBattleTeamType() == 2) {//蓝队
            txtColor = ColorUtils.getColor(R.color.color_3759F8);
            txtCheckedColor = ColorUtils.getColor(R.color.color_3759F8);
            bgRes = R.drawable.bg_gift_pop_user_avatar_blue_team_unchecked;
        } else {//普通Mic
            //未选择时
            txtColor = ColorUtils.getColor(R.color.color_200E32);
            //选择时
            txtCheckedColor = ColorUtils.getColor(R.color.color_FFFFFF);
            //未选择时
            bgRes = R.drawable.shape_r5_ffffff_rect;
        }
        // In a birthday room the label shows the raw mic position, and positions 0 and 15 are
        // blanked and given a fixed background used in both states. Otherwise the label is
        // one-based, so position 0 shows "1". Birthday positions other than 0 and 15 keep the
        // team-based unchecked background.
        if (AvRoomDataManager.get().isBirthdayRoom()) {
            if (item.getMicPosition() == 0) {
                helper.setText(R.id.tv_mic_pos, "");
                bgRes = R.drawable.bg_gift_pop_user_avatar4birthday;
                txtCheckedBgRes = R.drawable.bg_gift_pop_user_avatar4birthday;
            } else if (item.getMicPosition() == 15) {// 老板麦位
                helper.setText(R.id.tv_mic_pos, "");
                bgRes = R.drawable.bg_gift_pop_user_avatar4boss;
                txtCheckedBgRes = R.drawable.bg_gift_pop_user_avatar4boss;
            } else {
                helper.setText(R.id.tv_mic_pos, item.getMicPosition() + "");
                txtCheckedBgRes = R.drawable.bg_gift_pop_user_avatar;
            }
        } else {
            helper.setText(R.id.tv_mic_pos, (item.getMicPosition() + 1 + ""));
            txtCheckedBgRes = R.drawable.bg_gift_pop_user_avatar;
        }

        helper.setTextColor(R.id.tv_mic_pos, item.isSelect() ? txtCheckedColor : txtColor)
                .setBackgroundRes(R.id.tv_mic_pos, item.isSelect() ? txtCheckedBgRes : bgRes)
                .setBackgroundRes(R.id.bg_avatar, item.isSelect() ? R.drawable.bg_gift_pop_user_avatar_stroke_checked_on_mic : R.drawable.bg_gift_pop_user_avatar_stroke_uncheck)
                .addOnClickListener(R.id.avatar_container);


    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * True only when the count is above zero and equals getItemCount(); with a count of 0 it
     * returns false even when there are no items.
     */
    public boolean isAllSelected() {
        return selectedCount > 0 && selectedCount == getItemCount();
    }

    /**
     * Sets the count to getItemCount() or 0 without touching any item's select flag.
     */
    public void setAllSelected(boolean newState) {
        this.selectedCount = newState ? getItemCount() : 0;
    }

}
