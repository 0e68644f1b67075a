/*
 * Shows the room's online count, a formatted sum and a horizontal strip of overlapping member
 * avatars. lazyInitView looks up the views in the activity and fills onlineMembers from
 * AvRoomDataManager. It then builds the adapter over that same list, so onRoomEvent can later
 * clear and refill the list in place and just notify the adapter. Tapping the count or any avatar
 * opens the online-users dialog at the bottom, with fast repeat taps ignored. setVisible switches
 * the layout between VISIBLE and INVISIBLE, and the layout starts out invisible.
 */
package com.talvevex.kc.room.chatroom.module;

import com.xiaofeng.xchat_framework.utils.DensityUtil;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.talvevex.kc.room.avroom.adapter.OnlineTopMemberAdapter;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.dialog.RoomListDataDialog;
import com.talvevex.kc.utils.FastClickChecker;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.bean.OnlineMemberBean;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.List;

import app.room.game.AvRoomPresenter;

/**
 * 房间排行模块
 */
public class OnlineRankModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter>
        implements IBaseMultiPartMvpView {
    private RelativeLayout rankLayout;
    private TextView rankTitleView;
    private TextView onlineCountView;
    private OnlineTopMemberAdapter topMemberAdapter;
    private RecyclerView topMemberList;
    /**
     * The adapter holds this same list object, so updates must mutate it in place; assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<OnlineMemberBean> onlineMembers = new ArrayList<>();
    private Handler handler = new Handler();

    public OnlineRankModule(AVRoomMvpActivityV2 activity, AvRoomPresenter presenter, View rootView) {
        super(activity, activity, presenter, rootView);
    }

    /**
     * Does nothing before lazyInitView has built the adapter and count view. The count comes from
     * AvRoomDataManager.onlineNum, not from the event list size, so onlineNum 57 with three listed
     * members shows "57" beside three avatars.
     */
    public void onRoomEvent(RoomEvent event) {
        if(event == null) return;
        if(event.getOnlineList() == null) return;
        if(topMemberAdapter == null) return;
        if(onlineCountView == null) {
            return;
        } else {
            onlineCountView.setText(AvRoomDataManager.get().onlineNum + "");
        }
        if(this.onlineMembers == null) {
            this.onlineMembers = new ArrayList<>();
        }
        this.onlineMembers.clear();
        this.onlineMembers.addAll(event.getOnlineList());
        topMemberAdapter.notifyDataSetChanged();
    }

    public View getRankLayout() {
        return rankLayout;
    }

    /**
     * Ignored until lazyInitView has found the title view; the shown text is whatever
     * CommonKt.formatNumber returns for the sum.
     */
    public void setRankText(long sendSum) {
        if (rankTitleView == null) {
            return;
        }
        rankTitleView.setText(CommonKt.formatNumber(sendSum));
    }

    /**
     * Unlike onRoomEvent, this has no null check, so it must only be called after lazyInitView has
     * found the count view.
     */
    public void refreshOnlineCount() {
        onlineCountView.setText(AvRoomDataManager.get().onlineNum + "");
    }

    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        if (mRootActivity == null) {
            return;
        }
        // The views are found through the activity rather than mRootLayout, and the rank layout
        // doubles as mCurrentLayout so setVisible acts on it.
        mCurrentLayout = rankLayout = (RelativeLayout) mRootActivity.findViewById(R.id.cl_fragment_av_room_game_rank);
        rankTitleView = (TextView) mRootActivity.findViewById(R.id.tv_fragment_av_room_game_rank);
        onlineCountView = (TextView) mRootActivity.findViewById(R.id.tv_fragment_av_room_game_online_count);
        onlineCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast repeat taps are dropped so one tap opens only one dialog; the activity is
                // cast to FragmentActivity to host it.
                if (!FastClickChecker.isFastClick()) {
                    FragmentActivity fragmentActivity = (FragmentActivity) mRootActivity;
                    if (fragmentActivity == null) return;
                    RoomListDataDialog dialog = RoomListDataDialog.newOnlineUsers(fragmentActivity);
                    CustomDialog.show(dialog, CustomDialog.ALIGN.BOTTOM);
                }
            }
        });
        onlineCountView.setText(AvRoomDataManager.get().onlineNum + "");

        // Clearing first means running this again does not duplicate members; a null manager list
        // leaves the strip empty.
        onlineMembers.clear();
        if (AvRoomDataManager.get().getOnlineMemberBeanList() != null) {
            onlineMembers.addAll(AvRoomDataManager.get().getOnlineMemberBeanList());
        }
        // The adapter gets the shared list object, not a copy, which is what lets onRoomEvent
        // refresh it in place.
        topMemberAdapter = new OnlineTopMemberAdapter(onlineMembers);
        topMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!FastClickChecker.isFastClick()) {
                    FragmentActivity fragmentActivity = (FragmentActivity) mRootActivity;
                    if (fragmentActivity == null) return;
                    RoomListDataDialog dialog = RoomListDataDialog.newOnlineUsers(fragmentActivity);
                    CustomDialog.show(dialog, CustomDialog.ALIGN.BOTTOM);
                }
            }
        });
        topMemberList = (RecyclerView) mRootActivity.findViewById(R.id.rv_fragment_av_room_game_online_top_member);
        topMemberList.setAdapter(topMemberAdapter);
        topMemberList.setLayoutManager(new LinearLayoutManager(mRootActivity, RecyclerView.HORIZONTAL, false));
        // Every avatar after the first gets a -8dp offset on its leading side so neighbours
        // overlap; Arabic layouts use the right edge, others the left. Example: three 40dp avatars
        // take 40 + 32 + 32 = 104dp.
        topMemberList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // 头像重叠，RTL 语言从右侧偏移
                if (parent.getChildAdapterPosition(view) > 0) {
                    if (LocaleUtils.isArabic()) {
                        outRect.right = DensityUtil.dpToPx((Context) mRootActivity, -8.0f);
                    } else {
                        outRect.left = DensityUtil.dpToPx((Context) mRootActivity, -8.0f);
                    }
                } else {
                    // The first avatar gets no offset, so the strip starts flush with its
                    // container.
                    if (LocaleUtils.isArabic()) {
                        outRect.right = 0;
                    } else {
                        outRect.left = 0;
                    }
                }
            }
        });
        // 默认不可见
        mCurrentLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any pending callbacks before dropping the reference; the null check makes a
        // second onDestroy harmless.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void setVisible(int visible) {
        if ((visible == 2 && isOnShowing())
                || (visible == 3 && !isOnShowing())) {
            return;
        }
        super.setVisible(visible);
        if (mCurrentLayout == null) {
            return;
        }
        // Any running animation is cleared first so it cannot override the new visibility.
        mCurrentLayout.clearAnimation();
        if (visible == 2) {
            mCurrentLayout.setVisibility(View.VISIBLE);
        } else if (visible == 3) {
            // Code 3 uses INVISIBLE, unlike the music player's GONE, so the rank layout keeps its
            // space in the parent while hidden.
            mCurrentLayout.setVisibility(View.INVISIBLE);
        }
    }
}
