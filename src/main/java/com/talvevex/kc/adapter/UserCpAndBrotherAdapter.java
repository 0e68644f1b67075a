/*
 * Binds one row of a user profile's relationship list. Each CpBrotherItem supplies an avatar URL,
 * a level text and an isCp flag. convert loads the avatar with a white border, then uses the flag
 * to pick the card background, the level badge background and the level text color. Callers fill
 * the item's public fields directly.
 */
package com.talvevex.kc.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_framework.utils.AppUtil;

public class UserCpAndBrotherAdapter extends BaseQuickAdapter<UserCpAndBrotherAdapter.CpBrotherItem, BaseViewHolder> {
    public UserCpAndBrotherAdapter() {
        super(R.layout.item_room_user_profile_cp_brother);
    }

    @Override
    protected void convert(BaseViewHolder holder, CpBrotherItem item) {
        ImageView imageView = holder.getView(R.id.iv_avatar);
        // The border is one density-independent pixel, converted to pixels for the current screen.
        int width = AppUtil.dpToPx(1.0F);
        ImageLoader2.applyBorderAndLoad(imageView, item.avatarUrl, width,
                R.color.white, R.drawable.ic_logo_nim_avatar_default);
        holder.setText(R.id.tv_level, item.levelText);
        // The card background and the level badge background must both follow isCp, or a row would
        // mix the two styles.
        holder.getView(R.id.content).setBackgroundResource(item.isCp ? R.drawable.ic_room_user_info_cp_bg : R.drawable.ic_room_user_info_brother_bg);
        TextView tvLevel = holder.getView(R.id.tv_level);
        tvLevel.setBackgroundResource(item.isCp ? R.drawable.ic_room_user_info_cp_lv_bg : R.drawable.ic_room_user_info_brother_lv_bg);
        // Cp rows get white level text, and all other rows get the c934D14 color resource.
        tvLevel.setTextColor(ContextCompat.getColor(mContext, item.isCp ? R.color.white : R.color.c934D14));
    }


    public static class CpBrotherItem {
        public String avatarUrl;

        public String label;
        /**
         * 是否是cp 是为true 不是为false
         */
        public boolean isCp;

        public long userId;

        public String levelText;

    }

}
