package com.xiaofeng.xchat_core.manager;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.im.IMKey;
import com.xiaofeng.xchat_framework.im.IMReportBean;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The room socket, one connection reused for every room the user enters.
 *
 * <p>Frames are JSON text. A request is {@code {"id": n, "route": r, "req_data": {...}}}; the
 * server answers it with {@code {"id": n, "route": r, "res_data": {"errno", "errmsg", "data"}}}
 * and pushes room traffic with id 0, its payload in "req_data" or in the "data" of "res_data".
 * Answers go to
 * the {@link IMCallBack} given with the request, as the raw frame: a callback's onSuccess only
 * means that the server answered, whether the call worked is errno in the report
 * ({@link IMReportBean}). onError is for requests that got no answer (no connection, timeout).
 * Pushes go to {@link IMNetEaseManager}.
 *
 * <p>The socket logs in with the user's uid and ticket as soon as it opens. Requests made while
 * it is still connecting wait and are sent after the login. A connection that drops while the
 * user is in a room is reopened, and the room entered again.
 */
public class ReUsedSocketManager {

    private static final String TAG = SocketManager.TAG;

    // Client requests.
    public static final String ROUTE_LOGIN = "login";
    public static final String ROUTE_HEARTBEAT = "heartbeat";
    public static final String ROUTE_ENTER_ROOM = "enterChatRoom";
    public static final String ROUTE_EXIT_ROOM = "exitChatRoom";
    public static final String ROUTE_SEND_TEXT = "sendText";
    public static final String ROUTE_SEND_MESSAGE = "sendMessage";
    public static final String ROUTE_UPDATE_QUEUE = "updateQueue";
    public static final String ROUTE_POLL_QUEUE = "pollQueue";
    public static final String ROUTE_KICK_QUEUE = "kickQueue";
    public static final String ROUTE_INVITE_QUEUE = "inviteQueue";
    public static final String ROUTE_TRANSFER_MIC = "transferMic";
    public static final String ROUTE_LOCK_POS_MIC = "lockPosMic";
    public static final String ROUTE_CLOSE_MIC = "closeMic";
    public static final String ROUTE_BAN_VOICE = "markBanVoice";
    public static final String ROUTE_BLACK_LIST = "markBlackList";
    public static final String ROUTE_MANAGER_LIST = "fetchRoomManagers";
    public static final String ROUTE_BLOCK_LIST = "fetchRoomBlackList";
    public static final String ROUTE_BLOCK_HISTORY = "fetchRoomBlockHistory";
    public static final String ROUTE_CALCULATE_INFO = "getCalculateInfo";
    public static final String ROUTE_TEAM_BATTLE_RANK = "getTeamBattleRank";

    /**
     * Requests without an answer after this long fail with {@link #ERROR_TIMEOUT}.
     */
    private static final long REQUEST_TIMEOUT = 15_000L;
    private static final long HEARTBEAT_INTERVAL = 30_000L;
    private static final long[] RECONNECT_DELAYS = {1_000L, 2_000L, 4_000L, 8_000L, 15_000L};

    public static final int ERROR_NOT_CONNECTED = -1;
    public static final int ERROR_TIMEOUT = -2;
    public static final int ERROR_NOT_LOGIN = -3;
    public static final int ERROR_NOT_ON_MIC = -4;

    private static volatile ReUsedSocketManager sInstance;

    public static ReUsedSocketManager get() {
        if (sInstance == null) {
            synchronized (ReUsedSocketManager.class) {
                if (sInstance == null) {
                    sInstance = new ReUsedSocketManager();
                }
            }
        }
        return sInstance;
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final SocketManager mSocket;

    /**
     * Requests waiting for their answer, by id.
     */
    private final Map<Integer, Pending> mPending = new LinkedHashMap<>();
    /**
     * Requests made before the login finished, sent in order once it has.
     */
    private final List<Pending> mWaiting = new ArrayList<>();

    private volatile boolean mLogin;
    /**
     * The room the user is in (or entering), re-entered after a reconnect. Null outside rooms.
     */
    private volatile CoreRoomInfo mRoomInfo;
    private int mReconnectAttempt;
    /**
     * Set by {@link #destroy()}: no reconnect until something connects again.
     */
    private volatile boolean mDestroyed;

    private final Runnable mHeartbeat = new Runnable() {
        @Override
        public void run() {
            if (isConnect()) {
                send(ROUTE_HEARTBEAT, new SafeJsonObject(), null, false);
                mMainHandler.postDelayed(this, HEARTBEAT_INTERVAL);
            }
        }
    };

    private final Runnable mReconnect = this::reconnectSocket;

    private static final class Pending {
        final int id;
        final String route;
        final String frame;
        final IMCallBack callBack;
        final Runnable timeout;

        Pending(int id, String route, String frame, IMCallBack callBack, Runnable timeout) {
            this.id = id;
            this.route = route;
            this.frame = frame;
            this.callBack = callBack;
            this.timeout = timeout;
        }
    }

    private ReUsedSocketManager() {
        mSocket = new SocketManager(new SocketManager.SocketListener() {
            @Override
            public void onOpen() {
                SocketManager.log(TAG, "open");
                mReconnectAttempt = 0;
                login();
            }

            @Override
            public void onText(String text) {
                onFrame(text);
            }

            @Override
            public void onClosed(int code, String reason, boolean byServer) {
                SocketManager.log(TAG, "closed " + code + " " + reason + " byServer=" + byServer);
                onConnectionLost();
            }

            @Override
            public void onFailure(Exception e) {
                SocketManager.log(TAG, "failure " + e);
                onConnectionLost();
            }
        });
    }

    // ---------------------------------------------------------------- connection

    /**
     * True once the socket is open and logged in.
     */
    public boolean isConnect() {
        return mSocket.isOpen() && mLogin;
    }

    /**
     * Opens the socket if it is not open (or opening) yet.
     */
    public void connect() {
        mDestroyed = false;
        if (mSocket.isOpen() || mSocket.isConnecting()) {
            return;
        }
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        long uid = authCore != null ? authCore.getCurrentUid() : 0;
        String ticket = authCore != null ? authCore.getTicket() : null;
        mLogin = false;
        mSocket.connect(SocketManager.buildUrl(uid, ticket));
    }

    /**
     * Closes the socket and opens it again; the room the user is in is entered again once the
     * new connection has logged in.
     */
    public void reconnectSocket() {
        mMainHandler.removeCallbacks(mReconnect);
        mDestroyed = false;
        mLogin = false;
        mSocket.close();
        connect();
    }

    /**
     * Closes the socket. Waiting requests fail with {@link #ERROR_NOT_CONNECTED}.
     */
    public void destroy() {
        mDestroyed = true;
        mMainHandler.removeCallbacks(mReconnect);
        mMainHandler.removeCallbacks(mHeartbeat);
        mLogin = false;
        mSocket.close();
        failAll(ERROR_NOT_CONNECTED, "socket closed");
        IMNetEaseManager.get().setImRoomConnection(false);
    }

    private void login() {
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        SafeJsonObject data = new SafeJsonObject();
        data.putLong("uid", authCore != null ? authCore.getCurrentUid() : 0);
        data.putString("ticket", authCore != null ? authCore.getTicket() : "");
        send(ROUTE_LOGIN, data, new IMCallBack() {
            @Override
            public void onSuccess(String msg) {
                IMReportBean report = new IMReportBean(msg);
                if (report.getBaseReportData().errno != 0) {
                    SocketManager.log(TAG, "login failed " + report.getBaseReportData().errno);
                    mLogin = false;
                    failAll(ERROR_NOT_LOGIN, report.getBaseReportData().errmsg);
                    return;
                }
                mLogin = true;
                flushWaiting();
                mMainHandler.removeCallbacks(mHeartbeat);
                mMainHandler.postDelayed(mHeartbeat, HEARTBEAT_INTERVAL);
                IMNetEaseManager.get().onSocketLogin();
                CoreRoomInfo room = mRoomInfo;
                if (room != null && IMNetEaseManager.get().isImRoomConnection() == false
                        && AvRoomDataManager.get().isUserEnterRoom()) {
                    reEnterRoom(room);
                }
            }

            @Override
            public void onError(int error, String msg) {
                SocketManager.log(TAG, "login error " + error + " " + msg);
                if (error == ERROR_TIMEOUT && !mDestroyed) {
                    mSocket.close();
                    onConnectionLost();
                }
            }
        }, true);
    }

    /**
     * After a reconnect, enters the room the user was in again, quietly.
     */
    private void reEnterRoom(CoreRoomInfo room) {
        send(ROUTE_ENTER_ROOM, enterData(room), new IMCallBack() {
            @Override
            public void onSuccess(String msg) {
                IMReportBean report = new IMReportBean(msg);
                if (report.getBaseReportData().errno == 0) {
                    IMNetEaseManager.get().onEnterRoom(room, report.getBaseReportData().data, true);
                } else {
                    IMNetEaseManager.get().noticeKickOutChatMember(report.getBaseReportData().errno,
                            report.getBaseReportData().errmsg, currentAccount());
                }
            }

            @Override
            public void onError(int error, String msg) {
                if (error == ERROR_TIMEOUT && mRoomInfo == room && !mDestroyed) {
                    mSocket.close();
                    onConnectionLost();
                }
            }
        }, false);
    }

    private void onConnectionLost() {
        mLogin = false;
        mMainHandler.removeCallbacks(mHeartbeat);
        // Requests already sent will not be answered on a new connection.
        failSent(ERROR_NOT_CONNECTED, "socket closed");
        IMNetEaseManager.get().setImRoomConnection(false);
        if (!mDestroyed && mRoomInfo != null) {
            long delay = RECONNECT_DELAYS[Math.min(mReconnectAttempt, RECONNECT_DELAYS.length - 1)];
            mReconnectAttempt++;
            mMainHandler.removeCallbacks(mReconnect);
            mMainHandler.postDelayed(mReconnect, delay);
        } else {
            failAll(ERROR_NOT_CONNECTED, "socket closed");
        }
    }

    // ---------------------------------------------------------------- frames

    private void onFrame(String text) {
        SafeJsonObject frame = SafeJsonObject.parse(text);
        if (frame == null) {
            return;
        }
        int id = frame.getIntSafe(IMKey.id);
        String route = frame.getStringOrEmpty(IMKey.route);
        // Requests carry ids other than 0; pushes come with id 0.
        if (id != 0) {
            Pending pending;
            synchronized (mPending) {
                pending = mPending.remove(id);
            }
            if (pending != null) {
                mMainHandler.removeCallbacks(pending.timeout);
                if (pending.callBack != null) {
                    mMainHandler.post(() -> pending.callBack.onSuccess(text));
                }
                return;
            }
            if (!frame.has(IMKey.req_data)) {
                // An answer nobody waits for any more.
                return;
            }
        }
        // A push's payload: "req_data", or the "data" of "res_data", or "data".
        SafeJsonObject data = frame.getJsonObjectOrNull(IMKey.req_data);
        if (data == null) {
            SafeJsonObject resData = frame.getJsonObjectOrNull(IMKey.res_data);
            if (resData != null && resData.getIntSafe(IMKey.errno) != 0) {
                return;
            }
            data = resData != null ? resData.getJsonObjectOrEmpty(IMKey.data) : frame.getJsonObjectOrEmpty(IMKey.data);
        }
        final SafeJsonObject body = data;
        mMainHandler.post(() -> IMNetEaseManager.get().onSocketPush(route, body));
    }

    /**
     * Sends a request; the answer, or an error, goes to callBack on the main thread.
     *
     * @param beforeLogin true for the login itself, which cannot wait for the login
     */
    private void send(String route, SafeJsonObject data, IMCallBack callBack, boolean beforeLogin) {
        int id = nextId(callBack);
        SafeJsonObject frame = new SafeJsonObject();
        frame.putInt(IMKey.id, id);
        frame.putString(IMKey.route, route);
        frame.putObject(IMKey.req_data, data != null ? data : new SafeJsonObject());
        Runnable timeout = () -> {
            Pending p;
            synchronized (mPending) {
                p = mPending.remove(id);
            }
            if (p == null) {
                synchronized (mWaiting) {
                    Iterator<Pending> it = mWaiting.iterator();
                    while (it.hasNext()) {
                        Pending w = it.next();
                        if (w.id == id) {
                            p = w;
                            it.remove();
                        }
                    }
                }
            }
            if (p != null && p.callBack != null) {
                p.callBack.onError(ERROR_TIMEOUT, "timeout");
            }
        };
        Pending pending = new Pending(id, route, frame.toString(), callBack, timeout);
        mMainHandler.postDelayed(timeout, REQUEST_TIMEOUT);
        if (beforeLogin || isConnect()) {
            write(pending);
        } else {
            synchronized (mWaiting) {
                mWaiting.add(pending);
            }
            connect();
        }
    }

    private void send(String route, SafeJsonObject data, IMCallBack callBack) {
        send(route, data, callBack, false);
    }

    /**
     * The callback's own id keeps answers apart; requests without a callback take a negative one.
     */
    private int mAnonymousId = 0;

    private synchronized int nextId(IMCallBack callBack) {
        if (callBack != null) {
            // Ids start at 0; 0 is kept for pushes, so every request id is shifted by one.
            return callBack.getmCallbackId() + 1;
        }
        mAnonymousId--;
        if (mAnonymousId == Integer.MIN_VALUE) {
            mAnonymousId = -1;
        }
        return mAnonymousId;
    }

    private void write(Pending pending) {
        synchronized (mPending) {
            mPending.put(pending.id, pending);
        }
        if (!mSocket.send(pending.frame)) {
            synchronized (mPending) {
                mPending.remove(pending.id);
            }
            mMainHandler.removeCallbacks(pending.timeout);
            if (pending.callBack != null) {
                mMainHandler.post(() -> pending.callBack.onError(ERROR_NOT_CONNECTED, "not connected"));
            }
        }
    }

    private void flushWaiting() {
        List<Pending> waiting;
        synchronized (mWaiting) {
            waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
        }
        for (Pending p : waiting) {
            write(p);
        }
    }

    private void failSent(int code, String msg) {
        List<Pending> sent;
        synchronized (mPending) {
            sent = new ArrayList<>(mPending.values());
            mPending.clear();
        }
        for (Pending p : sent) {
            mMainHandler.removeCallbacks(p.timeout);
            if (p.callBack != null) {
                mMainHandler.post(() -> p.callBack.onError(code, msg));
            }
        }
    }

    private void failAll(int code, String msg) {
        failSent(code, msg);
        List<Pending> waiting;
        synchronized (mWaiting) {
            waiting = new ArrayList<>(mWaiting);
            mWaiting.clear();
        }
        for (Pending p : waiting) {
            mMainHandler.removeCallbacks(p.timeout);
            if (p.callBack != null) {
                mMainHandler.post(() -> p.callBack.onError(code, msg));
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private static String currentAccount() {
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        return authCore != null ? String.valueOf(authCore.getCurrentUid()) : "";
    }

    private static long currentUid() {
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        return authCore != null ? authCore.getCurrentUid() : 0;
    }

    private static long currentRoomId() {
        CoreRoomInfo info = AvRoomDataManager.get().getRoomInfo();
        return info != null ? info.getRoomId() : 0;
    }

    private static SafeJsonObject roomData(long roomId) {
        SafeJsonObject data = new SafeJsonObject();
        // Without a room id the server takes the room the connection entered (or "room_uid").
        if (roomId != 0) {
            data.putLong("room_id", roomId);
        }
        return data;
    }

    private static SafeJsonObject enterData(CoreRoomInfo info) {
        SafeJsonObject data = roomData(info.getRoomId());
        data.putLong("room_uid", info.getUid());
        return data;
    }

    // ---------------------------------------------------------------- room

    /**
     * Enters the room on the socket. On success (errno 0) the room's state from the answer (room
     * info, mic queue, managers) is stored in {@link AvRoomDataManager} before callBack hears of
     * it; a refusal (errno other than 0) reaches callBack's onError with errno and errmsg.
     */
    public void enterRoom(CoreRoomInfo roomInfo, IMCallBack callBack) {
        if (roomInfo == null) {
            if (callBack != null) {
                callBack.onError(ERROR_NOT_CONNECTED, "no room");
            }
            return;
        }
        mRoomInfo = roomInfo;
        send(ROUTE_ENTER_ROOM, enterData(roomInfo), new IMCallBack() {
            @Override
            public void onSuccess(String msg) {
                IMReportBean report = new IMReportBean(msg);
                IMReportBean.ReportData reportData = report.getBaseReportData();
                if (reportData.errno != 0) {
                    mRoomInfo = null;
                    if (callBack != null) {
                        callBack.onError(reportData.errno, reportData.errmsg);
                    }
                    return;
                }
                IMNetEaseManager.get().onEnterRoom(roomInfo, reportData.data, false);
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
            }

            @Override
            public void onError(int error, String msg) {
                mRoomInfo = null;
                if (callBack != null) {
                    callBack.onError(error, msg);
                }
            }
        });
    }

    /**
     * Leaves the room. type tells the server why (0: the user left).
     */
    public void exitRoom(long roomId, int type, IMCallBack callBack) {
        mRoomInfo = null;
        mMainHandler.removeCallbacks(mReconnect);
        SafeJsonObject data = roomData(roomId);
        data.putInt("type", type);
        send(ROUTE_EXIT_ROOM, data, callBack);
    }

    /**
     * Forgets the room without telling the server (which put the user out of it).
     */
    void exitRoomLocally() {
        mRoomInfo = null;
        mMainHandler.removeCallbacks(mReconnect);
    }

    /**
     * Sends a text (and optionally an image) to the room's public chat.
     */
    public void sendText(long roomId, String content, String imgSrc, String picLocation, IMCallBack callBack) {
        SafeJsonObject data = roomData(roomId);
        data.putString(IMKey.content, content == null ? "" : content);
        if (!TextUtils.isEmpty(imgSrc)) {
            data.putString("img_src", imgSrc);
        }
        if (!TextUtils.isEmpty(picLocation)) {
            data.putString("pic_location", picLocation);
        }
        send(ROUTE_SEND_TEXT, data, callBack);
    }

    /**
     * Sends a custom message (a {first, second, data} attachment) to the room.
     */
    public void sendCustomMessage(long roomId, SafeJsonObject custom, IMCallBack callBack) {
        SafeJsonObject data = roomData(roomId);
        data.putObject(IMKey.custom, custom != null ? custom : new SafeJsonObject());
        send(ROUTE_SEND_MESSAGE, data, callBack);
    }

    /**
     * Sends an emotion (or another custom {first, second, data} message) to the room. role is 1
     * when the owner sends it.
     */
    public void sendEmotionMessage(String roomId, SafeJsonObject custom, int role, IMCallBack callBack) {
        SafeJsonObject data = new SafeJsonObject();
        data.putString("room_id", roomId);
        data.putInt("role", role);
        data.putObject(IMKey.custom, custom != null ? custom : new SafeJsonObject());
        send(ROUTE_SEND_MESSAGE, data, callBack);
    }

    // ---------------------------------------------------------------- mics

    /**
     * Puts uid on the mic at position.
     */
    public void updateQueue(long roomId, int position, long uid, IMCallBack callBack) {
        updateQueue(roomId, position, uid, false, callBack);
    }

    /**
     * As {@link #updateQueue(long, int, long, IMCallBack)}; force: a super admin takes the seat
     * even when it is locked.
     */
    public void updateQueue(long roomId, int position, long uid, boolean force, IMCallBack callBack) {
        SafeJsonObject data = roomData(roomId);
        data.putInt("key", position);
        data.putLong("uid", uid);
        if (force) {
            data.putInt("force", 1);
        }
        send(ROUTE_UPDATE_QUEUE, data, callBack);
    }

    /**
     * Takes whoever is on the mic at position off it.
     */
    public void pollQueue(long roomId, int position, IMCallBack callBack) {
        SafeJsonObject data = roomData(roomId);
        data.putInt("key", position);
        send(ROUTE_POLL_QUEUE, data, callBack);
    }

    /**
     * Takes uid off whichever mic they are on (a manager's action).
     */
    public void kickQueue(long roomId, long uid, IMCallBack callBack) {
        int position = AvRoomDataManager.get().getMicPosition(uid);
        if (position == Integer.MIN_VALUE) {
            if (callBack != null) {
                callBack.onError(ERROR_NOT_ON_MIC, "not on a mic");
            }
            return;
        }
        pollQueue(roomId, position, callBack);
    }

    /**
     * Invites uid to the mic at position (-1: any free one).
     */
    public void inviteQueue(long roomId, long uid, int position, IMCallBack callBack) {
        SafeJsonObject data = roomData(roomId);
        data.putLong("uid", uid);
        data.putInt("key", position);
        send(ROUTE_INVITE_QUEUE, data, callBack);
    }

    /**
     * Moves uid from the mic at onMicPosition to the mic at downMicPosition.
     */
    public void transferMic(String roomId, long uid, int onMicPosition, int downMicPosition, IMCallBack callBack) {
        SafeJsonObject data = new SafeJsonObject();
        data.putString("room_id", roomId);
        data.putLong("uid", uid);
        data.putInt("on_mic_position", onMicPosition);
        data.putInt("down_mic_position", downMicPosition);
        send(ROUTE_TRANSFER_MIC, data, callBack);
    }

    /**
     * Locks mics. positions is a comma-separated list of mic positions ("": all of them); roomUid
     * is the owner of the room. The server takes one position a request.
     */
    public void lockPosMic(String positions, long roomUid, int type, IMCallBack callBack) {
        setPosLock(positions, roomUid, 1, callBack);
    }

    /**
     * Unlocks mics; the arguments are those of {@link #lockPosMic}.
     */
    public void liftedLockPosMic(String positions, long roomUid, int type, IMCallBack callBack) {
        setPosLock(positions, roomUid, 0, callBack);
    }

    private void setPosLock(String positions, long roomUid, int state, IMCallBack callBack) {
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(positions)) {
            AvRoomDataManager manager = AvRoomDataManager.get();
            synchronized (manager.mMicQueueMemberMap) {
                list.addAll(manager.mMicQueueMemberMap.keySet());
            }
        } else {
            for (String p : positions.split(",")) {
                try {
                    list.add(Integer.parseInt(p.trim()));
                } catch (NumberFormatException e) {
                    // not a position
                }
            }
        }
        if (list.isEmpty()) {
            if (callBack != null) {
                callBack.onError(ERROR_NOT_ON_MIC, "no mic");
            }
            return;
        }
        // callBack hears of the last answer.
        for (int i = 0; i < list.size(); i++) {
            SafeJsonObject data = roomData(currentRoomId());
            data.putLong("room_uid", roomUid);
            data.putInt("position", list.get(i));
            data.putInt("state", state);
            send(ROUTE_LOCK_POS_MIC, data, i == list.size() - 1 ? callBack : null);
        }
    }

    /**
     * Bans (type 1) or releases (type 0) the voice of account in the room.
     */
    public void markOrReleaseBanVoice(String account, int type, IMCallBack callBack) {
        SafeJsonObject data = roomData(currentRoomId());
        data.putString("account", account == null ? "" : account);
        data.putInt("mark", type);
        send(ROUTE_BAN_VOICE, data, callBack);
    }

    /**
     * Tells the room that the user's own mic is closed (1) or open (0).
     */
    public void createSetMemberCloseMicState(int state, IMCallBack callBack) {
        int position = AvRoomDataManager.get().getMicPosition(currentUid());
        if (position == Integer.MIN_VALUE) {
            if (callBack != null) {
                callBack.onError(ERROR_NOT_ON_MIC, "not on a mic");
            }
            return;
        }
        SafeJsonObject data = roomData(currentRoomId());
        data.putInt("position", position);
        data.putInt("state", state);
        send(ROUTE_CLOSE_MIC, data, callBack);
    }

    // ---------------------------------------------------------------- lists

    /**
     * Asks for the room's managers; they arrive as room event 70.
     */
    public void createGetRoomManagerList(IMCallBack callBack) {
        send(ROUTE_MANAGER_LIST, roomData(currentRoomId()), new IMCallBack() {
            @Override
            public void onSuccess(String msg) {
                IMNetEaseManager.get().onRoomManagerList(new IMReportBean(msg).getBaseReportData());
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
            }

            @Override
            public void onError(int error, String msg) {
                if (callBack != null) {
                    callBack.onError(error, msg);
                }
            }
        });
    }

    /**
     * Asks for the room's block list of the given type (1: kicked out, 2: voice banned); it
     * arrives as room event 64.
     */
    public void createGetRoomBlockList(int listType, IMCallBack callBack) {
        SafeJsonObject data = roomData(currentRoomId());
        data.putInt(IMKey.list_type, listType);
        send(ROUTE_BLOCK_LIST, data, new IMCallBack() {
            @Override
            public void onSuccess(String msg) {
                IMNetEaseManager.get().onRoomBlockList(listType, new IMReportBean(msg).getBaseReportData());
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
            }

            @Override
            public void onError(int error, String msg) {
                if (callBack != null) {
                    callBack.onError(error, msg);
                }
            }
        });
    }

    /**
     * Asks for page pageIndex (from 1) of the room's block history; it arrives as a block-history
     * message (room event 87).
     */
    public void getRoomBlockHistory(int pageIndex, IMCallBack callBack) {
        SafeJsonObject data = roomData(currentRoomId());
        data.putInt("page", pageIndex);
        send(ROUTE_BLOCK_HISTORY, data, callBack);
    }

    /**
     * Lets a kicked-out user into the room again.
     */
    public void createRemoveKickMember(long targetUid, IMCallBack callBack) {
        SafeJsonObject data = roomData(currentRoomId());
        data.putString("account", String.valueOf(targetUid));
        data.putInt("mark", 0);
        send(ROUTE_BLACK_LIST, data, callBack);
    }

    /**
     * Asks for the room's charm race (type 0/1) or game PK data; it arrives as room event 72.
     */
    public void getCalculateInfo(String roomId, long uid, int type, IMCallBack callBack) {
        SafeJsonObject data = new SafeJsonObject();
        data.putString("room_id", roomId);
        data.putLong("uid", uid);
        data.putInt("type", type);
        send(ROUTE_CALCULATE_INFO, data, callBack);
    }

    /**
     * Asks for the ranking of the red (1) or blue (2) team; it arrives as room event 82.
     */
    public void getTeamBattleRank(String roomId, long uid, int team, IMCallBack callBack) {
        SafeJsonObject data = new SafeJsonObject();
        data.putString("room_id", roomId);
        data.putLong("uid", uid);
        data.putInt("team", team);
        send(ROUTE_TEAM_BATTLE_RANK, data, callBack);
    }

    /**
     * Answers a report frame as a JSON object, or an empty one.
     */
    static JSONObject dataOf(IMReportBean.ReportData reportData) {
        return reportData != null && reportData.data != null ? reportData.data : new JSONObject();
    }
}
