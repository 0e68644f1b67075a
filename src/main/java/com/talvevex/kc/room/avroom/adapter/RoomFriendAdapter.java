/*
 * Binds room friend entries to rows with a styled nickname, head wear, a badge strip and a send
 * button that doubles as a cooldown countdown. The countdown runs on the button's Chronometer and
 * writes the remaining seconds back into the bean, so a rebound row resumes from where it was. The
 * window hooks hide the head-wear animation on detach and set it again on attach. The recycle hook
 * lets the badge view react to recycling.
 */
package com.talvevex.kc.room.avroom.adapter;

import android.os.SystemClock;
import android.widget.Chronometer;

import androidx.annotation.NonNull;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.bean.RoomFriendBean;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.FamilyBadgeBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;

public class RoomFriendAdapter extends BaseQuickAdapter<RoomFriendBean, BaseViewHolder> {

    public RoomFriendAdapter() {
        super(R.layout.item_room_friend);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomFriendBean item) {
        // Taps on the send button reach the owner's child-click handler.
        helper.addOnClickListener(R.id.tv_item_room_friend_send);
        ((RainbowTextView) helper.getView(R.id.tv_item_room_friend_nick_name))
                .setNickAuto(item.getColorNameId(), item.getNick(), VipManagerV2.getInstance().getVipName(
                        item.getNick(), item.getNobleId()));
        ((UserHeadView) helper.getView(R.id.uv_item_room_friend))
                .setHeadWear(item.getHeadWearId(), item.getAvatar(), item.getSvgakvEntity());
        UserTagView userTagView = helper.getView(R.id.tv_item_room_friend_badge);
        // The badge strip is built from the bean's couple, level, noble, tag and family fields.
        if(userTagView != null)
            userTagView.setData4RoomFriend(BadgeUtils.getUserBadge(item.getCpId(), item.getCpLevel(), item.getCpNick(),
                    item.getUserLevel(), item.getCharmLevel(), item.getNobleId(), false, false,
                    0, item.getTagIds(), true, item.getSvgakvEntity(), item.getUserBadge(), new FamilyBadgeBean(item.getClanId(), item.getClanBadgeName(), item.getClanLevel(),
                            item.getClanMemberLevel(), item.getClanMemberType())));
        Chronometer timer = helper.getView(R.id.tv_item_room_friend_send);
        // A cooldown of 1 or less counts as finished, so the row shows the send state.
        if(item.getSendCooling() > 1){
            helper.setText(R.id.tv_item_room_friend_send, item.getSendCooling() + "s");
            helper.setBackgroundRes(R.id.tv_item_room_friend_send, R.drawable.bg_room_invite_countdown);
            // Each tick computes the remaining milliseconds from the base. For example, a 5 s
            // cooldown bound at time T and ticking at T+1200 ms gives 3800 ms, shown as 3s because
            // the division truncates.
            timer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                @Override
                public void onChronometerTick(Chronometer chronometer) {
                    long time = chronometer.getBase() - SystemClock.elapsedRealtime();
                    if (time > 0) {
                        int seconds = (int) (time / 1000);
                        chronometer.setText(seconds + "s");
                        item.setSendCooling(seconds);
                    } else {
                        // At zero the countdown stops, the bean's cooldown is cleared and the
                        // button returns to the send text and background.
                        chronometer.stop();
                        item.setSendCooling(0L);
                        helper.setText(R.id.tv_item_room_friend_send, mContext.getString(R.string.send));
                        helper.setBackgroundRes(R.id.tv_item_room_friend_send, R.drawable.bg_room_invite_mic);
                    }
                }
            });
            // The base lies in the future by the cooldown, and the tick subtraction counts down to
            // it.
            timer.setBase(SystemClock.elapsedRealtime() + item.getSendCooling() * 1000);
            timer.start();
        }else {
            helper.setText(R.id.tv_item_room_friend_send, mContext.getString(R.string.send));
            helper.setBackgroundRes(R.id.tv_item_room_friend_send, R.drawable.bg_room_invite_mic);
            // Stopping here keeps a recycled button from carrying on another row's countdown.
            timer.stop();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        UserHeadView userTagView = holder.getView(R.id.uv_item_room_friend);
        if (userTagView != null) {
            userTagView.hideAnimation();
        }
    }

    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        UserTagView userTagView = (UserTagView)holder.getView(R.id.tv_item_room_friend_badge);
        if(userTagView != null)
            userTagView.onViewRecycled();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Head wear is set again on attach because detaching hides its animation; the item is
        // fetched by layout position.
        if (getData().size() > 0) {
            RoomFriendBean item = getData().get(holder.getLayoutPosition());
            if (item == null) {
                return;
            }

            UserHeadView headView = holder.getView(R.id.uv_item_room_friend);
            if (headView != null) {
                headView.setHeadWear(item.getHeadWearId(), item.getAvatar(), item.getSvgakvEntity());
            }
        }
    }
}
