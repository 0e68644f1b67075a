/*
 * Runs a voice chat room screen. The static start methods ask for the microphone permission group
 * and launch the activity with room extras only once it is granted. Once running, nearly every
 * lifecycle, view, presenter and core-client callback is passed to a lazily built AvRoomChatHelper
 * delegate, so most room behaviour lives there. The activity itself keeps the room background
 * image, the inset padding, dialog cleanup when switching rooms, and the exit paths. Those exit
 * paths close dialogs, release the shared AvRoomDataManager room data and finish. Room state is
 * shared through the presenter and the AvRoomDataManager singleton rather than through fields
 * here.
 */
package com.talvevex.kc.room.chatroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.WindowInsetsCompat;

import com.ayome.sg.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.talvevex.kc.bean.BlessingRecordBean;
import com.talvevex.kc.bean.LuckyBagCache;
import com.talvevex.kc.room.chatroom.module.RoomGame;
import com.talvevex.kc.room.chatroom.module.RoomGift;
import com.talvevex.kc.room.chatroom.module.RoomMenu;
import com.talvevex.kc.room.chatroom.module.ChatRoomInputModule;
import com.talvevex.kc.room.chatroom.module.LuckyBagResultModule;
import com.talvevex.kc.room.chatroom.module.RoomMessageModule;
import com.talvevex.kc.room.chatroom.module.CalculateRankModule;
import com.talvevex.kc.room.chatroom.module.RoomMixAnimModule;
import com.talvevex.kc.room.chatroom.module.MusicPlayerModule;
import com.talvevex.kc.room.chatroom.module.TeamBattleModule;
import com.talvevex.kc.room.chatroom.module.TeamBattleRankModule;
import com.talvevex.kc.room.chatroom.module.GamePkRankModule;
import com.talvevex.kc.room.chatroom.module.RoomActsModule;
import com.talvevex.kc.room.gift.GiftBottomDialog;
import com.talvevex.kc.room.widget.RoomConstraintLayout;
import com.talvevex.kc.utils.EventPoster;
import com.talvevex.kc.utils.ImageLoader2;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.xiaofeng.xchat_core.auth.ICoreAuthClient;
import com.xiaofeng.xchat_core.base.activity.BaseMultiPartMvpActivity;
import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.bean.FestivalEntry;
import com.xiaofeng.xchat_core.bean.OnLineMember;
import com.xiaofeng.xchat_core.bean.RoomInfoDismissEvent;
import com.xiaofeng.xchat_core.bean.UserRtcInfo;
import com.xiaofeng.xchat_core.btnitem.ICoreBtnItemClient;
import com.xiaofeng.xchat_core.common.ICommonClient;
import com.xiaofeng.xchat_core.debug.ICoreDebugClient;
import com.xiaofeng.xchat_core.dynamic.FaceItem;
import com.xiaofeng.xchat_core.events.BlockEvent;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.gift.ICoreGiftCoreClient;
import com.xiaofeng.xchat_core.im.avroom.ICoreAVRoomCoreClient;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBannerTreasureBoxAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayChangeAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayInviteAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBrotherAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCalculateMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCpAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyGameAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMultiGiftAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMySelfAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomClearPublicAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTeamBattleMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTreasureBox3Attachment;
import com.xiaofeng.xchat_core.im.custom.bean.TreasureBoxBean;
import com.xiaofeng.xchat_core.im.message.IIMMessageCoreClient;
import com.xiaofeng.xchat_core.im.room.IIMRoomCoreClient;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_core.praise.ICorePraiseClient;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.face.ICoreFaceCoreClient;
import com.xiaofeng.xchat_core.room.queue.bean.CoreMicMemberInfo;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.LuckyGameUtils;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.SettingsNavigator;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;
import com.xiaofeng.xchat_framework.utils.net_listener.NetworkReceiver;
import com.xiaofeng.xchat_framework.widget.DialogButton;
import mvp.PresenterBinding;
import callback.RoomCallbacks;
import app.ui.dialog.CommonTipDialog;
import app.bean.ActivityHolder;
import app.room.SeatListener;
import app.room.game.AvRoomPresenter;
import oj.AvRoomView;
import app.util.StringUtils2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Room activity that forwards most of its callbacks to the room delegate.
 */
@PresenterBinding(AvRoomPresenter.class)
public class AVRoomMvpActivityV2<V extends AvRoomView & IBaseMultiPartMvpView, P extends AvRoomPresenter<V, P>, M extends AvRoomChatHelper>
        extends BaseMultiPartMvpActivity<V, P> implements AvRoomView, RoomCallbacks, View.OnClickListener,
        RoomConstraintLayout.TouchInterceptListener, GiftBottomDialog.GiftSendListener, SeatListener {


    /**
     * Created on first use by getChatRoomDelegate, which every forwarding method calls instead of
     * reading this field. onCreate asks for the delegate before any view or module setup, so it
     * exists before initContentView runs.
     */
    protected M roomDelegate;
    protected M getChatRoomDelegate() {
        if (roomDelegate == null) {
             // The cast to M is unchecked. A subclass whose M is narrower than AvRoomChatHelper must
             // assign roomDelegate before anything calls this getter. Otherwise a plain
             // AvRoomChatHelper is built here, and the mismatch only shows up as a
             // ClassCastException where the result is used as M.
             roomDelegate = (M) new AvRoomChatHelper(this);
        }
        return roomDelegate;
    }



    /**
     * The room background image, filled in by updateRoomBackground, either from the room's picture
     * URL or from the bundled default drawable.
     */
    private ImageView ivRoomBack;
    /**
     * Both views are found in initView and padded by applyInsetPadding; the null checks there
     * cover insets arriving before initView has run.
     */
    private View clytRoomFrame, inputLayout;
    /**
     * Bottom system-bar inset in pixels, rewritten by the decor-view listener installed at the end
     * of onCreate on every insets pass; it stays 0 until the first pass.
     */
    public int bottomInset;


    /**
     * Starts a fresh session on the delegate whenever the room is switched. The old and new uids
     * go to the delegate separately, through handleRoomChange.
     */
    @Override
    public void onRoomSwitched() {
        getChatRoomDelegate().resetRoomSession();
    }

    /**
     * Core-client handler for the AV room client. It only asks the delegate to flush its pending
     * member-arrival info, so it takes no message argument, unlike onCoreUserCome.
     */
    @CoreClient(coreClientClass = ICoreAVRoomCoreClient.class)
    public void dealCoreUserComeMsg(){
        getChatRoomDelegate().flushMemberComeInfo();
    }


    @Override
    public void onTreasureBox(TreasureBoxBean treasureBoxBean) {
        getChatRoomDelegate().showTreasureBox(treasureBoxBean);
    }

    @Override
    public void addChatMessage(CoreChatRoomMessage message) {
        getChatRoomDelegate().addChatMessage(message);
    }

    @Override
    public void showChatRoomMessages(List<CoreChatRoomMessage> messages) {
        getChatRoomDelegate().onChatMessages(messages);
    }

    @Override
    public void onDownMic(int errorCode, String message) {
        getChatRoomDelegate().onMicAction(errorCode, message);
    }

    /**
     * Unlike the other message callbacks, received messages go to the presenter rather than the
     * delegate. Anything shown as a result arrives later through addChatMessage or
     * showChatRoomMessages.
     */
    @Override
    public void onChatRoomMessagesReceived(List<CoreChatRoomMessage> messages) {
        getBaseMvpPresenter().onMessagesReceived(messages);
    }

    /**
     * Shortest entry point. It fills in fromRobot false, then roomAction 0 and empty action data,
     * then requestCode 0 through the chain below. For example, startRoom(ctx, 42, 3) ends as an
     * intent with ROOM_UID 42, ROOM_IS_FROM_ROOM false, ROOM_IS_ACTION 0 and
     * ENTER_ROOM_PAGE_ORIGIN 3, and its flags are left untouched.
     */
    public static void startRoom(Context context, long roomUid, int fromPage) {
        startRoomFromList(context, roomUid, false, fromPage);
    }

    /**
     * The activity is launched only from onGranted. If the microphone group is denied, onDenied
     * does nothing and no room is opened.
     */
    public static void startRoomChecked(final Context context, final long roomUid, final int requestCode,
                                        final boolean isFromRoom, final int roomAction, final String roomActionData,
                                        final int enterRoomPageOrigin) {
        // The rationale step shows a tip dialog and then calls callback.again(true) right away, so
        // the system request goes ahead while the tip is still showing. The tip is the only path
        // here to the app settings screen.
        PermissionUtils.permissionGroup("MICROPHONE").rationale(new PermissionUtils.OnRationaleListener() {

            @Override
            public void rationale(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest callback) {
                CommonTipDialog tipDialog = CommonTipDialog
                        .newInstance(new BaseDialogFragment2.DialogCallbacks() {
                            // Settings open on a long click of a view in the tip, not on a normal
                            // tap; the super call keeps the base callback's behaviour first.
                            @Override
                            public void onViewLongClicked(View view) {
                                super.onViewLongClicked(view);
                                SettingsNavigator.openAppSettings(activity);
                            }

                        });
                tipDialog
                        .setContent(AppUtil.getAppString(R.string.request_microphone_rationale_tip));
                tipDialog.setShadow(true);
                AppUtil.showDialog(activity.getSupportFragmentManager(), tipDialog,
                        "NormalTipDialogFragment");
                callback.again(true);

            }
        })
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // The extra keys written here are the ones onNewIntent reads back. A
                        // request whose ROOM_IS_ACTION is 2 does not switch rooms when it reaches
                        // a running instance.
                        Intent intent = new Intent(context, AVRoomMvpActivityV2.class);
                        intent.putExtra("ROOM_UID", roomUid);
                        intent.putExtra("ROOM_IS_FROM_ROOM", isFromRoom);
                        intent.putExtra("ROOM_IS_ACTION", roomAction);
                        intent.putExtra("ENTER_ROOM_PAGE_ORIGIN", enterRoomPageOrigin);
                        intent.putExtra("ROOM_IS_ACTION_DATA", roomActionData);
                        // A nonzero requestCode is applied with setFlags, replacing any flags the
                        // intent had rather than adding to them. The plain start paths pass 0, so
                        // they leave the intent's flags as they are.
                        if (requestCode != 0) {
                            intent.setFlags(requestCode);
                        }
                        context.startActivity(intent);
                    }

                    @Override
                    public void onDenied() {
                    }
                }).request();
    }

    /**
     * The fromRobot argument is what ends up in the ROOM_IS_FROM_ROOM extra.
     */
    public static void startRoomFromList(Context context, long roomUid, boolean fromRobot, int fromPage) {
        startRoomWithData(context, roomUid, fromRobot, 0, "", fromPage);
    }

    public static void startRoomWithData(final Context context, final long roomUid, final boolean fromRobot,
                                         final int roomAction, final String roomActionData, final int fromPage) {
        startRoomChecked(context, roomUid, 0, fromRobot, roomAction, roomActionData, fromPage);
    }

    /**
     * Asks the presenter for fresh room info. The result returns through onGetRoomInfo, or through
     * onGetRoomInfoFailed, which toasts and exits.
     */
    private void requestRoomInfo() {
        getBaseMvpPresenter().refreshRoomInfo();
    }

    /**
     * Feeds the same delegate call as the onMicCount view callback. initRoomInfo uses it with the
     * mic count from the cached room info.
     */
    private void setMicCount(int micCount) {
        getChatRoomDelegate().onMicCount(micCount);
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    protected <T extends BaseModule> T createModule(T module) {
        return super.createModule(module);
    }

    /**
     * The order matters. Views must be found before initRoomInfo calls updateRoomBackground, which
     * writes to ivRoomBack. The cached room info is applied first, and the presenter refresh
     * follows, so the screen shows cached data before the server's answer arrives.
     */
    protected void initContentView() {
        setContentView(R.layout.ac_kk_chat_room_v2);
        initView();
        initRoomInfo();
        requestRoomInfo();
    }
    protected void initView() {
        ivRoomBack = (ImageView) findViewById(R.id.iv_room_back);
        clytRoomFrame = findViewById(R.id.clyt_room_frame);

        inputLayout = findViewById(R.id.input_layout);
        // The delegate sets up its own views only after the layout is inflated, since they come
        // from this content view.
        getChatRoomDelegate().initViews();
    }

    @Override
    public P getBaseMvpPresenter() {
        return super.getBaseMvpPresenter();
    }

    /**
     * The type code and payload go through to the delegate's custom-message handling unchanged.
     */
    @Override
    public void onCourtStateChanged(int type, Object object) {
        getChatRoomDelegate().onCustomMessage(type, object);
    }

    /**
     * onMessageReport also routes here, so both attachment paths reach the same delegate method.
     */
    @Override
    public void onCustomAttachment(CoreIMCustomAttachment customAttachment){
        getChatRoomDelegate().onCustomAttachment(customAttachment);
    }

    @Override
    protected void initModules() {
        getChatRoomDelegate().initModules();
    }

    @Override
    public void updateGiftPanel() {
        getChatRoomDelegate().resetGiftPanel();
    }

    /**
     * These getters keep no field of their own; each call asks the delegate again for a module or
     * view. The getter names differ from the delegate methods they call, so read the delegate call
     * to see which module comes back, for example getRoomSeatHelper returns the lucky draw module.
     */
    public LuckyBagResultModule getRoomSeatHelper() {
        return getChatRoomDelegate().getLuckyDrawModule();
    }

    public CalculateRankModule getRoomMicHelper() {
        return getChatRoomDelegate().getCalculateModule();
    }

    public RoomActsModule getRoomHelper() {
        return getChatRoomDelegate().getTreasureBoxModule();
    }

    public RoomMixAnimModule getRoomNoticeHelper() {
        return getChatRoomDelegate().getTreasureBoxDrawModule();
    }

    public RoomGift getRoomGiftHelper() {
        return getChatRoomDelegate().getGiftModule();
    }

    public ChatRoomInputModule getRoomPanelHelper() {
        return getChatRoomDelegate().getChatInputModule();
    }

    public RoomGame getRoomGame() {
        return getChatRoomDelegate().getGameModule();
    }

    public RoomMessageModule getRoomQueueHelper() {
        return getChatRoomDelegate().getChatListModule();
    }

    public MusicPlayerModule getRoomFilterHelper() {
        return getChatRoomDelegate().getRoomSessionModule();
    }

    public RoomMenu getRoomMenu() {
        return getChatRoomDelegate().getMenuModule();
    }

    /**
     * The room background getter returns the delegate's menu view, not the ivRoomBack image that
     * updateRoomBackground sets.
     */
    public View getRoomBackgroundView() {
        return getChatRoomDelegate().getMenuView();
    }

    /**
     * Returns the delegate's game view; it is not the inputLayout field padded in
     * applyInsetPadding.
     */
    public View getInputLayoutView() {
        return getChatRoomDelegate().getGameView();
    }

    public GamePkRankModule getRoomAnimHelper() {
        return getChatRoomDelegate().getGamePkModule();
    }

    public TeamBattleRankModule getRoomTaskHelper() {
        return getChatRoomDelegate().getLuckyModule();
    }

    public TeamBattleModule getRoomAuctionHelper() {
        return getChatRoomDelegate().getTeamBattleModule();
    }
    /**
     * Returns the delegate's contribution view, not clytRoomFrame.
     */
    public View getRoomFrameView() {
        return getChatRoomDelegate().getContributionView();
    }

    /**
     * Uses the room info cached in AvRoomDataManager rather than any info passed in, with false as
     * the first flag.
     */
    public void requestEnterRoom(int micPosition) {
        getBaseMvpPresenter().openActiveGame(false, micPosition, AvRoomDataManager.get().getRoomInfo());
    }


    /**
     * Same presenter call style as requestEnterRoom, but with the caller's room info instead of
     * the cached one.
     */
    public void enterRoomWithInfo(CoreRoomInfo coreRoomInfo) {
        getBaseMvpPresenter().notifyCurrentGameMenu(false, coreRoomInfo);
    }

    public void refreshMicView() {
        getChatRoomDelegate().showActivityDialog();
    }

    public void refreshRoomMenu() {
        getChatRoomDelegate().closeMenu();
    }

    public void refreshRoomView() {
        getChatRoomDelegate().refreshChat();
    }

    public void sendTextMessage(String text) {
        getChatRoomDelegate().setInputHint(text);
    }

    /**
     * The lock flag, the member string and the seat position go straight to the delegate's
     * seat-state handling.
     */
    @Override
    public void onRoomLockChanged(boolean isLocked, String member , int pos) {
        getChatRoomDelegate().onSeatStateChange(isLocked, member,pos);
    }

    @Override
    public void onRoomInfoLoaded() {
        getChatRoomDelegate().initRoomState();
    }

    /**
     * The dialog can't be closed by tapping outside it or by the back key, so only its own button
     * dismisses it. A new DialogManager is built on each call, so repeated calls stack separate
     * dialogs.
     */
    @Override
    public void showPopupWindow(String message) {
        DialogManager dialogManager = new DialogManager(this);
        dialogManager.setCanceledOnClickOutside(false);
        dialogManager.setCanceledOnClickBackKey(false);
        dialogManager.showOkDialog(message, false, null);
    }

    public void updateFestivalEntries(int size, List<FestivalEntry> webInfos) {
        getChatRoomDelegate().showFestivalWeb(size, webInfos);
    }

    @Override
    public void onBirthdayInvite(CoreBirthdayInviteAttachment coreBirthdayInviteAttachment) {
        getChatRoomDelegate().showBirthdayInvite(coreBirthdayInviteAttachment);
    }

    @Override
    public void onBirthdayChanged(CoreBirthdayChangeAttachment coreBirthdayChangeAttachment) {
        getChatRoomDelegate().showBirthdayChange(coreBirthdayChangeAttachment);
    }

    @Override
    public void onCpAttachment(CoreCpAttachment cpMessage) {
        getChatRoomDelegate().showCpInvite(cpMessage);
    }

    @Override
    public void onBrotherBroadcast(CoreBrotherAttachment brotherMessage) {
        getChatRoomDelegate().showBrotherInvite(brotherMessage);
    }

    public void showRoomMessage(CoreChatRoomMessage roomMessage) {
        getChatRoomDelegate().onChatMessage(roomMessage);
    }

    public void showGameMenu(GameMenuBean game) {
        getChatRoomDelegate().onGameMenuSelected(game);
    }

    /**
     * All five mic flags go to the delegate's network-tip update, which decides what the seat at
     * that position shows.
     */
    @Override
    public void onMicStatusUpdate(int position, boolean muted, boolean audioEnable, boolean speaking, boolean lowQuality) {
        getChatRoomDelegate().updateNetworkTip(position,muted, audioEnable, speaking, lowQuality);
    }

    /**
     * Core-client handler whose mic position, room uid string and type go to the delegate's
     * enterRoom.
     */
    @CoreClient(coreClientClass = ICoreAVRoomCoreClient.class)
    public void micCoreInlistMoveToTop(int micPosition, String roomUid , long type) {
        getChatRoomDelegate().enterRoom(micPosition, roomUid, type);
    }

    /**
     * Back handling is left to the delegate's exit dialog; this override does not finish the
     * activity itself.
     */
    @Override
    public void onBackPressedEx() {
        handleBackPressed();
    }

    /**
     * Any enter failure leaves the room, with the server's message as the toast text.
     */
    @Override
    public void onEnterRoomError(int code, String message){
        leaveRoomWithMessage(message);
    }

    @Override
    public void onMicGiftCalculated(int second, CoreCalculateMsgAttachment attachment) {
        getChatRoomDelegate().onCalculateResult(second, attachment);
    }

    @Override
    public void onTeamBattleMessage(int second, CoreTeamBattleMsgAttachment battleMessage) {
        getChatRoomDelegate().onTeamBattleResult(second, battleMessage);
    }

    /**
     * Core-client handler for contributor updates; the raw attachment goes to the delegate
     * unparsed.
     */
    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreUpdateContributors(CoreIMCustomAttachment attachment) {
        getChatRoomDelegate().onContributionAttachment(attachment);
    }

    @CoreClient(coreClientClass = ICoreAVRoomCoreClient.class)
    public void onCoreUserCome(CoreChatRoomMessage message) {
        getChatRoomDelegate().onMemberComeMessage(message);
    }

    public void refreshRoomChatList() {
        getChatRoomDelegate().resetChatState();
    }
    /**
     * Unlike most forwards, this goes through getRoomFilterHelper, which returns the delegate's
     * room session module, so that module must already exist.
     */
    public void setRoomTipVisible(boolean visible) {
        getRoomFilterHelper().updateMuteState(visible);
    }

    /**
     * Closes the shared dialog manager's current dialog and the delegate's loading dialog. It is
     * used both by the leave paths and by onRoomRoll.
     */
    private void closeRoomDialogs() {
        getDialogManager().dismissDialog();
        getChatRoomDelegate().hideLoadingDialog();
    }

    /**
     * Gets both uids from onNewIntent, where the old one is read before the new intent is handled.
     */
    private void handleRoomChange(long oldRoomUid, long newRoomUid) {
        /*
         * 切换房间逻辑
         */
        getChatRoomDelegate().onRoomSwitch(oldRoomUid, newRoomUid);
    }

    private void handleBackPressed() {
        getChatRoomDelegate().showExitDialog();
    }

    /**
     * Posts this activity through EventPoster before the delegate releases its resources, so
     * anything receiving that post still sees a delegate that hasn't been released yet.
     */
    private void releaseResources() {
        EventPoster.postEvent(this);
        getChatRoomDelegate().release();
    }

    /**
     * Used only on a room switch in onNewIntent. It clears three kinds of overlay: the button-item
     * client is told its operation is complete, room info cards are closed through EventBus, and
     * the open DialogX custom dialogs are dismissed.
     */
    private void dismissAllDialogs() {
        CoreManager.notifyClient(ICoreBtnItemClient.class, "onCoreBtnItemOperationComplete");
        // 关闭房间信息卡dialog
        EventBus.getDefault().post(new RoomInfoDismissEvent());
        // 关闭操作dialog
        for (int i = 0; i < BaseDialog.getRunningDialogList().size(); i++) {
            // Every showing entry is dismissed (the app's DialogX dialogs are all CustomDialogs).
            // The list size is read again on each pass.
            BaseDialog dialog = BaseDialog.getRunningDialogList().get(i);
            if (dialog instanceof CustomDialog && dialog.isShow()) {
                ((CustomDialog) dialog).dismiss();
            }
        }
    }

    /**
     * The shared room data is released before finish, so nothing left reading AvRoomDataManager
     * after this point still sees the room that was left. The toast is queued before finish and
     * still shows once the activity is gone.
     */
    private void leaveRoomWithMessage(String message) {
        closeRoomDialogs();
        toast(message);
        AvRoomDataManager.get().release();
        finish();
    }

    @Override
    public void resetMicViews() {
        getChatRoomDelegate().clearMicAnim();
    }

    /**
     * Leaves at once, with no toast, no dialog cleanup and no release of AvRoomDataManager here,
     * unlike leaveRoomWithMessage.
     */
    @Override
    public void onRoomDismissed() {
        finish();
    }

    @Override
    public void onKickedOutBlocked() {
        leaveRoomWithMessage(getString(R.string.add_black_list));
    }

    /**
     * The text depends on whether the presenter already holds room info. With info present the
     * failure is treated as a network error; with no info it is the other-person-not-in-room
     * message.
     */
    @Override
    public void onRoomUnavailable() {
        leaveRoomWithMessage(getBaseMvpPresenter().getRoomInfo() != null ? AppUtil.getAppString(R.string.common_network_error)
                : AppUtil.getAppString(R.string.the_orher_persion_not_room));
    }

    /**
     * The delegate exits the room first, then dialogs are closed. The activity is not finished
     * here.
     */
    @Override
    public void onRoomRoll() {
        getChatRoomDelegate().exitRoom();
        closeRoomDialogs();
    }


    @Override
    public void showMemberMenu(View view, List<DialogButton> buttons, boolean deleteMic, CoreIMChatRoomMember member) {
        getChatRoomDelegate().showMicroMenu(view, buttons, deleteMic, member);
    }

    @Override
    public void onTabChanged(int position) {
        getChatRoomDelegate().onGameJoin(position);
    }

    /**
     * A roomId of 0 in the cached room info skips all setup: no background, mic count or gift list
     * request. Otherwise the full gift list is requested with the flag true after the background
     * and mic count are applied.
     */
    public void initRoomInfo() {
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo.getRoomId() != 0) {
            updateRoomBackground(roomInfo);
            setMicCount(roomInfo.getMicCount());
            CoreImplManager.getCore(ICoreGiftCore.class).requestGiftInfosAll(true);
        }
    }

    /**
     * A null roomInfo changes nothing. A non-empty background URL is loaded unless
     * SaveTrafficManager asks for the default background for that room uid. In that case, and when
     * the URL is empty, the bundled drawable is set directly. The same drawable is passed as the
     * loader's placeholder and error image, so a failed load looks the same as no URL.
     */
    @Override
    public void updateRoomBackground(CoreRoomInfo roomInfo) {
        if (roomInfo != null) {
            if (StringUtils2.isNotEmpty(roomInfo.getBackPicUrl())
                    && !SaveTrafficManager.INSTANCE.shouldUseDefaultRoomBg(roomInfo.getUid())) {
                ImageLoader2.loadSizedUrl(this, roomInfo.getBackPicUrl(), ivRoomBack, R.drawable.sy_ic_room_act_back,
                        R.drawable.sy_ic_room_act_back);
                return;
            }
            ivRoomBack.setImageResource(R.drawable.sy_ic_room_act_back);
        }
    }

    /**
     * The order matters. The delegate's create hook runs before initContentView, so the delegate
     * exists before initView and initModules use it. NetworkReceiver registration here is paired
     * with unregistering in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure while setting up the immersion bar is only logged; the room still opens with
        // the default bar styling.
        try {
            ImmersionBar.with(this).navigationBarDarkIcon(true).statusBarDarkFont(true).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        NetworkReceiver.register(this);
        getChatRoomDelegate().onCreateHook(savedInstanceState);
        setSwipeBackEnable(false);
        initContentView();
        // The listener only records the bottom system-bar inset and returns the insets unchanged.
        // It does not pad anything; padding comes from applyWindowInsets.
        getWindow().getDecorView().setOnApplyWindowInsetsListener((v, insets) -> {
            bottomInset = WindowInsetsCompat.toWindowInsetsCompat(insets).getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
            return insets;
        });
    }

    /**
     * Handles a new start request reaching the running instance. The presenter's room uid is read
     * before super.onNewIntent and the delegate see the new intent, so the uid passed to
     * handleRoomChange is the one from before the switch.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        /*
         * 获取原房间
         */
        long oldRoomUid = getBaseMvpPresenter().getRoomUid();
        super.onNewIntent(intent);

        // 处理intent
        getChatRoomDelegate().onNewIntent(intent);
        /*
         * 判断切换房间
         */
        if (intent.getIntExtra("ROOM_IS_ACTION", 0) == 2) {
            return;
        }
        handleRoomChange(oldRoomUid, intent.getLongExtra("ROOM_UID", 0));
        /*
         * 关闭所有dialog
         */
        dismissAllDialogs();
    }

    /**
     * The delegate sees the result both before and after the base class handles it. Its room
     * handler runs first, and its feature handler runs after super, so it can act on state that
     * super has changed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getChatRoomDelegate().onActivityResultRoom(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        getChatRoomDelegate().onFeatureResult(requestCode, resultCode, data);
    }

    /**
     * The base onDestroy runs before the delegate's loading dialog is dismissed and before its
     * resources are released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failure in NetworkReceiver.unregister is only logged, so the loading dialog is still dismissed
        // and releaseResources still runs.
        try {
            NetworkReceiver.unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getChatRoomDelegate().dismissLoadingDialog();
        releaseResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        getChatRoomDelegate().onResumeRoom();

    }

    @Override
    public void onPause() {
        super.onPause();
        // On pause the delegate gets its chat refresh call; onResume pairs with it through
        // onResumeRoom.
        getChatRoomDelegate().onChatRefresh();
    }

    /**
     * The room and user uids go to the presenter for the blessing-bag entry check, not to the
     * delegate.
     */
    @Override
    public void onLuckyBagReceived(long newRoomUid, long userUid) {
        getBaseMvpPresenter().checkBlessingBagEntry(newRoomUid, userUid);
    }

    @Override
    public void onMemberUpdated(CoreIMChatRoomMember member) {
        getChatRoomDelegate().onMemberUpdate(member);
    }

    /**
     * Despite the callback name, this goes to the delegate's mic-member-added handler.
     */
    @Override
    public void onMysteryMemberUpdated(CoreIMChatRoomMember member) {
        getChatRoomDelegate().onMicMemberAdded(member);
    }

    @Override
    public void showMemberInfo(CoreIMChatRoomMember member) {
        getChatRoomDelegate().showGiftBack(member);
    }

    /**
     * onRoomUpdate, and onSelfMicChanged through it, reach this same delegate call.
     */
    @Override
    public void onRoomReconnected() {
        getChatRoomDelegate().onRoomReconnect();
    }

    @Override
    public void refreshMicUsers() {
        getChatRoomDelegate().onActiveGameStart();
    }

    @Override
    public void onRoomUpdate() {
        getChatRoomDelegate().onRoomReconnect();
    }

    /**
     * The lucky-game history is cleared for any exit. Only an exit whose room uid matches the
     * presenter's current room also saves message filter type 1 and finishes the activity. A null
     * roomInfo or a different room leaves the screen open.
     */
    @Override
    public void onRoomExited(CoreRoomInfo roomInfo) {
        LuckyGameUtils.INSTANCE.clearLuckyHistory();
        if (roomInfo != null && roomInfo.getUid() == getBaseMvpPresenter().getRoomUid()) {
            SharedPrefs.saveInt("room_msg_filter_type", 1);
            finish();
        }
    }

    @Override
    public void updateOnlineNum(int position) {
        getChatRoomDelegate().onMemberDrop(position);
    }

    @Override
    public void onMemberStateChanged(int position) {
        getChatRoomDelegate().onMemberState(position);
    }

    @Override
    public void onUserRtcInfo(UserRtcInfo rtcInfo) {
        getChatRoomDelegate().onUserRtcInfo(rtcInfo);
    }

    @Override
    public void onMusicDuration(long uid) {
        getChatRoomDelegate().refreshFollow(uid);
    }

    @Override
    public void onFootballGameResult(long uid, int type, String message) {
        getChatRoomDelegate().onServiceAction(uid, type, message);
    }

    @Override
    public void onTreasureBox3(CoreTreasureBox3Attachment attachment) {
        getChatRoomDelegate().showTreasureBox3(attachment);
    }

    /** The treasure box entry's tap: the box dialog with its levels from the server. */
    public void showTreasureBoxDetail() {
        getChatRoomDelegate().refreshTreasureBox3();
    }

    @Override
    public void onGameMessage(boolean success, JSONObject jsonObject, GameMenuBean game, long micUid) {
        getChatRoomDelegate().onActiveGameData(success, jsonObject, game, micUid);
    }

    @Override
    public void onGetRoomInfo(CoreRoomInfo roomInfo, String message) {
        getChatRoomDelegate().onRoomInfo(roomInfo, message);
    }

    @Override
    public void onClearPublicMessages(CoreRoomClearPublicAttachment.ClearPublicBean clearPublicBean) {
        getChatRoomDelegate().onClearPublic(clearPublicBean);
    }

    @Override
    public void onBannerTreasureBox(CoreBannerTreasureBoxAttachment attachment) {
        getChatRoomDelegate().onBannerTreasureBox(attachment);
    }

    /**
     * Overloads the one-argument showGameMenu; this form goes to the delegate's restoreRoomContent
     * with all five arguments.
     */
    @Override
    public void showGameMenu(boolean mine, GameMenuBean item, boolean open, boolean pkGame,
                                       CoreRoomInfo roomInfo) {
        getChatRoomDelegate().restoreRoomContent(mine, item, open, pkGame, roomInfo);
    }

    @Override
    public void dispatchRoomEvent(RoomEvent roomEvent) {
        getChatRoomDelegate().onRoomEventUpdate(roomEvent);
    }

    @Override
    public void onMicPositionChanged(int position, int value) {
        getChatRoomDelegate().onMicSwap(position, value);
    }

    /**
     * refreshRoomHeader calls the same delegate method, so the header and the room state are
     * refreshed together.
     */
    @Override
    public void refreshRoomState() {
        getChatRoomDelegate().onRoomReturn();
    }

    /**
     * onRelationshipUpdated also routes to refreshMenuState.
     */
    @Override
    public void refreshMicQueue() {
        getChatRoomDelegate().refreshMenuState();
    }

    /**
     * onPraiseUpdated also routes to refreshMenuItems.
     */
    @Override
    public void refreshManagerViews() {
        getChatRoomDelegate().refreshMenuItems();
    }

    @Override
    public void onPraiseUpdated() {
        getChatRoomDelegate().refreshMenuItems();
    }

    @Override
    protected int setBgColor() {
        return R.color.black;
    }

    /**
     * Both system-bar and IME insets are applied as padding, and the insets are returned
     * unconsumed so child views still receive them.
     */
    @Override
    protected WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        applyInsetPadding(insets);
        return insets;
    }

    /**
     * The room frame always gets the system-bar bottom as bottom padding. The input layout gets no
     * padding while the keyboard is hidden (ime bottom 0). While it is shown, the input layout
     * gets the IME inset minus the bar inset, since the frame already pads by the bar. For
     * example, ime 900 and bars 48 pad the input layout by 852.
     */
    protected void applyInsetPadding(WindowInsetsCompat insets) {
        int b = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        int ib = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
        if (clytRoomFrame != null) {
            clytRoomFrame.setPadding(0, 0, 0, b);
        }
        if (inputLayout != null) {
            if (ib == 0) {
                inputLayout.setPadding(0, 0, 0, 0);
            }else {
                inputLayout.setPadding(0, 0, 0, ib - b);
            }

        }
    }

    /**
     * The delegate decides whether the room layout takes the touch; its boolean is returned
     * unchanged.
     */
    @Override
    public boolean onTouchIntercept(MotionEvent ev) {
        return getChatRoomDelegate().onRoomTouchEvent(ev);
    }

    /**
     * Main-thread EventBus handler. Only the exact "QUIT_AV_ROOM" string finishes the room, and
     * any other string event is ignored; equals on the literal also handles a null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if ("QUIT_AV_ROOM".equals(event)) {
            finish();
        }
    }

    /**
     * Despite the method name, this subscriber runs on the main thread, as its ThreadMode.MAIN
     * annotation sets.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBackground(ActivityHolder activityHolder) {
        getChatRoomDelegate().onEventBackground(activityHolder);
    }

    /**
     * A block status of 1 is the only value acted on. Type 4 leaves through exit(), and type 3
     * refreshes the delegate's menu. Any other type or status, and a null event, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlockUpdate(BlockEvent event) {
        if (event == null) {
            return;
        }
        if (event.getType() == 4) {
            if (event.getBlockStatus() == 1) {
                exit();
            }
        } else if (event.getType() == 3) {
            if (event.getBlockStatus() == 1) {
                getChatRoomDelegate().refreshMenu();
            }
        }
    }

    /**
     * Core-client handler that refreshes the delegate's contributor list when the room's own-info
     * signal arrives.
     */
    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreRoomMySelfInfo() {
        getChatRoomDelegate().refreshContributorList();
    }

    @CoreClient(coreClientClass = ICoreAVRoomCoreClient.class)
    public void onAtUser(String myUid, long atUid) {
        getChatRoomDelegate().showCpDisplay(myUid, atUid);
    }


    @CoreClient(coreClientClass = ICoreGiftCoreClient.class)
    public void onCoreShowGiftDialog(String sendUserName, String targetUserName, String type) {
        getChatRoomDelegate().notifyGiftBack(sendUserName, targetUserName, type);
    }

    @CoreClient(coreClientClass = ICoreGiftCoreClient.class)
    public void onCoreReceiveGiftMsg(CoreMultiGiftAttachment giftAttachment) {
        getChatRoomDelegate().onMultiGift(giftAttachment);
    }

    /**
     * The start and end birthday-animation signals call different delegate methods: stopChatLoop
     * on start and stopChatTimer on end.
     */
    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreRoomStartBirthdayAnim() {
        getChatRoomDelegate().stopChatLoop();
    }

    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreRoomEndBirthdayAnim() {
        getChatRoomDelegate().stopChatTimer();
    }

    @Override
    public void onRoomEvent(RoomEvent roomEvent) {
        getChatRoomDelegate().onRoomEvent(roomEvent);
    }

    @Override
    public void onPasswordCancelled() {
        getChatRoomDelegate().refreshGameData();
    }

    /**
     * Single-target gift sends and the batch form further down go to different delegate methods.
     */
    @Override
    public void onSendGiftBtnClick(CoreGiftInfo giftInfo, long targetUid, int giftNum) {
        getChatRoomDelegate().onGiftSent(giftInfo, targetUid, giftNum);
    }

    @Override
    public void onClick(View v) {
        getChatRoomDelegate().onClick(v);
    }

    /**
     * When the combo send is dismissed, the delegate's gift panel is hidden.
     */
    @Override
    public void onDismissComboSendGift() {
        getChatRoomDelegate().hideGiftPanel();
    }

    @Override
    public void onSendGiftBtnClick(CoreGiftInfo giftInfo, List<CoreMicMemberInfo> targetUserInfoList, int giftNum, int currentIndex, String headWearId) {
        getChatRoomDelegate().onGiftBatchSent(giftInfo, targetUserInfoList, giftNum, currentIndex, headWearId);
    }

    @Override
    public void onMicCount(int micCount) {
        getChatRoomDelegate().onMicCount(micCount);
    }

    @Override
    public void showMicMenu(View itemView, CoreRoomQueueInfo queueInfo, int position, long micAccount) {
        getChatRoomDelegate().onMicClick(itemView, queueInfo, position, micAccount);
    }

    /**
     * The expiry toast shows before the delegate's empty-event handling.
     */
    @CoreClient(coreClientClass = ICoreGiftCoreClient.class)
    public void onCoreGiftPastDue() {
        toast(R.string.the_gift_has_expried);
        getChatRoomDelegate().onEmptyEvent();
    }

    /**
     * Overloads the RoomEvent form of onRoomEvent; a lucky bag cache goes to the delegate's task
     * banner instead.
     */
    @Override
    public void onRoomEvent(LuckyBagCache cache) {
        getChatRoomDelegate().showTaskBanner(cache);
    }

    @Override
    public void onRelationshipUpdated() {
        getChatRoomDelegate().refreshMenuState();
    }

    @Override
    public void onPositionChanged(int pos) {
        getChatRoomDelegate().onCloseRoomGame(pos);
    }

    @Override
    public void showActiveGame(boolean mine, GameMenuBean item, CoreRoomInfo roomInfo) {
        getChatRoomDelegate().showRoomContent(mine, item, roomInfo);
    }

    @Override
    public void onGiftLevelChanged(int micPosition, int level) {
        getChatRoomDelegate().updateGiftCount(micPosition, level);
    }

    @Override
    public void onInviteUpMic(int cmdId, String errMsg) {
        getChatRoomDelegate().onMicInvite(cmdId, errMsg);
    }

    @Override
    public void onRoomGameUpdate(boolean start, JSONObject msg, GameMenuBean item, long micUid, boolean isAction) {

            getChatRoomDelegate().onRoomGameData(start, msg, item, micUid, isAction);
    }


    @Override
    public void onPasswordCancelledOnRoomChange() {
        getBaseMvpPresenter().refreshView();
    }

    @Override
    public void refreshRoomBottom() {
        getChatRoomDelegate().refreshMenuVisibility();
    }

    @Override
    public void refreshRoomHeader() {
        getChatRoomDelegate().onRoomReturn();
    }


    @Override
    public void onEnterRoomSuccess() {
        getChatRoomDelegate().onEnterRoomSuccess();
    }

    @Override
    public void onAlreadyInRoom() {
        getChatRoomDelegate().requestReEnterRoom();
    }

    /**
     * The int uid and the blessing record go to the delegate's lucky draw display.
     */
    @Override
    public void onUserInfoUpdate(int uid, BlessingRecordBean blessingRecordBean) {

        getChatRoomDelegate().showLuckyDraw(uid, blessingRecordBean);
    }

    /**
     * The permissions array goes straight to the delegate's mic-change handling.
     */
    @Override
    public void onMicAudioListUpdated(String[] permissions) {
        getChatRoomDelegate().onMicsChanged(permissions);
    }

    /**
     * The int and boolean pair from the gift entry switch change go to the delegate's
     * message-state update.
     */
    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreRoomGiftEntrySwitchChange(int i, boolean b) {
        getChatRoomDelegate().updateMessageState(i, b);
    }

    /**
     * The dialog is dismissed and the error shown before exit hands off to the delegate.
     */
    @Override
    public void onGetRoomInfoFailed(String errMsg) {
        getDialogManager().dismissDialog();
        toast(errMsg);
        exit();
    }

    /**
     * Leaving is done by the delegate's leaveRoomNow; this method calls no finish itself.
     * onBlockUpdate and onGetRoomInfoFailed both leave through it.
     */
    @Override
    public void exit() {
        getChatRoomDelegate().leaveRoomNow();
    }

    /**
     * The delegate releases room data before the activity finishes, so the room doesn't outlive
     * the logged-out session.
     */
    @CoreClient(coreClientClass = ICoreAuthClient.class)
    public void onCoreLogout() {
        getChatRoomDelegate().releaseRoomData();
        finish();
    }

    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreRefreshFestivalOnly(List<FestivalEntry> festivalEntries) {
        getChatRoomDelegate().showFestivals(festivalEntries);
    }

    /**
     * The festival list, the treasure box detail and the football player list are handed over
     * together in one delegate call.
     */
    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreRefresh3Widgets(List<FestivalEntry> festivalEntries, CoreMySelfAttachment.TreasureBoxDetailBean treasureBoxDetailBean, List<CoreMySelfAttachment.FootballPlayerInfo> wonderfulFootballInfos) {
        getChatRoomDelegate().onRoomDetails(festivalEntries, treasureBoxDetailBean, wonderfulFootballInfos);
    }

    @CoreClient(coreClientClass = ICoreFaceCoreClient.class)
    public void receiveLuckyGame(CoreLuckyGameAttachment attachment) {
        getChatRoomDelegate().onLuckyGame(attachment);
    }

    /**
     * The presenter reports the sent message before the delegate handles it.
     */
    @CoreClient(coreClientClass = IIMRoomCoreClient.class)
    public void onCoreSendRoomMessageSuccess(CoreChatRoomMessage message) {
        getBaseMvpPresenter().onReportMessage(message);
        getChatRoomDelegate().onMessageEmpty(message);
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreCurrentUserInfoUpdate(UserInfo userInfo) {
        getChatRoomDelegate().onUserInfoUpdate(userInfo);
    }

    @CoreClient(coreClientClass = IIMMessageCoreClient.class)
    public void onCoreReceiveRecentContactChanged(List<RecentContact> recentContactList) {
        getChatRoomDelegate().onRecentContacts(recentContactList);
    }


    /**
     * The praise-client signals below go to delegate methods with different names, so check the
     * delegate for what each one triggers.
     */
    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreCanceledPraise(long uid, boolean self) {
        getChatRoomDelegate().onFollowChanged(uid, self);
    }

    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreCanceledPraiseFaith(String r) {
        getChatRoomDelegate().onDialogDismiss(r);
    }

    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreIsLiked(boolean self, long uid) {
        getChatRoomDelegate().onSeatSwitch(self, uid);
    }

    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCorePraiseFaith(String r) {
        getChatRoomDelegate().onRequestError(r);
    }

    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCorePraise(long giftRecieveInfo, boolean self) {
        getChatRoomDelegate().onUserOnline(giftRecieveInfo, self);
    }

    @CoreClient(coreClientClass = ICoreFaceCoreClient.class)
    public void playEmotion(FaceItem faceItem) {
        getChatRoomDelegate().onFaceSelected(faceItem);
    }

    /**
     * Debug-client handler; the object goes to the delegate untyped.
     */
    @CoreClient(coreClientClass = ICoreDebugClient.class)
    public void testDebug(Object object) {
        getChatRoomDelegate().onDebugBean(object);
    }

    /**
     * When the core signals that a recharge is needed, the delegate shows its balance dialog.
     */
    @CoreClient(coreClientClass = ICommonClient.class)
    public void onCoreRecieveNeedRecharge() {
        getChatRoomDelegate().showBalanceDialog();
    }

    @CoreClient(coreClientClass = ICoreAVRoomCoreClient.class)
    public void playCar(int pos, OnLineMember member) {
        getChatRoomDelegate().showMemberCar(pos, member);
    }

    /**
     * Only the background image is updated; mic count and other room fields are left as they are.
     */
    @Override
    public void onRoomInfoUpdated(CoreRoomInfo roomInfo) {
        updateRoomBackground(roomInfo);
    }

    @Override
    public void refreshMicPosition(int micPosition) {
        getChatRoomDelegate().onMicLeave(micPosition);
    }

    /**
     * Goes through onRoomUpdate, so it ends at the delegate's onRoomReconnect.
     */
    @Override
    public void onSelfMicChanged() {
        onRoomUpdate();
    }

    /**
     * Routed through onCustomAttachment so reported attachments take the same delegate path as
     * received ones.
     */
    @Override
    public void onMessageReport(CoreIMCustomAttachment attachment) {
        onCustomAttachment(attachment);
    }

    /**
     * There is no null check here, unlike showActs and onGameConfigResult, so the delegate's lucky
     * draw module must exist when this callback arrives.
     */
    @Override
    public void onLuckyBagClosed() {
        getRoomSeatHelper().onLuckyBagClosed();
    }

    /**
     * Type 1 makes the calculate-rank module visible with value 2, and type 2 does the same for
     * the game PK module. Any other type does nothing, and a missing module is skipped.
     */
    @Override
    public void showActs(int type) {
        if (type == 1) {
            if (getRoomMicHelper() != null) {
                getRoomMicHelper().setVisible(2);
            }
        } else if (type == 2) {
            if (getRoomAnimHelper() != null) {
                getRoomAnimHelper().setVisible(2);
            }
        }
    }

    /**
     * Only this callback goes to the game module instead of the delegate. It is skipped when the
     * delegate has no game module.
     */
    @Override
    public void onGameConfigResult(boolean success, JSONObject responseData, GameMenuBean gameMenuBean, long roomId, boolean suppressRanking) {
        if (getRoomGame() != null) {
            getRoomGame().onGameConfigResult(success, responseData, gameMenuBean, roomId, suppressRanking);
        }
    }
}
