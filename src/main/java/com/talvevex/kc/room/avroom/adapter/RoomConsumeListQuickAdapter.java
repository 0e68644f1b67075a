/*
 * Binds room consume ranking entries to rows showing rank, avatar, gender, nickname, id, amount
 * and a level badge. The public displayMode field decides whether rows present gold (value 1) or
 * charm (any other value). That choice switches the amount icon and decides which level the level
 * view shows.
 */
package com.talvevex.kc.room.avroom.adapter;

import android.widget.TextView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.common.widget.CircleCompatImageView;
import com.talvevex.kc.ui.widget.LevelViewLayout;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.room.queue.bean.CoreRoomConsumeInfo;

import java.util.Locale;

public class RoomConsumeListQuickAdapter extends BaseQuickAdapter<CoreRoomConsumeInfo, BaseViewHolder> {
    /**
     * This is read during every bind, so a change only shows after the rows are rebound.
     */
    public int displayMode;//1金币  其他魅力
    /**
     * It is used only when displayMode is 0, and as "%s" it formats the sum exactly as the other
     * branch does.
     */
    private String coinFormat = "%s";

    protected RoomConsumeListQuickAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder holder, CoreRoomConsumeInfo item) {
        if (item == null) {
            return;
        }
        TextView tv_number = holder.getView(R.id.tv_number);
        // Ranks start at four: layout position 0 shows 4 and position 2 shows 6.
        tv_number.setText(String.valueOf(holder.getLayoutPosition() + 4));

        CircleCompatImageView iv_avatar = holder.getView(R.id.iv_avatar);
        ImageLoader2.loadUrl(mContext, item.getAvatar(), iv_avatar);

        // Gender 1 gets the boy icon; every other value gets the girl icon.
        if (item.getGender() == 1) {
            holder.setBackgroundRes(R.id.iv_gender, R.drawable.ic_common_boy_info_selector);
        } else {
            holder.setBackgroundRes(R.id.iv_gender, R.drawable.ic_common_girl_info_selector);

        }

        holder.setText(R.id.tv_nick, item.getNick())
                .setText(R.id.tv_erban_id, "ID"+"："+ item.getErbanNo())
                .setText(R.id.coin_text, String.format(Locale.getDefault(),
                        displayMode == 0 ? coinFormat : "%s",
                        String.valueOf(item.getSumGold())));

        if (displayMode == 1) {
            holder.setImageResource(R.id.iv_coin_img, R.drawable.sy_ic_common_coin);
        } else {
            if (item.getGender() == 1) {
                holder.setImageResource(R.id.iv_coin_img, R.drawable.sy_ic_room_adapter_charm_male);
            } else {
                holder.setImageResource(R.id.iv_coin_img, R.drawable.sy_ic_room_adapter_charm_female);

            }
        }

        LevelViewLayout levelView = holder.getView(R.id.level_view);
        // Only one kind of level is shown, and the other is set to the view's minimum level.
        if (displayMode == 1) {
            levelView.setExperLevel(item.getExperLevel());
            levelView.setCharmLevel(LevelViewLayout.minLevel);
        } else {
            levelView.setCharmLevel(item.getCharmLevel());
            levelView.setExperLevel(LevelViewLayout.minLevel);
        }

    }
}
