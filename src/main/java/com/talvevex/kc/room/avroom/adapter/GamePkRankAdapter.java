/*
 * Binds PK ranking rows for chat-room members, in the same way as the calculate-rank list: a
 * styled nickname, an avatar with head wear, an optional badge and a formatted score. The
 * lifecycle hooks hide the head-wear animation on detach, set it again from the row's data on
 * attach, and let the badge release state on recycle.
 */
package com.talvevex.kc.room.avroom.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;

import java.util.List;

/**
 * 开播-pk榜
 */
public class GamePkRankAdapter extends BaseQuickAdapter<CoreIMChatRoomMember, BaseViewHolder> {
    public GamePkRankAdapter(List<CoreIMChatRoomMember> data) {
        super(R.layout.item_game_pk_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreIMChatRoomMember item) {
        RainbowTextView uvItemGamePkNickName = helper.getView(R.id.tv_item_game_pk_rank_nick_name);
        uvItemGamePkNickName.setNickAuto(item.getColorNameId(), item.getNick(), VipManagerV2.getInstance().getVipName(item.getNick(), item.getNoble_id()));
        UserHeadView uvItemGamePkRank = helper.getView(R.id.uv_item_game_pk_rank);
        uvItemGamePkRank.setHeadWear(item.getHeadwear_id(), item.getAvatar(), item.getSvgakvEntity());
        UserTagView tv_item_game_pk_rank_badge = helper.getView(R.id.tv_item_game_pk_rank_badge);
        if (tv_item_game_pk_rank_badge != null) {
            // This reuses the badge's calculate-rank binding for PK rows.
            tv_item_game_pk_rank_badge.setData4CalculateRank(item.getUserBadgeBean());
        }
        helper.setText(R.id.tv_item_game_pk_rank_value, CommonKt.formatNumber(item.getScore()));
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        UserHeadView uvItemGamePkRank = holder.getView(R.id.uv_item_game_pk_rank);
        // This stops the head-wear animation while the row is off screen; onViewAttachedToWindow
        // sets it up again.
        if (uvItemGamePkRank != null) uvItemGamePkRank.hideAnimation();
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        UserTagView tv_item_game_pk_rank_badge = holder.getView(R.id.tv_item_game_pk_rank_badge);
        // Lets the badge view release its state before the holder is reused.
        if (tv_item_game_pk_rank_badge != null) tv_item_game_pk_rank_badge.onViewRecycled();
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // This sets the head wear again from the row's data, read by layout position, after detach
        // has hidden the animation.
        if (getData().size() > 0) {
            CoreIMChatRoomMember data = getData().get(holder.getLayoutPosition());
            if (data != null) {
                UserHeadView uvItemGamePkRank = holder.getView(R.id.uv_item_game_pk_rank);
                if (uvItemGamePkRank != null) uvItemGamePkRank.setHeadWear(data.getHeadwear_id(),
                        data.getAvatar(), data.getSvgakvEntity());
            }
        }
    }
}
