/*
 * Binds a dialogx CustomDialog that shows one of three room lists: online users, room invites or
 * top contributors. The factories fix the title and list type. onBind sizes the container, sets up
 * the header, places the matching fragment in fl_container through the top activity's fragment
 * manager and registers on EventBus. On dismiss it drops the fragment references, clears the live
 * title subscription and unregisters; either of two bus events dismisses a showing dialog.
 */
package com.talvevex.kc.room.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ayome.sg.R;
import com.flyjingfish.gradienttextviewlib.GradientTextView;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.bean.ListDataDismissEvent;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.utils.LiveSubscriber;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import app.bean.LongHolder;
import room.ui.OnlineUsersFragment;
import room.ui.TopContributorsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomListDataDialog extends OnBindView<CustomDialog> {
    TextView titleText;
    GradientTextView inviteTitle;
    RelativeLayout container;
    View divider;
    private CustomDialog dialog;
    /**
     * The constructor maps a null title or type to "", so the switches and equals calls below need
     * no null checks.
     */
    private String title = "";
    private String listType = "";
    private OnlineUsersFragment userListFragment;
    private TopContributorsFragment topContributorsFragment;
    private OnlineUsersFragment.OnMemberSelectListener listener;

    public RoomListDataDialog(String title, String listType) {
        super(R.layout.dialog_room_list_data);
        this.title = title == null ? "" : title;
        this.listType = listType == null ? "" : listType;
    }

    public static RoomListDataDialog newTopContributors() {
        RoomListDataDialog dialog = new RoomListDataDialog(null, "TOP_CONTRIBUTIRS");
        return dialog;
    }

    /**
     * These two types host OnlineUsersFragment and get the taller 540 dp container; any other type
     * gets 432 dp.
     */
    private boolean isUserListType() {
        return listType.equals("ONLINE_USER") || listType.equals("ROOM_INVITE");
    }


    public static RoomListDataDialog newOnlineUsers(Context context) {
        // The count is read once here; while the dialog shows, the ALL_USER_SIZE subscription in
        // onBind rewrites the title with the latest onlineNum.
        String allUsers = context.getString(R.string.all_users) + " : " + AvRoomDataManager.get().onlineNum;
        RoomListDataDialog dialog = new RoomListDataDialog(StringFormatUtil.formatText(allUsers), "ONLINE_USER");
        return dialog;
    }

    public static RoomListDataDialog newRoomInvite() {
        RoomListDataDialog dialog = new RoomListDataDialog(null, "ROOM_INVITE");
        return dialog;
    }

    @Override
    public void onBind(CustomDialog dialog, View v) {
        this.dialog = dialog;
        if (v != null) {
            CommonKt.setHeightDp(v.findViewById(R.id.fl_container), isUserListType() ? 540 : 432);
            titleText = v.findViewById(R.id.tv_list_data_title);
            inviteTitle = v.findViewById(R.id.tv_invite_title);
            container = v.findViewById(R.id.rl_dialog_list_data);
            divider = v.findViewById(R.id.v_dialog_list_data_line);
            titleText.setText(title);
            // A string switch matches by value whatever the case order, so default covers
            // ONLINE_USER and any unknown type even though it sits before ROOM_INVITE.
            switch (listType) {
                case "TOP_CONTRIBUTIRS":
                    titleText.setVisibility(View.GONE);
                    inviteTitle.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    container.setBackgroundResource(R.drawable.bg_rank_top_contributors_title);
                    break;
                default:
                    // Keyed by the dialog and the ALL_USER_SIZE tag, which releaseFragments clears
                    // on dismiss; the lambda returns null to meet the callback's return type.
                    LiveSubscriber.Companion.subScribeMSg(dialog, "ALL_USER_SIZE", msg -> {
                        titleText.setText(AppUtil.getAppString(R.string.all_users) + " : " + AvRoomDataManager.get().onlineNum);
                        return null;
                    });
                    titleText.setVisibility(View.VISIBLE);
                    inviteTitle.setVisibility(View.GONE);
                    container.setVisibility(View.VISIBLE);
                    container.setBackgroundResource(0);
                    break;
                case "ROOM_INVITE":
                    titleText.setVisibility(View.GONE);
                    inviteTitle.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.GONE);
                    container.setBackgroundResource(R.drawable.bg_invite_top);
                    break;
            }
            switch (listType) {
                case "TOP_CONTRIBUTIRS":
                    // The fragment replaces whatever fl_container holds and is tagged with the
                    // list type.
                    topContributorsFragment = new TopContributorsFragment();
                    ((FragmentActivity) BaseDialog.getTopActivity()).getSupportFragmentManager()
                            .beginTransaction().replace(R.id.fl_container, topContributorsFragment, listType).commit();
                    topContributorsFragment.requestRankings();
                    break;
                case "ROOM_INVITE":
                case "ONLINE_USER":
                    // Both user-list types share OnlineUsersFragment and the tag ONLINE_USER; the
                    // member listener is passed on only if setListener ran before onBind.
                    userListFragment = new OnlineUsersFragment(listType);
                    if (listener != null) {
                        userListFragment.setMemberSelectListener(listener);
                    }
                    ((FragmentActivity) BaseDialog.getTopActivity()).getSupportFragmentManager()
                            .beginTransaction().replace(R.id.fl_container, userListFragment, "ONLINE_USER").commit();
                    break;
            }
            dialog.setDialogLifecycleCallback(new DialogLifecycleCallback<CustomDialog>() {
                @Override
                public void onDismiss(CustomDialog dialog) {
                    releaseFragments();
                    EventBus.getDefault().unregister(RoomListDataDialog.this);
                    super.onDismiss(dialog);
                }
            });
        }
        // Matched by the unregister in the dismiss callback set above.
        EventBus.getDefault().register(this);
    }

    /**
     * Drops the fragment references and clears the ALL_USER_SIZE title subscription.
     */
    public void releaseFragments() {
        if (userListFragment != null) {
            userListFragment = null;
        }

        if (topContributorsFragment != null) {
            topContributorsFragment = null;
        }
        LiveSubscriber.Companion.clear("ALL_USER_SIZE");
    }

    public void setListener(OnlineUsersFragment.OnMemberSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Dismisses on the main thread, and only while showing, so repeated events do nothing more.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListDataDismiss(ListDataDismissEvent listDataDismissEvent) {
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
    }

    /**
     * A LongHolder event closes the dialog the same way; its value is not read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowTransferMic(LongHolder longHolder) {
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
        }
    }
}
