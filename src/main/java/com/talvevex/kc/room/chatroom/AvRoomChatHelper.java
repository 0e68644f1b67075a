/*
 * Coordinates the room screen's UI modules for an AVRoomMvpActivityV2. initModules builds the
 * modules against the room frame, and initViews finds and wires the top-bar views. After that, the
 * activity forwards room, seat, chat, gift and game events into the public methods, and each
 * method passes the event to the module that handles it. Most module fields stay null until
 * initModules runs, so most forwarding methods check for null. The banner controller, music
 * player, lucky bag result, acts module and entry resource manager are instead created lazily on
 * first use. Room-wide state lives in the AvRoomDataManager singleton, which is read and updated
 * along the way. The presenter is fetched from the activity on every call. Leaving goes through
 * leaveRoomNow, which releases the presenter and the room data, or through exitRoom, which only
 * tidies modules and finishes.
 */
package com.talvevex.kc.room.chatroom;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.talvevex.kc.bean.BlessingRecordBean;
import com.talvevex.kc.bean.LuckyBagCache;
import com.talvevex.kc.room.avroom.widget.WebWindowView;
import com.talvevex.kc.room.chatroom.module.RoomGame;
import com.talvevex.kc.room.chatroom.module.RoomGift;
import com.talvevex.kc.room.chatroom.module.RoomMenu;
import com.talvevex.kc.room.chatroom.module.RoomMicro;
import com.talvevex.kc.room.chatroom.module.ChatRoomInputModule;
import com.talvevex.kc.room.chatroom.module.LuckyBagResultModule;
import com.talvevex.kc.room.chatroom.module.RoomMessageModule;
import com.talvevex.kc.room.chatroom.module.CalculateRankModule;
import com.talvevex.kc.room.chatroom.module.RoomMixAnimModule;
import com.talvevex.kc.room.chatroom.module.MusicPlayerModule;
import com.talvevex.kc.room.chatroom.module.OnlineRankModule;
import com.talvevex.kc.room.chatroom.module.RoomShareModule;
import com.talvevex.kc.room.chatroom.module.TeamBattleModule;
import com.talvevex.kc.room.chatroom.module.TeamBattleRankModule;
import com.talvevex.kc.room.chatroom.module.TreasureBoxModule;
import com.talvevex.kc.room.chatroom.module.GamePkRankModule;
import com.talvevex.kc.room.chatroom.module.RoomActsModule;
import com.talvevex.kc.room.chatroom.module.RoomInfoModule;
import com.talvevex.kc.room.widget.BirthdayUserDialog;
import com.talvevex.kc.room.widget.RoomConstraintLayout;
import com.talvevex.kc.room.widget.dialog.ExitTipDialog;
import com.talvevex.kc.room.widget.dialog.RoomListDataDialog;
import com.talvevex.kc.service.LocalRecordingService;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.FastClickChecker;
import com.talvevex.kc.utils.PageNavigator;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.xiaofeng.msgChat.utils.AnimationUtilKt;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.module.BaseModule;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomMemberComeInfo;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.bean.FestivalEntry;
import com.xiaofeng.xchat_core.bean.OnLineMember;
import com.xiaofeng.xchat_core.bean.UserRtcInfo;
import com.xiaofeng.xchat_core.debug.CoreDebugBean;
import com.xiaofeng.xchat_core.dynamic.FaceItem;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.im.custom.bean.CoreActiveGameMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBannerTreasureBoxAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayChangeAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayInviteAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBrotherAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCalculateMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreContributionAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCpAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyBagAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyGameAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMultiGiftAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMySelfAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomClearPublicAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTeamBattleMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTreasureBox3Attachment;
import com.xiaofeng.xchat_core.im.custom.bean.TreasureBoxBean;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.manager.RoomMusicManager;
import com.xiaofeng.xchat_core.manager.RtcAudioRoomManager;
import com.xiaofeng.xchat_core.manager.ShareRoomData;
import com.xiaofeng.xchat_core.resources.EntryResManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.queue.bean.CoreMicMemberInfo;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.CarBean;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.ActivityInstanceManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ColorResUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import app.norbetec.BannerController;

import app.dialog.CarAnimDialog;

import paydialog.LoadingDialog;

import app.config.AppEnvironment;

import java.util.List;
import java.util.Map;

import app.msgdialog.RecentMessageDialog;

import org.json.JSONObject;

import app.room.game.AvRoomPresenter;

import app.bean.ActivityHolder;

import activegame.ActiveGameModule;

import callback.ResultCallback;

public class AvRoomChatHelper implements View.OnClickListener {

    /**
     * Created by showActivityDialog. It receives results forwarded for request code 260 and is
     * closed with closeAll when the user switches to another room.
     */
    private RecentMessageDialog activityDialog = null;
    /**
     * Created lazily by getMessageModule. stopChatLoop and stopChatTimer read the field directly,
     * so they do nothing until something has created it.
     */
    private BannerController messageModule;
    /**
     * Found in initModules and passed to every module constructor. Lazily created modules receive
     * whatever value this field holds at the moment they are built.
     */
    private RoomConstraintLayout roomFrame;
    private RoomInfoModule userMenuModule;
    private OnlineRankModule contributionModule;
    private RoomMicro microModule;
    private RoomMessageModule chatListModule;
    private RoomMenu menuModule;
    private RoomGift giftModule;
    private ChatRoomInputModule chatInputModule;
    private RoomGame gameModule;
    private CalculateRankModule calculateModule;
    private GamePkRankModule gamePkModule;
    private TeamBattleRankModule luckyModule;
    private TeamBattleModule teamBattleModule;
    private RoomActsModule treasureBoxModule;
    private RoomMixAnimModule treasureBoxDrawModule;
    private TreasureBoxModule treasureBox3Module;
    private RoomShareModule roomShareModule;
    private ActiveGameModule activeGameModule;

    private LuckyBagResultModule luckyDrawModule;
    private MusicPlayerModule roomSessionModule;
    private TextView netWorkTip;
    /**
     * Shown while a room is loading and hidden once entry succeeds. It is dereferenced without
     * null checks, so initViews must run before onRoomChanged, onEnterRoomSuccess or
     * onStartPlayFull.
     */
    private TextView enteringRoomText;
    /**
     * Found in initViews. birthdayView is toggled by initRoomState and onRoomInfo and is also
     * dereferenced without null checks.
     */
    private ImageView goBackView, shareView, redPackView, birthdayView;
    private EntryResManager entryResManager;
    private LoadingDialog loadingDialog;
    /**
     * Holds the last birthday dialog shown by showBirthdayChange, so a second dialog is not
     * stacked on top of one that is still showing.
     */
    private CustomDialog bottomDialog;

    /**
     * Host screen. Most methods check it for null, and getPresenter depends on it.
     */
    protected AVRoomMvpActivityV2<?, ?, ?> activity;
    /**
     * Set when room entry succeeds while the app is in the background. onResumeRoom consumes it
     * and starts the recording service once, then clears it.
     */
    public boolean recordingPending = false;

    /**
     * Inflated from the vsWebWindow ViewStub on the first showFestivalWeb call. showRoomContent
     * hides and releases it.
     */
    private WebWindowView festivalWebView;


    /**
     * Only stores the host. initModules and initViews must be called afterwards before events are
     * forwarded here.
     */
    public AvRoomChatHelper(AVRoomMvpActivityV2 activity) {
        this.activity = activity;

    }

    /**
     * Builds the banner controller on first use. Every later call returns the same instance until
     * the helper itself is dropped.
     */
    private BannerController getMessageModule() {
        if (messageModule == null) {
            messageModule = new BannerController(activity);
        }
        return messageModule;
    }

    /**
     * Chooses whether leaving needs a confirmation. It leaves at once when there is no room info,
     * when the room is not an active game room, or when the presenter has no current game menu.
     * Otherwise it asks for confirmation only while the game is running. Confirming calls
     * leaveRoomNow, and cancelling keeps the user in the room.
     */
    private void confirmLeaveRoom() {
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo == null) {
            leaveRoomNow();
            return;
        }
        if (!roomInfo.isActiveGame()) {
            leaveRoomNow();
            return;
        }
        if (getPresenter().getCurrentGameMenu() == null) {
            leaveRoomNow();
            return;
        }
        // Football rooms are checked before the general active-game case so they get their own tip
        // text, and the return stops the general tip from also being shown.
        if (roomInfo.isActiveFootballGame()) {
            if (getPresenter().isGameRunning() && activity != null) {
                activity.getDialogManager().showOkCancelWithTitleDialog(
                        AppUtil.getAppString(R.string.room_exit_football_game_tip), "",
                        AppUtil.getAppString(R.string.common_confirm), AppUtil.getAppString(R.string.common_cancel),
                        new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onOk() {
                                leaveRoomNow();
                            }
                        });
            } else {
                leaveRoomNow();
            }
            return;
        }
        if (getPresenter().isGameRunning() && activity != null) {
            activity.getDialogManager().showOkCancelWithTitleDialog(
                    AppUtil.getAppString(R.string.room_active_join_game_exit_tip), "",
                    AppUtil.getAppString(R.string.common_confirm), AppUtil.getAppString(R.string.common_cancel),
                    new DialogManager.OkCancelDialogListener() {
                        @Override
                        public void onOk() {
                            leaveRoomNow();
                        }
                    });
        } else {
            leaveRoomNow();
        }
    }

    /**
     * Passes the new room info to the music player module, creating the module first if needed.
     */
    private void refreshMusicPlayer(CoreRoomInfo roomInfo) {
        getRoomSessionModule().onRoomInfoChanged(roomInfo);
    }

    /**
     * The rank text is only refreshed once room info exists and the contribution module has been
     * created.
     */
    private void refreshContributors() {
        if (AvRoomDataManager.get().getRoomInfo() != null) {
            if (contributionModule != null) {
                contributionModule.setRankText(AvRoomDataManager.get().getContributors());
            }
        }
    }

    /**
     * Does nothing while the room is locked. Otherwise it shows the box. The draw countdown starts
     * only outside active game rooms and when drawSecond is above -1, so 0 still starts a
     * countdown and -1 skips it.
     */
    private void showTreasureBoxDetail(CoreMySelfAttachment.TreasureBoxDetailBean treasureBoxDetailBean) {
        if (!IMNetEaseManager.get().isLockRoom()) {
            if (treasureBoxDetailBean != null && treasureBoxDetailBean.getTreasureBox() != null) {
                showTreasureBox(treasureBoxDetailBean.getTreasureBox());
                if (!AvRoomDataManager.get().isActiveGame()) {
                    if (treasureBoxDetailBean.getDrawSecond() > -1 && treasureBoxDrawModule != null) {
                        treasureBoxDrawModule.showTreasureCountDown(treasureBoxDetailBean.getTreasureBox().getBoxLevel(), treasureBoxDetailBean.getDrawSecond());
                    }
                }
            }
        }
    }

    /**
     * Creates the acts module at most once. setVisible(2) is applied on every call, including when
     * the module already exists. Without an activity nothing happens and the field stays as it
     * was.
     */
    private void ensureTreasureBoxModule() {
        if (activity != null) {
            if (treasureBoxModule == null) {
                treasureBoxModule = activity.createModule(new RoomActsModule(activity, getPresenter(), roomFrame));
            }
            treasureBoxModule.setVisible(2);
        }
    }

    /**
     * Runs when the presenter has already switched to a new room uid. At that point
     * AvRoomDataManager still holds the old room info, so the dispatch carries the old uid and the
     * new uid. It needs non-null room info. It then refreshes the presenter, releases the banners
     * and shows the bottom bar again.
     */
    private void onRoomChanged() {
        enteringRoomText.setVisibility(View.VISIBLE);
        pauseRoomModules();
        CoreManager.dispatch(ICoreRoomCoreClient.class, "onCoreChangedRoom",
                new Object[]{AvRoomDataManager.get().getRoomInfo().getUid(), getPresenter().getRoomUid()});
        getPresenter().refreshView();
        getMessageModule().release();

        if (menuModule != null) {
            menuModule.showBottomBar();
        }
    }

    /**
     * Asks the presenter to update the game state using the current room info.
     */
    private void reloadRoomInfo() {
        getPresenter().updateGameState(false, 1, AvRoomDataManager.get().getRoomInfo());
    }

    /**
     * Replays invites and rewards that AvRoomDataManager stored while the room was not ready. Each
     * stored value is cleared right after it is shown, so it appears only once. CP and brother
     * invites also need a receiver member; without one they stay stored.
     */
    private void handlePendingAttachments() {
        if (AvRoomDataManager.get().getCpAttachment() != null && AvRoomDataManager.get().getCpAttachment().getReceiverMember() != null) {
            showCpInvite(AvRoomDataManager.get().getCpAttachment());
            AvRoomDataManager.get().setCpAttachment(null);
        }
        if (AvRoomDataManager.get().getBrotherAttachment() != null && AvRoomDataManager.get().getBrotherAttachment().getReceiverMember() != null) {
            showBrotherInvite(AvRoomDataManager.get().getBrotherAttachment());
            AvRoomDataManager.get().setBrotherAttachment(null);
        }
        if (AvRoomDataManager.get().getBirthdayInviteAttachment() != null) {
            showBirthdayInvite(AvRoomDataManager.get().getBirthdayInviteAttachment());
            AvRoomDataManager.get().setBirthdayInviteAttachment(null);
        }
        if (AvRoomDataManager.get().getInviteMicBean() != null) {
            onMicInvite(AvRoomDataManager.get().getInviteMicBean().getMicPos(), AvRoomDataManager.get().getInviteMicBean().getNickName());
            AvRoomDataManager.get().setInviteMicBean(null);
        }
        if (AvRoomDataManager.get().getTreasureBox3Attachment() != null) {
            showTreasureBox3(AvRoomDataManager.get().getTreasureBox3Attachment());
            AvRoomDataManager.get().setTreasureBox3Attachment(null);
        }
    }

    private void resetUserMenu() {
        if (userMenuModule != null) {
            userMenuModule.clearRoomInfo();
        }
    }

    /**
     * Throws IllegalStateException when the activity or its presenter is missing. No caller
     * catches it, so any method using it needs a live activity that holds a presenter.
     */
    private AvRoomPresenter getPresenter() {
        AvRoomPresenter p = null;
        if (activity != null) {
            p = activity.getBaseMvpPresenter();
        }
        if (p == null) {
            throw new IllegalStateException("p == null");
        }
        return p;
    }

    /**
     * Created lazily, so release() creates an empty manager just to clear it if none existed yet.
     */
    private EntryResManager getEntryResManager() {
        if (entryResManager == null) {
            entryResManager = new EntryResManager();
        }
        return entryResManager;
    }

    /**
     * Returns the game view.
     */
    public View getGameView() {
        // Returns null until showRoomContent has created the active game module.
        return activeGameModule != null ? activeGameModule.getView() : null;
    }

    /**
     * Forwards to the gift module's multi-gift send. uniqueId is not passed on.
     */
    public void onGiftBatchSent(CoreGiftInfo info, List<CoreMicMemberInfo> targetUids, int giftType, int uniqueId, String tip) {
        if (giftModule != null) {
            giftModule.sendMultiGift(info, targetUids, giftType, tip);
        }
    }

    public void onGiftSent(CoreGiftInfo info, long targetUid, int giftCount) {
        if (giftModule != null) {
            giftModule.sendSingleGift(info, targetUid, giftCount);
        }
    }

    public void refreshMenu() {
        if (menuModule != null) {
            menuModule.refreshUnreadMsg();
        }
    }

    /**
     * The user info is not used; this only refreshes the menu's unread message state.
     */
    public void onUserInfoUpdate(UserInfo userInfo) {
        refreshMenu();
    }

    /**
     * Shows the music player only while the current user is on a mic. The module is created lazily
     * if needed.
     */
    public void refreshOnMic(boolean onMic) {
        getRoomSessionModule().setPlayerVisible(onMic);
    }


    public void onEmptyEvent() {
    }

    /**
     * Switches the screen to the active-game layout. It hides the festival web, sets the
     * contribution and seat views to state 3 with zero seats, makes the bottom bar transparent,
     * restores the chat list, shows the acts layout, clears draw animations and stops the banners.
     * It then creates and starts the active game module when the room is an active game.
     */
    public void showRoomContent(boolean isEnterRoomFromBackGroud, GameMenuBean gameMenuBean, CoreRoomInfo roomInfo) {

        if (festivalWebView != null) {
            festivalWebView.setVisibility(View.GONE);
            festivalWebView.release();
        }

        if (contributionModule != null) {
            contributionModule.setVisible(3);
        }

        if (microModule != null) {
            microModule.setMicroItemCount(0);
            microModule.setVisible(3);
        }

        if (menuModule != null) {
            menuModule.setBottomBgTransparent();
        }

        // On the first call activeGameModule is still null, so this block only runs when a module
        // survives from an earlier call. The mic count is copied only after the user has entered
        // the room.
        if (activeGameModule != null) {
            CoreRoomInfo currentRoomInfo = AvRoomDataManager.get().getRoomInfo();
            if (currentRoomInfo != null && AvRoomDataManager.get().isUserEnterRoom()) {
                activeGameModule.updateMicCount(currentRoomInfo.getMicCount());
            }
            activeGameModule.setVisible(2);
        }

        if (chatListModule != null) {
            chatListModule.restoreMessageView(isEnterRoomFromBackGroud);
        }

        ensureTreasureBoxModule();
        if (treasureBoxModule != null) {
            treasureBoxModule.setGameMenu(gameMenuBean);
            treasureBoxModule.showActsLayout();
        }

        if (treasureBoxDrawModule != null) {
            treasureBoxDrawModule.clear();
        }

        getMessageModule().stopAll();

        // Creation comes last, so a module created here is not updated by the visibility block
        // above until the next call.
        if (AvRoomDataManager.get().isActiveGame() && activity != null) {
            if (activeGameModule == null) {
                activeGameModule = activity.createModule(new ActiveGameModule(activity, getPresenter(), roomFrame));
            }
            activeGameModule.prepareGame();
            activeGameModule.showGame(isEnterRoomFromBackGroud, gameMenuBean,roomInfo);
        }
    }

    /**
     * Reverses showRoomContent. With exitGame set, it only hides the game and lets the acts module
     * update its game entry, leaving every other module as it is. Otherwise it restores the bottom
     * bar, contribution, game and seat views and the chat list. The active game module goes back
     * to state 3 with zero seats, and is hidden only when hideGame is set.
     */
    public void restoreRoomContent(boolean isEnterRoomFromBackGroud, GameMenuBean gameMenuBean, boolean hideGame,
            boolean exitGame, CoreRoomInfo roomInfo) {
        if (exitGame) {
            if (activeGameModule != null) {
                activeGameModule.hideGame();
            }
            if (treasureBoxModule != null) {
                treasureBoxModule.updateGameVisibility(roomInfo);
            }
            return;
        }

        if (menuModule != null) {
            menuModule.resetBottomBg();
        }

        if (contributionModule != null) {
            contributionModule.setVisible(2);
        }

        if (activeGameModule != null) {
            activeGameModule.updateMicCount(0);
            activeGameModule.setVisible(3);
            if (hideGame) {
                activeGameModule.hideGame();
            }
        }

        // In lite mode the seat layout is not restored. Elsewhere the seat count comes from room
        // info only once the user has entered.
        if (!AppEnvironment.isLiteMode() && microModule != null) {
            CoreRoomInfo currentRoomInfo = AvRoomDataManager.get().getRoomInfo();
            FileLogger.infoTagged("MicroViewLayout",
                    "========================================> IMNetEaseManager.get().isImRoomConnection(): "
                            + IMNetEaseManager.get().isImRoomConnection());
            if (currentRoomInfo != null && AvRoomDataManager.get().isUserEnterRoom()) {
                microModule.setMicroItemCount(currentRoomInfo.getMicCount());
            }
            microModule.setVisible(2);
        }

        if (chatListModule != null) {
            chatListModule.restoreMessageView(isEnterRoomFromBackGroud);
        }

        ensureTreasureBoxModule();
        if (treasureBoxModule != null) {
            treasureBoxModule.setGameMenu(gameMenuBean);
            treasureBoxModule.updateGameVisibility(roomInfo);
        }
    }

    public void onSeatSwitch(boolean isOnline, long followId) {
        if (userMenuModule != null) {
            userMenuModule.onFollowStateChanged(isOnline, followId);
        }
    }

    public void onFollowChanged(long uid, boolean followed) {
        if (userMenuModule != null) {
            userMenuModule.onRoomUnfollowed(uid, followed);
        }
    }

    /**
     * Returns null when the activity is gone. initModules only runs this with a live activity, so
     * the init() calls it makes directly on the result do not see null.
     */
    protected <T extends BaseModule> T createModule(T module) {
        if (activity != null) {
            return activity.createModule(module);
        }
        return null;
    }



    public void onRecentContacts(List<RecentContact> recentContacts) {
        refreshMenu();
    }

    /**
     * Only runs outside active game rooms. It starts a countdown for each list item whose room id
     * equals the current room id; for example, a list of three items with one match starts one
     * countdown. Current room info must be non-null here.
     */
    public void onBannerTreasureBox(CoreBannerTreasureBoxAttachment attachment) {
        if (!AvRoomDataManager.get().isActiveGame() && treasureBoxDrawModule != null &&
                attachment != null && attachment.getList() != null) {
            for (int i = 0; i < attachment.getList().size(); i++) {
                CoreBannerTreasureBoxAttachment.ListBean item = attachment.getList().get(i);
                if (AvRoomDataManager.get().getRoomInfo().getRoomId() == item.getRoomId()) {
                    treasureBoxDrawModule.showTreasureCountDown(item.getBoxLevel(), item.getDrawSecond());
                }
            }
        }
    }

    /**
     * Copies the joining member's profile, car, noble, CP and entrance fields into a queued entry,
     * then flushes the queue. In active game rooms nothing is queued at all. If the message or its
     * member is null, an entry with no fields set is still queued.
     */
    public void onMemberComeMessage(CoreChatRoomMessage message) {
        if (AvRoomDataManager.get().isActiveGame()) {
            return;
        }
        CoreRoomMemberComeInfo comeInfo = new CoreRoomMemberComeInfo();
        if (message != null && message.getImChatRoomMember() != null) {
            CoreIMChatRoomMember member = message.getImChatRoomMember();
            comeInfo.setErban_no(member.getErban_no());
            comeInfo.setNickName(member.getNick());
            comeInfo.setExperLevel(member.getExperLevel());
            comeInfo.setCarId(member.getCar_id());
            comeInfo.setCharmLevel(member.getCharmLevel());
            comeInfo.setAvatar(member.getAvatar());
            comeInfo.setNoble_id(member.getNoble_id());
            comeInfo.setNoble_name(member.getNoble_name());
            comeInfo.setCp_id(member.getCp_id());
            comeInfo.setCp_level(member.getCp_level());
            comeInfo.setCp_nick(member.getCp_nick());
            comeInfo.setCp_avatar(member.getCp_avatar());
            comeInfo.setEntrance_float_id(member.getEntranceFloatId());
        }
        AvRoomDataManager.get().addMemberComeInfo(comeInfo);
        flushMemberComeInfo();
    }

    /**
     * Drains the member-entry queue with getAndRemoveAllMemberComeInfo, so each entry is shown
     * only once. For each entry, a known car triggers the car animation, and the entry animation
     * is loaded asynchronously. In active game rooms the queue is left untouched until a later
     * flush, such as the one in onResumeRoom.
     */
    public void flushMemberComeInfo() {
        if (!AvRoomDataManager.get().isActiveGame()) {
            List<CoreRoomMemberComeInfo> datas = AvRoomDataManager.get().getAndRemoveAllMemberComeInfo();
            if (EmptyUtils.isNotEmpty(datas)) {
                for (int i = 0; i < datas.size(); i++) {
                    CoreRoomMemberComeInfo memberInfo = datas.get(i);
                    //显示坐骑
                    if (memberInfo != null) {
                        CarBean carBean = CoreImplManager.getCore(VersionsCore.class).getCar(memberInfo.getCarId());
                        if (carBean != null && giftModule != null) {
                            carBean.setCoreRoomMemberComeInfo(memberInfo);
                            giftModule.showCarAnim(carBean);
                        }
                    }

                    // The banner is pushed only when loading succeeds. Errors are ignored, so that
                    // member gets no entry banner.
                    getEntryResManager().loadEntryAnim(memberInfo, new ResultCallback<CoreRoomMemberComeInfo>() {
                        @Override
                        public void onSuccess(CoreRoomMemberComeInfo data) {
                            if (data != null) {
                                data.setType(2);
                                // A noble id above zero gives level 1, and zero or below gives
                                // level 2. For example, noble id 3 gives 1 and noble id 0 gives 2.
                                data.setLevel(memberInfo.getNoble_id() > 0 ? 1 : 2);
                                getMessageModule().onRoomEvent(memberInfo);
                            }
                        }

                        @Override
                        public void onError(int code, String error) {
                        }
                    });
                }
            }
        }
    }

    /**
     * Shows entries that were queued while paused, restores banner visibility and starts the
     * deferred recording service if onEnterRoomSuccess flagged it.
     */
    public void onResumeRoom() {
        flushMemberComeInfo();
        getMessageModule().resetVisibility();

        if (recordingPending) {
            recordingPending = false;
            LocalRecordingService.start(activity);
        }

    }

    /**
     * Completes room entry and clears the message id. When AvRoomDataManager reports that the
     * presenter's uid belongs to another room, it resets the user menu, shows the entering text
     * again and clears the minimize state. Otherwise it refreshes the menu.
     */
    public void onEnterRoomSuccess() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        enteringRoomText.setVisibility(View.GONE);
        if (activity != null) {
            activity.initRoomInfo();
        }
        IMNetEaseManager.get().setMsgId("");
        if (AvRoomDataManager.get().isChangeOtherRoom(getPresenter().getRoomUid())) {
            resetUserMenu();
            enteringRoomText.setVisibility(View.VISIBLE);
            AvRoomDataManager.get().clearOnMinimize();
        } else {
            enteringRoomText.setVisibility(View.GONE);
            refreshMenuState();
            refreshMenuVisibility();
        }
        // The recording service starts immediately only in the foreground. In the background the
        // recordingPending flag hands the start to onResumeRoom.
        if (!ActivityInstanceManager.getInstance().isInBackground()) {
            LocalRecordingService.start(activity);
            return;
        }
        // start the recording service once the room comes back to the foreground
        recordingPending = true;
    }

    /**
     * Confirming opens the payment page. Cancelling only closes the dialog.
     */
    public void showBalanceDialog() {
        if (activity != null) {
            new DialogManager(activity).showOkCancelDialog(AppUtil.getAppString(R.string.insufficient_balance),
                    AppUtil.getAppString(R.string.common_ok), AppUtil.getAppString(R.string.common_cancel), true,
                    () -> PageNavigator.openPayMain(activity));
        }
    }

    /**
     * Requires initViews to have found birthdayView. The birthday button follows
     * AvRoomDataManager's birthday-room flag.
     */
    public void initRoomState() {
        clearMicAnim();
        closeMenu();
        birthdayView.setVisibility(AvRoomDataManager.get().isBirthdayRoom() ? View.VISIBLE : View.GONE);
    }

    /**
     * Only request code 260 is forwarded, and only when the dialog from showActivityDialog exists.
     */
    public void onActivityResultRoom(int requestCode, int resultCode, Intent data) {
        // result of the request started from the activity dialog
        if (requestCode == 260) {
            if (activityDialog != null) {
                activityDialog.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onActiveGameStart() {
        if (AvRoomDataManager.get().isActiveGame() && activeGameModule != null) {
            this.activeGameModule.startActiveGame();
        }
    }

    /**
     * Inserts a mention of the user into the chat input.
     */
    public void showCpDisplay(String userName, long uid) {
        if (chatInputModule != null) {
            chatInputModule.mentionUser(userName, uid);
        }
    }

    /**
     * The type argument is not read. Both the online count and the game room view are refreshed
     * for every drop.
     */
    public void onMemberDrop(int type) {
        if (contributionModule != null) {
            contributionModule.refreshOnlineCount();
        }

        if (activeGameModule != null) {
            activeGameModule.refreshRoom();
        }

    }

    public void refreshFollow(long uid) {
        getRoomSessionModule().seekProgress(uid);
    }

    /**
     * Lets the music player decide whether it consumed a touch outside it. The module is created
     * first if needed.
     */
    public boolean onRoomTouchEvent(MotionEvent event) {
        return getRoomSessionModule().handleOutsideTouch(event);
    }

    /**
     * Stops room UI work when the screen is torn down. It pauses modules, destroys the acts and
     * animation modules, stops the banners, clears entry resources and cancels the room
     * notification. AvRoomDataManager is left as it is; releaseRoomData does that separately.
     */
    public void release() {
        pauseRoomModules();

        if (treasureBoxModule != null) {
            treasureBoxModule.onDestroy();
        }

        if (treasureBoxDrawModule != null) {
            treasureBoxDrawModule.onDestroy();
        }

        getMessageModule().stopAll();

        getEntryResManager().clear();

        if (userMenuModule != null) {
            userMenuModule.cancelNotification();
        }

    }

    public void releaseRoomData() {
        AvRoomDataManager.get().release();
    }

    /**
     * Shared by onRoomChanged and release. It pauses chat messages, resets the seat layout and
     * resets the active game.
     */
    public void pauseRoomModules() {
        if (chatListModule != null) {
            chatListModule.pauseMessages();
        }
        if (microModule != null) {
            microModule.resetMicroLayout();
        }
        if (activeGameModule != null) {
            activeGameModule.resetGame();
        }
    }

    public void resetRoomSession() {
        getRoomSessionModule().releasePlayer();
    }

    public RoomMessageModule getChatListModule() {
        return chatListModule;
    }

    public RoomInfoModule getUserMenuModule() {
        return userMenuModule;
    }

    public RoomGift getGiftModule() {
        return giftModule;
    }

    public RoomGame getGameModule() {
        return gameModule;
    }

    public RoomMenu getMenuModule() {
        return menuModule;
    }

    public CalculateRankModule getCalculateModule() {
        return calculateModule;
    }

    public GamePkRankModule getGamePkModule() {
        return gamePkModule;
    }

    public TeamBattleRankModule getLuckyModule() {
        return luckyModule;
    }

    public TeamBattleModule getTeamBattleModule() {
        return teamBattleModule;
    }

    public RoomActsModule getTreasureBoxModule() {
        return treasureBoxModule;
    }

    public RoomMixAnimModule getTreasureBoxDrawModule() {
        return treasureBoxDrawModule;
    }

    public ChatRoomInputModule getChatInputModule() {
        return chatInputModule;
    }

    /**
     * Ignores every click that FastClickChecker reports as too fast, before looking at the view
     * id.
     */
    @Override
    public void onClick(View view) {
        if (FastClickChecker.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_go_back:
                showExitDialog();
                break;
            case R.id.iv_room_share:
                shareRoom(0, 0L);
                break;
            case R.id.tv_gift_back:
                // Chat rows carry their CoreChatRoomMessage as the view tag, and the gift-back
                // target is that message's member.
                if (view.getTag() != null && view.getTag() instanceof CoreChatRoomMessage) {
                    CoreIMChatRoomMember member = ((CoreChatRoomMessage) view.getTag()).getImChatRoomMember();
                    if (member != null) {
                        showGiftBack(member);
                    }
                }
                break;
            case R.id.uv_head: //会话列表头像
                // Any exception while opening the profile is printed and swallowed so the click
                // does not crash the room.
                try {
                    if (view.getTag() != null && view.getTag() instanceof CoreChatRoomMessage) {
                        CoreIMChatRoomMember member = ((CoreChatRoomMessage) view.getTag()).getImChatRoomMember();
                        if (member != null) {
                            ClientUtils.showUserInfoDialogWithFlags(activity,
                                    AccountUtils.accountToUid(member.getAccount()),
                                    member.isBanVoice(), member.isMsgMute(),
                                    member.isIs_super_admin());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Opens the profile of the member's CP, using the CP's own ban, mute and super-admin
            // flags.
            case R.id.uv_cp_head: //会话列表CP头像
                try {
                    if (view.getTag() != null && view.getTag() instanceof CoreChatRoomMessage) {
                        CoreIMChatRoomMember member = ((CoreChatRoomMessage) view.getTag()).getImChatRoomMember();
                        if (member != null) {
                            ClientUtils.showUserInfoDialogWithFlags(activity, member.getCp_uid(), member.isCp_is_ban_voice(), member.isCp_is_mute(), member.isCp_is_super_admin());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_fragment_av_room_game_rank:
            case R.id.tv_fragment_av_room_game_rank:
                //贡献榜
                if (activity != null) {
                    CustomDialog.show(RoomListDataDialog.newTopContributors(), CustomDialog.ALIGN.BOTTOM);
                }
                break;
            case R.id.iv_ac_kk_chat_room_v2_birthday_user:
                // The birthday button is ignored while a mic transfer is in progress.
                if (AvRoomDataManager.get().isTransferringMic()) {
                    return;
                }
                showBirthdayChange(null);
                break;
        }
    }

    /**
     * 展示生日弹窗
     */
    public void showBirthdayChange(CoreBirthdayChangeAttachment changeAttachment) {
        // A null attachment comes from the birthday button. Any dialog held in bottomDialog is
        // dealt with first, then a new one is always created. An attachment with second == 2 only
        // builds a dialog when bottomDialog is null or its isShow() check is false. second == 3
        // plays the animation through the activity's notice helper, and any other value does
        // nothing.
        if (changeAttachment == null) {
            if (bottomDialog != null && bottomDialog.isShow()) {
                bottomDialog.dismiss();
            }
            bottomDialog = CustomDialog.show(new BirthdayUserDialog(), CustomDialog.ALIGN.BOTTOM);
        } else {
            if (changeAttachment.getSecond() == 2) {
                if (bottomDialog == null || !bottomDialog.isShow()) {
                    BirthdayUserDialog fragment = new BirthdayUserDialog();
                    bottomDialog = CustomDialog.show(fragment, CustomDialog.ALIGN.BOTTOM);
                    fragment.setChangeAttachment(changeAttachment);
                    bottomDialog.show();

                }
            } else if (changeAttachment.getSecond() == 3) {
                if (activity.getRoomNoticeHelper() != null) {
                    activity.getRoomNoticeHelper().playBirthdayAnim(changeAttachment);
                }
            }
        }
    }

    /**
     * Created on first use with the room frame. It returns null when there is no activity.
     */
    public LuckyBagResultModule getLuckyDrawModule() {
        if (luckyDrawModule == null && activity != null) {
            luckyDrawModule = activity.createModule(new LuckyBagResultModule(activity, getPresenter(), roomFrame));
        }
        return luckyDrawModule;
    }

    /**
     * Created on first use. Several methods call through it without a null check, so they rely on
     * a live activity.
     */
    public MusicPlayerModule getRoomSessionModule() {
        if (roomSessionModule == null && activity != null) {
            roomSessionModule = activity.createModule(new MusicPlayerModule(activity, getPresenter(), roomFrame));
        }
        return roomSessionModule;
    }

    /**
     * Makes the lucky bag result module visible, then hands it the result type and record.
     */
    public void showLuckyDraw(int type, BlessingRecordBean blessingRecordBean) {
        getLuckyDrawModule().setVisible(2);
        getLuckyDrawModule().onUserInfoUpdate(type, blessingRecordBean);
    }

    public void updateGiftCount(int giftId, int count) {
        if (giftModule != null) {
            giftModule.updateGiftDialog(giftId, count);
        }
    }

    /**
     * Closes the chat input first, then offers two choices. Minimize calls exitRoom, which keeps
     * the room data. Exit goes through confirmLeaveRoom, which may ask again while a game runs.
     */
    public void showExitDialog() {
        if (chatInputModule != null) {
            chatInputModule.handleBack();
        }

        if (activity != null) {
            ExitTipDialog exitTipDialog = ExitTipDialog.newInstance(new ExitTipDialog.ExitTipListener() {
                @Override
                public void onMinimize() {
                    exitRoom();
                }

                @Override
                public void onExit() {
                    confirmLeaveRoom();
                }
            });

            AppUtil.showDialog(activity.getSupportFragmentManager(), exitTipDialog, "ExitTipDialogFragment");
        }
    }

    /**
     * Clears the current room uid, hides the game, lets the presenter exit and release the room,
     * releases AvRoomDataManager, resets the shared member state to 0, stops recording and
     * finishes the activity, in that order.
     */
    public void leaveRoomNow() {
        IMNetEaseManager.get().setCurrentRoomUid(0L);
        if (activeGameModule != null) {
            activeGameModule.hideGame();
        }

        getPresenter().exitRoomAndRelease();
        AvRoomDataManager.get().release();

        ShareRoomData.getInstance().setMemberState(0);
        if (activity != null) {
            LocalRecordingService.stop(activity);
            activity.finish();
        }
    }

    /**
     * Asks the presenter to fetch room info again; used when the target room is the current one.
     */
    protected void resumeRoom() {
        getPresenter().refreshRoomInfo();
    }

    /**
     * Finishes the screen without exiting the room through the presenter or releasing
     * AvRoomDataManager. Before finishing, it recycles messages, pauses the game, resets the gift
     * dialog and game menu, and saves the lucky bag cache.
     */
    public void exitRoom() {
        if (chatListModule != null) {
            chatListModule.recycleMessages();
        }
        if (activeGameModule != null) {
            activeGameModule.pauseGame();
        }

        if (giftModule != null) {
            giftModule.resetGiftDialog();
        }

        if (gameModule != null) {
            gameModule.restoreGameMenu();
        }
        getPresenter().saveLuckyBagCache();

        if (activity != null) {
            activity.finish();
        }
    }


    /**
     * Passes the service action to the active game module when one exists.
     */
    public void onServiceAction(long uid, int second, String value) {
        if (activeGameModule != null) {
            activeGameModule.handleAction(uid, second, value);
        }
    }

    public void onActiveGameData(boolean success, JSONObject data, GameMenuBean gameMenuBean, long uid) {
        if (activeGameModule != null) {
            activeGameModule.handleGameData(success, data, gameMenuBean, uid);
        }
    }

    public void onRoomGameData(boolean success, JSONObject data, GameMenuBean gameMenuBean, long uid, boolean reopen) {
        if (gameModule != null) {
            gameModule.onGameConfigResult(success, data, gameMenuBean, uid, reopen);
        }
    }

    public void onGameMenuSelected(GameMenuBean gameMenuBean) {
        if (gameModule != null) {
            gameModule.startGameMenu(gameMenuBean);
        }
    }

    /***
     * 打开天降红包界面
     */
    public void showTreasureBox3(CoreTreasureBox3Attachment attachment) {
        if (!AvRoomDataManager.get().isActiveGame() && treasureBox3Module != null) {
            treasureBox3Module.setVisible(2);
            AvRoomDataManager.get().setTreasureBox3Attachment(null);
            treasureBox3Module.showRewardResult(attachment);
        }
    }

    /**
     * Asks the treasure box module to show its dialog again.
     */
    public void refreshTreasureBox3() {
        if (treasureBox3Module != null) {
            treasureBox3Module.showDialog();
        }
    }

    public void onFaceSelected(FaceItem face) {
        if (face != null && activeGameModule != null) {
            activeGameModule.sendFace(face);
        }
    }

    /**
     * Reacts only when the uid string equals the current user's uid written in decimal. For
     * example, "1024" with current uid 1024 refreshes the player, while an empty or different
     * string does nothing.
     */
    public void checkOnMic(String mUid) {
        if (TextUtils.isEmpty(mUid)) {
            return;
        }

        if (mUid.equals(String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()))) {
            boolean onMic = AvRoomDataManager.get().isOnMic(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
            refreshOnMic(onMic);
        }
    }

    /**
     * Posts the room uid, user uid and login ticket to the re-enter endpoint, then applies the
     * returned room details. A null result or a network error is ignored, and a failed result
     * shows its message as a toast.
     */
    public void requestReEnterRoom() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("roomUid", AvRoomDataManager.get().getRoomInfo().getUid() + "");
        params.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        RxNetClient.getInstance().post(UriProvider.getReEnter(), params, new RxNetClient.ResponseCallback<ServiceResult<JsonObject>>() {
            @Override
            public void onResponse(ServiceResult<JsonObject> result) {
                if (result == null) {
                    return;
                }
                if (result.isSuccess()) {
                    JsonObject data = result.getData();
                    CoreMySelfAttachment.TreasureBoxDetailBean boxDetailBean = null;
                    List<FestivalEntry> entries = null;
                    List<CoreMySelfAttachment.FootballPlayerInfo> footballPlayerList = null;
                    // Each part of the response is parsed inside a try block, so a missing field
                    // leaves that value null. The festival list and the football list share one
                    // block, so a failure on activityEntry also leaves the football list null.
                    try {
                        boxDetailBean = GsonUtils.fromJson(data.getAsJsonObject("treasureBoxDetail").toString(), CoreMySelfAttachment.TreasureBoxDetailBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        entries = GsonUtils.fromJson(data.getAsJsonArray("activityEntry").toString(), new TypeToken<List<FestivalEntry>>() {
                        }.getType());
                        footballPlayerList = GsonUtils.fromJson(data.getAsJsonArray("footballPlayerList").toString(), new TypeToken<List<CoreMySelfAttachment.FootballPlayerInfo>>() {
                        }.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when every parsed value is null; the callees handle a null box
                    // detail and null lists.
                    onRoomDetails(entries, boxDetailBean, footballPlayerList);
                    // When a game menu is stored, the acts title shows its icon, and the game
                    // module is marked to reopen and asked to resume or load.
                    if (AvRoomDataManager.get().getGameMenuBean() != null) {
                        if (treasureBoxModule != null) {
                            treasureBoxModule.setActsTitle(AvRoomDataManager.get().getGameMenuBean().getGameIconUrl(), true);
                        }
                        if (gameModule != null) {
                            gameModule.setReopenPending(true);
                            gameModule.resumeOrLoad();
                        }
                    }
                    handlePendingAttachments();
                } else {
                    AppUtil.showToastText(result.getMessage());
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
        // Runs as soon as the request is sent, using the member state cached in ShareRoomData
        // rather than anything from the response.
        onMemberState(ShareRoomData.getInstance().getMemberState());

    }

    /**
     * Shows festival entries and treasure box details and passes the football player list,
     * possibly null, to the presenter.
     */
    public void onRoomDetails(List<FestivalEntry> festivals, CoreMySelfAttachment.TreasureBoxDetailBean boxDetailBean,
            List<CoreMySelfAttachment.FootballPlayerInfo> footballPlayerList) {
        showFestivals(festivals);
        showTreasureBoxDetail(boxDetailBean);
        getPresenter().updateFootballPlayers(footballPlayerList);
    }

    public void closeMenu() {
        if (menuModule != null) {
            menuModule.hideBottomBar();
        }
    }

    //结算
    public void onCalculateResult(int type, CoreCalculateMsgAttachment attachment) {
        // The seats and the menu read from AvRoomDataManager whether a score race or game PK runs.
        if (attachment.isCalculateRace()) {
            AvRoomDataManager.get().setOpenCalculate(attachment.isCalculatePlaying());
        } else if (attachment.isGamePkRace()) {
            AvRoomDataManager.get().setOpenGamePk(attachment.isGamePkPlaying());
        }
        // The seat and acts modules receive every attachment. The score-race module gets only
        // score-race attachments and the game PK module only PK ones.
        if (microModule != null) {
            microModule.onCalculateUpdate(type, attachment);
        }

        if (attachment.isCalculateRace()) {
            if (calculateModule != null) {
                calculateModule.onCalculateAttachment(type, attachment);
            }
        }

        if (treasureBoxModule != null) {
            treasureBoxModule.handleCalculateMsg(attachment);
        }

        if (attachment.isGamePkRace()) {
            if (gamePkModule != null) {
                gamePkModule.onCalculateMsg(type, attachment);
            }
        }

        if (treasureBoxModule != null) {
            treasureBoxModule.handleGamePkMsg(attachment);
        }
    }

    /**
     * Updates the seats and the team battle panel, then cancels any result timers in the acts
     * module.
     */
    public void onTeamBattleResult(int type, CoreTeamBattleMsgAttachment attachment) {
        if (microModule != null) {
            microModule.onCalculateUpdate(type, attachment);
        }

        if (teamBattleModule != null) {
            teamBattleModule.onTeamBattleMsg(attachment);
        }

        if (treasureBoxModule != null) {
            treasureBoxModule.cancelResultTimers();
        }
    }

    /**
     * 分享房间
     */
    public void shareRoom(int pos, long uid) {
        if (roomShareModule != null) {
            roomShareModule.setShareOptions(pos, uid);
            roomShareModule.setVisible(2);
        }
    }

    /**
     * Handles debug commands by a fixed index table, and indices not listed do nothing. The whole
     * table is skipped when the acts module does not exist, including the branches that do not use
     * it.
     */
    public void onDebugBean(Object debugBean) {
        if (debugBean != null && debugBean instanceof CoreDebugBean
                && treasureBoxModule != null) {
            CoreDebugBean bean = (CoreDebugBean) debugBean;
            if (bean.getIndex() == 11) {
                if (gameModule != null) {
                    gameModule.pushBalanceUpdate();
                }
            } else if (bean.getIndex() == 21) {
                RtcAudioRoomManager.get().test(21);
            } else if (bean.getIndex() == 31) {
                RtcAudioRoomManager.get().test(31);
            } else if (bean.getIndex() == 41) {
                RtcAudioRoomManager.get().test(41);
            } else if (bean.getIndex() == 51) {
                RtcAudioRoomManager.get().test(51);
            } else if (bean.getIndex() == 61) {
                RtcAudioRoomManager.get().test(61);
            } else if (bean.getIndex() == 52) {
                treasureBoxModule.showCalculateResult(null, false);
            } else if (bean.getIndex() == 100) {
                PageNavigator.joinAvRoom(activity, 913457972L, 20000);
            } else if (bean.getIndex() == 101) {
                AppUtil.showDebugToast("Debug");
            }
        }
    }

    /**
     * Ignores a null box and creates the acts module if needed, which also applies setVisible(2)
     * to it.
     */
    public void showTreasureBox(TreasureBoxBean treasureBox) {
        if (treasureBox == null) {
            return;
        }
        if (treasureBoxModule == null) {
            ensureTreasureBoxModule();
        }
        treasureBoxModule.showTreasureBox(treasureBox, true);
    }

    /**
     * Builds entry info from an online member and plays that member's car in a bottom dialog with
     * a dimmed mask. It is skipped in active game rooms or when the car id is unknown.
     */
    public void showMemberCar(int carId, OnLineMember onLineMember) {
        if (AvRoomDataManager.get().isActiveGame()) {
            return;
        }
        CarBean carBean = CoreImplManager.getCore(VersionsCore.class).getCar(carId);
        if (carBean == null) {
            return;
        }
        CoreRoomMemberComeInfo memberComeInfo = new CoreRoomMemberComeInfo();
        memberComeInfo.setNickName(onLineMember.getNick());
        memberComeInfo.setCp_nick(onLineMember.getCpNick());
        memberComeInfo.setAvatar(onLineMember.getAvatar());
        memberComeInfo.setCp_avatar(onLineMember.getCpAvatar());
        memberComeInfo.setLevel(onLineMember.getUserLevel());
        memberComeInfo.setCharmLevel(onLineMember.getCharmLevel());
        memberComeInfo.setNoble_id(onLineMember.getNobleId());
        memberComeInfo.setErban_no(onLineMember.getErbanNo());
        carBean.setCoreRoomMemberComeInfo(memberComeInfo);
        CustomDialog.build()
                .setCustomView(new CarAnimDialog(carBean))
                .setAnimResId(R.anim.anim_dialogx_default_alpha_enter, R.anim.anim_dialogx_default_exit)
                .setAlign(CustomDialog.ALIGN.BOTTOM)
                .setMaskColor(ColorResUtils.getColor(R.color.black_alpha_70))
                .show();
    }

    public void resetChatState() {
        if (chatListModule != null) {
            chatListModule.clearMessages();
        }
    }

    /**
     * Asks the presenter to open the given active game for the current room.
     */
    public void refreshRoomState(int gameId) {
        getPresenter().openActiveGame(false, gameId, AvRoomDataManager.get().getRoomInfo());
    }

    /**
     * Hands the presenter's current room action and its data to the game module.
     */
    public void refreshGameData() {
        if (gameModule != null) {
            gameModule.handleActionBean(getPresenter().getRoomAction(), getPresenter().getRoomActionData());
        }
    }

    public void stopChatLoop() {
        if (messageModule != null) {
            messageModule.hideAll();
        }
    }

    public void stopChatTimer() {
        if (messageModule != null) {
            messageModule.resetVisibility();
        }
    }

    public void updateMessageState(int type, boolean show) {
        if (messageModule != null) {
            messageModule.applyVisibility(type, show);
        }
        getMessageModule().applyVisibility(type, show);
    }

    public void onRoomReturn() {
        if (userMenuModule != null) {
            userMenuModule.refreshRoomInfo();
        }
        reloadRoomInfo();
    }

    public void refreshHeadModule() {
        getRoomSessionModule().resetPlayer();
    }

    /**
     * Falls back to a generic message when the given one is null or empty, then closes any dialog
     * the dialog manager is showing.
     */
    public void onRequestError(String message) {
        AppUtil.showToastText(TextUtils.isEmpty(message) ? AppUtil.getAppString(R.string.common_something_wrong) : message);

        if (activity != null) {
            activity.getDialogManager().dismissDialog();
        }
    }

    /**
     * The account is not read; any dialog managed by the activity is dismissed.
     */
    public void onDialogDismiss(String account) {
        if (activity != null) {
            activity.getDialogManager().dismissDialog();
        }
    }

    /**
     * Swallows dismiss errors and drops the reference. hideLoadingDialog dismisses but keeps the
     * reference.
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
            } catch (Exception e) {
                // ignored
            }
            loadingDialog = null;
        }
    }

    public void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Marks full playback as started in AvRoomDataManager and hides the entering text.
     */
    public void onStartPlayFull() {
        AvRoomDataManager.get().setStartPlayFull(true);
        enteringRoomText.setVisibility(View.GONE);
    }

    public void onMemberUpdate(CoreIMChatRoomMember member) {
        if (userMenuModule != null) {
            userMenuModule.onRoomMemberChanged(member);
        }
    }

    /**
     * Shows a toast, then forwards the uid and online flag to the user menu module.
     */
    public void onUserOnline(long uid, boolean isOnline) {
        AppUtil.showToast(R.string.unfollow_success);
        if (userMenuModule != null) {
            userMenuModule.onRoomFollowed(uid, isOnline);
        }
    }

    /**
     * Opens the chat input only while the presenter's state flag is set.
     */
    public void refreshChat() {
        if (getPresenter().isStateFlagSet()) {
            if (chatInputModule != null) {
                chatInputModule.openInput();
            }
        }
    }

    public void resetGiftPanel() {
        if (giftModule != null) {
            giftModule.showGiftDialog();
        }
    }

    public void hideGiftPanel() {
        if (giftModule != null) {
            giftModule.dismissComboPopup();
        }
    }

    public void setInputHint(String text) {
        if (chatInputModule != null) {
            chatInputModule.insertMention(text);
        }
    }

    public void showMicroMenu(View view, List<DialogButton> buttons, boolean isCur, CoreIMChatRoomMember mem) {
        if (microModule != null) {
            microModule.showMemberMenu(view, buttons, isCur, mem);
        }
    }

    public void onMicClick(View view, CoreRoomQueueInfo queueInfo, int position, long roomUid) {
        if (microModule != null) {
            microModule.showMicMenu(view, queueInfo, position, roomUid);
        }
    }

    public void showActivityDialog() {
        if (activity != null) {
            activityDialog = new RecentMessageDialog();
            activityDialog.show(activity.getSupportFragmentManager(), null);
        }
    }

    public void showGiftBack(CoreIMChatRoomMember member) {
        if (giftModule != null) {
            giftModule.showGiftDialogForMember(member);
        }
    }

    public void notifyGiftBack(final String account, final String nick, final String avatar) {
        CoreIMChatRoomMember member = new CoreIMChatRoomMember();
        member.setAccount(account);
        member.setNick(nick);
        member.setAvatar(avatar);
        showGiftBack(member);
    }

    public void updateNetworkTip(int nodeId, boolean open, boolean vipGiftEffectSwitch, boolean randomMicSwitch, boolean floatScreenSwitch) {
        if (netWorkTip != null) {
            netWorkTip.setVisibility(open ? View.GONE : View.VISIBLE);
        }
        getPresenter().onRoomVisibilityChanged(nodeId, open, vipGiftEffectSwitch, randomMicSwitch, floatScreenSwitch);
    }

    /**
     * While the presenter reports a banner showing, room events go to the input module; otherwise
     * they go to the chat list. onChatMessages routes the same way.
     */
    public void onRoomEvent(RoomEvent event) {
        if (getPresenter().isBannerShowing()) {
            if (chatInputModule != null) {
                chatInputModule.onRoomEvent(event);
            }
        } else {
            if (chatListModule != null) {
                chatListModule.onRoomEvent(event);
            }
        }
    }

    public void onChatMessages(List<CoreChatRoomMessage> messageList) {
        if (getPresenter().isBannerShowing()) {
            if (chatInputModule != null) {
                chatInputModule.onMessagesReceived(messageList);
            }
        } else {
            if (chatListModule != null) {
                chatListModule.onMessagesReceived(messageList);
            }
        }
    }

    public void onMessageEmpty(CoreChatRoomMessage messageList) {
    }


    /**
     * Lets the chat list handle the clear-public-screen attachment.
     */
    public void onClearPublic(CoreRoomClearPublicAttachment.ClearPublicBean attachment) {
        if (chatListModule != null) {
            chatListModule.onRoomCleared(attachment);
        }
    }

    /**
     * Replies to the message only while the presenter's state flag is set.
     */
    public void onChatMessage(CoreChatRoomMessage message) {
        if (getPresenter().isStateFlagSet()) {
            if (chatInputModule != null) {
                chatInputModule.replyToMessage(message);
            }
        }
    }

    public void onUserRtcInfo(UserRtcInfo rtcInfo) {
        if (chatListModule != null) {
            chatListModule.updateProfileInfo(rtcInfo);
        }
    }

    /**
     * Queues the message as a banner event, creating the banner controller if needed.
     */
    public void addChatMessage(CoreChatRoomMessage chatRoomMessage) {
        getMessageModule().onRoomEvent(chatRoomMessage);
    }

    public void onFeatureResult(int resultCode, int requestCode, Intent data) {
        if (roomShareModule != null) {
            roomShareModule.forwardActivityResult(resultCode, requestCode, data);
        }
    }

    /**
     * Dispatches by type. Type 1 refreshes a non-zero active game, type 2 shows a lucky bag, and
     * type 3 offers to jump to the lucky bag's room. Every other type opens a member profile. The
     * whole dispatch is wrapped so any exception is printed instead of thrown.
     */
    public void onCustomMessage(int type, Object object) {
        try {
            if (type == 1) {
                if (object instanceof CoreActiveGameMsgAttachment) {
                    CoreActiveGameMsgAttachment gameMsgAttachment = (CoreActiveGameMsgAttachment) object;
                    if (gameMsgAttachment.getGameId() != 0) {
                        refreshRoomState(gameMsgAttachment.getGameId());
                    }
                }
            } else if (type == 2) {
                if (object instanceof CoreLuckyBagAttachment) {
                    CoreLuckyBagAttachment bagAttachment = (CoreLuckyBagAttachment) object;
                    getPresenter().showLuckyBagForItem(bagAttachment.getType(), bagAttachment.getBlessingBagId());
                }
            } else if (type == 3) {
                if (object instanceof CoreLuckyBagAttachment) {
                    if (activity == null) {
                        return;
                    }
                    final CoreLuckyBagAttachment bagAttachment = (CoreLuckyBagAttachment) object;
                    activity.getDialogManager().showOkCancelDialog(AppUtil.getAppStringFormatted(R.string.banner_jump_room, new Object[]{bagAttachment.getShowRoomId()}),
                            AppUtil.getAppString(R.string.common_confirm),
                            AppUtil.getAppString(R.string.common_cancel), new DialogManager.AbsOkDialogListener() {
                                // The message id is stored after navigation starts;
                                // onEnterRoomSuccess later resets it to an empty string.
                                @Override
                                public void onOk() {
                                    PageNavigator.openAvRoomWithFlag(activity, bagAttachment.getRoomUid(), true, 20021);
                                    IMNetEaseManager.get().setMsgId(bagAttachment.getMsgId());
                                }
                            });
                }
            } else {
                if (object instanceof CoreIMChatRoomMember) {
                    CoreIMChatRoomMember imChatRoomMember = (CoreIMChatRoomMember) object;
                    // The account is parsed as an int, so "12345" becomes uid 12345. A non-numeric
                    // account throws NumberFormatException, which the surrounding catch swallows.
                    long uid = Integer.parseInt(imChatRoomMember.getAccount());
                    ClientUtils.showUserInfoDialogWithFlags(activity, uid,
                            imChatRoomMember.isBanVoice(), imChatRoomMember.isMsgMute(), imChatRoomMember.isIs_super_admin());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Logs the attachment's second value. Seconds 153 and 154 refresh the mic buttons in the menu.
     */
    public void onCustomAttachment(CoreIMCustomAttachment attachment) {
        if (attachment != null) {
            FileLogger.debug("dealWithMsg", "second = " + attachment.getSecond());
            if (attachment.getSecond() == 153 || attachment.getSecond() == 154) {
                if (menuModule != null) {
                    menuModule.refreshMicButtons();
                }
            }
        }
    }

    /**
     * An empty or null room id falls back to the current room's id as a string, which needs
     * current room info.
     */
    public void enterRoom(int type, String roomId, long uid) {
        if (getPresenter() != null) {
            String targetRoomId = TextUtils.isEmpty(roomId) ? "" + AvRoomDataManager.get().getRoomInfo().getRoomId() : roomId;
            getPresenter().updateQueueEx(type, targetRoomId, uid);
        }
    }

    /**
     * Binds the info to the user menu. While the activity is alive, the presenter runs its
     * password check, and only after it passes are the music player refreshed and entry started.
     * The callback returns null because its callback type expects a return value.
     */
    public void onRoomInfo(CoreRoomInfo roomInfo, String extra) {
        if (userMenuModule != null) {
            userMenuModule.bindRoomInfo(roomInfo);
        }
        if (activity != null && !activity.isFinishing()) {
            getPresenter().checkPasswordAndEnter(roomInfo, activity.getSupportFragmentManager(), activity, () -> {
                refreshMusicPlayer(roomInfo);
                getPresenter().startRoomEnter(roomInfo, extra);
                return null;
            });
            // Room type 2 shows the birthday button; every other type hides it.
            birthdayView.setVisibility(roomInfo.getRoomType() == 2 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A room uid of 0 is ignored. The same uid only refreshes room info. A different uid closes
     * the activity dialog, points the presenter at the new room, refreshes room info if
     * AvRoomDataManager sees it as another room, and then runs the room-change flow.
     */
    public void onRoomSwitch(long currentRoomUid, long roomUid) {
        if (roomUid != 0L) {
            AvRoomDataManager.get().setCurrentGameRoom(-1);
            if (roomUid == currentRoomUid) {
                resumeRoom();
                return;
            }
            if (activityDialog != null) {
                activityDialog.closeAll();
            }
            getPresenter().setRoomUid(roomUid);
            if (AvRoomDataManager.get().isChangeOtherRoom(roomUid)) {
                resumeRoom();
            }
            onRoomChanged();
        }
    }

    public void onEventBackground(ActivityHolder event) {
        // Only below Android 14 (API 34). It shows the room notification when the event's flag is
        // set and it refers to this activity.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (event.getFlag() && event.isSameActivity(activity)) {
                if (userMenuModule != null) {
                    userMenuModule.showRoomNotification();
                }
            }
        }
    }

    /**
     * roomFrame is looked up first because every module is built against it. Only some modules get
     * init() here. The chat list is bound to the presenter's room uid at creation, and the input
     * module gets its keyboard listener before init.
     */
    public void initModules() {
        if (activity != null) {
            roomFrame = activity.findViewById(R.id.clyt_room_frame);
            roomFrame.setLayoutListener(activity);

            userMenuModule = createModule(new RoomInfoModule(activity, getPresenter(), roomFrame));
            userMenuModule.init();
            contributionModule = createModule(new OnlineRankModule(activity, getPresenter(), roomFrame));
            contributionModule.init();
            microModule = createModule(new RoomMicro(activity, getPresenter(), roomFrame));
            microModule.init();
            chatListModule = createModule(new RoomMessageModule(activity, getPresenter(), roomFrame, getPresenter().getRoomUid()));
            chatListModule.init();
            menuModule = createModule(new RoomMenu(activity, getPresenter(), roomFrame));
            menuModule.init();
            giftModule = createModule(new RoomGift(activity, getPresenter(), roomFrame));
            giftModule.init();
            chatInputModule = createModule(new ChatRoomInputModule(activity, getPresenter(), roomFrame));
            chatInputModule.setKeyboardListener(activity);
            chatInputModule.init();

            gameModule = createModule(new RoomGame<>(activity, activity, getPresenter(), roomFrame, 0));

            calculateModule = createModule(new CalculateRankModule(activity, getPresenter(), roomFrame));
            gamePkModule = createModule(new GamePkRankModule(activity, getPresenter(), roomFrame));
            luckyModule = createModule(new TeamBattleRankModule(activity, getPresenter(), roomFrame));
            teamBattleModule = createModule(new TeamBattleModule(activity, getPresenter(), roomFrame));
            teamBattleModule.init();

            treasureBoxDrawModule = createModule(new RoomMixAnimModule(activity, getPresenter(), roomFrame));
            treasureBox3Module = createModule(new TreasureBoxModule(activity, getPresenter(), roomFrame));
            roomShareModule = createModule(new RoomShareModule(activity, getPresenter(), roomFrame));
        }
    }

    /**
     * Unlike refreshContributors, this does not require room info to exist first.
     */
    public void refreshContributorList() {
        if (contributionModule != null) {
            contributionModule.setRankText(AvRoomDataManager.get().getContributors());
        }
    }

    public void onMicMemberAdded(CoreIMChatRoomMember imChatRoomMember) {
        if (microModule != null) {
            microModule.updateMicMember(imChatRoomMember);
        }
    }

    /**
     * Forwards the lock state, nickname and seat index to the user menu module.
     */
    public void onSeatStateChange(boolean isLock, String nick, int index) {
        if (userMenuModule != null) {
            userMenuModule.onRoomLockChanged(isLock, nick, index);
        }
    }

    /**
     * Refreshes the left seat in both seat views, then refreshes the mic buttons.
     */
    public void onMicLeave(int index) {
        if (microModule != null) {
            microModule.updateMicScore(index);
        }

        if (activeGameModule != null) {
            activeGameModule.onMicChanged(index);
        }

        refreshMenuState();
    }

    /**
     * Lets both seat views process the downed mics and clears the chat list's cached profile info.
     */
    public void onMicsChanged(String[] mics) {
        if (microModule != null) {
            microModule.onDownMicNotice(mics);
        }

        if (activeGameModule != null) {
            activeGameModule.updateMics(mics);
        }

        if (chatListModule != null) {
            chatListModule.clearProfileInfo();
        }

    }


    public void onMicCount(int count) {
        if (microModule != null) {
            microModule.setMicroItemCount(count);
        }

        if (activeGameModule != null) {
            activeGameModule.updateMicCount(count);
        }
    }

    public void onMemberState(int result) {
        if (userMenuModule != null) {
            userMenuModule.onMemberStateUpdated(result);
        }
    }

    /**
     * Closes the menu and refreshes the mic buttons. When the current user is no longer on a mic,
     * background music is stopped and the music player is hidden through checkOnMic.
     */
    public void onRoomReconnect() {

        closeMenu();
        refreshMenuState();

        AppUtil.triggerDebugCheck("AvRoomMvpActivity onRoomReconnect stack: " + AppUtil.getCallerStackTrace());
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        boolean isOnMic = AvRoomDataManager.get().isOnMic(currentUid);
        AppUtil.triggerDebugCheck("AvRoomMvpActivity isOnMic: " + isOnMic);

        if (!isOnMic) {
            // 离开麦位，则停止后台的音乐
            RoomMusicManager.getInstance().stop();
            checkOnMic(String.valueOf(currentUid));
        }
    }

    public void refreshMenuVisibility() {
        if (menuModule != null) {
            menuModule.toggleRemoteMute();
        }
    }

    public void refreshMenuItems() {
        if (menuModule != null) {
            menuModule.hideBottomView();
        }
    }

    /**
     * Ignored while the game module is in full window mode; otherwise the seat module shows the
     * invite popup.
     */
    public void onMicInvite(int i, String nickName) {
        if (gameModule != null && gameModule.isFullWindowMode()) {
            return;
        }
        if (microModule != null) {
            microModule.showInvitePopup(i, nickName);
        }
    }

    /**
     * Marks the view state as selected and shifts the chat list and input layout by the given
     * height. onCloseRoomGame adjusts only the chat list.
     */
    public void onGameJoin(int height) {
        getPresenter().setViewStateSelected(true);
        if (chatListModule != null) {
            chatListModule.onKeyboardChanged(true, height);
        }
        if (chatInputModule != null) {
            chatInputModule.updateMessageLayoutHeight(true, height);
        }
    }

    public void onCloseRoomGame(int height) {
        getPresenter().setViewStateSelected(false);
        if (chatListModule != null) {
            chatListModule.onKeyboardChanged(false, height);
        }
    }

    /**
     * A position of -1 clears every mic animation instead of refreshing a single seat.
     */
    public void onMicAction(int position, String account) {
        closeMenu();
        refreshMenuState();
        checkOnMic(account);

        if (position != -1) {
            if (microModule != null) {
                microModule.updateMicScore(position);
            }

            if (activeGameModule != null) {
                activeGameModule.onMicChanged(position);
            }
        } else {
            clearMicAnim();
        }
    }

    /**
     * A from-seat of -2 skips the source refresh, and a to-seat of -1 clears all mic animations.
     * For example, from 3 to -1 refreshes seat 3 and then clears every mic animation.
     */
    public void onMicSwap(int fromAction, int toAction) {
        closeMenu();
        refreshMenuState();

        if (fromAction != -2) {
            if (microModule != null) {
                microModule.updateMicScore(fromAction);
            }

            if (activeGameModule != null) {
                activeGameModule.onMicChanged(fromAction);
            }
        }
        if (toAction != -1) {
            if (microModule != null) {
                microModule.updateMicScore(toAction);
            }

            if (activeGameModule != null) {
                activeGameModule.onMicChanged(toAction);
            }
        } else {
            clearMicAnim();
        }
    }

    /**
     * Clears mic state in both the seat module and the active game module.
     */
    public void clearMicAnim() {
        if (microModule != null) {
            microModule.clearMicroState();
        }

        if (activeGameModule != null) {
            activeGameModule.clearMic();
        }
    }

    /**
     * Refreshes contribution data and the active game room on every room event update.
     */
    public void onRoomEventUpdate(RoomEvent event) {
        if (contributionModule != null) {
            contributionModule.onRoomEvent(event);
        }

        if (activeGameModule != null) {
            activeGameModule.refreshRoom();
        }
    }

    /**
     * Registers this helper as click listener for back, share, birthday and both rank views. It
     * then resets the minimize flag and refreshes the menu. Those menu refreshes only take effect
     * when initModules has already run.
     */
    public void initViews() {
        if (activity == null) return;

        netWorkTip = activity.findViewById(R.id.tv_net_work_tip);
        enteringRoomText = activity.findViewById(R.id.tv_entering_the_room);
        enteringRoomText.setText(AppUtil.getAppString(R.string.common_entering_the_room1));
        goBackView = activity.findViewById(R.id.iv_go_back);
        shareView = activity.findViewById(R.id.iv_room_share);
        goBackView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        redPackView = activity.findViewById(R.id.room_red_pack);
        birthdayView = activity.findViewById(R.id.iv_ac_kk_chat_room_v2_birthday_user);
        birthdayView.setOnClickListener(this);
        activity.findViewById(R.id.iv_fragment_av_room_game_rank).setOnClickListener(this);
        activity.findViewById(R.id.tv_fragment_av_room_game_rank).setOnClickListener(this);

        AvRoomDataManager.get().setMinimize(false);
        initRoomState();
        refreshMenuState();
        refreshMenuItems();
        refreshContributors();
        refreshMenu();
    }

    /**
     * Creates the acts module if needed, then updates its badge counts from the lucky bag cache.
     */
    public void showTaskBanner(LuckyBagCache luckyBagCache) {
        if (treasureBoxModule == null) {
            ensureTreasureBoxModule();
        }
        if (treasureBoxModule != null) {
            treasureBoxModule.updateBadgeCounts(luckyBagCache, true);
        }
    }

    /**
     * Refreshes mic visibility before the mic buttons themselves.
     */
    public void refreshMenuState() {
        if (menuModule != null) {
            menuModule.refreshMicVisibility();
            menuModule.refreshMicButtons();
        }
    }

    /**
     * Starts the banner entry flow, creating the banner controller if needed.
     */
    public void onChatRefresh() {
        getMessageModule().startEntry();
    }

    /**
     * CP绑定
     */
    public void showCpInvite(CoreCpAttachment cpAttachment) {
        // Both sender and receiver are required. The chat input is closed before the invite popup
        // opens.
        if (cpAttachment == null) return;
        if (cpAttachment.getSenderMember() == null || cpAttachment.getReceiverMember() == null) {
            return;
        }
        if (chatInputModule != null) {
            chatInputModule.handleBack();
        }
        ClientUtils.showCpInvite(activity, cpAttachment.getCpRecordId(), cpAttachment.getSenderMember().getAvatar(), cpAttachment.getSenderMember().getNick(),
                cpAttachment.getSenderMember().getShowId(), cpAttachment.getReceiverMember().getAvatar());
    }

    /**
     * 義結金蘭
     */
    public void showBrotherInvite(CoreBrotherAttachment brotherAttachment) {
        // Same checks as the CP invite: both members are required and the chat input is closed
        // first.
        if (brotherAttachment == null) return;
        if (brotherAttachment.getSenderMember() == null || brotherAttachment.getReceiverMember() == null) {
            return;
        }
        if (chatInputModule != null) {
            chatInputModule.handleBack();
        }
        ClientUtils.showBrotherInvitePopup(activity, brotherAttachment.getBrotherRecordId(), brotherAttachment.getSenderMember().getAvatar(), brotherAttachment.getSenderMember().getNick(),
                brotherAttachment.getSenderMember().getShowId(), brotherAttachment.getReceiverMember().getAvatar());
    }

    public void onCreateHook(Bundle savedInstanceState) {
    }

    public void onNewIntent(Intent intent) {

    }

    /**
     * 生日邀请
     */
    public void showBirthdayInvite(CoreBirthdayInviteAttachment birthdayInviteAttachment) {
        // A null attachment is ignored; otherwise the chat input is closed before the popup opens.
        if (birthdayInviteAttachment == null) return;
        if (chatInputModule != null) {
            chatInputModule.handleBack();
        }
        ClientUtils.showBirthdayInvitePopup(activity, birthdayInviteAttachment);
    }

    /**
     * The acts module filters and shows the festival entries. Nothing happens before it exists.
     */
    public void showFestivals(List<FestivalEntry> festivals) {
        if (getTreasureBoxModule() != null) {
            getTreasureBoxModule().filterFestivalEntries(festivals);
        }
    }

    /**
     * A null or empty list does nothing. The ViewStub is inflated only on the first call; after
     * that, the inflated view is reused through festivalWebView.
     */
    public void showFestivalWeb(int index, List<FestivalEntry> festivals) {
        if (festivals != null && festivals.size() != 0) {
            if (activity != null) {
                View viewById = activity.findViewById(R.id.vsWebWindow);
                if (festivalWebView == null && viewById instanceof ViewStub) {
                    View inflated = ((ViewStub) viewById).inflate();
                    festivalWebView = (WebWindowView) inflated;
                }
                View festivalView = festivalWebView;
                if (festivalView != null) {
                    festivalView.setVisibility(View.VISIBLE);
                    festivalWebView.showFestivals(festivals, index);
                    AnimationUtilKt.showFromCorner(festivalWebView);
                }
            }
        }
    }

    public void onLuckyGame(CoreLuckyGameAttachment cpAttachment) {
        if (cpAttachment != null && activeGameModule != null) {
            activeGameModule.handleLuckyGame(cpAttachment);
        }
    }

    /**
     * The multi-gift animation always runs. The treasure box it carries is shown only when the
     * gift belongs to the current room, and a null box is ignored.
     */
    public void onMultiGift(CoreMultiGiftAttachment giftMsgAttachment) {
        if (giftModule != null) {
            giftModule.showMultiGift(giftMsgAttachment);
        }

        if (IMNetEaseManager.get().isCurrentRoom(giftMsgAttachment.getRoomUid())) {
            showTreasureBox(giftMsgAttachment.getTreasureBox());
        }
    }

    /**
     * Only contribution attachments update the rank text; other attachment types are ignored.
     */
    public void onContributionAttachment(CoreIMCustomAttachment attachment) {

        if (attachment != null) {
            if (attachment instanceof CoreContributionAttachment) {
                if (contributionModule != null) {
                    contributionModule.setRankText(((CoreContributionAttachment) attachment).getContribution());
                }
            }
        }
    }

    /**
     * Returns null until the contribution module exists.
     */
    public View getContributionView() {
        return contributionModule != null ? contributionModule.getRankLayout() : null;

    }

    public View getMenuView() {
        return menuModule != null ? menuModule.getBottomView() : null;
    }


}
