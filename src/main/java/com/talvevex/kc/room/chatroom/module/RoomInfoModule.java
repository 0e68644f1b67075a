/*
 * Drives the room header of the chat room screen: the avatar with its lock state, the title, the
 * room level, the room id, and the follow and member buttons. `lazyInitView` finds the views, the
 * `bind`/`clear`/`refresh` methods fill them from a `CoreRoomInfo`, and `onClick` hands taps to
 * the presenter. The presenter reports back through the follow, lock and member callbacks. Those
 * callbacks, and the event-bus handlers, share the `followed` flag and the member state held in
 * `ShareRoomData`, and each ends in `updateFollowButtons`. The module also posts and cancels the
 * ongoing-room system notification, which uses id 1088.
 */
package com.talvevex.kc.room.chatroom.module;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.talvevex.kc.bean.NotificationTransBean;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.dialog.RoomInfoDialog;
import com.talvevex.kc.ui.H5TransferActivity;
import com.talvevex.kc.utils.PendingIntentFlags;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.ShareRoomData;
import com.xiaofeng.xchat_core.praise.ICorePraiseClient;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.event.LevelUpEvent;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_core.widget.RoomHeadView;
import com.xiaofeng.xchat_core.widget.RoomLevelMarkView;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ThrottleUtils;

import app.bean.MemberStateEvent;

import app.room.game.AvRoomPresenter;

import view.RoomInfoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description : 房间内房间信息以及showID，等级条等
 */
public class RoomInfoModule extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements RoomInfoView {

    /**
     * These views are found in `lazyInitView` and stay null until it has run with a non-null
     * activity.
     */
    private ConstraintLayout infoLayout;
    private RoomHeadView headView;
    private RoomLevelMarkView levelView;
    private MarqueeTextViewV3 nameView;
    private NiceIdView idView;
    private TextView roomIdView;
    private ImageView attendIcon;
    private ImageView memberIcon;
    /**
     * The last value given to `bindRoomInfo`, which may be null. `onFollowStateChanged` checks the
     * owner uid against it, and `onEventLevelUp` writes the new level into it.
     */
    private CoreRoomInfo roomInfo;
    private boolean infoLoaded = false;
    /**
     * Whether the current user follows this room. It is set by the follow callbacks, read by
     * `updateFollowButtons`, and passed to `togglePraiseState` so the presenter knows which way to
     * toggle.
     */
    private boolean followed = false;

    public RoomInfoModule(
            AVRoomMvpActivityV2 activity,
            AvRoomPresenter presenter,
            View layout) {
        super(activity, activity, presenter, layout);
    }

    @Override
    protected boolean isUseEventBus() {
        // Opts this module into event-bus use, which the two `@Subscribe` handlers below need in
        // order to receive events.
        return true;
    }

    @Override
    protected void lazyInitView() {
        super.lazyInitView();

        // Without an activity no view field is assigned, so the binding and button methods must
        // not be called in that case.
        if (mRootActivity == null) {
            return;
        }

        infoLayout = mRootActivity.findViewById(R.id.cl_info);

        headView = mRootActivity.findViewById(R.id.rhvAvatar);
        headView.setPlaceHolder(R.drawable.ic_home_tab_default);

        // A tap anywhere on the info block opens the room info dialog through `onClick`.
        infoLayout.setOnClickListener(this);

        nameView = mRootActivity.findViewById(R.id.tv_fragment_chatroom_game_main_name);
        levelView = mRootActivity.findViewById(R.id.rlmLevel);
        LocaleUtils.setViewTextDirectionRtl(nameView);

        roomIdView = mRootActivity.findViewById(R.id.room_id);

        idView = mRootActivity.findViewById(R.id.niceIdView);

        attendIcon = mRootActivity.findViewById(R.id.imgv_attend);
        attendIcon.setOnClickListener(this);

        memberIcon = mRootActivity.findViewById(R.id.imgv_member);
        memberIcon.setOnClickListener(this);
    }

    public void bindRoomInfo(CoreRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        if (roomInfo != null) {
            // The id is appended straight after the resource text with no separator. For example,
            // room id 12345 gives the label text followed by 12345, while `clearRoomInfo` appends
            // " 0" with a leading space.
            roomIdView.setText(AppUtil.getAppString(R.string.room_room_id) + String.valueOf(roomInfo.getRoomId()));

            FunctionUtils.setIdOrNiceGone(roomIdView, idView, roomInfo.uniqueRoomId, false);

            headView.setHead(roomInfo.getAvatar(), R.drawable.ic_home_tab_default, roomInfo.getRoomHeadWearId());
            String title = roomInfo.getTitle();
            // A title such as "a\nb" becomes "a\\nb", so the marquee shows a literal backslash and
            // n instead of breaking the line.
            if (!TextUtils.isEmpty(title) && title.contains("\n")) {
                title = title.replace("\n", "\\n");
            }
            nameView.setContent(title);
            // Only a `lockRoom` value of 1 shows the lock; any other value shows the head
            // unlocked.
            headView.setLock(roomInfo.getLockRoom() == 1);
            levelView.setLevel(roomInfo.getLevel());
        }
    }

    /**
     * Resets the visible header only: the cached `roomInfo`, `idView` and the follow buttons are
     * left as they are.
     */
    public void clearRoomInfo() {
        nameView.setContent("");
        levelView.setLevel(0);
        headView.setHead("", 0L);
        roomIdView.setText(AppUtil.getAppString(R.string.room_room_id) + " 0");
    }

    public void refreshRoomInfo() {
        // Takes the shared room from `AvRoomDataManager`. If that is null, the cache becomes null
        // and the views keep their old content.
        bindRoomInfo(AvRoomDataManager.get().getRoomInfo());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.cl_info) {
            // A tap that `checkThrottle` reports as within 1000 ms of the last one is dropped, so
            // repeated taps open one dialog.
            if (ThrottleUtils.checkThrottle(1000L)) {
                return;
            }
            if (mRootActivity == null || mPresenter == null) {
                return;
            }

            // The current room is saved as JSON under "sp_trans_data" before the dialog opens, and
            // the dialog is shown only if the save succeeds. The country icon comes from the
            // presenter's room, or is an empty string when that is null.
            PreferenceUtils.saveAsync("sp_trans_data", JsonUtils.toJson(AvRoomDataManager.get().getRoomInfo()), success -> {
                if (success) {
                    RoomInfoDialog.newInstance(null == mPresenter.getRoomInfo() ? "" : mPresenter.getRoomInfo().getCountryIcon()).show(mRootActivity.getSupportFragmentManager(), "RoomInfoDialogFragment");
                }
            });
        } else if (v.getId() == R.id.imgv_attend) {
            CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
            if (roomInfo != null) {
                long uid = roomInfo.getUid();
                // The progress dialog opened here is closed by `onRoomFollowed`,
                // `onRoomUnfollowed` or `onRoomLockChanged` when the presenter answers.
                getDialogManager().showProgressDialog(getContext(), AppUtil.getAppString(R.string.common_web_please_wait));
                if (mPresenter != null) {
                    mPresenter.togglePraiseState(uid, followed);
                }
            }
        } else if (v.getId() == R.id.imgv_member) {
            if (mPresenter != null) {
                mPresenter.refreshPraiseBalance();
            }
        }
    }

    /**
     * After recomputing the buttons, this broadcasts the member state as a type 1 event.
     * `onEventMemberUpdate` here reacts only to type 2, so the post does not loop back into this
     * module.
     */
    public void onRoomMemberChanged(CoreIMChatRoomMember roomMember) {
        if (roomMember != null) {
            updateFollowButtons();
            EventBus.getDefault().post(new MemberStateEvent(1, roomMember.getMemberState()));
        }
    }

    /**
     * Button rules: if the room is followed and the member state is 0, only the member icon shows.
     * If it is followed with any other state, both icons are hidden. If it is not followed, the
     * member icon is hidden and the follow icon shows only when the presenter's room belongs to
     * someone other than the current user.
     */
    private void updateFollowButtons() {
        if (followed) {
            if (ShareRoomData.getInstance().getMemberState() == 0) {//不自己是房间管理是不显示收藏和成为管理直接显示
                attendIcon.setVisibility(View.GONE);
                memberIcon.setVisibility(View.VISIBLE);
            } else {
                attendIcon.setVisibility(View.GONE);//已收藏后房间管理显示不了成为管理按钮
                memberIcon.setVisibility(View.GONE);
            }

        } else {
            BaseMultiPartMvpPresenter baseMultiPartMvpPresenter = mPresenter;
            // For example, if the room owner's uid equals the logged-in uid, the follow icon is
            // hidden, so an owner is never offered to follow their own room.
            if (baseMultiPartMvpPresenter != null && ((AvRoomPresenter) baseMultiPartMvpPresenter).getRoomInfo() != null && mPresenter.getRoomInfo().getUid() != CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()) {
                attendIcon.setVisibility(View.VISIBLE);
            } else {
                attendIcon.setVisibility(View.GONE);
            }
            memberIcon.setVisibility(View.GONE);
        }
    }

    /**
     * When the current user owns the room, both buttons are hidden and `followed` is untouched.
     * Otherwise `followed` changes only if `roomUid` matches the cached room; for any other uid
     * the buttons are recomputed with the old flag.
     */
    public void onFollowStateChanged(boolean isFavorite, long roomUid) {
        infoLoaded = true;
        CoreRoomInfo curRoomInfo = roomInfo;
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();

        if (currentUid == roomUid) {
            attendIcon.setVisibility(View.GONE);
            memberIcon.setVisibility(View.GONE);
        } else {
            if (curRoomInfo != null && curRoomInfo.getUid() == roomUid) {
                followed = isFavorite;
            }
            updateFollowButtons();
        }
    }

    /**
     * Acts only when `uid` is the owner of the current shared room. The success toast is shown
     * only when `isLocal` is false.
     */
    public void onRoomFollowed(long uid, boolean isLocal) {
        getDialogManager().dismissDialog();
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo != null && roomInfo.getUid() == uid) {
            followed = true;
            if (!isLocal) {
                AppUtil.showToastText(AppUtil.getAppString(R.string.home_party_follow_success));
            }
            updateFollowButtons();
        }
    }

    /**
     * Same owner check as `onRoomFollowed`, but here the toast is shown only when `isLocal` is
     * true.
     */
    public void onRoomUnfollowed(long uid, boolean isLocal) {
        getDialogManager().dismissDialog();
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo != null && roomInfo.getUid() == uid) {
            followed = false;
            if (isLocal) {
                AppUtil.showToastText(AppUtil.getAppString(R.string.home_party_unfollow_success));
            }
            updateFollowButtons();
        }
    }

    /**
     * Stores the new state, then notifies every `ICorePraiseClient` listener through
     * "onCoreIsLiked" with the shared follow flag and the owner uid. The buttons are not
     * recomputed here.
     */
    public void onMemberStateUpdated(int state) {
        ShareRoomData.getInstance().setMemberState(state);
        final CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo != null) {
            CoreManager.notifyClients(
                    ICorePraiseClient.class,
                    "onCoreIsLiked",
                    new Object[]{ShareRoomData.getInstance().getFollow(), roomInfo.getUid()});
        }
    }

    @Override
    public void onRoomLockChanged(boolean isLock, String title, int memberState) {
        // Any pending progress dialog is closed, and the title is always shown as a toast. The
        // member state and the buttons change only when the room became locked.
        getDialogManager().dismissDialog();
        if (isLock) {
            ShareRoomData.getInstance().setMemberState(memberState);//同步房间管理状态
            updateFollowButtons();
        }
        AppUtil.showToastText(title);
    }

    @Override
    public void setVisible(int visible) {
        super.setVisible(visible);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMemberUpdate(MemberStateEvent event) {//收藏根据状态展示UI
        if (event != null) {
            // Only type 2 events update the state; `onRoomMemberChanged` posts type 1, which is
            // ignored here.
            if (event.getType() == 2) {
                ShareRoomData.getInstance().setMemberState(event.getMemberState());//同步房间管理状态
                updateFollowButtons();
            }
        }
    }

    //升级刷新房间等级
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLevelUp(LevelUpEvent event) {
        if (event != null) {
            // A `toLevel` of 0 or below is ignored. The cache and the view are checked separately,
            // so the view still updates when `roomInfo` is null.
            if (null != roomInfo && event.toLevel > 0) {
                roomInfo.setLevel(event.toLevel);
            }

            if (null != levelView && event.toLevel > 0) {
                levelView.setLevel(event.toLevel);
            }

            if (null != headView) {
                // A `wearId` of 0 or below keeps the current head wear.
                if (event.wearId > 0) {
                    headView.updateHeadWear(event.wearId);
                }
            }
        }

    }

    /**
     * Removes the notification that `showRoomNotification` posts under the same id 1088. Any
     * exception from the system service is printed and swallowed.
     */
    public void cancelNotification() {
        try {
            if (mRootActivity != null) {
                NotificationManager notificationManager = (NotificationManager) mRootActivity.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(1088);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This assumes `AvRoomDataManager` holds a room, because its title, uid and room id are read
     * without a null check. The title format depends on whether the current user is on the mic.
     */
    public void showRoomNotification() {
        if (mRootActivity == null) {
            return;
        }

        String title;
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        if (AvRoomDataManager.get().isOnMic(currentUid)) {
            title = AppUtil.getAppStringFormatted(R.string.room_notification_mic_title, AvRoomDataManager.get().getRoomInfo().getTitle());
        } else {
            title = AppUtil.getAppStringFormatted(R.string.room_notification_title, AvRoomDataManager.get().getRoomInfo().getTitle());
        }
        String content = AppUtil.getAppString(R.string.room_notification_content);
        NotificationTransBean notificationTransBean = new NotificationTransBean(AvRoomDataManager.get().getRoomInfo().getUid(), AvRoomDataManager.get().getRoomInfo().getRoomId());
        Intent intent = new Intent(mRootActivity, H5TransferActivity.class);
        Bundle extras = new Bundle();
        // `H5TransferActivity` receives type 1 and a `NotificationTransBean` carrying the owner
        // uid and room id, which identify the room to return to.
        extras.putInt("param_type", 1);
        extras.putSerializable("param_data", notificationTransBean);
        intent.putExtras(extras);
        PendingIntent contentIntent = PendingIntent.getActivity(mRootActivity, 0, intent, PendingIntentFlags.getFlags());
        NotificationManager m = (NotificationManager) mRootActivity.getSystemService(Context.NOTIFICATION_SERVICE);

        /*生成通知渠道*/
        NotificationCompat.Builder mBuider = null;
        // On Android O and later the channel from `createChannel` is registered and used. If it is
        // null, or on older versions, the builder is created without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = PendingIntentFlags.createChannel();
            if (channel != null) {
                m.createNotificationChannel(channel);
                mBuider = new NotificationCompat.Builder(mRootActivity, channel.getId());
            }
        }

        if (mBuider == null) {
            mBuider = new NotificationCompat.Builder(mRootActivity);
        }
        mBuider.setSmallIcon(R.drawable.ic_notification);
        mBuider.setColor(ContextCompat.getColor(BaseApp.getInstance(), R.color.cff27d4c8));
        mBuider.setContentTitle(title);
        mBuider.setContentText(content);
        mBuider.setAutoCancel(true);
        final Notification brandedNotify = mBuider.build();
        // The timestamp and the tap intent are written onto the built notification itself, after
        // `build()`.
        brandedNotify.when = System.currentTimeMillis();
        brandedNotify.contentIntent = contentIntent;
        // Posting under the fixed id replaces any earlier room notification rather than stacking a
        // new one.
        m.notify(1088, brandedNotify);
    }
}
