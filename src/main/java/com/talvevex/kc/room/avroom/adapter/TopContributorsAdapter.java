/*
 * Binds a ranked list of chat-room members into contributor rows, each showing a rank badge, a
 * decorated nickname, an avatar with headwear, badge and medal views, and a formatted contribution
 * value. convert fills each row and stores the member on its holder. The attach, detach and
 * recycle hooks use that stored member and the adapter data to restart or stop the avatar and
 * badge views as rows scroll. Rank is taken from the row's layout position, so the order of the
 * data list is the displayed ranking.
 */
package com.talvevex.kc.room.avroom.adapter;

import android.view.View;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;

public class TopContributorsAdapter extends BaseQuickAdapter<CoreIMChatRoomMember,TopContributorsAdapter.MyViewHolder>
{

    public TopContributorsAdapter(int layoutResId)
    {
        super(layoutResId);
    }

    /**
     * Icons for positions 0, 1 and 2. convert indexes this array only when the position is below
     * 3, so it must keep at least three entries.
     */
    int[] rankIconIds = {R.drawable.ic_rank_no1, R.drawable.ic_rank_no2, R.drawable.ic_rank_no3};

    @Override
    protected void convert(MyViewHolder holder,CoreIMChatRoomMember item)
    {
        // Stored so getBadgeBean can give the badge view this row's data again when the row is
        // re-attached.
        holder.member = item;
        if (holder.getLayoutPosition() < 3)
        {
            holder.setBackgroundRes(R.id.iv_item_top_contributors_rank,rankIconIds[holder.getLayoutPosition()]);
            holder.setText(R.id.iv_item_top_contributors_rank,"");
        }
        else
        {
            // Rows from the fourth onward clear the icon background and show a number instead,
            // e.g. layout position 4 shows "5".
            int rank = holder.getLayoutPosition() + 1;
            holder.setBackgroundRes(R.id.iv_item_top_contributors_rank,0);
            holder.setText(R.id.iv_item_top_contributors_rank,""+rank);
        } ((RainbowTextView)holder.getView(R.id.tv_item_top_contributors_nick_name)).setNickAuto(item.getColorNameId(),
                VipManagerV2.getInstance().getVipName(item.getNick(),item.getNoble_id()));
        ((UserHeadView)holder.getView(R.id.uv_item_top_contributors)).setHeadWear(item.getHeadwear_id(),item.getAvatar(),
                item.getSvgakvEntity());
        // Badge and medal views are null-checked, so a row layout without them still binds.
        UserTagView userTagIv = holder.getView(R.id.tv_item_top_contributors_badge);
        if (userTagIv != null)
        {
            userTagIv.setData(item.getUserBadgeBean());
        }
        UserAchievementBadgeView userAchievementBadgeView = holder.getView(R.id.uab_item_top_contributors_medal);
        if (userAchievementBadgeView != null)
        {
            userAchievementBadgeView.setData(item.getUserBadgeBean());
        }
        holder.setText(R.id.tv_item_top_contributors_value,CommonKt.formatNumber(item.getContribution()));
    }

    @Override
    public void onViewAttachedToWindow(MyViewHolder holder)
    {
        // Re-attaching gives the badge view its data again and reapplies the headwear, which
        // restarts what onViewAttachedToWindow's counterpart hideAnimation stopped on detach.
        super.onViewAttachedToWindow(holder);
        final UserTagView userTagIv = holder.getView(R.id.tv_item_top_contributors_badge);
        if (userTagIv != null)
        {
            userTagIv.onViewAttachedToWindow(holder.getBadgeBean());
        } UserHeadView uvItemTopContributors = holder.getView(R.id.uv_item_top_contributors);
        if (uvItemTopContributors != null)
        {
            // Reads the adapter data by layout position with no offset, so the position must fall
            // inside the data list.
            CoreIMChatRoomMember data = getData().get(holder.getLayoutPosition());
            if (data != null)
            {
                uvItemTopContributors.setHeadWear(data.getHeadwear_id(),data.getAvatar(),
                        data.getSvgakvEntity());
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder)
    {
        super.onViewDetachedFromWindow(holder);
        // Stops the avatar animation while the row is off screen; onViewAttachedToWindow sets the
        // headwear again when it returns.
        UserHeadView userHeadView = holder.getView(R.id.uv_item_top_contributors);
        if (userHeadView != null)
        {
            userHeadView.hideAnimation();
        }
    }

    @Override
    public void onViewRecycled(MyViewHolder holder)
    {
        super.onViewRecycled(holder);
        // Lets the badge view drop its per-row state before the holder is rebound to another
        // member.
        UserTagView userTagIv = holder.getView(R.id.tv_item_top_contributors_badge);
        if (userTagIv != null)
        {
            userTagIv.onViewRecycled();
        }
    }

    /**
     * Row holder that carries the bound member, so the lifecycle hooks can reach its badge data
     * without a position lookup.
     */
    public class MyViewHolder extends BaseViewHolder
    {
        public CoreIMChatRoomMember member;

        public MyViewHolder(View view)
        {
            super(view);
        }

        public UserTagBean getBadgeBean()
        {
            // Returns null until convert has bound a member to this holder.
            if (member != null)
            {
                return member.getUserBadgeBean();
            }
            return null;
        }
    }
}
