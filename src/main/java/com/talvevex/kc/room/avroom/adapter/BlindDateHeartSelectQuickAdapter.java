/*
 * Binds one user per cell: avatar, nickname, a 1-based position badge coloured by gender, and
 * selection overlays that show only on the cell at selectedPosition.
 */
package com.talvevex.kc.room.avroom.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.user.bean.UserInfo;

public class BlindDateHeartSelectQuickAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    /**
     * As an int field it starts at 0. A value of -1 skips the overlay update, so both overlay
     * views keep whatever visibility they already had.
     */
    private int selectedPosition;

    protected BlindDateHeartSelectQuickAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        if (selectedPosition != -1) {
            helper.setVisible(R.id.iv_select_bg, selectedPosition == helper.getAdapterPosition());
            helper.setVisible(R.id.iv_select, selectedPosition == helper.getAdapterPosition());
        }
        ImageLoader2.loadUrl(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_img));
        helper.setText(R.id.tv_name, item.getNick());
        CardView mPositionTv = helper.getView(R.id.tv_position);
        // Gender 2 gets the pink badge; any other value gets the blue one.
        mPositionTv.setCardBackgroundColor(Color.parseColor(item.getGender() == 2 ?
                "#FFFF6695" : "#FF1B8AFE"));
        // Adapter position 0 is shown as "1".
        helper.setText(R.id.tv_position_value, helper.getAdapterPosition()+1+"");
    }


}
