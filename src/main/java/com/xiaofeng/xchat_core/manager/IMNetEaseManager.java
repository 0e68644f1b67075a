/*
 * Turns the room socket's pushes into room state and events. onSocketPush dispatches each route:
 * it updates AvRoomDataManager's mic map, managers, room info and online count, posts RoomEvents
 * on the main thread through postEvent, and hands chat messages to MessageHandlerV2, which calls
 * back onMessageV2 so addMessagesImmediately keeps them (at most 500) and emits them. onEnterRoom
 * fills the state from the entry answer and sets the room flags; exitRoomClear and release reset
 * them. Outgoing messages and mic actions go through ReUsedSocketManager, manager actions over
 * HTTP with roomParams, and the stay in a room is timed and reported.
 */
package com.xiaofeng.xchat_core.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomMicInfo;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.im.avroom.ICoreAVRoomCoreClient;
import com.xiaofeng.xchat_core.im.custom.bean.CoreActiveGameMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayChangeAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBirthdayInviteAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBlockHistoryAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreBrotherAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCalculateMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCpAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachParser;
import com.xiaofeng.xchat_core.im.custom.bean.CoreIMCustomAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreLuckyBagAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMySelfAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRefreshFestivalAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreRoomClearPublicAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTeamBattleMsgAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTeamBattleRankAttachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTreasureBox3Attachment;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTreasureBoxAttachment;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.room.bean.CoreBlockBean;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.im.IMKey;
import com.xiaofeng.xchat_framework.im.IMReportBean;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import callback.ResultCallback;
import disposable.DisposableHost;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;

/**
 * The hub of the room the user is in: what arrives on the room socket
 * ({@link ReUsedSocketManager}) becomes room events ({@link RoomEvent}, on
 * {@link #getChatRoomEventObservable()}) and chat messages (decorated by {@link MessageHandlerV2}
 * and delivered on {@link #getChatRoomMsgFlowable()}), and the room's mic queue, managers and info
 * in {@link AvRoomDataManager} are kept up to date from it. It also holds the room-wide flags
 * (socket connection, lock, current room) and sends what the room screens send: texts, images,
 * room notices, mic and manager operations.
 */
public final class IMNetEaseManager implements MessageHandlerV2.IMessageCallBackV2 {

    /**
     * Chat messages kept for the room (report screen, minimize), oldest dropped first.
     */
    private static final int MAX_MESSAGES = 500;

    // Pushes of the room socket.
    public static final String PUSH_TEXT = "sendTextReport";
    public static final String PUSH_MESSAGE = "sendMessageReport";
    public static final String PUSH_PUBLIC_MESSAGE = "SendPublicMessage";
    public static final String PUSH_MEMBER_IN = "chatRoomMemberIn";
    /**
     * Handled like PUSH_MEMBER_IN, except that no USER_COME notice goes out, so the room plays no
     * entry effect for the member.
     */
    public static final String PUSH_MEMBER_HIDE_IN = "chatRoomMemberHideIn";
    public static final String PUSH_MEMBER_EXIT = "chatRoomMemberExit";
    public static final String PUSH_MEMBER_UPDATE = "chatRoomMemberUpdate";
    public static final String PUSH_ACCEPT_INVITE_MIC = "acceptInviteMic";
    public static final String PUSH_QUEUE_MEMBER_UPDATE = "queueMemberUpdateNotice";
    public static final String PUSH_QUEUE_MIC_UPDATE = "queueMicUpdateNotice";
    /**
     * The payload's "key" is the offered seat position; -1 is used when it is missing.
     */
    public static final String PUSH_INVITE_UP_MIC = "inviteUpMicNotice";
    public static final String PUSH_KICK_DOWN_MIC = "kickDownMicNotice";
    /**
     * Handled together with PUSH_KICK_OUT_CHAT_ROOM: the room is left locally and a kick event is
     * posted.
     */
    public static final String PUSH_KICK_OUT_ROOM = "kickOutRoomNotice";
    /**
     * Shares its handling with PUSH_ROOM_INFO, reading "room_info" from the payload.
     */
    public static final String PUSH_ROOM_INFO_UPDATE = "roomInfoUpdateNotice";
    public static final String PUSH_MANAGER_ADD = "roomManagerAddNotice";
    public static final String PUSH_MANAGER_REMOVE = "roomManagerRemoveNotice";
    public static final String PUSH_BAN_VOICE = "banVoiceNotice";
    public static final String PUSH_REMOVE_BAN_VOICE = "removeBanVoiceNotice";
    public static final String PUSH_REMOVE_KICK_OUT = "removeKickOutNotice";
    public static final String PUSH_MUTE_CHAT = "muteChatNotice";
    public static final String PUSH_ONLINE_MEMBER = "topOnlineMemberNotice";
    /** One mic seat changed: {room_id, position, mic: {position, posState, micState, member|null}}. */
    public static final String PUSH_MIC_QUEUE_UPDATE = "micQueueUpdate";
    /** The user was put out of the room: {room_id, reason_no, reason_msg}. */
    public static final String PUSH_KICK_OUT_CHAT_ROOM = "kickOutChatRoom";
    /** {room_id, room_info}. */
    public static final String PUSH_ROOM_INFO = "roomInfoUpdate";
    /** {room_id, account, is_manager, member}. */
    public static final String PUSH_ROOM_MANAGER_UPDATE = "roomManagerUpdate";
    /** A member was muted, voice banned or black listed, or set free: {room_id, account, member}. */
    public static final String PUSH_MEMBER_STATE_UPDATE = "memberStateUpdate";

    /**
     * volatile, so a thread that sees a non-null instance also sees it fully built; get() locks
     * only while the instance is still null.
     */
    private static volatile IMNetEaseManager sInstance;

    public static IMNetEaseManager get() {
        if (sInstance == null) {
            synchronized (IMNetEaseManager.class) {
                if (sInstance == null) {
                    sInstance = new IMNetEaseManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Main-looper handler that postEvent and addMessagesImmediately use when they are called off
     * the main thread, so subscribers always run on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * A PublishSubject keeps no history: a subscriber gets only the events posted after it
     * subscribes.
     */
    private final PublishSubject<RoomEvent> mRoomEventSubject = PublishSubject.create();
    /**
     * Each emission is a batch. addMessagesImmediately sends one-element lists.
     */
    private final PublishProcessor<List<CoreChatRoomMessage>> mMsgProcessor = PublishProcessor.create();
    /**
     * The list is synchronized, but keep and getMessages still lock it so that add-then-trim and
     * copy happen as single steps.
     */
    private final List<CoreChatRoomMessage> mMessages = Collections.synchronizedList(new ArrayList<>());
    private final MinimizeCacheManager mMinimizeCacheManager = new MinimizeCacheManager();
    /**
     * Used only to parse block lists in onRoomBlockList.
     */
    private final Gson mGson = new Gson();
    /**
     * Created on first use by getMessageHandler. clearMessage clears its cache only once it
     * exists.
     */
    private MessageHandlerV2 mMessageHandler;

    /**
     * Written from socket callbacks and read from the screens, hence volatile. A room uid of 0
     * means no room, which isCurrentRoom relies on.
     */
    private volatile boolean mImRoomConnection;
    private volatile boolean mLockRoom;
    private volatile long mCurrentRoomUid;
    /**
     * Never null: it starts as "", and setMsgId and exitRoomClear keep it non-null.
     */
    private volatile String mMsgId = "";
    private volatile int mMaxSpeakVolume;

    /**
     * The room whose stay is being timed, and since when (elapsed ms); 0 when none.
     */
    private long mStatisticsRoomUid;
    /**
     * elapsedRealtime at the start of timing; 0 means nothing is being timed.
     */
    private long mStatisticsStart;

    private IMNetEaseManager() {
    }

    /**
     * The handler gets this instance as its callback, so decorated messages come back through
     * onMessageV2.
     */
    private MessageHandlerV2 getMessageHandler() {
        if (mMessageHandler == null) {
            mMessageHandler = new MessageHandlerV2(this);
        }
        return mMessageHandler;
    }

    // ---------------------------------------------------------------- streams

    /**
     * Room events. Post with onNext; subscribers get them on the thread that posts, which for the
     * room socket is the main thread.
     */
    public PublishSubject<RoomEvent> getChatRoomEventObservable() {
        return mRoomEventSubject;
    }

    /**
     * Subscribes consumer to room events; the subscription is handed to host, which disposes of
     * it when it ends.
     */
    public void subscribeChatRoomEventObservable(Consumer<RoomEvent> consumer, DisposableHost host) {
        // Errors are printed rather than thrown to the subject. With a null host the disposable is
        // dropped, and the subscription lasts as long as the subject.
        Disposable disposable = mRoomEventSubject.subscribe(consumer, Throwable::printStackTrace);
        if (host != null) {
            host.addBaseDisposable(disposable);
        }
    }

    /**
     * Chat messages of the room, in batches, ready for display.
     */
    public PublishProcessor<List<CoreChatRoomMessage>> getChatRoomMsgFlowable() {
        return mMsgProcessor;
    }

    public void subscribeChatRoomMsgFlowable(Consumer<List<CoreChatRoomMessage>> consumer, DisposableHost host) {
        // Same contract as subscribeChatRoomEventObservable: a null host leaves the subscription
        // undisposed by this class.
        Disposable disposable = mMsgProcessor.subscribe(consumer, Throwable::printStackTrace);
        if (host != null) {
            host.addBaseDisposable(disposable);
        }
    }

    private void postEvent(RoomEvent event) {
        // On the main thread the event is emitted at once, so subscribers run before postEvent
        // returns and the events of one push arrive in order. From other threads it goes through
        // the main handler's queue, which keeps their order too.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mRoomEventSubject.onNext(event);
        } else {
            mMainHandler.post(() -> mRoomEventSubject.onNext(event));
        }
    }

    // ---------------------------------------------------------------- messages

    /**
     * Shows a message at once, as it is: no decoration, no pacing.
     */
    public void addMessagesImmediately(CoreChatRoomMessage message) {
        // A null message is ignored without being kept or emitted.
        if (message == null) {
            return;
        }
        // Kept before it is emitted, so a subscriber that calls getMessages already finds it
        // there.
        keep(message);
        List<CoreChatRoomMessage> batch = new ArrayList<>(1);
        batch.add(message);
        // Follows the same thread rule as postEvent.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mMsgProcessor.onNext(batch);
        } else {
            mMainHandler.post(() -> mMsgProcessor.onNext(batch));
        }
    }

    private void keep(CoreChatRoomMessage message) {
        synchronized (mMessages) {
            mMessages.add(message);
            // Example: with 500 messages kept, adding one makes 501; the loop removes the oldest
            // at index 0 and 500 remain.
            while (mMessages.size() > MAX_MESSAGES) {
                mMessages.remove(0);
            }
        }
        // While the room is minimized the message also goes to the minimize cache, for when the
        // room screen comes back.
        if (mMinimizeCacheManager.isMinimize()) {
            mMinimizeCacheManager.addMessageOnly(message);
        }
    }

    /**
     * A copy of the room's messages, oldest first.
     */
    public List<CoreChatRoomMessage> getMessages() {
        synchronized (mMessages) {
            // The copy is made under the lock, so a caller can iterate it while the socket keeps
            // adding.
            return new ArrayList<>(mMessages);
        }
    }

    public void clearMessage() {
        // Clears the kept messages and the handler's cache. The minimize cache is left as it is.
        mMessages.clear();
        if (mMessageHandler != null) {
            mMessageHandler.clearCache();
        }
    }

    /**
     * A message decorated by {@link MessageHandlerV2}, ready to show.
     */
    @Override
    public void onMessageV2(CoreChatRoomMessage msg) {
        // Decorated messages take the same keep-and-emit path as messages shown directly.
        addMessagesImmediately(msg);
    }

    /**
     * A click on a nick in a message; the view's tag is the member (or message) clicked.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        Object tag = view.getTag();
        // A message tag gives its own action. Any other tag, including a member or null, opens the
        // user info dialog. The tag itself goes on the event as its target.
        int action = tag instanceof CoreChatRoomMessage
                ? ((CoreChatRoomMessage) tag).getAction() : CoreChatRoomMessage.ACTION_SHOW_USER_INFO_DIALOG;
        postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_CLICK_INFO).setAction(action).setTarget(tag));
    }

    public MinimizeCacheManager getMinimizeCacheManager() {
        return mMinimizeCacheManager;
    }

    /**
     * The room screen shows the room again (entered, or back from minimized): messages are no
     * longer kept aside for it.
     */
    public void userInRoom() {
        mMinimizeCacheManager.userInRoom();
    }

    /**
     * Keeps the room's messages and where the list stood while the room is minimized.
     */
    public void minimize(long roomUid, List<CoreChatRoomMessage> cacheMessages, List<CoreChatRoomMessage> showMessages,
                         boolean isMsgBottom, boolean isShowTip, int lastPosition) {
        mMinimizeCacheManager.minimize(roomUid, cacheMessages, showMessages, isMsgBottom, isShowTip, lastPosition);
    }

    // ---------------------------------------------------------------- flags

    public boolean isImRoomConnection() {
        return mImRoomConnection;
    }

    public void setImRoomConnection(boolean imRoomConnection) {
        mImRoomConnection = imRoomConnection;
    }

    public boolean isLockRoom() {
        return mLockRoom;
    }

    public void setLockRoom(int lockRoom) {
        // Only 1 counts as locked: 0, 2 or any other value gives false.
        mLockRoom = lockRoom == 1;
    }

    public void setCurrentRoomUid(long roomUid) {
        mCurrentRoomUid = roomUid;
    }

    /**
     * True when roomUid is the room the user is in.
     */
    public boolean isCurrentRoom(long roomUid) {
        // A uid of 0 never matches, so while mCurrentRoomUid is 0 every room uid gives false.
        return roomUid != 0 && roomUid == mCurrentRoomUid;
    }

    /**
     * As {@link #isCurrentRoom(long)}, for a room uid given as text; false when it is no number.
     */
    public boolean isCurrentRoom(String roomUid) {
        if (TextUtils.isEmpty(roomUid)) {
            return false;
        }
        try {
            // Example: " 123 " is trimmed and matches room 123; "abc" throws NumberFormatException
            // and gives false.
            return isCurrentRoom(Long.parseLong(roomUid.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public void setMsgId(String msgId) {
        // null is stored as "", so getMsgId never returns null.
        mMsgId = msgId == null ? "" : msgId;
    }

    public String getMsgId() {
        return mMsgId;
    }

    public void setMaxSpeakVolume(int volume) {
        mMaxSpeakVolume = volume;
    }

    public int getMaxSpeakVolume() {
        return mMaxSpeakVolume;
    }

    // ---------------------------------------------------------------- voice channel

    public void joinChannelSuccess() {
        // Posted through postEvent, so subscribers hear it on the main thread.
        postEvent(new RoomEvent().setEvent(RoomEvent.BASE_JOIN_CHANNEL_SUCCESS));
    }

    public void leaveChannelSuccess() {
        // The voice channel has been left; room screens hear it as BASE_ROOM_EXIT_SUCCESS.
        postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_EXIT_SUCCESS));
    }

    // ---------------------------------------------------------------- statistics

    /**
     * Starts timing the user's stay in the current room, unless it is already being timed.
     */
    public void startRoomStatistics() {
        CoreRoomInfo info = AvRoomDataManager.get().getRoomInfo();
        // Without room info or with owner uid 0 there is nothing to time.
        if (info == null || info.getUid() == 0) {
            return;
        }
        // The same room already being timed keeps its start, so calling again on re-entry doesn't
        // reset the count.
        if (mStatisticsRoomUid == info.getUid() && mStatisticsStart != 0) {
            return;
        }
        startRoomStatisticsForce();
    }

    /**
     * Reports the stay timed so far (if any) and starts timing the current room afresh.
     */
    public void startRoomStatisticsForce() {
        // The previous stay is reported before the new room is read, so switching rooms reports
        // the old room's time first.
        reportRoomStatistics();
        CoreRoomInfo info = AvRoomDataManager.get().getRoomInfo();
        if (info == null || info.getUid() == 0) {
            return;
        }
        mStatisticsRoomUid = info.getUid();
        // elapsedRealtime does not jump when the wall clock is changed and keeps counting while
        // the device sleeps.
        mStatisticsStart = android.os.SystemClock.elapsedRealtime();
    }

    private void reportRoomStatistics() {
        // With nothing being timed, there is no request.
        if (mStatisticsRoomUid == 0 || mStatisticsStart == 0) {
            return;
        }
        // Whole seconds, rounded down: 125,400 ms gives 125, and a stay under 1000 ms gives 0 and
        // is not sent.
        long seconds = (android.os.SystemClock.elapsedRealtime() - mStatisticsStart) / 1000;
        long roomUid = mStatisticsRoomUid;
        // Reset before the checks and the request, so a stay is reported at most once, even when
        // it is dropped for a missing auth core or 0 seconds.
        mStatisticsRoomUid = 0;
        mStatisticsStart = 0;
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        if (authCore == null || seconds <= 0) {
            return;
        }
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", String.valueOf(authCore.getCurrentUid()));
        param.put("ticket", authCore.getTicket());
        param.put("roomUid", String.valueOf(roomUid));
        param.put("onlineTime", String.valueOf(seconds));
        // The server's answer is not used.
        RxNetClient.getInstance().request(UriProvider.roomStatistics(), param, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject response) {
            }
        });
    }

    // ---------------------------------------------------------------- leaving

    /**
     * Forgets the room's messages, the socket room flag and the timing, as the user leaves.
     */
    public void exitRoomClear() {
        // Runs first because it reads the timed room before anything else is reset. Then every
        // flag goes back to its default, messages and the handler cache are cleared, and the
        // minimize cache hears that the user left. AvRoomDataManager is not reset here.
        reportRoomStatistics();
        mImRoomConnection = false;
        mLockRoom = false;
        mCurrentRoomUid = 0;
        mMsgId = "";
        mMaxSpeakVolume = 0;
        clearMessage();
        mMinimizeCacheManager.userExitRoom();
    }

    /**
     * Everything {@link #exitRoomClear()} does, and the room socket is closed.
     */
    public void release() {
        exitRoomClear();
        // The socket is destroyed only after the room state has been cleared.
        ReUsedSocketManager.get().destroy();
    }

    /**
     * Tells the room screens that the user was put out of the room, with the reason.
     */
    public void noticeKickOutChatMember(int reasonNo, String reasonMsg, String account) {
        // The flag is cleared before posting, so a subscriber that runs at once already reads
        // isImRoomConnection as false.
        mImRoomConnection = false;
        postEvent(new RoomEvent().setEvent(RoomEvent.BASE_KICK_OUT_ROOM)
                .setReason_no(reasonNo).setReason_msg(reasonMsg).setAccount(account));
    }

    // ---------------------------------------------------------------- sending

    /**
     * Sends a text (with an optional image) to the room's public chat.
     */
    public void sendTextMsg(long roomId, String text, String imgSrc, String picLocation, IMCallBack callBack) {
        ReUsedSocketManager.get().sendText(roomId, text, imgSrc, picLocation, callBack);
    }

    /**
     * Sends an image, already uploaded to url path, to the room's public chat.
     */
    public void sendImgMsg(long roomId, String path, int width, int height, IMCallBack callBack) {
        // The image size travels as picLocation JSON {"width", "height"}, with empty text.
        SafeJsonObject location = new SafeJsonObject();
        location.putInt("width", width);
        location.putInt("height", height);
        ReUsedSocketManager.get().sendText(roomId, "", path, location.toString(), callBack);
    }

    /**
     * Tells the room of a setting change of user uid (second is one of the room-setting codes
     * 153–158 of {@link CoreIMCustomAttachment}), as a room-setting message (first 8).
     */
    public void systemNotificationBySdk(long uid, int second, int micPosition) {
        CoreRoomInfo info = AvRoomDataManager.get().getRoomInfo();
        // Without room info nothing is sent, since the room id comes from it.
        if (info == null) {
            return;
        }
        SafeJsonObject data = new SafeJsonObject();
        data.putLong("uid", uid);
        data.putInt("micPosition", micPosition);
        // The payload {uid, micPosition} is packed under first BASE_ROOM_SETTING and the given
        // second, and sent with no callback.
        SafeJsonObject custom = CoreIMCustomAttachParser.packData(CoreIMCustomAttachment.BASE_ROOM_SETTING, second, data);
        ReUsedSocketManager.get().sendCustomMessage(info.getRoomId(), custom, null);
    }

    // ---------------------------------------------------------------- mics

    /**
     * Leaves (or, for a manager, empties) the mic at position.
     */
    public void downMicroPhoneBySdk(int position, ResultCallback<String> callback) {
        CoreRoomInfo info = AvRoomDataManager.get().getRoomInfo();
        // Integer.MIN_VALUE is the no-seat value in this class. Such a call, or one made outside a
        // room, sends nothing and never calls the callback.
        if (info == null || position == Integer.MIN_VALUE) {
            return;
        }
        // The wrapper turns a socket answer with a non-zero errno into onError.
        ReUsedSocketManager.get().pollQueue(info.getRoomId(), position, reportCallback(callback));
    }

    /**
     * Takes uid off their mic (a manager's action).
     */
    public void kickMicroPhoneBySdk(long uid, long roomId) {
        // The room id comes from the caller rather than from the current room info, and no answer
        // is reported.
        ReUsedSocketManager.get().kickQueue(roomId, uid, null);
    }

    /**
     * An IMCallBack that passes the socket's answer on: errno 0 to onSuccess, else onError.
     */
    static IMCallBack reportCallback(ResultCallback<String> callback) {
        return new IMCallBack() {
            @Override
            public void onSuccess(String msg) {
                if (callback == null) {
                    return;
                }
                // A socket-level success can still carry a server error, so errno is read from the
                // answer text itself.
                IMReportBean.ReportData data = new IMReportBean(msg).getBaseReportData();
                // errno 0 passes the raw answer text to onSuccess; any other errno goes to onError
                // with the answer's errno and errmsg.
                if (data.errno == 0) {
                    callback.onSuccess(msg);
                } else {
                    callback.onError(data.errno, data.errmsg);
                }
            }

            @Override
            public void onError(int error, String msg) {
                // Transport errors are passed on unchanged. With a null callback, both paths do
                // nothing.
                if (callback != null) {
                    callback.onError(error, msg);
                }
            }
        };
    }

    // ---------------------------------------------------------------- managers (HTTP)

    private static Map<String, String> roomParams() {
        // Starts from the default params and adds uid and ticket when the auth core exists, and
        // roomId and roomUid when a room is known. Missing parts are simply left out, and callers
        // add their own keys to the map.
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        if (authCore != null) {
            param.put("uid", String.valueOf(authCore.getCurrentUid()));
            param.put("ticket", authCore.getTicket());
        }
        CoreRoomInfo info = AvRoomDataManager.get().getRoomInfo();
        if (info != null) {
            param.put("roomId", String.valueOf(info.getRoomId()));
            param.put("roomUid", String.valueOf(info.getUid()));
        }
        return param;
    }

    /**
     * Mutes (mute true) or unmutes account in the room's chat.
     */
    public void markMute(String account, boolean mute, RxNetClient.ResponseCallback<SafeJsonObject> callback) {
        Map<String, String> param = roomParams();
        param.put("account", account);
        // The server takes opt "1" to mute and "0" to unmute.
        param.put("opt", mute ? "1" : "0");
        RxNetClient.getInstance().request(UriProvider.markChatRoomMute(), param, callback);
    }

    /**
     * Makes account a room manager (type 1) or takes the role away (type 0).
     */
    public void markManager(String account, int type, RxNetClient.ResponseCallback<SafeJsonObject> callback) {
        Map<String, String> param = roomParams();
        param.put("account", account);
        // type is sent as opt unchanged.
        param.put("opt", String.valueOf(type));
        RxNetClient.getInstance().request(UriProvider.markChatRoomManager(), param, callback);
    }

    /**
     * Puts targetUid out of the room for minutes minutes.
     */
    public void kickMember(String targetUid, long minutes, RxNetClient.ResponseCallback<SafeJsonObject> callback) {
        Map<String, String> param = roomParams();
        param.put("account", targetUid);
        param.put("minutes", String.valueOf(minutes));
        RxNetClient.getInstance().request(UriProvider.kickMember(), param, callback);
    }

    // ---------------------------------------------------------------- socket side

    /**
     * The room socket has logged in (again).
     */
    void onSocketLogin() {
        // Posted as BASE_SOCKET_IM_RECONNECT_LOGIN_SUCCESS on the main thread.
        postEvent(new RoomEvent().setEvent(RoomEvent.BASE_SOCKET_IM_RECONNECT_LOGIN_SUCCESS));
    }

    /**
     * The user is in the room on the socket: stores what the answer to the entry holds — room
     * info ("room_info"), the user's own member ("member"), the mic queue ("mic_list", or "queue_list":
     * {position, posState, micState, member}), the managers ("manager_list") and the online count ("online_num").
     */
    void onEnterRoom(CoreRoomInfo requested, JSONObject data, boolean reconnect) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        JSONObject roomJson = data != null ? data.optJSONObject("room_info") : null;
        // When the answer lacks "room_info" or gives room id 0, requested is used, so requested
        // must be non-null in those cases.
        CoreRoomInfo info = roomJson != null ? new CoreRoomInfo(roomJson) : requested;
        if (info.getRoomId() == 0) {
            info = requested;
        }
        manager.setCoreRoomInfo(info);
        // The online count changes only when the answer has it. It is written to the room info and
        // to the manager's counter.
        if (data != null && data.has("online_num")) {
            info.onlineNum = data.optInt("online_num");
            manager.onlineNum = info.onlineNum;
        }
        // "mic_list" is used when present, "queue_list" otherwise.
        JSONArray queue = data != null ? data.optJSONArray("mic_list") : null;
        if (queue == null && data != null) {
            queue = data.optJSONArray("queue_list");
        }
        if (queue != null) {
            // The seat map is rebuilt under its own lock. Items that aren't objects are skipped, a
            // repeated position keeps the last item, and a seat without "member" is stored empty.
            synchronized (manager.mMicQueueMemberMap) {
                manager.mMicQueueMemberMap.clear();
                for (int i = 0; i < queue.length(); i++) {
                    JSONObject item = queue.optJSONObject(i);
                    if (item == null) {
                        continue;
                    }
                    CoreRoomMicInfo micInfo = new CoreRoomMicInfo(item);
                    JSONObject member = item.optJSONObject("member");
                    manager.mMicQueueMemberMap.put(micInfo.getPosition(),
                            new CoreRoomQueueInfo(micInfo, member != null ? new CoreIMChatRoomMember(member) : null));
                }
            }
        }
        // The user's own member changes only when the answer has one.
        JSONObject self = data != null ? data.optJSONObject("member") : null;
        if (self != null) {
            manager.setmOwnerMember(new CoreIMChatRoomMember(self));
        }
        JSONArray managers = data != null ? data.optJSONArray("manager_list") : null;
        // The manager list is replaced only when the answer has one; otherwise the previous list
        // stays.
        if (managers != null) {
            manager.mRoomManagerList.clear();
            for (int i = 0; i < managers.length(); i++) {
                JSONObject member = managers.optJSONObject(i);
                if (member != null) {
                    manager.addOrUpdateAdminMember(new CoreIMChatRoomMember(member));
                }
            }
        }
        // The flags are set after the room data, so anything reacting to them finds the data in
        // place. The current room is the owner's uid from the room info.
        mImRoomConnection = true;
        mCurrentRoomUid = info.getUid();
        setLockRoom(info.getLockRoom());
        manager.setUserEnterRoom(true);
        // The minimize cache is pointed at this room and told that the user is back in it.
        mMinimizeCacheManager.setRoomId(info.getUid());
        mMinimizeCacheManager.userInRoom();
        // Reconnects post two events in this order. A first entry posts nothing here.
        if (reconnect) {
            postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_CHAT_RECONNECTION));
            postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_RECONNECT));
        }
    }

    /**
     * The room's managers, as asked for by {@link ReUsedSocketManager#createGetRoomManagerList}:
     * stored and posted as event 70.
     */
    void onRoomManagerList(IMReportBean.ReportData reportData) {
        // An error answer changes nothing and posts nothing.
        if (reportData == null || reportData.errno != 0) {
            return;
        }
        JSONArray list = reportData.data != null ? reportData.data.optJSONArray(IMKey.list) : null;
        // A missing list counts as empty: the stored managers are cleared and the event carries
        // "[]".
        if (list == null) {
            list = new JSONArray();
        }
        AvRoomDataManager manager = AvRoomDataManager.get();
        manager.mRoomManagerList.clear();
        for (int i = 0; i < list.length(); i++) {
            JSONObject member = list.optJSONObject(i);
            if (member != null) {
                manager.addOrUpdateAdminMember(new CoreIMChatRoomMember(member));
            }
        }
        // The event carries the list as its JSON text.
        postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_MANAGER_LIST).setRoomManagerListJsonStr(list.toString()));
    }

    /**
     * A block list of the room, posted as event 64.
     */
    void onRoomBlockList(int listType, IMReportBean.ReportData reportData) {
        if (reportData == null || reportData.errno != 0) {
            return;
        }
        JSONArray list = reportData.data != null ? reportData.data.optJSONArray(IMKey.list) : null;
        List<CoreBlockBean> beans = new ArrayList<>();
        if (list != null) {
            try {
                // Parse failures are printed and an empty list is posted instead, together with
                // the caller's listType.
                List<CoreBlockBean> parsed = mGson.fromJson(list.toString(), new TypeToken<List<CoreBlockBean>>() {
                }.getType());
                if (parsed != null) {
                    beans.addAll(parsed);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_BLOCK_LIST).setListType(listType).setRoomBlockList(beans));
    }

    /**
     * Something the room socket pushed (on the main thread).
     */
    void onSocketPush(String route, SafeJsonObject data) {
        // A push without a route or data is ignored.
        if (TextUtils.isEmpty(route) || data == null) {
            return;
        }
        switch (route) {
            // These routes go straight to the message handler and post no room event.
            case PUSH_TEXT:
            case PUSH_PUBLIC_MESSAGE:
            case PUSH_ACCEPT_INVITE_MIC:
                getMessageHandler().handleMessage(toMessage(route, data));
                break;
            case PUSH_MEMBER_IN:
            case PUSH_MEMBER_HIDE_IN: {
                // The online count is updated before the event, so subscribers read the new count.
                setOnlineNum(data);
                CoreChatRoomMessage message = toMessage(route, data);
                postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_MEMBER_IN).setChatRoomMessage(message)
                        .setAccount(message.getImChatRoomMember() != null ? message.getImChatRoomMember().getAccount() : null));
                // Only a visible entry triggers the entry effect. Both kinds of entry still reach
                // the chat afterwards.
                if (PUSH_MEMBER_IN.equals(route)) {
                    // The room screen plays the entry's car and entry effect.
                    CoreManager.notifyClients(ICoreAVRoomCoreClient.class, ICoreAVRoomCoreClient.CORE_METHOD_USER_COME, message);
                }
                getMessageHandler().handleMessage(message);
                break;
            }
            case PUSH_MEMBER_EXIT: {
                setOnlineNum(data);
                // An exit posts an event but adds nothing to the chat.
                CoreChatRoomMessage message = toMessage(route, data);
                if (message.getImChatRoomMember() == null) {
                    // Only the account and uid come with it.
                    message.setImChatRoomMember(new CoreIMChatRoomMember(data));
                }
                postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_MEMBER_EXIT).setChatRoomMessage(message)
                        .setAccount(message.getImChatRoomMember() != null ? message.getImChatRoomMember().getAccount() : null));
                break;
            }
            case PUSH_MEMBER_UPDATE: {
                // Posts an event only: no chat message and no seat update.
                CoreChatRoomMessage message = toMessage(route, data);
                postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_UPDATE_USER_INFO)
                        .setChatRoomMember(message.getImChatRoomMember()).setChatRoomMessage(message));
                break;
            }
            case PUSH_MESSAGE:
                // Custom messages may post extra events before they reach the chat; see
                // onCustomMessage.
                onCustomMessage(toMessage(route, data));
                break;
            case PUSH_QUEUE_MEMBER_UPDATE:
                onQueueMemberUpdate(data);
                break;
            case PUSH_QUEUE_MIC_UPDATE:
                onQueueMicUpdate(data);
                break;
            case PUSH_MIC_QUEUE_UPDATE:
                onMicQueueUpdate(data);
                break;
            case PUSH_MEMBER_STATE_UPDATE:
                onMemberStateUpdate(data);
                break;
            case PUSH_ROOM_MANAGER_UPDATE: {
                JSONObject member = data.optJSONObject(IMKey.member);
                String account = data.getStringOrEmpty("account");
                // is_manager true with a member adds that member. Anything else removes by
                // account, including is_manager true without a member, and that removal asks for a
                // toast.
                if (data.getBooleanSafe("is_manager") && member != null) {
                    CoreIMChatRoomMember m = new CoreIMChatRoomMember(member);
                    AvRoomDataManager.get().addOrUpdateAdminMember(m);
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_MANAGER_ADD).setAccount(m.getAccount()));
                } else {
                    AvRoomDataManager.get().removeManagerMember(account);
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_MANAGER_REMOVE).setAccount(account).setShowToast(true));
                }
                break;
            }
            case PUSH_INVITE_UP_MIC:
                // The seat comes from "key", with -1 when it is missing.
                postEvent(new RoomEvent().setEvent(RoomEvent.BASE_INVITE_UP_MIC)
                        .setMicPosition(data.getIntOrDefault("key", -1))
                        .setInviteMicSvrNick(data.getStringOrEmpty("nick")));
                break;
            case PUSH_KICK_DOWN_MIC: {
                JSONObject operator = data.optJSONObject("operator_member");
                // The operator is attached only when the push includes "operator_member".
                postEvent(new RoomEvent().setEvent(RoomEvent.BASE_KICK_DOWN_MIC)
                        .setMicPosition(data.getIntOrDefault("key", -1))
                        .setChatRoomMember(operator != null ? new CoreIMChatRoomMember(operator) : null));
                break;
            }
            case PUSH_KICK_OUT_ROOM:
            case PUSH_KICK_OUT_CHAT_ROOM:
                // The room is left on the socket first; then noticeKickOutChatMember clears the
                // connection flag and posts the kick.
                ReUsedSocketManager.get().exitRoomLocally();
                noticeKickOutChatMember(data.getIntSafe("reason_no"), data.getStringOrEmpty("reason_msg"),
                        data.getStringOrEmpty("account"));
                break;
            case PUSH_ROOM_INFO_UPDATE:
            case PUSH_ROOM_INFO: {
                JSONObject roomJson = data.optJSONObject("room_info");
                // Without "room_info" nothing is stored or posted. Otherwise the lock flag follows
                // the new info before the event goes out.
                if (roomJson != null) {
                    CoreRoomInfo info = new CoreRoomInfo(roomJson);
                    AvRoomDataManager.get().setCoreRoomInfo(info);
                    setLockRoom(info.getLockRoom());
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_INFO_UPDATE).setRoomInfo(info));
                }
                break;
            }
            case PUSH_MANAGER_ADD: {
                // An add without a member is ignored.
                JSONObject member = data.optJSONObject("member");
                if (member != null) {
                    CoreIMChatRoomMember m = new CoreIMChatRoomMember(member);
                    AvRoomDataManager.get().addOrUpdateAdminMember(m);
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_MANAGER_ADD).setAccount(m.getAccount()));
                }
                break;
            }
            case PUSH_MANAGER_REMOVE: {
                String account = data.getStringOrEmpty("account");
                // Removal always asks the screen for a toast.
                AvRoomDataManager.get().removeManagerMember(account);
                postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_MANAGER_REMOVE).setAccount(account).setShowToast(true));
                break;
            }
            case PUSH_BAN_VOICE:
                // setBanVoice updates the seat and posts the ban event.
                setBanVoice(data.getStringOrEmpty("account"), true);
                break;
            case PUSH_REMOVE_BAN_VOICE:
                // Unbanning posts up to two events: the seat event from setBanVoice, then
                // BASE_REMOVE_BAN_VOICE with uid and room id.
                setBanVoice(data.getStringOrEmpty("account"), false);
                postEvent(new RoomEvent().setEvent(RoomEvent.BASE_REMOVE_BAN_VOICE)
                        .setRemoveUid(data.getLongSafe("uid")).setRemoveRoomId(data.getLongSafe("room_id")));
                break;
            case PUSH_REMOVE_KICK_OUT:
                postEvent(new RoomEvent().setEvent(RoomEvent.BASE_REMOVE_KICK_OUT_ROOM)
                        .setRemoveUid(data.getLongSafe("uid")).setRemoveRoomId(data.getLongSafe("room_id")));
                break;
            case PUSH_MUTE_CHAT:
                postEvent(new RoomEvent().setEvent(RoomEvent.BASE_MUTE_CHAT).setAccount(data.getStringOrEmpty("account")));
                break;
            // Routes without a case are ignored.
            default:
                break;
        }
    }

    /**
     * A room message: the route, the payload as its json, its member and, for custom messages, the
     * attachment parsed from "custom".
     */
    private CoreChatRoomMessage toMessage(String route, SafeJsonObject data) {
        CoreChatRoomMessage message = new CoreChatRoomMessage();
        message.setRoute(route);
        message.setJson(data);
        message.setRoom_id(data.getStringOrEmpty("room_id"));
        // The whole payload is also kept as the message's JSON. Member and attachment are set only
        // when present, and the attachment is parsed from the string form of "custom".
        message.setContent(data.getStringOrEmpty(IMKey.content));
        JSONObject member = data.optJSONObject(IMKey.member);
        if (member != null) {
            message.setImChatRoomMember(new CoreIMChatRoomMember(member));
        }
        JSONObject custom = data.optJSONObject(IMKey.custom);
        if (custom != null) {
            message.setAttachment(CoreIMCustomAttachParser.parse(custom.toString()));
        }
        return message;
    }

    /**
     * A custom message: the room hears of it (event 3), the attachments that carry state are also
     * posted as their own events, and it goes to the chat.
     */
    private void onCustomMessage(CoreChatRoomMessage message) {
        CoreIMCustomAttachment attachment = message.getAttachment();
        // A message without an attachment is dropped completely: no event and no chat line.
        if (attachment == null) {
            return;
        }
        // Every message with an attachment posts BASE_RECEIVE_MSG before any type-specific
        // handling.
        postEvent(new RoomEvent().setEvent(RoomEvent.BASE_RECEIVE_MSG).setChatRoomMessage(message));
        int first = attachment.getFirst();
        // Gift messages also go to the gift core, and then continue through the switch and into
        // the chat.
        if (first == CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_GIFT
                || first == CoreIMCustomAttachment.BASE_MSG_HEADER_TYPE_SUPER_GIFT
                || first == CoreIMCustomAttachment.BASE_MSG_TYPE_GIFT) {
            // The gift core queues the gift's animation.
            ICoreGiftCore giftCore = CoreImplManager.getCore(ICoreGiftCore.class);
            if (giftCore != null) {
                giftCore.onReceiveChatRoomMessages(Collections.singletonList(message));
            }
        }
        // Most cases post their event and break, so the message still reaches the chat.
        // CLEAR_PUBLIC, BLOCK_HISTORY and MEMBER_UPDATE return instead and don't appear in the
        // chat. When an attachment is not of the expected class, its case posts nothing.
        switch (first) {
            case CoreIMCustomAttachment.BASE_MSG_CALCULATE_INFO:
            case CoreIMCustomAttachment.BASE_MSG_GAME_PK_INFO:
                if (attachment instanceof CoreCalculateMsgAttachment) {
                    // An added score names the seat (key) whose score changed, for the seats to redraw it.
                    CoreCalculateMsgAttachment.ScoreDataBean scoreData = ((CoreCalculateMsgAttachment) attachment).getScore_data();
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_CALCULATE_INFO)
                            .setMicPosition(scoreData != null ? scoreData.getKey() : Integer.MIN_VALUE)
                            .setCalculateMsgAttachment((CoreCalculateMsgAttachment) attachment));
                }
                break;
            case CoreIMCustomAttachment.BASE_MSG_TYPE_SEND_LUCKY_BAG_LOCAL_ROOM:
                if (attachment instanceof CoreLuckyBagAttachment) {
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_SEND_LUCKY_BAG).setTarget(attachment));
                }
                break;
            case CoreIMCustomAttachment.BASE_MSG_TYPE_TEAM_BATTLE_INFO:
                if (attachment instanceof CoreTeamBattleMsgAttachment) {
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_TEAM_BATTLE_INFO)
                            .setTeamBattleMsgAttachment((CoreTeamBattleMsgAttachment) attachment));
                } else if (attachment instanceof CoreTeamBattleRankAttachment) {
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_TEAM_BATTLE_RANK)
                            .setTeamBattleRankAttachment((CoreTeamBattleRankAttachment) attachment));
                }
                break;
            case CoreIMCustomAttachment.BASE_MSG_TYPE_TREASURE_BOX_UPDATE:
                // Box3 is tested first, so an attachment that is a CoreTreasureBox3Attachment
                // posts only BASE_ROOM_TREASURE_BOX3.
                if (attachment instanceof CoreTreasureBox3Attachment) {
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_TREASURE_BOX3)
                            .setTreasureBox3Attachment((CoreTreasureBox3Attachment) attachment));
                } else if (attachment instanceof CoreTreasureBoxAttachment) {
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_TREASURE_BOX)
                            .setTreasureBoxAttachment((CoreTreasureBoxAttachment) attachment));
                }
                break;
            case CoreIMCustomAttachment.BASE_MSG_ACTIVE_GAME_INFO:
                if (attachment instanceof CoreActiveGameMsgAttachment) {
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_ACTIVE_GAME_UPDATE).setTarget(attachment));
                }
                break;
            case CoreIMCustomAttachment.BASE_MSG_GIFT_LEVEL_CHANGE:
                postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_GIFT_LEVEL_CHANGE).setChatRoomMessage(message));
                break;
            case CoreIMCustomAttachment.BASE_MSG_CP_INVITE:
            case CoreIMCustomAttachment.BASE_MSG_CP_SUCCESS:
                if (attachment instanceof CoreCpAttachment) {
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_INVITE_CP).setCpAttachment((CoreCpAttachment) attachment));
                }
                break;
            case CoreIMCustomAttachment.BASE_MSG_BROTHER_INVITE:
            case CoreIMCustomAttachment.BASE_MSG_BROTHER_SUCCESS:
                if (attachment instanceof CoreBrotherAttachment) {
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_INVITE_BROTHER)
                            .setBrotherAttachment((CoreBrotherAttachment) attachment));
                }
                break;
            case CoreIMCustomAttachment.BASE_MSG_TYPE_BIRTHDAY_INVITE:
                if (attachment instanceof CoreBirthdayInviteAttachment) {
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_INVITE_BIRTHDAY)
                            .setBirthdayInviteAttachment((CoreBirthdayInviteAttachment) attachment));
                }
                break;
            case CoreIMCustomAttachment.BASE_MSG_TYPE_BIRTHDAY_CHANGE:
                if (attachment instanceof CoreBirthdayChangeAttachment) {
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_BIRTHDAY_CHANGE)
                            .setBirthdayChangeAttachment((CoreBirthdayChangeAttachment) attachment));
                }
                break;
            case CoreIMCustomAttachment.BASE_MSG_CLEAR_PUBLIC:
                if (attachment instanceof CoreRoomClearPublicAttachment) {
                    // Messages are cleared before the event, so subscribers find the list empty.
                    // The minimize cache is not cleared here.
                    clearMessage();
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_CLEAR_PUBLIC)
                            .setClearPublicBean(((CoreRoomClearPublicAttachment) attachment).getClearPublicBean()));
                }
                return;
            case CoreIMCustomAttachment.BASE_MSG_BLOCK_HISTORY:
                if (attachment instanceof CoreBlockHistoryAttachment) {
                    postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_BLOCK_HISTORY)
                            .setBlockHistoryAttachment((CoreBlockHistoryAttachment) attachment));
                }
                return;
            case CoreIMCustomAttachment.BASE_MSG_MEMBER_UPDATE:
                postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_MEMBER_UPDATE).setChatRoomMessage(message));
                return;
            case CoreIMCustomAttachment.BASE_MSG_MY_SELF_FIRST:
                // The user's own notice (sent on entering): the room's activity entries, treasure box and players.
                if (attachment instanceof CoreMySelfAttachment) {
                    CoreMySelfAttachment self = (CoreMySelfAttachment) attachment;
                    // The three parts go to room clients as one Object array, in this order.
                    CoreManager.notifyClients(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_REFRESH_FESTIVAL_3_WIDGET,
                            new Object[]{self.getActivityEntry(), self.getTreasureBoxDetail(), self.getFootballPlayerList()});
                }
                break;
            case CoreIMCustomAttachment.BASE_MSG_FIRST_H5_WINDOW:
                if (attachment instanceof CoreRefreshFestivalAttachment) {
                    CoreManager.notifyClients(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_REFRESH_FESTIVAL_ONLY,
                            new Object[]{((CoreRefreshFestivalAttachment) attachment).getList()});
                }
                break;
            default:
                break;
        }
        // The handler decorates the message and calls back onMessageV2, which keeps and emits it.
        getMessageHandler().handleMessage(message);
    }

    /**
     * Someone went up on, down from or moved between mics: {"key": position, "type": 1 up / 2
     * down, "member": {...}, "old_key": previous position}.
     */
    private void onQueueMemberUpdate(SafeJsonObject data) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        int position = data.getIntOrDefault("key", Integer.MIN_VALUE);
        int type = data.getIntSafe("type");
        JSONObject memberJson = data.optJSONObject(IMKey.member);
        CoreIMChatRoomMember member = memberJson != null ? new CoreIMChatRoomMember(memberJson) : null;
        // A push without "key" changes nothing and posts nothing.
        if (position == Integer.MIN_VALUE) {
            return;
        }
        // For type 2 the account comes from the seat's current member, or from the push when the
        // seat has none. The seat keeps its mic info but loses its member. The down event is
        // posted even when the seat was unknown.
        if (type == 2) {
            String account;
            synchronized (manager.mMicQueueMemberMap) {
                CoreRoomQueueInfo info = manager.mMicQueueMemberMap.get(position);
                account = info != null && info.mChatRoomMember != null ? info.mChatRoomMember.getAccount()
                        : (member != null ? member.getAccount() : null);
                if (info != null) {
                    info.mChatRoomMember = null;
                }
            }
            postEvent(new RoomEvent().setEvent(RoomEvent.BASE_DOWN_MIC).setMicPosition(position).setAccount(account));
            return;
        }
        // -2 stands for no previous seat in the up event.
        int oldPosition = -2;
        synchronized (manager.mMicQueueMemberMap) {
            if (member != null) {
                // Whoever moves leaves their old seat.
                for (Map.Entry<Integer, CoreRoomQueueInfo> e : manager.mMicQueueMemberMap.entrySet()) {
                    CoreRoomQueueInfo q = e.getValue();
                    if (q != null && q.mChatRoomMember != null && e.getKey() != position
                            && TextUtils.equals(q.mChatRoomMember.getAccount(), member.getAccount())) {
                        q.mChatRoomMember = null;
                        oldPosition = e.getKey();
                    }
                }
            }
            CoreRoomQueueInfo info = manager.mMicQueueMemberMap.get(position);
            // An unknown seat is created with default mic info for its position.
            if (info == null) {
                info = new CoreRoomQueueInfo(new CoreRoomMicInfo(position), member);
                manager.mMicQueueMemberMap.put(position, info);
            } else {
                info.mChatRoomMember = member;
            }
        }
        // The push's "old_key", when present, overrides the seat found by the scan.
        if (data.has("old_key")) {
            oldPosition = data.getIntSafe("old_key");
        }
        postEvent(new RoomEvent().setEvent(RoomEvent.BASE_UP_MIC).setMicPosition(position).setOldMicPosition(oldPosition)
                .setAccount(member != null ? member.getAccount() : null).setChatRoomMember(member));
    }

    /**
     * A mic was locked, unlocked, muted or unmuted: {"mic_list": [{position, posState,
     * micState}]} or one such object.
     */
    private void onQueueMicUpdate(SafeJsonObject data) {
        JSONArray list = data.optJSONArray("mic_list");
        // Without "mic_list", the payload itself is treated as a one-item list.
        if (list == null) {
            list = new JSONArray();
            list.put(data);
        }
        AvRoomDataManager manager = AvRoomDataManager.get();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            // Items without "position" are skipped.
            if (item == null || !item.has("position")) {
                continue;
            }
            CoreRoomMicInfo micInfo = new CoreRoomMicInfo(item);
            synchronized (manager.mMicQueueMemberMap) {
                // The seat's mic state is replaced and its member kept. An unknown seat is created
                // empty.
                CoreRoomQueueInfo info = manager.mMicQueueMemberMap.get(micInfo.getPosition());
                if (info == null) {
                    manager.mMicQueueMemberMap.put(micInfo.getPosition(), new CoreRoomQueueInfo(micInfo, null));
                } else {
                    info.mRoomMicInfo = micInfo;
                }
            }
            // One state event is posted for each seat in the list.
            postEvent(new RoomEvent().setEvent(RoomEvent.BASE_MIC_QUEUE_STATE_CHANGE).setMicPosition(micInfo.getPosition())
                    .setPosState(micInfo.getPosState()));
        }
    }

    /**
     * One seat as it is now ({@link #PUSH_MIC_QUEUE_UPDATE}): whoever left it is posted as down
     * (event 6), whoever took it as up (event 9, from the seat they left just before, if any), and
     * a change of its lock or mic state as event 7.
     */
    private void onMicQueueUpdate(SafeJsonObject data) {
        JSONObject mic = data.optJSONObject("mic");
        // A push without "mic" or without its position is ignored.
        if (mic == null || !mic.has("position")) {
            return;
        }
        CoreRoomMicInfo micInfo = new CoreRoomMicInfo(mic);
        int position = micInfo.getPosition();
        JSONObject memberJson = mic.optJSONObject(IMKey.member);
        CoreIMChatRoomMember member = memberJson != null ? new CoreIMChatRoomMember(memberJson) : null;
        AvRoomDataManager manager = AvRoomDataManager.get();
        CoreIMChatRoomMember old;
        CoreRoomMicInfo oldMic;
        // The old seat is read and the new one written under the lock; the events are posted after
        // the lock is released.
        synchronized (manager.mMicQueueMemberMap) {
            CoreRoomQueueInfo info = manager.mMicQueueMemberMap.get(position);
            old = info != null ? info.mChatRoomMember : null;
            oldMic = info != null ? info.mRoomMicInfo : null;
            if (info == null) {
                manager.mMicQueueMemberMap.put(position, new CoreRoomQueueInfo(micInfo, member));
            } else {
                info.mRoomMicInfo = micInfo;
                info.mChatRoomMember = member;
            }
        }
        String oldAccount = old != null ? old.getAccount() : null;
        String account = member != null ? member.getAccount() : null;
        // Example: seat 2 goes from A to B. The result is DOWN_MIC(2, A), with A/2 recorded, then
        // UP_MIC(2, B) from -2 unless B was the last member to leave a seat. The same account
        // before and after posts neither event.
        if (oldAccount != null && !oldAccount.equals(account)) {
            mLastDownAccount = oldAccount;
            mLastDownPosition = position;
            postEvent(new RoomEvent().setEvent(RoomEvent.BASE_DOWN_MIC).setMicPosition(position).setAccount(oldAccount));
        }
        if (account != null && !account.equals(oldAccount)) {
            // Example: A leaves seat 1 (DOWN at 1, A/1 recorded), and the next push puts A on seat
            // 4, which gives UP at 4 from 1. The record is then cleared.
            int oldPosition = account.equals(mLastDownAccount) ? mLastDownPosition : -2;
            mLastDownAccount = null;
            postEvent(new RoomEvent().setEvent(RoomEvent.BASE_UP_MIC).setMicPosition(position).setOldMicPosition(oldPosition)
                    .setAccount(account).setChatRoomMember(member));
        }
        // A new seat, or a change of posState or micState, posts the state event. An unchanged
        // state posts nothing.
        if (oldMic == null || oldMic.getPosState() != micInfo.getPosState() || oldMic.getMicState() != micInfo.getMicState()) {
            postEvent(new RoomEvent().setEvent(RoomEvent.BASE_MIC_QUEUE_STATE_CHANGE).setMicPosition(position)
                    .setPosState(micInfo.getPosState()));
        }
    }

    /** The member who last left a seat, and that seat: a move posts down, then up from there. */
    private String mLastDownAccount;
    /**
     * Kept across pushes, so a move that arrives as two seat pushes can be linked.
     */
    private int mLastDownPosition = -2;

    /**
     * A member's room state changed ({@link #PUSH_MEMBER_STATE_UPDATE}): their seat, if they are
     * on one, gets the new member; a change of their voice ban or mute is posted.
     */
    private void onMemberStateUpdate(SafeJsonObject data) {
        JSONObject memberJson = data.optJSONObject(IMKey.member);
        // A push without "member" is ignored.
        if (memberJson == null) {
            return;
        }
        CoreIMChatRoomMember member = new CoreIMChatRoomMember(memberJson);
        // The account comes from the member, or from the payload when the member has none.
        String account = TextUtils.isEmpty(member.getAccount()) ? data.getStringOrEmpty("account") : member.getAccount();
        CoreRoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByAccount(account);
        CoreIMChatRoomMember old = info != null ? info.mChatRoomMember : null;
        // A ban change posts only for a member known on a seat, and runs before the seat takes the
        // new member.
        if (old != null && old.isBanVoice() != member.isBanVoice()) {
            setBanVoice(account, member.isBanVoice());
        }
        if (info != null) {
            info.mChatRoomMember = member;
        }
        // Mute posts only when it starts, or when the member had no known seat. Unmuting posts
        // nothing here.
        if (member.isMsgMute() && (old == null || !old.isMsgMute())) {
            postEvent(new RoomEvent().setEvent(RoomEvent.BASE_MUTE_CHAT).setAccount(account));
        }
        // The user info event is posted for every state change, on a seat or not.
        postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_UPDATE_USER_INFO).setChatRoomMember(member));
    }

    private void setOnlineNum(SafeJsonObject data) {
        // The count changes only when the payload has "online_num". It is mirrored into the room
        // info when one exists.
        if (data.has("online_num")) {
            AvRoomDataManager.get().onlineNum = data.getIntSafe("online_num");
            CoreRoomInfo info = AvRoomDataManager.get().getRoomInfo();
            if (info != null) {
                info.onlineNum = AvRoomDataManager.get().onlineNum;
            }
        }
    }

    private void setBanVoice(String account, boolean ban) {
        AvRoomDataManager manager = AvRoomDataManager.get();
        // An empty account does nothing.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        CoreRoomQueueInfo info = manager.getRoomQueueMemberInfoByAccount(account);
        int position;
        // A NumberFormatException from getMicPosition ends the call before anything is changed or
        // posted.
        try {
            position = manager.getMicPosition(account);
        } catch (NumberFormatException e) {
            return;
        }
        // The seat's member gets the new ban flag in place.
        if (info != null && info.mChatRoomMember != null) {
            info.mChatRoomMember.setIs_ban_voice(ban);
        }
        // A ban posts BAN_VOICE whatever the position, Integer.MIN_VALUE included. An unban posts
        // only when the position is not Integer.MIN_VALUE.
        if (ban) {
            postEvent(new RoomEvent().setEvent(RoomEvent.BASE_BAN_VOICE).setMicPosition(position).setAccount(account));
        } else if (position != Integer.MIN_VALUE) {
            postEvent(new RoomEvent().setEvent(RoomEvent.BASE_ROOM_MANAGER_HANDLE_ON_MIC).setMicPosition(position));
        }
    }
}
