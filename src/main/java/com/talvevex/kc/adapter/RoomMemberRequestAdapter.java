/*
 * Lists pending room membership requests and lets the user approve or deny each one. Rows for an
 * unfinished request show approve and deny buttons tagged with the member. Approving calls
 * auditRequest at once with audit 1, while denying asks for confirmation first and then calls it
 * with 0. On an accepted reply the member is marked complete so its buttons vanish, an event is
 * posted on EventBus, and approvals also notify the RequestCompleteListener. The attach, detach
 * and recycle hooks keep the badge and head views in step with whether the row is on screen.
 */
package com.talvevex.kc.adapter;

import org.greenrobot.eventbus.EventBus;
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
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import app.bean.RequestHandledEvent;

import java.util.List;

import app.room.api.MemberRequest;

import org.json.JSONObject;

/**
 * 房间成员
 */
public class RoomMemberRequestAdapter extends BaseQuickAdapter<RoomMemberBean, RoomMemberRequestAdapter.MemberViewHolder> implements View.OnClickListener {

    /**
     * May be null; it is called only after an approval is accepted.
     */
    private RequestCompleteListener listener;
    /**
     * Created on the first audit and reused for later ones.
     */
    private MemberRequest api;

    /**
     * Signals that an approval succeeded; denials don't trigger it.
     */
    public interface RequestCompleteListener {
        void onComplete();
    }

    public RoomMemberRequestAdapter(List<RoomMemberBean> datas, RequestCompleteListener listener) {
        super(R.layout.item_room_member_request, datas);
        this.listener = listener;
    }

    @Override
    protected void convert(MemberViewHolder holder, RoomMemberBean item) {
        // Stored even when the item is null, so getBadgeBean matches the row that is currently
        // bound.
        holder.member = item;
        if (item != null) {
            UserHeadView headView = (UserHeadView) holder.getView(R.id.uv_list_item_online_user);
            headView.setHeadWear(item.getHeadwearId(), item.getAvatar(), item.getSVGAKeyEntity());

            ((RainbowTextView) holder.getView(R.id.tv_name)).setNickAuto(item.getColorNameId(), item.getNick(), VipManagerV2.getInstance().getVipName(item.getNick(), item.getNobleId()));
            UserTagView userTagView = (UserTagView) holder.getView(R.id.tv_list_item_online_badge);
            if (userTagView != null) {
                userTagView.setData(item.getUserBadgeBean());
            }

            UserAchievementBadgeView userAchievementBadgeView = (UserAchievementBadgeView) holder.getView(R.id.uab_item_msg_medal);
            if (userAchievementBadgeView != null) {
                userAchievementBadgeView.setData(item.getUserBadgeBean());
            }

            // A complete value of 1 marks a handled request, and all three action views are
            // hidden. tv_complete stays hidden in both branches.
            if (item.getComplete() == 1) {
                holder.getView(R.id.tv_approve).setVisibility(View.GONE);
                holder.getView(R.id.tv_deny).setVisibility(View.GONE);
                holder.getView(R.id.tv_complete).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_approve).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_deny).setVisibility(View.VISIBLE);
                holder.getView(R.id.tv_complete).setVisibility(View.GONE);
                // The tags carry the member so onClick knows which request a button belongs to,
                // and this adapter serves as the click listener for both buttons.
                holder.getView(R.id.tv_approve).setTag(item);
                holder.getView(R.id.tv_approve).setOnClickListener(this);
                holder.getView(R.id.tv_deny).setTag(item);
                holder.getView(R.id.tv_deny).setOnClickListener(this);
            }
        }
    }

    /**
     * Keeps the bound member so the attach hook can pass its badge data to the tag view.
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

    @Override
    public void onViewAttachedToWindow(MemberViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        UserTagView userTagView = (UserTagView) holder.getView(R.id.tv_list_item_online_badge);
        if (userTagView != null) {
            userTagView.onViewAttachedToWindow(holder.getBadgeBean());
        }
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
        super.onViewDetachedFromWindow(holder);
        UserHeadView headView = (UserHeadView) holder.getView(R.id.uv_item_top_contributors);
        if (headView != null) {
            // Stops the head view's animation while the row is off screen; the attach hook sets
            // the head wear again.
            headView.hideAnimation();
        }
    }

    @Override
    public void onViewRecycled(MemberViewHolder holder) {
        super.onViewRecycled(holder);
        UserTagView userTagView = (UserTagView) holder.getView(R.id.tv_list_item_online_badge);
        if (userTagView != null) {
            userTagView.onViewRecycled();
        }
    }

    /**
     * onClick passes audit 1 for approve and 0 for deny; member is the row's bean, and it is
     * updated in place when the reply is accepted.
     */
    private void auditRequest(long uid, int audit, RoomMemberBean member) {
        if (api == null) {
            api = new MemberRequest();
        }
        if (api != null) {
            api.auditMember(uid, audit, new RxNetClient.ResponseCallback<JSONObject>() {
                @Override
                public void onError(Exception error) {
                    AppUtil.showToastRes(R.string.network_something_wrong);
                }

                @Override
                public void onResponse(JSONObject json) {
                    if (EmptyUtils.isNotEmpty(json)) {
                        // Codes 200 and 1509 are handled alike: for example, a 1509 reply still
                        // posts the event, marks the member complete and, for an approval,
                        // notifies the listener.
                        if (json.optInt("code") == 200 || json.optInt("code") == 1509) {
                            EventBus.getDefault().post(new RequestHandledEvent(true));
                            if (member != null) {
                                // The member stays in the list. Marking it complete and redrawing
                                // makes convert hide its approve and deny buttons.
                                member.setComplete(1);
                                notifyDataSetChanged();
                            }
                            // Only an approval (audit 1) reaches the completion listener.
                            if (audit == 1) {
                                if (listener != null) {
                                    listener.onComplete();
                                }
                            }
                        }
                        // The server message is shown for every non-empty reply, whether it was
                        // accepted or not.
                        AppUtil.showToastText(json.optString("message"));
                    } else {
                        AppUtil.showToastRes(R.string.network_something_wrong);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_approve) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof RoomMemberBean) {
                RoomMemberBean member = (RoomMemberBean) tag;
                auditRequest(member.getUid(), 1, member);
            }
        } else if (v.getId() == R.id.tv_deny) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof RoomMemberBean) {
                RoomMemberBean member = (RoomMemberBean) tag;
                // The dialog title carries the member's nick, and only pressing OK sends the audit
                // with 0; cancelling leaves the request untouched.
                DialogManager dialogManager = new DialogManager(mContext);
                dialogManager.showOkCancelWithTitleDialog(AppUtil.getAppStringFormatted(R.string.room_info_member_request_data_deny_tip, member.getNick()),
                        "", AppUtil.getAppString(R.string.common_confirm), AppUtil.getAppString(R.string.common_cancel), new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onOk() {
                                if (member != null) {
                                    auditRequest(member.getUid(), 0, member);
                                }
                            }
                        });
            }
        }
    }
}
