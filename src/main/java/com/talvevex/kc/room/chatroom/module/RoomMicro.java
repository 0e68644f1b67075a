/*
 * Drives the microphone-seat grid of a voice room: it inflates the seat layout, turns seat taps
 * into anchored menus or user dialogs, and keeps seats in step with server notices, score modes
 * and visibility changes. Taps arrive through MicClickListener, usually go to the presenter, and
 * come back as showMicMenu or showMemberMenu, which share one reusable attach popup. Score-mode
 * updates flow through onCalculateUpdate, which uses calcPanelShown to relayout only when a mode
 * turns on or off. Seat transfers pair a ChangePlacePopupView with a TransferCoverHelperView, and
 * checkTransferringMic redirects seat taps while they are shown. lazyInitView must run first,
 * because onDownMicNotice and onCalculateUpdate use the seat layout without a null check.
 */
package com.talvevex.kc.room.chatroom.module;

import com.xiaofeng.xchat_framework.utils.DensityUtil;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.talvevex.kc.room.avroom.adapter.MicOperationAdapter;
import com.talvevex.kc.room.avroom.widget.MicroViewLayout;
import com.talvevex.kc.room.chatroom.AVRoomMvpActivityV2;
import com.talvevex.kc.room.widget.dialog.RoomListDataDialog;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomMicInfo;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.bean.OnLineMember;
import com.xiaofeng.xchat_core.im.calculate.ICalculate;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.model.CoreRoomBaseModel;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.im.IMReportBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import app.bean.LongHolder;
import app.bean.LongValue;
import app.bean.RoomMicPanelRefreshEvent;
import app.room.game.AvRoomPresenter;
import room.mic.MicClickListener;
import room.ui.OnlineUsersFragment;

import java.util.ArrayList;
import java.util.List;

import callback.ResultCallback;

import mic.MicroView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 房间Micro
 *
 */
public class RoomMicro extends BaseModule<AVRoomMvpActivityV2, AvRoomPresenter> implements MicroView, MicClickListener {
    /**
     * Seat grid found after the stub inflates; also stored as mCurrentLayout, which setVisible
     * shows and hides.
     */
    private MicroViewLayout microViewLayout;
    /**
     * Built on the first showOperationPopup call and reused afterwards; later calls only swap its
     * items and anchor.
     */
    private BasePopupView operationPopup;
    private MicOperationAdapter operationAdapter;
    private ChangePlacePopupView changePlacePopup;
    private TransferCoverHelperView transferCoverHelper;
    /**
     * The adapter's backing list. It is cleared and refilled in place so the adapter built over it
     * sees each new menu without being recreated.
     */
    private List<DialogButton> operationItems = new ArrayList<>();
    /**
     * True once a score mode (calculate, game PK or team battle) has been applied to the seats, so
     * the delayed relayout runs only on on/off transitions.
     */
    private boolean calcPanelShown = false;

    public RoomMicro(AVRoomMvpActivityV2 rootActivity, AvRoomPresenter presenter, View rootLayout) {
        super(rootActivity, rootActivity, presenter, rootLayout);
    }

    @Override
    protected boolean isUseEventBus() {
        // Tied to the @Subscribe handlers onEventLocalMute and onEventShowTransfer below.
        return true;
    }

    @Override
    protected void lazyInitView() {
        super.lazyInitView();
        // Without an activity there is nowhere to look the seat view up, so microViewLayout stays
        // null and the null-checked methods below do nothing.
        if (mRootActivity == null) {
            return;
        }
        // ViewStub removes itself from the hierarchy when inflated, so on a repeat call the lookup
        // returns null and inflation is skipped rather than repeated.
        ViewStub vsMicro = (ViewStub) mRootLayout.findViewById(R.id.vs_micro);
        if (vsMicro != null) {
            vsMicro.inflate();
        }
        microViewLayout = (MicroViewLayout) mRootActivity.findViewById(R.id.micro_view);
        mCurrentLayout = microViewLayout;
        if (microViewLayout != null) {
            // Seat taps then arrive in onAvatarClick, onUpClick, onLockClick and onScoreClick of
            // this class.
            microViewLayout.setOnMicroItemClickListener(this);
        }
    }

    /**
     * Shows a menu attached to anchorView. The first call builds the adapter and popup, and later
     * calls reuse them with new items. Either way the anchor is reset before show, so one popup
     * instance serves every seat.
     */
    private void showOperationPopup(View anchorView, List<DialogButton> items) {
        if (operationPopup == null) {
            operationItems.clear();
            operationItems.addAll(items);
            operationAdapter = new MicOperationAdapter(operationItems);
            operationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes operationItems, the same list the adapter renders, so row
                    // and button always match.
                    DialogButton dialogButton = operationItems.get(position);
                    if (dialogButton != null && dialogButton.mClickListener != null) {
                        operationItems.get(position).mClickListener.onItemClick();
                    }
                    // The popup closes after every row tap, including rows that have no listener.
                    operationPopup.dismiss();
                }
            });
            // The popup has no dimmed background and is shifted 12dp below its anchor.
            operationPopup = new XPopup.Builder(mContext)
                    .hasShadowBg(Boolean.FALSE)
                    .offsetY(DensityUtil.dpToPx(mContext, 12.0f))
                    .asCustom(new AttachPopupView(mContext) {
                        @Override
                        protected int getImplLayoutId() {
                            return R.layout.layout_mic_operation_pop;
                        }

                        @Override
                        protected void onCreate() {
                            // onCreate runs when the popup content is first created, so the list
                            // is wired to the shared adapter only once.
                            RecyclerView rvMicOperation = (RecyclerView) findViewById(R.id.rv_layout_mic_operation_pop);
                            rvMicOperation.setLayoutManager(new LinearLayoutManager(RoomMicro.this.mContext));
                            rvMicOperation.setAdapter(operationAdapter);
                        }
                    });
        } else {
            operationItems.clear();
            operationItems.addAll(items);
            // Reuse path: the list was refilled in place above, so a data-set refresh is enough to
            // redraw the rows.
            operationAdapter.notifyDataSetChanged();
        }
        // Reassigned on every call so the reused popup attaches to the seat that was just tapped.
        operationPopup.popupInfo.atView = anchorView;
        operationPopup.show();
    }

    @Override
    public void showMicMenu(View anchorView, CoreRoomQueueInfo roomQueueInfo, final int position, final long uid) {
        final CoreRoomMicInfo micInfo = roomQueueInfo.mRoomMicInfo;
        List<DialogButton> items = new ArrayList<>();
        DialogButton takeMicButton = new DialogButton(AppUtil.getAppString(R.string.take_the_mic), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                // Each action first asks checkRoomOperationBlocked for this seat and does nothing
                // when it returns true.
                if (ClientUtils.checkRoomOperationBlocked(position, false)) {
                    return;
                }
                if (mPresenter != null) {
                    // On a locked seat, setMicCount runs before the current user's uid is sent to
                    // updateChatMic for this position.
                    if (micInfo.isMicLock()) {
                        mPresenter.setMicCount(position);
                    }
                    mPresenter.updateChatMic(position, CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "", false);
                }
            }
        }, R.drawable.ic_mic_operation_take_the_mic);
        // The label and icon reflect the lock state when the menu is built, but the click re-reads
        // isMicLock, so it acts on the state at tap time.
        DialogButton lockMic = new DialogButton(micInfo.isMicLock() ? AppUtil.getAppString(R.string.unlock_mic) : AppUtil.getAppString(R.string.lock_mic), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                if (ClientUtils.checkRoomOperationBlocked(position, false)) {
                    return;
                }
                if (micInfo.isMicLock()) {
                    // Unlock request for this one seat, sent as a position string with type 0. The
                    // lock-all variant below sends an empty position and type 1.
                    ReUsedSocketManager.get().liftedLockPosMic(position + "", uid, 0, (new IMCallBack() {
                        @Override
                        public void onError(int code, String error) {
                            AppUtil.showToastText(error);
                        }

                        @Override
                        public void onSuccess(String result) {
                            // A transport error shows the error text. On success the reply is
                            // parsed and any non-empty errmsg is shown. If parsing fails, errorMsg
                            // stays empty and no toast appears.
                            String errorMsg = "";
                            try {
                                IMReportBean reportBean = new IMReportBean(result);
                                errorMsg = reportBean.getBaseReportData().errmsg;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(errorMsg)) {
                                AppUtil.showToastText(errorMsg);
                            }
                        }
                    }));

                } else {
                    // Locking goes through lockMicPosition with the same single-seat type 0 and a
                    // confirmation text.
                    ClientUtils.lockMicPosition(mContext, AppUtil.getAppString(R.string.lock_mic_someone_tips), position, uid, 0);
                }
            }
        }, micInfo.isMicLock() ? R.drawable.ic_mic_operation_unlock : R.drawable.ic_mic_operation_lock);
        // The lock-all label follows the tapped seat's own lock state, not the state of the other
        // seats.
        DialogButton lockAllMic = new DialogButton(micInfo.isMicLock() ? AppUtil.getAppString(R.string.unlock_all_mic) : AppUtil.getAppString(R.string.lock_all_mic), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                if (ClientUtils.checkRoomOperationBlocked(position, false)) {
                    return;
                }
                if (micInfo.isMicLock()) {
                    // Empty position with type 1 is the whole-room form of the unlock request used
                    // above.
                    ReUsedSocketManager.get().liftedLockPosMic("", uid, 1, (new IMCallBack() {
                        @Override
                        public void onError(int code, String error) {
                            AppUtil.showToastText(error);
                        }
                        @Override
                        public void onSuccess(String result) {
                            String errorMsg = "";
                            try {
                                IMReportBean reportBean = new IMReportBean(result);
                                errorMsg = reportBean.getBaseReportData().errmsg;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!TextUtils.isEmpty(errorMsg)) {
                                AppUtil.showToastText(errorMsg);
                            }
                        }
                    }));

                } else {
                    ClientUtils.lockMicPosition(mContext, AppUtil.getAppString(R.string.lock_mic_someone_tips), position, uid, 1);
                }
            }
        }, micInfo.isMicLock() ? R.drawable.ic_mic_operation_unlock : R.drawable.ic_mic_operation_lock);
        DialogButton inviteButton = new DialogButton(AppUtil.getAppString(R.string.invite), new DialogButton.ClickListener() {
            @Override
            public void onItemClick() {
                if (ClientUtils.checkRoomOperationBlocked(position, false)) {
                    return;
                }
                // Invitation needs a live activity. The picked member is invited to this seat
                // position through the presenter.
                FragmentActivity activity = mRootActivity;
                if (activity == null) {
                    return;
                }
                RoomListDataDialog roomListDataDialog = RoomListDataDialog.newRoomInvite();
                roomListDataDialog.setListener(new OnlineUsersFragment.OnMemberSelectListener() {
                    @Override
                    public void onMemberSelected(OnLineMember member) {
                        if (mPresenter != null) {
                            mPresenter.inviteToMicSeat(member.getUid(), position, 0);
                        }
                    }
                });
                // The member picker opens as a bottom-aligned dialog.
                CustomDialog.show(roomListDataDialog, CustomDialog.ALIGN.BOTTOM);
            }
        }, R.drawable.ic_mic_operation_invite);
        items.add(takeMicButton);
        items.add(lockMic);
        // Permission checks read AvRoomDataManager each time the menu is built, so role changes
        // take effect on the next tap.
        if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner()) {
            items.add(lockAllMic);
        }
        if (AvRoomDataManager.get().isRoomAgencyOwnerOrOwner() || AvRoomDataManager.get().isRoomAdmin()) {
            items.add(inviteButton);
        }
        showOperationPopup(anchorView, items);
    }

    /**
     * 下麦通知
     *
     * @param listUid 下麦用户uid
     */
    public void onDownMicNotice(String[] listUid) {
        // Ignored outside normal chat mode. In that mode, a refresh event is posted first so the
        // mic panel updates before any dialog appears.
        if (!AvRoomDataManager.get().isNormalChat()) {
            return;
        }

        EventBus.getDefault().post(new RoomMicPanelRefreshEvent());

        //提示被下麦用户
        if (listUid != null && listUid.length > 0) {
            // 可能一次请求下多个人
            long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
            for (String downUid : listUid) {
                // Each entry must be a numeric uid; empty entries are skipped. The break means the
                // current user sees at most one dialog even if listed twice.
                if (!TextUtils.isEmpty(downUid) && Long.parseLong(downUid) == uid) {
                    //自己被下麦，提示
                    new DialogManager(mRootActivity).showOkDialog(AppUtil.getAppString(R.string.down_micro_tips),
                            false,
                            null);
                    break;
                }
            }
        }

        // 更新麦位
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo == null) {
            return;
        }
        // The seat count is re-read from room info, so the grid size follows the room after seats
        // are vacated.
        int micCount = roomInfo.getMicCount();
        microViewLayout.setMicroItemCount(micCount);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    public void setVisible(int visible) {

        // Value 2 shows and 3 hides. A request for the state already in force returns early, so
        // showing a visible panel does not restart waves or visibility changes.
        if (visible == 2 && isOnShowing() || visible == 3 && !isOnShowing()) {
            return;
        }
        super.setVisible(visible);
        if (mCurrentLayout == null) {
            return;
        }
        // Stops any running animation before visibility changes so it cannot override the new
        // state.
        mCurrentLayout.clearAnimation();
        if (visible == 2) {
            mCurrentLayout.setVisibility(View.VISIBLE);
            // The CP and brother waves are refreshed on every show.
            microViewLayout.refreshCpWaves();
            microViewLayout.refreshBrotherWaves();
        } else if (visible == 3) {
            mCurrentLayout.setVisibility(View.GONE);

        }
    }


    /**
     * Reacts to a score update for seat index. In normal chat with a score mode open, the first
     * update schedules a relayout, clears the seats and sets calcPanelShown, and score-adding
     * updates refresh that seat. With no mode open, an entered-room update just clears and resets
     * the flag. Otherwise a relayout runs only if the flag was set. Example: with PK open, three
     * score updates trigger one relayout and three seat refreshes.
     */
    public void onCalculateUpdate(int index, ICalculate calculate) {
        boolean isNormalChat = AvRoomDataManager.get().isNormalChat();
        if (isNormalChat) {
            if (AvRoomDataManager.get().isOpenCalculate()
                    || AvRoomDataManager.get().isOpenGamePk()
                    || AvRoomDataManager.get().isOpenTeamBattle()) {
                if (!calcPanelShown) {
                    //MicroView延迟刷新,需要时间
                    microViewLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            microViewLayout.layoutMicPositions();
                        }
                    }, 500L);
                    calcPanelShown = true;
                    clearMicroState();
                }
                // Only updates flagged as adding score touch a single seat. Other updates in an
                // open mode change nothing after the first.
                if (calculate.isAddScore()) {
                    updateMicScore(index);
                }
            } else {
                // Entering a room resets the flag without a delayed relayout, unlike the closing
                // branch below.
                if (calculate.isEnteredRoom()) {
                    clearMicroState();
                    calcPanelShown = false;
                } else {
                    if (calcPanelShown) {
                        //MicroView延迟刷新,需要时间
                        microViewLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                microViewLayout.layoutMicPositions();
                            }
                        }, 500L);
                        clearMicroState();
                        calcPanelShown = false;
                    }
                }
            }
        }
    }

    //update target mic score 更新对应麦的分数
    public void updateMicScore(int index) {
        // Refreshes one seat by index, and only in normal chat mode with the layout present.
        boolean isNormalChat = AvRoomDataManager.get().isNormalChat();
        if (isNormalChat) {
            if (microViewLayout != null)
                microViewLayout.refreshItem(index);
        }
    }

    //reset state layout
    public void resetMicroLayout() {
        if (microViewLayout != null) {
            // Releases the seat layout; nothing here recreates it afterwards.
            microViewLayout.release();
        }
    }

    //refresh clear state
    public void clearMicroState() {
        boolean isNormalChat = AvRoomDataManager.get().isNormalChat();
        if (isNormalChat) {

            if (microViewLayout != null)
                microViewLayout.updateAllMicItems();
        }
    }

    public void updateMicMember(CoreIMChatRoomMember member) {
        boolean isNormalChat = AvRoomDataManager.get().isNormalChat();
        if (isNormalChat) {
            if (microViewLayout != null) {
                // Passes the member to the seat layout's updateNoble.
                microViewLayout.updateNoble(member);
            }
        }
    }

    @Override
    public void showMemberInfo(CoreIMChatRoomMember member) {
    }

    public void setMicroItemCount(int size) {
        boolean isNormalChat = AvRoomDataManager.get().isNormalChat();
        // Same guard as the other seat updates: normal chat mode and an inflated layout.
        if (isNormalChat && microViewLayout != null) {
            microViewLayout.setMicroItemCount(size);
        }
    }

    /**
     * Shows an invite popup for seat index. It slides up from the bottom and closes only through
     * its own buttons, not by outside taps or back. Accepting puts the current user on the seat
     * passed back by the popup. On success mIsNeedOpenMic is cleared, and errors are not shown.
     */
    public void showInvitePopup(int index, String nick) {
        CoreRoomInfo mRoomInfo = AvRoomDataManager.get().getRoomInfo();
        if (mRoomInfo == null) {
            return;
        }
        if (mRootActivity == null) {
            return;
        }
        // Posted before the popup so the mic panel refreshes first.
        EventBus.getDefault().post(new RoomMicPanelRefreshEvent());
        new XPopup.Builder(mRootActivity)
                .hasShadowBg(Boolean.FALSE)
                .enableDrag(false)
                .popupAnimation(PopupAnimation.TranslateFromBottom)
                .animationDuration(500)
                .dismissOnTouchOutside(Boolean.FALSE)
                .dismissOnBackPressed(Boolean.FALSE)
                .maxWidth(AppUtil.dpToPx(300.0F))
                .asCustom(new InvitePopup(mRootActivity, index, nick, new InvitePopup.InviteListener() {
                    @Override
                    public void onInvite(int mMicPosition) {
                        long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
                        CoreRoomBaseModel model = new CoreRoomBaseModel();
                        // Room id comes from the room info read when the popup opened, not when
                        // the invite is accepted.
                        model.upMicroPhone(mMicPosition, String.valueOf(uid), String.valueOf(mRoomInfo.getRoomId()), true, new ResultCallback<String>() {
                            @Override
                            public void onSuccess(String data) {
                                AvRoomDataManager.get().mIsNeedOpenMic = false;

                            }

                            @Override
                            public void onError(int code, String error) {

                            }
                        });

                    }
                })).show();
    }

    //检查换位并更新标识
    public boolean checkTransferringMic() {
        // Anyone other than an owner or agency owner always gets false. The shared transferring
        // flag is written on every call, so other code reading it sees the latest answer.
        boolean isOwnerOrAgency = AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAgencyOwner();
        if (!isOwnerOrAgency) {
            AvRoomDataManager.get().setTransferringMic(false);
            return false;
        }
        // Transfer is active only while the change-place popup exists and is attached and visible;
        // a dismissed popup counts as not transferring.
        boolean transferring = changePlacePopup != null && changePlacePopup.isAttachedAndVisible();
        AvRoomDataManager.get().setTransferringMic(transferring);
        return transferring;
    }

    @Override
    public void showMemberMenu(View view, List<DialogButton> itemList, boolean fromDialog, CoreIMChatRoomMember member) {
        // An empty item list does nothing. From a dialog the items go to the shared popup;
        // otherwise the list is not used and a user info dialog with the member's voice ban, mute
        // and super-admin flags opens instead.
        if (!ListUtils.isEmpty(itemList)) {
            if (fromDialog) {
                showOperationPopup(view, itemList);
            } else {
                if (member != null) {
                    ClientUtils.showUserInfoDialogWithFlags(mContext,
                            AccountUtils.getUidByAccount(member.getAccount()), member.isBanVoice(), member.isMsgMute(), member.isIs_super_admin());
                }
            }
        }
    }

    @Override
    public void onAvatarClick(View view, int position) {
        // While a transfer is active, tapping a seat picks it as the target on the change-place
        // popup rather than opening a menu.
        if (checkTransferringMic()) {
            changePlacePopup.refreshRightInfo(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position));
        } else {
            if (mPresenter != null) {
                mPresenter.showMicLongClickMenu(view, position);
            }
        }
    }

    @Override
    public void onScoreClick(View view, int position) {
        // Only the first open mode wins, checked in order calculate, game PK, team battle; its
        // helper panel is then shown with the same value 2 used by setVisible.
        if (AvRoomDataManager.get().isOpenCalculate()) {
            if (mRootActivity.getRoomMicHelper() != null)
                mRootActivity.getRoomMicHelper().setVisible(2);
        } else if (AvRoomDataManager.get().isOpenGamePk()) {
            if (mRootActivity.getRoomAnimHelper() != null)
                mRootActivity.getRoomAnimHelper().setVisible(2);
        } else if (AvRoomDataManager.get().isOpenTeamBattle()) {
            if (mRootActivity.getRoomTaskHelper() != null)
                mRootActivity.getRoomTaskHelper().setVisible(2);
        }
    }

    @Override
    public void onUpClick(View view, int position) {
        // Same transfer redirect as onAvatarClick; otherwise the presenter's seat menu opens.
        if (checkTransferringMic()) {
            changePlacePopup.refreshRightInfo(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position));
        } else {
            if (mPresenter != null) {
                mPresenter.showMicMenu(view, position);
            }
        }
    }

    @Override
    public void onLockClick(View view, int position) {
        // Identical to onUpClick, so locked and empty seats lead to the same presenter menu.
        if (checkTransferringMic()) {
            changePlacePopup.refreshRightInfo(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(position));
        } else {
            if (mPresenter != null) {
                mPresenter.showMicMenu(view, position);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLocalMute(LongValue value) {
        // A uid of 0 is ignored, and a uid with no seat (negative position) is dropped below.
        if (value == null || value.getValue() == 0) {
            return;
        }
        long uid = value.getValue();
        int positionMicByUid = AvRoomDataManager.get().getMicPosition(uid);
        if (positionMicByUid < 0) {
            return;
        }
        // The event's user seat is refreshed through updateMicScore, which applies the normal-chat
        // check.
        updateMicScore(positionMicByUid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShowTransfer(LongHolder value) {
        if (value == null) {
            return;
        }
        // The held number is turned into the account string that showTransferPopups looks up in
        // the queue.
        showTransferPopups(value.value + "");
    }

    /**
     * Opens the seat-transfer UI for an account, only for owners or agency owners, only if that
     * account is in the mic queue, and only with an activity and seat layout present. Each call
     * creates a new popup and cover, replacing the references used by checkTransferringMic.
     */
    public void showTransferPopups(String account) {
        boolean isOwnerOrAgency = AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAgencyOwner();
        if (!isOwnerOrAgency) {
            return;
        }
        if (AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(account) == null) {
            return;
        }
        if (mRootActivity == null) {
            return;
        }
        if (microViewLayout == null) {
            return;
        }
        // When the change-place popup signals its callback, the cover is removed with it.
        changePlacePopup = new ChangePlacePopupView(mRootActivity, microViewLayout, account, () -> {
            if (transferCoverHelper != null) {
                transferCoverHelper.removeFromParent();
            }
            return null;
        });

        // The cover's callback removes it only once checkTransferringMic reports no active
        // transfer, so it stays while the change-place popup is still visible.
        transferCoverHelper = new TransferCoverHelperView(mRootActivity, microViewLayout, () -> {
            if (!checkTransferringMic()) {
                if (transferCoverHelper != null) {
                    transferCoverHelper.removeFromParent();
                }
            }
            return null;
        });
        // The popup is shown before the cover, so the cover's transfer check can see the popup
        // attached.
        changePlacePopup.show();
        transferCoverHelper.show();
    }
}
