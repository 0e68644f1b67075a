/*
 * Binds ranking rows for chat-room members: a nickname styled through the VIP name and colour id,
 * an avatar with head wear, an optional badge and a formatted score. The three view lifecycle
 * hooks manage the head-wear animation and the badge. Detaching a row hides its animation,
 * attaching sets the head wear again from the row's data, and recycling lets the badge view
 * release its own state.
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
 * 开播-计算倒计时-计算榜
 */
public class CalculateRankAdapter extends BaseQuickAdapter<CoreIMChatRoomMember, BaseViewHolder> {
    public CalculateRankAdapter(List<CoreIMChatRoomMember> data) {
        super(R.layout.item_calculate_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreIMChatRoomMember item) {
        RainbowTextView uvItemCalculateRankNickName = helper.getView(R.id.tv_item_calculate_rank_nick_name);
        uvItemCalculateRankNickName.setNickAuto(item.getColorNameId(), item.getNick(), VipManagerV2.getInstance().getVipName(item.getNick(), item.getNoble_id()));
        UserHeadView uvItemCalculateRank = helper.getView(R.id.uv_item_calculate_rank);
        uvItemCalculateRank.setHeadWear(item.getHeadwear_id(), item.getAvatar(), item.getSvgakvEntity());
        UserTagView tv_item_calculate_rank_badge = helper.getView(R.id.tv_item_calculate_rank_badge);
        if (tv_item_calculate_rank_badge != null) {
            // The badge view may be absent from the layout, hence the null check.
            tv_item_calculate_rank_badge.setData4CalculateRank(item.getUserBadgeBean());
        }
        // CommonKt.formatNumber turns the raw score into its display string.
        helper.setText(R.id.tv_item_calculate_rank_value, CommonKt.formatNumber(item.getScore()));
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        UserHeadView uvItemCalculateRank = holder.getView(R.id.uv_item_calculate_rank);
        // This stops the head-wear animation while the row is off screen; onViewAttachedToWindow
        // sets it up again.
        if (uvItemCalculateRank != null) uvItemCalculateRank.hideAnimation();
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        UserTagView tv_item_calculate_rank_badge = holder.getView(R.id.tv_item_calculate_rank_badge);
        // Lets the badge view release its state before the holder is reused for another member.
        if (tv_item_calculate_rank_badge != null) tv_item_calculate_rank_badge.onViewRecycled();
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // An empty list skips the lookup. The row's data is read by layout position, so the head
        // wear set again matches the member now shown.
        if (getData().size() > 0) {
            CoreIMChatRoomMember data = getData().get(holder.getLayoutPosition());
            if (data != null) {
                UserHeadView uvItemCalculateRank = holder.getView(R.id.uv_item_calculate_rank);
                if (uvItemCalculateRank != null) uvItemCalculateRank.setHeadWear(data.getHeadwear_id(),
                        data.getAvatar(), data.getSvgakvEntity());
            }
        }
    }
}
