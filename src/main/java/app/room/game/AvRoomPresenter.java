/*
 * Presents a voice chat room: it reads room parameters from the launching intent, builds child
 * presenters for seats, chat input, filtering, reports, praise, games and lucky bags, and forwards
 * most view calls to them. In onCreate it subscribes to the room message and room event streams of
 * IMNetEaseManager and turns room events into view callbacks, toasts and voice engine role
 * changes. requestRoomInfo hands the fetched info and RTC token to the view. initRtcEngine starts
 * the voice engine, and checkPasswordAndEnter, checkAndEnterRoom and enterRoomAction join the IM
 * room, with failures going to dealEnterRoomError. AvRoomDataManager holds the joined room and
 * seat state, and a ViewState holder keeps three flags that gate refreshSelfMicState.
 */
package app.room.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.ayome.sg.R;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.presenter.MultiPartyMvpPresenter;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.bean.LuckyBagEntryItemBean;
import com.xiaofeng.xchat_core.bean.UserRtcInfo;
import com.xiaofeng.xchat_core.im.avroom.ICoreAVRoomCoreClient;
import com.xiaofeng.xchat_core.im.custom.bean.CoreActiveGameMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBannerTreasureBoxAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayChangeAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayInviteAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreFootballGameMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreGiftLevelChangeAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyBagAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMicAudioLevelAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMySelfAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomAgencyOwnerAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.MinimizeCacheManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.manager.RoomMusicManager;
import com.xiaofeng.xchat_core.manager.RtcAudioRoomManager;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_core.manager.ShareRoomData;
import com.xiaofeng.xchat_core.praise.ICorePraiseClient;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_core.room.model.CoreAvRoomModel;
import com.xiaofeng.xchat_core.room.model.CoreHomePartyModel;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.im.IMProCallBack;
import com.xiaofeng.xchat_framework.im.IMReportBean;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

import app.dialog.PasswordDialog;

import app.bean.RoomInfoHolder;

import app.util.StringUtils2;

import io.agora.rtc2.Constants;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.state.ViewState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import disposable.DisposableHost;
import callback.ResultCallback;

import oj.AvRoomView;
import oj.BaiShunGameView;
import oj.GameMenuView;
import oj.LuckyBagView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p> 语音房间的Presenter </p>
 *
 */
public class AvRoomPresenter<V extends AvRoomView, P extends AvRoomPresenter> extends MultiPartyMvpPresenter<V, P> implements DisposableHost {

    /**
     * Log tag used only for the file log written when setAudioProfileByMicCount gets a negative
     * result from the engine.
     */
    private static final String TAG = "c";
    /**
     * Holds the chat room message subscription made in subscribeRoomEvents and every disposable
     * handed in through addBaseDisposable. onDestroy disposes it and sets it to null, after which
     * addBaseDisposable drops new disposables instead of adding them.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Serves the room info request, both exit calls and the password check; the password dialog's
     * lambda reaches it through presenter.roomModel.
     */
    private final CoreAvRoomModel roomModel = new CoreAvRoomModel();
    private final CoreHomePartyModel homePartyModel = new CoreHomePartyModel();
    /**
     * Last room info parsed by requestRoomInfo, kept apart from AvRoomDataManager's room info,
     * which tracks the room actually joined. getRoomId returns 0 until a response with a non-zero
     * room id has been stored here.
     */
    private CoreRoomInfo roomInfo;
    //---Fragment配置参------
    protected long roomUid;
    private boolean isFromRoom;
    private int roomAction;
    private String roomActionData;
    /**
     * Origin code sent with every room info request; 20000 when the intent lacks
     * ENTER_ROOM_PAGE_ORIGIN.
     */
    private int enterPageOrigin;
    /**
     * Set in onNewIntent when the new intent names a different room than the joined one. It picks
     * lucky bag index 2 in onShowMinimizeLuckyBag, triggers onRoomSwitched in startRoomEnter and
     * selects the cancel callback of the password dialog. onCreate does not set it, so it stays
     * false for the first intent.
     */
    private boolean isRoomChange;
    /**
     * True only when the config key micInListOption is 1; readRoomIntent overwrites the initial
     * true on every call, so a missing key leaves it false.
     */
    private boolean micInListOption = true;
    //------------------------
    private GameMenuPresenter gamePresenter;
    private BaiShunGamePresenter pkPresenter;
    private LuckyBagPresenter luckyBagPresenter;
    private ChatInputPresenter bannerPresenter;
    private MicMenuPresenter chatPresenter;
    private ChatMessageFilterPresenter messageFilterPresenter;
    private GameReportPresenter messagePresenter;
    private PraiseBalancePresenter roomStatePresenter;
    /**
     * Holds the presenter only weakly; onDestroyPresenter clears its pending messages and sets it
     * to null.
     */
    private RoomHandler handler = new RoomHandler(this);

    private ViewState roomStateHolder;

    /**
     * Called from onCreate and onNewIntent, so every new intent overwrites the room uid, action,
     * action data and page origin. A null intent keeps the previous values but still reloads
     * micInListOption from the config.
     */
    protected void readRoomIntent(Intent intent) {
        if (intent != null) {
            isFromRoom = intent.getBooleanExtra("ROOM_IS_FROM_ROOM", false);
            roomUid = intent.getLongExtra("ROOM_UID", 0L);
            roomAction = intent.getIntExtra("ROOM_IS_ACTION", 0);
            enterPageOrigin = intent.getIntExtra("ENTER_ROOM_PAGE_ORIGIN", 20000);
            roomActionData = intent.getStringExtra("ROOM_IS_ACTION_DATA");
            // Hands the uid to IMNetEaseManager as soon as it is read from the intent.
            IMNetEaseManager.get().setCurrentRoomUid(roomUid);
        }
        // getIntOrDefault falls back to 0 for a missing key, which maps to false below.
        int value = CoreImplManager.getCore(VersionsCore.class).getConfigData().getIntOrDefault("micInListOption", 0);
        this.micInListOption = value == 1;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public void setRoomUid(long roomUid) {
        this.roomUid = roomUid;
    }

    public void onMessagesReceived(List<CoreChatRoomMessage> messages) {
        // Dropped silently before onCreate has built the report presenter.
        if (messagePresenter != null) {
            messagePresenter.onMessagesReceived(messages);
        }
    }

    public void cancelGameMenu() {
        if (gamePresenter != null) {
            gamePresenter.stopGame();
        }
    }

    /**
     * appearType selects the trigger: startRoomEnter passes 0 for first entry, 1 reacts only when
     * the room's gameRoom differs from the one recorded at the end of the previous call, and any
     * other value shows the plain game menu. For example, with recorded gameRoom 0, info.gameRoom
     * 1, an active game and a stored current game room of 0, the inner test fails and
     * openActiveGame runs; a second call with the same gameRoom 1 then only refreshes the selected
     * game.
     */
    public void updateGameState(boolean isPlaying, int appearType, CoreRoomInfo info) {
        if (info == null) {
            return;
        }
        // getGameBean can return null for a game id missing from the menu; the null bean is still
        // stored as the selected game and passed on to the view.
        GameMenuBean gameMenu = getGamePresenter().getGameBean(info.getGameId());
        if (gameMenu != null) {
            gameMenu.setGameCreateUid(info.getGameCreateUid());
        }
        getGamePresenter().setSelectedGame(gameMenu);
        if (appearType == 0) {
            // On first entry an active game opens its panel when the stored current game room is
            // -1 or 1, or when AvRoomDataManager.isChangeOtherRoom accepts the room's uid; every
            // other case shows the plain menu.
            if (info.isActiveGame() && (AvRoomDataManager.get().getCurrentGameRoom() == -1 || AvRoomDataManager.get().getCurrentGameRoom() == 1 || AvRoomDataManager.get().isChangeOtherRoom(info.getUid()))) {
                openActiveGame(isPlaying, info.getGameId(), info);
            } else {
                dispatchGameMenu(isPlaying, true, false, gameMenu, info);
            }
        } else if (appearType == 1) {
            if (getGamePresenter().getGameRoom() != info.getGameRoom()) {
                // A non-active game, or an active one whose game room equals the stored current
                // game room, gets the plain menu, opened as a dialog unless the stored value is 1;
                // an active game in any other game room opens its panel.
                if (!info.isActiveGame() || AvRoomDataManager.get().getCurrentGameRoom() == info.getGameRoom()) {
                    if (AvRoomDataManager.get().getCurrentGameRoom() == 1) {
                        dispatchGameMenu(isPlaying, true, false, gameMenu, info);
                    } else {
                        dispatchGameMenu(isPlaying, true, true, gameMenu, info);
                    }
                } else {
                    openActiveGame(isPlaying, info.getGameId(), info);
                }
            }
        } else {
            dispatchGameMenu(isPlaying, true, false, gameMenu, info);
        }
        // Recorded only after dispatching, so the appearType 1 comparison above always sees the
        // previous call's value.
        getGamePresenter().setGameRoom(info.getGameRoom());
    }

    /**
     * Builds the game presenter on first use by casting the view to GameMenuView, so the view must
     * implement it; initChildPresenters assigns a fresh instance whenever it runs, replacing one
     * built here.
     */
    private GameMenuPresenter getGamePresenter() {
        if (gamePresenter == null) {
            gamePresenter = initChildPresenter(new GameMenuPresenter((GameMenuView) getMvpView(), this));
        }
        return gamePresenter;
    }

    /**
     * Wraps the bag id and server time in an entry bean whose middle value is 0 before handing it
     * to the lucky bag presenter.
     */
    public void checkBlessingBagEntry(long blessingBagId, long serverTime) {
        getLuckyBagPresenter().checkBlessingBag(new LuckyBagEntryItemBean(blessingBagId, 0L, serverTime));
    }

    /**
     * Always takes the plain menu path (fromRequest 0). With no view attached nothing happens at
     * all, so the stored current game room is left unchanged.
     */
    public void dispatchGameMenu(boolean isPlaying, boolean isFromRoom, boolean isOpenDialog, GameMenuBean gameMenu, CoreRoomInfo info) {
        if (getMvpView() != null) {
            notifyGameMenu(isPlaying, isFromRoom, isOpenDialog, 0, gameMenu, info);
        }
    }

    /**
     * Stores fromRequest as the current game room before checking the view, so updateGameState and
     * the lucky bag event later read 1 after an active game panel was requested and 0 after a
     * plain menu. With fromRequest 1 and no game bean, a parameter error toast is shown and the
     * plain menu is used while the stored value stays 1.
     */
    private void notifyGameMenu(boolean isPlaying, boolean isFromRoom, boolean isOpenDialog, int fromRequest, GameMenuBean gameMenu, CoreRoomInfo info) {
        AvRoomDataManager.get().setCurrentGameRoom(fromRequest);
        if (getMvpView() != null) {
            if (fromRequest == 1) {
                if (gameMenu != null) {
                    getMvpView().showActiveGame(isPlaying, gameMenu, info);
                } else {
                    AppUtil.showToastRes(R.string.common_param_error);
                    getMvpView().showGameMenu(isPlaying, gameMenu, isFromRoom, isOpenDialog, info);
                }
            } else {
                getMvpView().showGameMenu(isPlaying, gameMenu, isFromRoom, isOpenDialog, info);
            }
        }
    }

    /**
     * Null info does nothing, and a room whose game id is non-zero and differs from gameId gets
     * the other-game toast. A game id unknown to the menu falls back to the plain menu; in an
     * active game room (gameRoom 1) the panel is shown only while playing or when no active game
     * is recorded, so a repeated non-playing request is ignored; elsewhere
     * ClientUtils.checkActiveGameStartPermission must return a positive value for the game's
     * creator role before openGameMenu runs.
     */
    public void openActiveGame(boolean isPlaying, int gameId, CoreRoomInfo info) {
        if (info != null) {
            if (info.getGameId() == 0 || gameId == info.getGameId()) {
                GameMenuBean gameMenu = getGamePresenter().getGameBean(gameId);
                if (gameMenu == null) {
                    dispatchGameMenu(isPlaying, true, false, null, info);
                } else if (info.getGameRoom() == 1) {
                    if (isPlaying || !AvRoomDataManager.get().isActiveGame()) {
                        notifyGameMenu(isPlaying, false, false, 1, gameMenu, info);
                    }
                } else if (ClientUtils.checkActiveGameStartPermission(gameMenu.getCreateGameUserRole(), true, true) > 0) {
                    openGameMenu(gameMenu);
                }
            } else {
                AppUtil.showToastRes(R.string.room_active_game_open_other_game_tip);
            }
        }
    }

    /**
     * Called once from onCreate. The first subscription is kept in disposables; the other two are
     * registered with this presenter passed as their DisposableHost.
     */
    private void subscribeRoomEvents() {
        disposables.add(IMNetEaseManager.get().getChatRoomMsgFlowable().subscribe(roomMessageArrayList -> {
            // Empty batches are skipped. A non-empty batch goes to the view in full first; the
            // loop afterwards ends the callback at the first message whose route is not
            // sendMessageReport.
            if (roomMessageArrayList.size() != 0) {
                if (getMvpView() != null) {
                    getMvpView().showChatRoomMessages(roomMessageArrayList);
                }
                for (int i = 0; i < roomMessageArrayList.size(); i++) {
                    CoreChatRoomMessage roomMessage = roomMessageArrayList.get(i);
                    if ("sendMessageReport".equalsIgnoreCase(roomMessage.getRoute())) {
                        roomMessage.getAttachment();
                    } else {
                        return;
                    }
                }
            }
        }));
        // 房间消息
        IMNetEaseManager.get().subscribeChatRoomMsgFlowable(chatRoomMessages -> getMvpView().onChatRoomMessagesReceived(chatRoomMessages), this);
        // 房间事件
        IMNetEaseManager.get().subscribeChatRoomEventObservable(roomEvent -> {
            // Null events and BASE_NONE are dropped; every other event reaches onRoomEvent before
            // the switch adds its specific handling.
            if (roomEvent == null || roomEvent.getEvent() == RoomEvent.BASE_NONE) {
                return;
            }
            if (getMvpView() != null) {
                getMvpView().onRoomEvent(roomEvent);
            }
            switch (roomEvent.getEvent()) {
                // After joining the voice channel the seat views are reset before the queue and
                // seat users are redrawn, and the block list is refreshed last.
                case RoomEvent.BASE_JOIN_CHANNEL_SUCCESS:
                    getMvpView().resetMicViews();
                    getMvpView().refreshMicQueue();
                    getMvpView().refreshMicUsers();
                    refreshBlockUsers();
                    break;
                case RoomEvent.BASE_KICK_OUT_ROOM:
                    // Reason 3 additionally reports a block; every kick shows the server message
                    // when present, notifies the core clients with it and then closes the room
                    // view.
                    if (roomEvent.getReason_no() == 3) {
                        getMvpView().onKickedOutBlocked();
                    }
                    if (StringUtils2.isNotEmpty(roomEvent.getReason_msg())) {
                        showToastText(roomEvent.getReason_msg());
                    }
                    CoreManager.notifyClients(ICoreAVRoomCoreClient.class, "onCoreKickOutRoomNoticeMessage",
                            new Object[]{roomEvent.getReason_msg()});
                    getMvpView().exit();
                    break;
                case RoomEvent.BASE_RECEIVE_MSG: {
                    CoreChatRoomMessage chatRoomMessage = roomEvent.getChatRoomMessage();
                    // Only messages routed sendMessageReport are passed on as reports; any other
                    // received message was already given to onRoomEvent above.
                    if (chatRoomMessage == null || !"sendMessageReport".equalsIgnoreCase(chatRoomMessage.getRoute())) {
                        break;
                    }
                    CoreIMCustomAttachment attachment = chatRoomMessage.getAttachment();
                    getMvpView().onMessageReport(attachment);
                    break;
                }
                case RoomEvent.BASE_KICK_DOWN_MIC:
                    if (roomEvent.getChatRoomMember() != null) {
                        AppUtil.showToast(AppUtil.formatString(R.string.kick_mic_by_owner, roomEvent.getChatRoomMember().getNick()));
                    }
                    break;
                case RoomEvent.BASE_INVITE_UP_MIC:
                    getMvpView().onInviteUpMic(roomEvent.getMicPosition(), roomEvent.getInviteMicSvrNick());
                    break;
                case RoomEvent.BASE_DOWN_MIC:
                    AppUtil.logDebug("AvRoomPresenter RoomEvent.BASE_DOWN_MIC: ");
                    // The voice engine role is updated before the view hears of the seat change.
                    setSelfRole(roomEvent.getAccount());
                    getMvpView().onDownMic(roomEvent.getMicPosition(), roomEvent.getAccount());
                    break;
                case RoomEvent.BASE_MIC_QUEUE_STATE_CHANGE:
                case RoomEvent.BASE_ROOM_MANAGER_HANDLE_ON_MIC:
                    // Both events only redraw the affected seat; a negative position means there
                    // is no seat to redraw.
                    if (roomEvent.getMicPosition() >= 0) {
                        getMvpView().refreshMicPosition(roomEvent.getMicPosition());
                    }
                    break;
                case RoomEvent.BASE_UP_MIC:
                    setSelfRole(roomEvent.getAccount());
                    getMvpView().onMicPositionChanged(roomEvent.getOldMicPosition(), roomEvent.getMicPosition());
                    break;
                case RoomEvent.BASE_ROOM_INFO_UPDATE:
                    getMvpView().onRoomInfoUpdated(roomEvent.getRoomInfo());
                    getMvpView().refreshRoomHeader();
                    getMvpView().refreshManagerViews();
                    getMvpView().refreshRoomBottom();
                    break;
                case RoomEvent.BASE_ROOM_MANAGER_ADD:
                case RoomEvent.BASE_ROOM_MANAGER_REMOVE:
                    getMvpView().refreshManagerViews();
                    // The manager views are redrawn for any account, but the toasts appear only
                    // when AvRoomDataManager.isOwner accepts the event's account; the removal
                    // toast also needs isShowToast.
                    if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                        if (roomEvent.getEvent() == RoomEvent.BASE_ROOM_MANAGER_ADD) {
                            showToast(R.string.set_room_manager);
                        } else if (roomEvent.getEvent() == RoomEvent.BASE_ROOM_MANAGER_REMOVE && roomEvent.isShowToast()) {
                            showToast(R.string.remove_room_manager);
                        }
                    }
                    break;
                case RoomEvent.BASE_ROOM_EXIT_SUCCESS:
                    if (getMvpView() != null) {
                        getMvpView().onRoomRoll();
                    }
                    break;
                case RoomEvent.BASE_ZEGO_RESTART_CONNECTION_EVENT:
                    // The abnormal connection is reported through IMNetEaseManager as a kick
                    // notice with reason 0, a network message and the current user's uid.
                    IMNetEaseManager.get().noticeKickOutChatMember(0, AppUtil.getString(R.string.common_network_is_abnormal_disconnnected), String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
                    break;
                case RoomEvent.BASE_ZEGO_AUDIO_DEVICE_ERROR:
                    showToast(R.string.common_mic_may_be_occupied);
                    break;
                case RoomEvent.BASE_ROOM_MEMBER_IN:
                    // Only the current user's own join changes the member state shown; the case
                    // has no break, so every join also runs the online count sync of the exit
                    // case.
                    if (roomEvent.getChatRoomMessage() != null && roomEvent.getChatRoomMessage().getImChatRoomMember() != null) {
                        CoreIMChatRoomMember member = roomEvent.getChatRoomMessage().getImChatRoomMember();
                        if (!TextUtils.isEmpty(member.getAccount()) && member.getAccount().equals(String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()))) {
                            getMvpView().onMemberStateChanged(member.getMemberState());
                        }
                    }
                    // 继续同步在线人数
                case RoomEvent.BASE_ROOM_MEMBER_EXIT:
                    // Online counts are applied only from events stamped at or after the last
                    // applied timestamp, so a late event cannot roll the count back: with 1000
                    // stored, an event at 990 is ignored while one at 1000 or later updates both
                    // the stored stamp and the count.
                    if (AvRoomDataManager.get().getRoomInfo() != null && roomEvent.getChatRoomMessage() != null
                            && roomEvent.getChatRoomMessage().getImChatRoomMember() != null
                            && roomEvent.getChatRoomMessage().getImChatRoomMember().getTimestamp() >= AvRoomDataManager.get().getTimestamp()) {
                        AvRoomDataManager.get().setTimestamp(roomEvent.getChatRoomMessage().getImChatRoomMember().getTimestamp());
                        AvRoomDataManager.get().onlineNum = roomEvent.getChatRoomMessage().getImChatRoomMember().getOnline_num();
                        getMvpView().updateOnlineNum(AvRoomDataManager.get().onlineNum);
                    }
                    break;
                case RoomEvent.BASE_DOWN_CROWDED_MIC:
                    if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                        showToast(R.string.crowded_down);
                    }
                    break;
                case RoomEvent.BASE_RTC_ENGINE_NETWORK_BAD:
                    showToast(R.string.common_network_is_unstable);
                    break;
                case RoomEvent.BASE_ROOM_RECONNECT:
                    // After reconnecting, the RTC flag is set before refreshSelfMicState, which
                    // still acts only when the network and selected flags are also set; remote
                    // mute states are reset last.
                    getMvpView().refreshRoomState();
                    getMvpView().onRoomReconnected();
                    AppUtil.logDebug("BASE_ROOM_RECONNECT isRtcConnect(): " + isRtcConnected());
                    setRtcStateFlag(true);
                    refreshSelfMicState();
                    AvRoomDataManager.get().resetAllMuteRemoteAudioStreamState();
                    break;
                case RoomEvent.BASE_ROOM_MIC_USERINFO_UPDATE:
                case RoomEvent.BASE_ROOM_MIC_VIEW_UPDATE:
                    getMvpView().refreshRoomState();
                    break;
                case RoomEvent.BASE_ROOM_CLEAR_PUBLIC:
                    getMvpView().onClearPublicMessages(roomEvent.getClearPublicBean());
                    break;
                case RoomEvent.BASE_ROOM_INFO_MIC_COUNT: {
                    // The audio profile is recomputed from the joined room's seat count when room
                    // info is known; the view gets the last seat user ids either way.
                    CoreRoomInfo coreRoomInfo = AvRoomDataManager.get().getRoomInfo();
                    if (coreRoomInfo != null) {
                        setAudioProfileByMicCount(coreRoomInfo.getMicCount());
                    }
                    getMvpView().onMicAudioListUpdated(roomEvent.getLastMicUserIds());
                    break;
                }
                case RoomEvent.BASE_TOP_ONLINE_MEMBER:
                    getMvpView().dispatchRoomEvent(roomEvent);
                    break;
                case RoomEvent.BASE_ROOM_GAME_TIP: {
                    // Game tips are shown only while the game menu list is non-empty; they are
                    // added with type 1, as banner messages are below.
                    if (EmptyUtils.isEmpty(CoreImplManager.getCore(VersionsCore.class).getGameMenu())) {
                        break;
                    }
                    CoreChatRoomMessage attachment = roomEvent.getChatRoomMessage();
                    if (attachment != null) {
                        attachment.setType(1);
                        getMvpView().addChatMessage(attachment);
                    }
                    break;
                }
                case RoomEvent.BASE_ROOM_UPDATE_USER_INFO:
                    getMvpView().onMemberUpdated(roomEvent.getChatRoomMember());
                    break;
                case RoomEvent.BASE_ROOM_CLICK_INFO:
                    getMvpView().onCourtStateChanged(roomEvent.getAction(), roomEvent.getTarget());
                    break;
                case RoomEvent.BASE_BAN_VOICE: {
                    // When the silenced seat is held by the current user, the view is told its own
                    // seat changed; the seat is then redrawn when the position is not negative.
                    CoreRoomQueueInfo roomQueueMemberInfoByMicPosition = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(roomEvent.getMicPosition());
                    long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
                    if (roomQueueMemberInfoByMicPosition != null) {
                        CoreIMChatRoomMember mChatRoomMember = roomQueueMemberInfoByMicPosition.mChatRoomMember;
                        if (mChatRoomMember != null) {
                            if (!TextUtils.isEmpty(mChatRoomMember.getAccount())) {
                                if (roomQueueMemberInfoByMicPosition.mChatRoomMember.getAccount().equals(String.valueOf(currentUid))) {
                                    getMvpView().onSelfMicChanged();
                                }
                            }
                        }
                    }
                    if (roomEvent.getMicPosition() >= 0) {
                        getMvpView().refreshMicPosition(roomEvent.getMicPosition());
                    }
                    break;
                }
                case RoomEvent.BASE_ROOM_GIFT_BANNER:
                case RoomEvent.BASE_ROOM_LUCKY_BAG_SUPER_ANIM: {
                    CoreChatRoomMessage chatRoomMessage = roomEvent.getChatRoomMessage();
                    if (chatRoomMessage != null) {
                        chatRoomMessage.setType(1);
                        getMvpView().addChatMessage(chatRoomMessage);
                        // Attachments whose second value is 6 are handled as treasure box banners
                        // and cast to that type.
                        if (chatRoomMessage.getAttachment().getSecond() == 6) {
                            CoreBannerTreasureBoxAttachment attachment = (CoreBannerTreasureBoxAttachment) chatRoomMessage.getAttachment();
                            getMvpView().onBannerTreasureBox(attachment);
                        }
                    }
                    break;
                }
                case RoomEvent.BASE_MUTE_CHAT:
                    getMvpView().onRelationshipUpdated();
                    break;
                case RoomEvent.BASE_ROOM_MANAGER_LIST:
                    getMvpView().onPraiseUpdated();
                    break;
                case RoomEvent.BASE_ROOM_INVITE_CP:
                    getMvpView().onCpAttachment(roomEvent.getCpAttachment());
                    break;
                case RoomEvent.BASE_ROOM_CALCULATE_INFO:
                    getMvpView().onMicGiftCalculated(roomEvent.getMicPosition(), roomEvent.getCalculateMsgAttachment());
                    break;
                case RoomEvent.BASE_ROOM_MEMBER_UPDATE:
                    if (roomEvent.getChatRoomMessage() != null && roomEvent.getChatRoomMessage().getImChatRoomMember() != null) {
                        ShareRoomData.getInstance().setMemberState(roomEvent.getChatRoomMessage().getImChatRoomMember().getMemberState());
                        getMvpView().onMysteryMemberUpdated(roomEvent.getChatRoomMessage().getImChatRoomMember());
                    }
                    break;
                case RoomEvent.BASE_ROOM_ACTIVE_GAME_UPDATE:
                    // Handled only once gamePresenter exists, since these events do not create it.
                    // Status 1 sets type 1 and game status 3, statuses 2 and 3 update the game
                    // status only when the attachment's account is the current user, and 4 or 5
                    // change only the game type; other values are ignored.
                    if (roomEvent.getTarget() != null && roomEvent.getTarget() instanceof CoreActiveGameMsgAttachment) {
                        CoreActiveGameMsgAttachment gameMsgAttachment = (CoreActiveGameMsgAttachment) roomEvent.getTarget();
                        if (gamePresenter != null && gameMsgAttachment != null) {
                            int gameStatus = gameMsgAttachment.getSecond();
                            if (gameStatus == 1) {
                                gamePresenter.setGameType(gameStatus);
                                gamePresenter.setGameStatus(3);
                            } else if (gameStatus == 2 || gameStatus == 3) {
                                if (gameMsgAttachment.getAccount() == CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()) {
                                    gamePresenter.setGameStatus(gameStatus);
                                }
                            } else if (gameStatus == 4 || gameStatus == 5) {
                                gamePresenter.setGameType(gameStatus);
                            }
                        }
                    }
                    break;
                case RoomEvent.BASE_ROOM_GIFT_LEVEL_CHANGE:
                    if (roomEvent.getTarget() != null && roomEvent.getTarget() instanceof CoreGiftLevelChangeAttachment) {
                        CoreGiftLevelChangeAttachment giftLevelChangeAttachment = (CoreGiftLevelChangeAttachment) roomEvent.getTarget();
                        getMvpView().onGiftLevelChanged(giftLevelChangeAttachment.getGift_id(), giftLevelChangeAttachment.getGift_level());
                    }
                    break;
                case RoomEvent.BASE_ROOM_SEND_LUCKY_BAG:
                    if (roomEvent.getTarget() != null && roomEvent.getTarget() instanceof CoreLuckyBagAttachment) {
                        CoreLuckyBagAttachment luckyBagAttachment = (CoreLuckyBagAttachment) roomEvent.getTarget();
                        // The bag list is reloaded only when requestRoomInfo has stored room info.
                        // The bag entry is offered only while the stored current game room is not
                        // 1, that is, not after notifyGameMenu last requested an active game
                        // panel.
                        if (roomInfo != null) {
                            requestLuckyBagList(roomInfo.getRoomId());
                        }
                        if (AvRoomDataManager.get().getCurrentGameRoom() != 1) {
                            FileLogger.infoTagged("lucky_bag", "=====================> AvRoomPresenter 592 \u6536\u5230\u798f\u888b blessingBagId: " + luckyBagAttachment.getBlessingBagId());
                            getMvpView().onLuckyBagReceived(luckyBagAttachment.getBlessingBagId(), luckyBagAttachment.getServerTime());
                        }
                    }
                    break;
                case RoomEvent.BASE_ROOM_MUSIC_ONE_LOOP_COMPLETED:
                    // Music is restarted only when the event's target is the Integer 721.
                    if (roomEvent.getTarget() != null && roomEvent.getTarget() instanceof Integer
                            && ((Integer) roomEvent.getTarget()).intValue() == 721) {
                        RoomMusicManager.getInstance().play();
                    }
                    break;
                case RoomEvent.BASE_RTC_ENGINE_NETWORK_OPEN:
                    // The network flag is set before refreshSelfMicState so the role reset can run
                    // when the RTC and selected flags are already set.
                    setNetworkOpen(true);
                    // 监听同步mute状态
                    AvRoomDataManager.get().resetLocalMuteUid();
                    AppUtil.logDebug("net work open isLoginIm(): " + isRtcConnected());
                    refreshSelfMicState();
                    break;
                case RoomEvent.BASE_RTC_AUDIO_PROFILE_CHANGED:
                    if (roomEvent.getTarget() != null && roomEvent.getTarget() instanceof CoreMicAudioLevelAttachment) {
                        // Recomputes the audio profile from the joined room's seat count; the
                        // attachment type only gates the update.
                        int micCount = AvRoomDataManager.get().getRoomInfo().getMicCount();
                        setAudioProfileByMicCount(micCount);
                    }
                    break;
                case RoomEvent.BASE_ROOM_TEAM_BATTLE_INFO:
                    getMvpView().onTeamBattleMessage(roomEvent.getMicPosition(), roomEvent.getTeamBattleMsgAttachment());
                    break;
                case RoomEvent.BASE_RTC_AUDIO_POSITION_CHANGE:
                    if (roomEvent.getTarget() != null && roomEvent.getTarget() instanceof Long) {
                        // The view gets the duration carried by the event, while RoomMusicManager
                        // takes the mixing duration read back from RtcAudioRoomManager.
                        long totalDuration = (Long) roomEvent.getTarget();
                        //初始化混音的总时间
                        RoomMusicManager.getInstance().setMixingDuration(RtcAudioRoomManager.get().getAudioMixingDuration());
                        getMvpView().onMusicDuration(totalDuration);
                    }
                    break;
                case RoomEvent.BASE_ROOM_TREASURE_BOX:
                    if (roomEvent.getTreasureBoxAttachment() != null) {
                        getMvpView().onTreasureBox(roomEvent.getTreasureBoxAttachment().getTreasureBox());
                    }
                    break;
                case RoomEvent.BASE_ROOM_TREASURE_BOX3:
                    if (roomEvent.getTreasureBox3Attachment() != null) {
                        getMvpView().onTreasureBox3(roomEvent.getTreasureBox3Attachment());
                    }
                    // 继续检查弹窗内容
                case RoomEvent.BASE_ROOM_POPUP_WINDOW:
                    if (roomEvent.getPopupWindowContent() != null) {
                        getMvpView().showPopupWindow(roomEvent.getPopupWindowContent());
                    }
                    break;
                case RoomEvent.BASE_ROOM_FOOTBALL_INFO:
                    if (roomEvent.getTarget() != null && roomEvent.getTarget() instanceof CoreFootballGameMsgAttachment) {
                        CoreFootballGameMsgAttachment footballAttachment = (CoreFootballGameMsgAttachment) roomEvent.getTarget();
                        if (footballAttachment != null) {
                            // Second value 1 hands the player list to gamePresenter when it
                            // exists, 2 reports the result to an attached view, and other values
                            // are ignored.
                            if (footballAttachment.getSecond() == 1) {
                                if (gamePresenter != null) {
                                    gamePresenter.setFootballPlayers(footballAttachment.getFootballPlayerList());
                                }
                            } else if (footballAttachment.getSecond() == 2 && getMvpView() != null) {
                                getMvpView().onFootballGameResult(footballAttachment.getGameCreateUid(), footballAttachment.getGameId(), footballAttachment.getContent());
                            }
                        }
                    }
                    break;
                case RoomEvent.BASE_ROOM_AGENCY_OWNER_HANDLER:
                    if (roomEvent.getTarget() != null && roomEvent.getTarget() instanceof CoreRoomAgencyOwnerAttachment) {
                        CoreRoomAgencyOwnerAttachment agencyOwnerAttachment = (CoreRoomAgencyOwnerAttachment) roomEvent.getTarget();
                        if (agencyOwnerAttachment != null) {
                            // The uid is removed from the manager members first, then the agency
                            // owner list is fetched again from the server.
                            AvRoomDataManager.get().removeManagerMember("" + agencyOwnerAttachment.getUid());
                            getRoomAgencyOwnerList();
                        }
                    }
                    break;
                case RoomEvent.BASE_ROOM_INVITE_BROTHER:
                    getMvpView().onBrotherBroadcast(roomEvent.getBrotherAttachment());
                    break;
                case RoomEvent.BASE_ROOM_INVITE_BIRTHDAY: {
                    CoreBirthdayInviteAttachment birthdayInviteAttachment = roomEvent.getBirthdayInviteAttachment();
                    // Only invites whose second value is 1 are shown.
                    if (birthdayInviteAttachment.getSecond() == 1) {
                        getMvpView().onBirthdayInvite(birthdayInviteAttachment);
                    }
                    break;
                }
                case RoomEvent.BASE_ROOM_BIRTHDAY_CHANGE: {
                    CoreBirthdayChangeAttachment birthdayChangeAttachment = roomEvent.getBirthdayChangeAttachment();
                    getMvpView().onBirthdayChanged(birthdayChangeAttachment);
                    break;
                }
                case RoomEvent.BASE_RTC_ENGINE_CODE_RATE:
                    if (roomEvent.getTarget() != null && roomEvent.getTarget() instanceof UserRtcInfo) {
                        UserRtcInfo userRtcInfo = (UserRtcInfo) roomEvent.getTarget();
                        getMvpView().onUserRtcInfo(userRtcInfo);
                    }
                    break;
                default:
                    break;
            }
        }, this);
    }

    /**
     * Called after the voice channel is joined and after IM room entry succeeds.
     */
    private void refreshBlockUsers() {
        AvRoomDataManager.get().meteBlockUser();
    }

    /**
     * Keeps only a weak reference, so a pending message does not hold a destroyed presenter;
     * handleMessage returns at once when the presenter has been collected.
     */
    private static class RoomHandler extends Handler {

        private WeakReference<AvRoomPresenter> presenterRef;

        public RoomHandler(AvRoomPresenter presenter) {
            presenterRef = new WeakReference<AvRoomPresenter>(presenter);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (presenterRef.get() == null) return;
            int what = message.what;
        }
    }

    /**
     * Run from onCreate with the view cast to AvRoomView. The game presenter is rebuilt here and
     * seeded with the current user's status from AvRoomDataManager; the lucky bag and BaiShun
     * presenters are left to their lazy getters.
     */
    private void initChildPresenters(AvRoomView roomView) {
        roomStatePresenter = initChildPresenter(new PraiseBalancePresenter(roomView, this));
        chatPresenter = initChildPresenter(new MicMenuPresenter(roomView, this));
        messageFilterPresenter = initChildPresenter(new ChatMessageFilterPresenter(roomView, this));
        messagePresenter = initChildPresenter(new GameReportPresenter(roomView, this));
        bannerPresenter = initChildPresenter(new ChatInputPresenter(roomView, this));
        gamePresenter = initChildPresenter(new GameMenuPresenter(roomView, this));
        gamePresenter.setGameStatus(AvRoomDataManager.get().getCurrentUserStatus());
    }

    public void updateLuckyBagState(int type, long uid) {
        getLuckyBagPresenter().updateBagState(type, uid);
    }

    /**
     * Built on first use by casting the view to LuckyBagView, so the view must implement it.
     */
    private LuckyBagPresenter getLuckyBagPresenter() {
        if (luckyBagPresenter == null) {
            luckyBagPresenter = initChildPresenter(new LuckyBagPresenter((LuckyBagView) getMvpView(), this));
        }
        return luckyBagPresenter;
    }

    public void refreshRoomInfo() {
        requestRoomInfo(String.valueOf(roomUid));
    }

    public List<CoreChatRoomMessage> filterMessages(List<CoreChatRoomMessage> originalList) {
        // Before onCreate there is no filter presenter and an empty list comes back instead of the
        // input, so callers receive no messages until then.
        return messageFilterPresenter != null ? messageFilterPresenter.keepVisibleMessages(originalList) : new CopyOnWriteArrayList<>();
    }

    public List<CoreChatRoomMessage> filterHiddenChatMessages(List<CoreChatRoomMessage> originalList) {
        // Same fallback as filterMessages: an empty list until the filter presenter exists.
        return messageFilterPresenter != null ? messageFilterPresenter.filterHiddenMessages(originalList) : new CopyOnWriteArrayList<>();
    }

    public void onReportMessage(CoreChatRoomMessage originalMessage) {
        if (messagePresenter != null) {
            messagePresenter.onReportReceived(originalMessage);
        }
    }

    public void updateChatMic(int index, String action, boolean autoDown) {
        // No-op until onCreate has built the MicMenuPresenter; the other seat forwards below
        // follow the same rule.
        if (chatPresenter != null) {
            chatPresenter.upMicWithToast(index, action, autoDown);
        }
    }

    public void upMicWithCallback(int micPosition, String uid, boolean forceUp, ResultCallback<String> callback) {
        if (chatPresenter != null) {
            chatPresenter.upMic(micPosition, uid, forceUp, callback);
        }
    }

    public void saveLuckyBagCache() {
        if (luckyBagPresenter != null) {
            luckyBagPresenter.saveBagCache();
        }
    }

    public boolean isChatSendable() {
        // Reports false until the chat input presenter exists.
        return bannerPresenter != null ? bannerPresenter.canSendChat() : false;
    }

    /** An act entry of the room was tapped: 1 opens the charm race's ranking, 2 the game PK's. */
    public void onActsClick(int type) {
        if (getMvpView() != null) {
            getMvpView().showActs(type);
        }
    }

    public void showLuckyBagByIndex(int index) {
        getLuckyBagPresenter().showBagByIndex(index);
    }

    public void showMicMenu(View anchorView, int index) {
        if (chatPresenter != null) {
            chatPresenter.onMicClick(anchorView, index);
        }
    }

    public void notifyCurrentGameMenu(boolean isPlaying, CoreRoomInfo info) {
        // Re-sends the currently selected game through the plain menu path, marked as not coming
        // from room entry.
        dispatchGameMenu(isPlaying, false, false, getGamePresenter().getSelectedGame(), info);
    }

    public void openGameMenu(GameMenuBean gameMenu) {
        // Accepts the menu only when room info and the menu are present and the room has no game
        // yet (id 0) or the same game, so a null menu also gets the other-game toast. In an active
        // game room (gameRoom 1) it defers to openActiveGame as not playing; otherwise the click
        // goes to gamePresenter when it exists.
        if (AvRoomDataManager.get().getRoomInfo() != null && gameMenu != null
                && (AvRoomDataManager.get().getRoomInfo().getGameId() == 0 || gameMenu.getGameId() == AvRoomDataManager.get().getRoomInfo().getGameId())) {
            if (AvRoomDataManager.get().getRoomInfo() != null && AvRoomDataManager.get().getRoomInfo().getGameRoom() == 1) {
                openActiveGame(false, gameMenu.getGameId(), AvRoomDataManager.get().getRoomInfo());
            } else {
                if (gamePresenter != null) {
                    gamePresenter.onGameClick(gameMenu);
                }
            }
        } else {
            AppUtil.showToastRes(R.string.room_active_game_open_other_game_tip);
        }
    }

    public void fetchGameInfo(RxNetClient.ResponseCallback gameListCallback) {
        if (gamePresenter != null) {
            gamePresenter.fetchGameInfo(gameListCallback);
        }
    }

    public boolean isCurrentUserPlaying() {
        // Creates the game presenter if needed, unlike the null-checked game getters below.
        return getGamePresenter().isCurrentUserPlaying();
    }

    public GameMenuBean getCurrentGameMenu() {
        return gamePresenter != null ? gamePresenter.getSelectedGame() : null;
    }

    public boolean isGameRunning() {
        return gamePresenter != null ? gamePresenter.isStatusActive() : false;
    }

    public void initGameRequest(int type, long uid, GameMenuBean gameMenuInfo) {
        getGamePresenter().requestGameInit(type, uid, gameMenuInfo);
    }

    public void startBaiShunGame(int type, long uid, GameMenuBean gameInfo, boolean isStartGame) {
        getPkPresenter().requestBaiShunGame(type, uid, gameInfo, isStartGame);
    }

    public void sendTextMessageToRoom(String message, String attachment, String extension) {
        if (bannerPresenter != null) {
            bannerPresenter.sendTextMessage(message, attachment, extension);
        }
    }

    public void updateFootballPlayers(List<CoreMySelfAttachment.FootballPlayerInfo> players) {
        getGamePresenter().setFootballPlayers(players);
    }

    public int getGameStatusValue() {
        // 0 before the game presenter exists.
        return gamePresenter != null ? gamePresenter.getGameStatus() : 0;
    }

    public void togglePraiseState(long targetUid, boolean isPraised) {
        if (roomStatePresenter != null) {
            roomStatePresenter.togglePraise(targetUid, isPraised);
        }
    }

    public boolean isBannerShowing() {
        return bannerPresenter != null ? bannerPresenter.getSendEnabled() : false;
    }

    public String getInputText() {
        return bannerPresenter != null ? bannerPresenter.getText() : "";
    }

    private BaiShunGamePresenter getPkPresenter() {
        if (pkPresenter == null) {
            pkPresenter = initChildPresenter(new BaiShunGamePresenter((BaiShunGameView) getMvpView(), this));
        }
        return pkPresenter;
    }

    public void onShowMinimizeLuckyBag() {
        FileLogger.infoTagged("lucky_bag", "=====================> AvRoomPresenter onShowMinimizeLuckyBag isRoomChange: " + isRoomChange);
        // After a room switch the bag at index 2 is shown; otherwise the last bag held by the
        // minimize cache manager is checked, and that cache entry is cleared even when it was
        // empty, so it is used at most once.
        if (isRoomChange) {
            showLuckyBagByIndex(2);
        } else {
            MinimizeCacheManager cacheManager = IMNetEaseManager.get().getMinimizeCacheManager();
            if (cacheManager != null) {
                LuckyBagEntryItemBean bagInfo = cacheManager.getLastLuckyBagInfo();
                if (bagInfo != null) {
                    getLuckyBagPresenter().checkBlessingBag(bagInfo);
                }
                cacheManager.clearLastLuckyBagInfo();
            }
        }
    }

    public String getRoomActionData() {
        return roomActionData;
    }

    public boolean isNetworkOpen() {
        return getRoomStateHolder().isVisible();
    }

    public void exitRoomAndRelease() {
        // A failed release is ignored; on success the view gets the room info still held by
        // AvRoomDataManager.
        roomModel.exitRoomReleaseRtc(new ResultCallback<String>() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess(String data) {
                if (getMvpView() != null) {
                    getMvpView().onRoomExited(AvRoomDataManager.get().getRoomInfo());
                }
            }
        });
    }

    /**
     * A forced show reloads the lucky bag list for the joined room. Any other call sets the
     * selected flag and clears the RTC and network flags, so refreshSelfMicState waits until both
     * a reconnect and a network-open event have set them again.
     */
    public void onRoomVisibilityChanged(int type, boolean forceShow, boolean isPlaying, boolean isFromRoom, boolean isOpenDialog) {
        if (forceShow && AvRoomDataManager.get().getRoomInfo() != null) {
            requestLuckyBagList(AvRoomDataManager.get().getRoomInfo().getRoomId());
        }
        if (!forceShow) {
            setViewStateSelected(true);
            setRtcStateFlag(false);
            setNetworkOpen(false);
        }
    }

    public void setNetworkOpen(boolean flag) {
        getRoomStateHolder().setVisible(flag);
    }

    public void setViewStateSelected(boolean isSelected) {
        getRoomStateHolder().setSelected(isSelected);
    }

    private void setRtcStateFlag(boolean flag) {
        getRoomStateHolder().setEnabled(flag);
    }

    public boolean isRtcConnected() {
        return getRoomStateHolder().isEnabled();
    }

    public void setInputText(String text) {
        if (bannerPresenter != null) {
            bannerPresenter.setText(text);
        }
    }

    private void setAudioProfileByMicCount(int micCount) {
        // Seat counts of 0 or less leave the profile unchanged. The profile for the count comes
        // from AvRoomDataManager.getAudioLevel, and a negative engine result is only logged, with
        // no retry.
        if (micCount > 0) {
            int audioProfile = AvRoomDataManager.get().getAudioLevel(micCount);
            int result = RtcEngineManager.get().setAudioProfile(audioProfile);
            if (result < 0) {
                FileLogger.infoTagged(TAG, "==========> setAudioProfile fail reuslt: " + result);
            }
        }
    }


    public void createRoomManagerList() {
        // Asks the socket manager to create the room manager list; both outcomes are ignored here.
        // Called after a successful room entry while a view is attached.
        ReUsedSocketManager.get().createGetRoomManagerList(new IMCallBack() {
            @Override
            public void onSuccess(String data) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    public void setInputMode(int mode) {
        if (bannerPresenter != null) {
            bannerPresenter.setMode(mode);
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState, Intent intent) {
        // The intent is read first so roomUid is set, child presenters are built before the event
        // subscriptions whose handlers use gamePresenter, and room statistics start last.
        super.onCreate(saveInstanceState, intent);
        readRoomIntent(intent);
        initChildPresenters((AvRoomView) getMvpView());
        subscribeRoomEvents();
        IMNetEaseManager.get().startRoomStatistics();
    }

    public void startRoomEnter(CoreRoomInfo info, String activityData) {
        // Null info is ignored. The voice engine is started before the game state is applied with
        // appearType 0, and the view hears of a room switch last.
        if (info != null) {
            initRtcEngine(info, activityData);
            updateGameState(true, 0, info);
            if (isRoomChange) {
                getMvpView().onRoomSwitched();
            }
        }
    }

    public void refreshView() {
        // The lucky bag is refreshed even without a view; the room view only when one is attached.
        getLuckyBagPresenter().refreshLuckyBag();
        if (getMvpView() != null) {
            getMvpView().refreshRoomView();
        }
    }

    public void showToast(int res) {
        showToastWithDuration(res, 0);
    }

    public void showToastWithDuration(int res, int duration) {
        AppUtil.showToastResWithDuration(res, duration);
    }

    public void showToastText(String text) {
        showToastTextWithDuration(text, 0);
    }

    public void showToastTextWithDuration(String text, int duration) {
        AppUtil.showToastWithDuration(text, duration);
    }

    public void showLuckyBagForItem(int type, long blessingBagId) {
        getLuckyBagPresenter().showBagForItem(type, blessingBagId);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 判断当前是否换房间
        long oldRoomUid = AvRoomDataManager.get().getRoomInfo().getUid();
        long newRoomUid = intent.getLongExtra("ROOM_UID", 0L);
        isRoomChange = oldRoomUid > 0 && newRoomUid > 0 && (oldRoomUid != newRoomUid);
        readRoomIntent(intent);
        IMNetEaseManager.get().startRoomStatistics();
    }


    @Override
    public void onResume() {
        super.onResume();
        IMNetEaseManager.get().startRoomStatistics();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns at once when the joined room already has this uid; a different joined room has its
     * RTC released first. The engine's current uid is set before validation, null info or an empty
     * token ends in error 414 (Parameter error), and an audio channel of 0 is replaced by 1. The
     * engine starts only while a view is attached.
     */
    public void initRtcEngine(CoreRoomInfo coreRoomInfo, String token) {

        // 初始化rtc语音sdk
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo != null && roomInfo.getUid() != 0) {
            if (roomInfo.getUid() == coreRoomInfo.getUid()) {
                return;
            }
            AvRoomDataManager.get().releaseRtc();
        }

        FileLogger.debug(AvRoomDataManager.TAG, "initRtcEngine");

        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        RtcEngineManager.get().setCurrentUid(currentUid);

        if (coreRoomInfo == null || TextUtils.isEmpty(token)) {
            dealEnterRoomError(414, new Throwable("414"));
            return;
        }
        coreRoomInfo.setChannelId(coreRoomInfo.getChannelId());
        if (coreRoomInfo.getAudioChannel() == 0) {
            coreRoomInfo.setAudioChannel(1);
        }

        if (getMvpView() != null) {
            FileLogger.debug(AvRoomDataManager.TAG, "initRtcEngine ---> onResponse ---> audioChannel = " + coreRoomInfo.getAudioChannel());
            // 开启rtc语音服务
            if (coreRoomInfo.getAudioChannel() == 0) {
                dealEnterRoomError(100001100, new Throwable("100001100"));
                return;
            }
            RtcEngineManager.get().startRtcEngine(currentUid, token, coreRoomInfo);
        }
    }

    private void onRoomEntered() {
    }

    /**
     * Package-private so PassWordCheckCallback can call it. Null info reports the room
     * unavailable; with no joined room (null or uid 0) entry starts directly. A different joined
     * room is left first, and the new room is entered only from the exit's success callback; a
     * failed exit reports the room unavailable instead.
     */
    final void checkAndEnterRoom(CoreRoomInfo currentRoomInfo) {
        if (currentRoomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().onRoomUnavailable();
            }
            return;
        }
        CoreRoomInfo coreRoomInfo = AvRoomDataManager.get().getRoomInfo();
        if (coreRoomInfo == null || coreRoomInfo.getUid() == 0) {
            enterRoomAction(currentRoomInfo);
        } else {
            // 相同房间直接弹出窗口，不用退出再进或者不用继续做进房逻辑了
            if (coreRoomInfo.getUid() == currentRoomInfo.getUid()) {
                if (getMvpView() != null) {
                    getMvpView().onAlreadyInRoom();
                }
                return;
            }
            // 离开当前所在的房间
            AvRoomDataManager.get().userExitRoom();
            roomModel.exitRoom(new ResultCallback<String>() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    FileLogger.debug(AvRoomDataManager.TAG, "enterRoom ---> exitRoom ---> onFail");
                    if (getMvpView() != null) {
                        getMvpView().onRoomUnavailable();
                    }
                }

                @Override
                public void onSuccess(String data) {
                    FileLogger.debug(AvRoomDataManager.TAG, "enterRoom ---> exitRoom ---> onSuccess");
                    if (getMvpView() != null) {
                        getMvpView().onRoomExited(AvRoomDataManager.get().getRoomInfo());
                    }
                    // 退出当前房间成功, 进入房间
                    enterRoomAction(currentRoomInfo);
                }
            });
        }
    }

    /**
     * The user's own seat changed: on a seat the voice engine speaks (with the mic open or closed
     * as the seat was taken, mIsNeedOpenMic), off the seats it only listens.
     */
    private void setSelfRole(String account) {
        // Nothing happens unless AvRoomDataManager.isOwner accepts the account.
        if (AvRoomDataManager.get().isOwner(account)) {
            if (AvRoomDataManager.get().isSelfOnMic()) {
                RtcEngineManager.get().setRoleMute(Constants.CLIENT_ROLE_BROADCASTER, !AvRoomDataManager.get().mIsNeedOpenMic);
            } else {
                RtcEngineManager.get().setRoleToAudience();
            }
        }
    }

    /**
     * Runs only when the RTC, selected and network flags are all set, and clears the selected flag
     * so it acts once per selection. Trace: onRoomVisibilityChanged without forceShow gives
     * selected true, RTC false, network false; a reconnect sets RTC true but the check still
     * fails; the network-open event then sets network true, so this call resets the role and
     * clears selected, and later calls do nothing until selected is set again.
     */
    private void refreshSelfMicState() {
        // 条件满足时重新设置自己的角色: 在麦上设置为主播, 否则设置为听众
        if (isRtcConnected() && isStateFlagSet() && isNetworkOpen()) {
            setViewStateSelected(false);
            AppUtil.logDebug("resetSelfMicState " + "重新设置用户自己上下麦的状态,需要设置");
            boolean isOnMicrophone = AvRoomDataManager.get().isSelfOnMic();
            if (isOnMicrophone) {
                RtcEngineManager.get().setRoleToBroadcaster();
            } else {
                RtcEngineManager.get().setRoleToAudience();
            }
        }
    }

    public boolean isStateFlagSet() {
        return getRoomStateHolder().isSelected();
    }

    /**
     * Created lazily, so the flag accessors work at any point in the lifecycle. Its flags hold:
     * selected = the room view is selected, enabled = the RTC is connected, visible = the network
     * (IM login) is open.
     */
    private ViewState getRoomStateHolder() {
        if (roomStateHolder == null) {
            roomStateHolder = new ViewState();
        }
        return roomStateHolder;
    }

    /**
     * On success the joined room info is read back from AvRoomDataManager, and null info fails
     * with 414. The online count, the view's success callback and the manager list request need an
     * attached view; socket errors go to dealEnterRoomError with the message, or the code as text
     * when the message is empty.
     */
    private void enterRoomAction(CoreRoomInfo coreRoomInfo) {
        FileLogger.debug(AvRoomDataManager.TAG, "enterRoomAction ---> enterRoom");
        AppUtil.logDebug("AvRoomPresenter enterRoomAction start: ");
        ReUsedSocketManager.get().enterRoom(coreRoomInfo, new IMProCallBack() {
            @Override
            public void onBaseSuccessPro(IMReportBean reportBean) {
                AppUtil.logDebug("AvRoomPresenter enterRoomAction success: ");
                refreshBlockUsers();
                CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
                if (roomInfo != null) {
                    IMNetEaseManager.get().startRoomStatisticsForce();
                    if (getMvpView() != null) {
                        AvRoomDataManager.get().onlineNum = roomInfo.onlineNum;
                        getMvpView().onEnterRoomSuccess();
                        createRoomManagerList();
                    }
                    onRoomEntered();
                } else {
                    dealEnterRoomError(414, new Throwable("414"));
                    return;
                }
            }

            @Override
            public void onError(int code, String msg) {
                dealEnterRoomError(code, new Throwable(TextUtils.isEmpty(msg) ? code + "" : msg));
            }
        });
    }


    public void getRoomAgencyOwnerList() {
        // Sends roomUid, the current uid and ticket. Only a response with code 200 and a data
        // object changes the shared agency owner list: a non-empty memberList replaces it, a
        // missing or empty one sets an empty list. Errors, other codes and missing data keep the
        // old list.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("roomUid", "" + getRoomUid());
        params.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        RxNetClient.getInstance().request(UriProvider.getRoomAgencyOwnerList(), params, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    if (response.optInt("code") == 200) {
                        JSONObject object = response.optJSONObject("data");
                        if (object != null) {
                            if (object.optJSONArray("memberList") != null && EmptyUtils.isNotEmpty(object.optJSONArray("memberList"))) {
                                JSONArray jsonArray = object.optJSONArray("memberList");
                                List<RoomMemberBean> roomMemberBeans = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    roomMemberBeans.add(new RoomMemberBean(jsonArray.optJSONObject(i)));
                                }
                                AvRoomDataManager.get().mRoomAgencyOwnerList = new CopyOnWriteArrayList<>(roomMemberBeans);
                            } else {
                                AvRoomDataManager.get().mRoomAgencyOwnerList = new CopyOnWriteArrayList<>();
                            }
                        }
                    }
                }
            }
        });
    }

    public void setMicCount(int micCount) {
        if (chatPresenter != null) {
            chatPresenter.unLockMic(micCount);
        }
    }

    /**
     * Without a dialog, onSuccess runs before checkAndEnterRoom; with one, PassWordCheckCallback
     * runs the same pair after the server accepts the password, so onSuccess comes before entry
     * either way.
     */
    public void checkPasswordAndEnter(CoreRoomInfo roomInfo, FragmentManager fragmentManager, Activity activity, Function0<Unit> onSuccess) {
        if (roomInfo == null) {
            if (getMvpView() != null) {
                getMvpView().onRoomUnavailable();
            }
        } else {
            // 需要密码且不是当前所在的房间
            if (roomInfo.isVerifyPwd() && AvRoomDataManager.get().getRoomInfo().getRoomId() != roomInfo.getRoomId()) {
                final AvRoomPresenter<V, P> presenter = this;
                // Confirming starts the server check; the dialog stays open until
                // PassWordCheckCallback handles the answer.
                new PasswordDialog(false, (password, dialog) -> {
                    presenter.roomModel.checkPassWord(
                            password,
                            "" + roomInfo.getUid(),
                            new PassWordCheckCallback(presenter, dialog, onSuccess, roomInfo));
                    return null;
                }, dialog -> {
                    // Cancelling closes the dialog; with no joined room (null, or room id 0 or
                    // less) the view exits, otherwise it is told of the cancel, with a separate
                    // callback when the intent switched rooms.
                    dialog.dismiss();
                    if (presenter.getMvpView() != null) {
                        if (AvRoomDataManager.get().getRoomInfo() == null
                                || AvRoomDataManager.get().getRoomInfo().getRoomId() <= 0) {
                            presenter.getMvpView().exit();
                        } else {
                            if (isRoomChange) {
                                presenter.getMvpView().onPasswordCancelledOnRoomChange();
                            } else {
                                presenter.getMvpView().onPasswordCancelled();
                            }
                        }
                    }
                    return null;
                }).show(fragmentManager, "");
            } else {
                if (onSuccess != null) {
                    onSuccess.invoke();
                }
                // 判断后再进行房间跳转操作
                checkAndEnterRoom(roomInfo);
            }
        }
    }

    public void inviteToMicSeat(long target, int position, int type) {
        if (chatPresenter != null) {
            chatPresenter.inviteToMic(target, position, type);
        }
    }

    public void praiseLuckyBagUser(long blessingBagId) {
        getLuckyBagPresenter().praiseUser(blessingBagId);
    }

    /**
     * 处理进房错误
     */
    private void dealEnterRoomError(int errorCode, Throwable throwable) {
        throwable.printStackTrace();
        FileLogger.debug(AvRoomDataManager.TAG, "dealEnterRoomError ---> Throwable = " + throwable.getMessage());
        // Branches that call onEnterRoomError pass -1 as its code and append a fixed reason. Codes
        // -1101, 100100, 100101, 100200, 100201 and 100001100 also release the room and RTC first;
        // 404, 13002 and 100203 report the room unavailable; 13003 and 100202 report it dismissed;
        // 100501 shows the raw message; 500 shows nothing; unknown codes are reported as a network
        // exception.
        switch (errorCode) {
            case -1101:
            case 100100:
            case 100101:
            case 100200:
            case 100201:
                exitRoomAndRelease();
                if (getMvpView() != null) {
                    getMvpView().onEnterRoomError(-1, throwable.getMessage() + ":Network exception");
                }
                break;
            case 403:
                if (getMvpView() != null) {
                    getMvpView().onEnterRoomError(-1, throwable.getMessage() + ":Have no authority");
                }
                break;
            case 404:
            case 13002:
            case 100203:
                if (getMvpView() != null) {
                    getMvpView().onRoomUnavailable();
                }
                break;
            case 414:
                if (getMvpView() != null) {
                    getMvpView().onEnterRoomError(-1, throwable.getMessage() + ":Parameter error");
                }
                break;
            case 500:
                break;
            case 13001:
                if (getMvpView() != null) {
                    getMvpView().onEnterRoomError(-1, throwable.getMessage() + ":The main IM connection is abnormal. Procedure");
                }
                break;
            case 13003:
            case 100202:
                if (getMvpView() != null) {
                    getMvpView().onRoomDismissed();
                }
                break;
            case 100501:
                if (getMvpView() != null) {
                    getMvpView().onEnterRoomError(-1, throwable.getMessage());
                }
                break;
            case 100001100:
                exitRoomAndRelease();
                if (getMvpView() != null) {
                    getMvpView().onEnterRoomError(-1, "Initialization failure\uff0cerrorCode : 100001100");
                }
                break;
            default:
                if (getMvpView() != null) {
                    getMvpView().onEnterRoomError(-1, throwable.getMessage() + ":Network exception");
                }
                break;
        }
    }

    @Override
    public void addBaseDisposable(Disposable disposable) {
        // Null disposables are ignored, and after onDestroy has nulled the container new ones are
        // dropped.
        CompositeDisposable disposables = this.disposables;
        if (disposables != null && disposable != null) {
            disposables.add(disposable);
        }
    }

    public CoreRoomInfo getRoomInfo() {
        // Returns the info stored by requestRoomInfo, not the joined room's info in
        // AvRoomDataManager.
        return roomInfo;
    }

    /**
     * 同步房间信息
     */
    private void requestRoomInfo(String id) {
        // Empty ids are ignored without calling the view.
        if (TextUtils.isEmpty(id)) return;

        roomModel.getRoomInfoV2(id, enterPageOrigin, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {

                if (getMvpView() != null) {
                    getMvpView().onGetRoomInfoFailed(e.getMessage());
                }
            }

            @Override
            public void onResponse(JSONObject response) {
                // A response with code 200, a data object and a non-zero roomInfo room id is
                // applied; a zero room id or missing data reports the room unavailable, and other
                // codes report the server message.
                if (response != null && response.optInt("code") == 200) {
                    // 开始解析数据
                    JSONObject jsonObject = response.optJSONObject("data");
                    if (getMvpView() != null) {
                        if (EmptyUtils.isNotEmpty(jsonObject)) {
                            if (getMvpView() != null) {
                                CoreRoomInfo coreRoomInfo = new CoreRoomInfo(jsonObject.optJSONObject("roomInfo"));
                                if (coreRoomInfo.getRoomId() == 0) {
                                    getMvpView().onRoomUnavailable();
                                    return;
                                }
                                // Room info is stored before the view callback, so getRoomInfo
                                // and getRoomId already return it inside onGetRoomInfo.
                                roomInfo = coreRoomInfo;
                                // Seat audio levels and the lock state are stored before the view
                                // receives the info and the rtcToken.
                                AvRoomDataManager.get().setMicAudioLevelInfo(jsonObject.optJSONArray("micAudioLevel"));
                                IMNetEaseManager.get().setLockRoom(roomInfo.getLockRoom());
                                String activityData = jsonObject.optString("rtcToken");
                                getMvpView().onGetRoomInfo(coreRoomInfo, activityData);
                                getLuckyBagPresenter().markShowTime();
                                EventBus.getDefault().post(new RoomInfoHolder(coreRoomInfo));
                                // The agency list is only touched when roomAgencyList is present:
                                // a non-empty memberList replaces the shared list, an empty or
                                // missing one clears it.
                                JSONObject roomAgencyObject = jsonObject.optJSONObject("roomAgencyList");
                                if (roomAgencyObject != null) {
                                    if (roomAgencyObject.optJSONArray("memberList") != null && EmptyUtils.isNotEmpty(roomAgencyObject.optJSONArray("memberList"))) {
                                        JSONArray jsonArray = roomAgencyObject.optJSONArray("memberList");
                                        List<RoomMemberBean> roomMemberBeans = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            roomMemberBeans.add(new RoomMemberBean(jsonArray.optJSONObject(i)));
                                        }
                                        AvRoomDataManager.get().mRoomAgencyOwnerList = new CopyOnWriteArrayList<>(roomMemberBeans);
                                    } else {
                                        AvRoomDataManager.get().mRoomAgencyOwnerList = new CopyOnWriteArrayList<>();
                                    }
                                }
                                // The lucky bag data is updated in place from blessingBagList and
                                // pushed back through the lucky bag presenter, and a toast is
                                // shown when the jump bag was already consumed.
                                JSONObject joLuckyBagData = jsonObject.optJSONObject("blessingBagList");
                                getLuckyBagPresenter().getBagData().updateFromJson(joLuckyBagData);
                                getLuckyBagPresenter().notifyBagData(getLuckyBagPresenter().getBagData());
                                if (getLuckyBagPresenter().getBagData().isJumpBagConsumed()) {
                                    AppUtil.showToastRes(R.string.room_lucky_bag_grab_over);
                                }
                                if (getMvpView() != null) {
                                    getMvpView().onRoomInfoLoaded();
                                }
                                // Follow state is shared and broadcast together with the numeric
                                // room uid parsed back from the id string.
                                boolean isFollow = jsonObject.optBoolean("isFollow");
                                ShareRoomData.getInstance().setFollow(isFollow);
                                CoreManager.notifyClients(ICorePraiseClient.class, "onCoreIsLiked", new Object[]{isFollow, Long.parseLong(id)});
                            }
                        } else {
                            getMvpView().onRoomUnavailable();
                            return;
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        getMvpView().onGetRoomInfoFailed(response.optString("message"));
                    }
                }
            }
        });
    }

    public void requestLuckyBagList(long roomId) {
        // Logs the caller's stack with the room id, then fetches the room's bag list with false as
        // the second flag.
        FileLogger.infoTagged("lucky_bag", "=====================> getRoomBlessingBagList roomId: " + roomId + " \n" + AppUtil.getCallStack());
        getLuckyBagPresenter().fetchRoomBagList(roomId, false);
    }

    public int getRoomAction() {
        return roomAction;
    }

    public long getRoomId() {
        return roomInfo != null ? roomInfo.getRoomId() : 0L;
    }

    public void updateQueueEx(int micPosition, String account, long uid) {
        // Updates the seat queue entry through the SDK with no extra data and zeros for the last
        // two values.
        homePartyModel.updataQueueExBySdk(micPosition, account, null, uid, 0, 0);
    }

    public void showMicLongClickMenu(View anchorView, int index) {
        if (chatPresenter != null) {
            chatPresenter.showMicOperationMenu(anchorView, index);
        }
    }

    public void refreshPraiseBalance() {
        if (roomStatePresenter != null) {
            roomStatePresenter.checkBalance();
        }
    }

    public void closeGameMenu() {
        getGamePresenter().closeDialog();
    }

    public void sendImageMessage(String path, int width, int height) {
        CoreRoomInfo currentRoomInfo = AvRoomDataManager.get().getRoomInfo();
        if (currentRoomInfo != null && !TextUtils.isEmpty(path)) {
            IMNetEaseManager.get().sendImgMsg(currentRoomInfo.getRoomId(), path, width, height, new IMProCallBack() {
                @Override
                public void onBaseSuccessPro(IMReportBean reportBean) {
                    // A success callback can still carry a non-zero errno. 100411 shows errmsg
                    // with any {date} replaced by the formatted convert_date, which defaults to 0;
                    // 100502, 100413 and 500 show errmsg as is; other errnos show nothing.
                    if (reportBean != null && reportBean.getBaseReportData() != null && reportBean.getBaseReportData().errno != 0) {
                        int errno = reportBean.getBaseReportData().errno;
                        String errmsg = reportBean.getBaseReportData().errmsg;
                        if (errno == 100411) {
                            // 替换提示中的日期占位符
                            AppUtil.showToast(errmsg.contains("{date}")
                                    ? errmsg.replace("{date}", StringFormatUtil.formatTime(reportBean.getResData().getLongOrDefault("convert_date", 0L))) : errmsg);
                            return;
                        }
                        if (errno == 100502 || errno == 100413 || errno == 500) {
                            AppUtil.showToast(errmsg);
                        }
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Timeouts (408) are only logged; other errors show the message.
                    if (code == 408) {
                        Log.i("timeout occurs", "onError: " + msg);
                        return;
                    }
                    AppUtil.showToast(msg);
                }
            });
        }
    }

    public void setInputEnabled(boolean enabled) {
        if (bannerPresenter != null) {
            bannerPresenter.setSendEnabled(enabled);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onClear() {
        super.onClear();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes every subscription and nulls the container, which turns later addBaseDisposable
        // calls into no-ops.
        CompositeDisposable disposables = this.disposables;
        if (disposables != null) {
            disposables.dispose();
            this.disposables = null;
        }
    }

    @Override
    public void onDestroyPresenter() {
        super.onDestroyPresenter();
        Handler roomHandler = handler;
        if (roomHandler != null) {
            // Passing null removes every pending callback and message of the handler before it is
            // dropped.
            roomHandler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }

}
