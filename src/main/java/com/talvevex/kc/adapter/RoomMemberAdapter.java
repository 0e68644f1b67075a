/*
 * Binds the room member list and lets a manager remove members. Each row shows the avatar, styled
 * nick and badges. When deleting is allowed and the row isn't the viewer, a delete icon carries
 * the member as its tag and sends taps to onClick. onClick calls removeMember, which opens a
 * confirm dialog; its RemoveConfirmListener sends the request, and RemoveResponseCallback later
 * edits this adapter's data and calls listener. The attach, detach and recycle hooks keep the
 * badge and head views in step with whether the row is on screen.
 */
package com.talvevex.kc.adapter;

import android.view.View;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.List;

/**
 * 房间成员
 */
public class RoomMemberAdapter extends BaseQuickAdapter<RoomMemberBean, RoomMemberAdapter.MemberViewHolder> implements View.OnClickListener {

    /**
     * Set from isManage; when false, no row shows a delete icon.
     */
    private boolean canDelete;
    /**
     * Package-private so RemoveResponseCallback can report count changes; may be null, which that
     * callback checks.
     */
    MemberCountListener listener;
    /**
     * Uid of the viewer; the row with this uid never gets a delete icon.
     */
    private long currentUid;

    /**
     * Called with a count delta after a removal is confirmed by the server.
     */
    public interface MemberCountListener {
        void onCountChanged(int delta);
    }

    public RoomMemberAdapter(List<RoomMemberBean> datas, boolean isManage, long uid, MemberCountListener listener) {
        super(R.layout.item_room_member, datas);
        canDelete = isManage;
        currentUid = uid;
        this.listener = listener;
    }

    @Override
    protected void convert(MemberViewHolder holder, RoomMemberBean item) {
        // Stored even when the item is null, so getBadgeBean always reflects the row that is
        // currently bound.
        holder.member = item;
        if (item != null) {
            UserHeadView headView = (UserHeadView) holder.getView(R.id.uv_list_item_online_user);
            headView.setHeadWear(item.getHeadwearId(), item.getAvatar(), item.getSVGAKeyEntity());

            ((RainbowTextView) holder.getView(R.id.nick)).setNickAuto(item.getColorNameId(), item.getNick(), VipManagerV2.getInstance().getVipName(item.getNick(), item.getNobleId()));
            UserTagView userTagView = (UserTagView) holder.getView(R.id.tv_list_item_online_badge);
            if (userTagView != null) {
                userTagView.setData(item.getUserBadgeBean());
            }
            UserAchievementBadgeView userAchievementBadgeView = (UserAchievementBadgeView) holder.getView(R.id.uab_item_msg_medal);
            if (userAchievementBadgeView != null) {
                userAchievementBadgeView.setData(item.getUserBadgeBean());
            }

            // Example: with canDelete true and currentUid 10, the row for uid 10 hides the icon
            // and clears its listener, while the row for uid 11 shows it. The listener is cleared
            // because a recycled view would otherwise keep the old one.
            if (canDelete && currentUid != item.getUid()) {
                holder.getView(R.id.imgv_delete).setTag(item);
                holder.getView(R.id.imgv_delete).setVisibility(View.VISIBLE);
                holder.getView(R.id.imgv_delete).setOnClickListener(this);
            } else {
                holder.getView(R.id.imgv_delete).setVisibility(View.GONE);
                holder.getView(R.id.imgv_delete).setOnClickListener(null);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(MemberViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        UserTagView userTagView = (UserTagView) holder.getView(R.id.tv_list_item_online_badge);
        if (userTagView != null) {
            userTagView.onViewAttachedToWindow(holder.getBadgeBean());
        }
        // The null check skips this step when the layout has no such view.
        UserHeadView headView = (UserHeadView) holder.getView(R.id.uv_item_top_contributors);
        if (headView != null) {
            // Reads the item by layout position to restore the head wear once the row is back on
            // screen.
            RoomMemberBean item = getData().get(holder.getLayoutPosition());
            if (item != null) {
                headView.setHeadWear(item.getHeadwearId(), item.getAvatar(), item.getSVGAKeyEntity());
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(MemberViewHolder holder) {
        // Stops the head view's animation while the row is off screen; the attach hook sets the
        // head wear again.
        super.onViewDetachedFromWindow(holder);
        UserHeadView headView = (UserHeadView) holder.getView(R.id.uv_item_top_contributors);
        if (headView != null) {
            headView.hideAnimation();
        }
    }

    @Override
    public void onViewRecycled(MemberViewHolder holder) {
        // Tells the badge view that its row is being recycled, after the base adapter's own
        // handling.
        super.onViewRecycled(holder);
        UserTagView userTagView = (UserTagView) holder.getView(R.id.tv_list_item_online_badge);
        if (userTagView != null) {
            userTagView.onViewRecycled();
        }
    }

    /**
     * Keeps the bound member so the attach hook can hand its badge data to the tag view.
     */
    public class MemberViewHolder extends BaseViewHolder {

        public RoomMemberBean member;

        public MemberViewHolder(View view) {
            super(view);
        }

        public UserTagBean getBadgeBean() {
            if (member != null) return member.getUserBadgeBean();
            return null;
        }
    }

    /**
     * Does nothing for a null member. Otherwise the dialog title is formatted with the member's
     * nick, and the uid and member travel inside RemoveConfirmListener to the request and its
     * reply.
     */
    public void removeMember(long uid, RoomMemberBean member) {
        if (member != null) {
            DialogManager dialogManager = new DialogManager(mContext);
            dialogManager.showOkCancelWithTitleDialog(AppUtil.getAppStringFormatted(R.string.room_info_member_remove, member.getNick()),
                    "", AppUtil.getAppString(R.string.common_confirm), AppUtil.getAppString(R.string.common_cancel), new RemoveConfirmListener(this, uid, member));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imgv_delete) {
            Object tag = v.getTag();
            // The tag set in convert tells which member's icon was tapped.
            if (tag != null && tag instanceof RoomMemberBean) {
                RoomMemberBean member = (RoomMemberBean) tag;
                removeMember(member.getUid(), member);
            }
        }
    }
}
