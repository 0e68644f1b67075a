/*
 * Wraps a single Agora RtcEngine for voice rooms. startRtcEngine creates the engine lazily, joins
 * the room's channel and then drops to the audience role. Later mic and mute changes go through
 * setRoleAndToken, which switches the client role and, depending on the request mode, fetches a
 * broadcaster or audience token asynchronously and passes it to renewToken. Engine callbacks
 * arrive in the nested EngineEventHandler, which forwards most of them as Messages to
 * RtcEngineHandler, where room state, mic-position volume lists and room events are updated.
 * destroy leaves the channel, drops the engine, cancels queued messages and token fetchers and
 * resets the mute and role flags, so the next start builds a new engine. Bitrate tracking and the
 * in-room debug log lines run only when the test app is installed.
 */
package com.xiaofeng.xchat_core.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bean.CoreChatRoomMessage;
import com.xiaofeng.xchat_core.bean.CoreRoomSpeakInfo;
import com.xiaofeng.xchat_core.bean.RoomChannelBean;
import com.xiaofeng.xchat_core.bean.RtcStateBean;
import com.xiaofeng.xchat_core.bean.UserRtcInfo;
import com.xiaofeng.xchat_core.manager.audio.BaseAudioEngine;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import sdkconfig.AgoraConfig;

import app.config.AppEnvironment;
import app.proxy.DebugHandlerProxy;

import io.agora.rtc2.ClientRoleOptions;
import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;
import io.agora.rtc2.RtcEngine;
import io.agora.rtc2.RtcEngineConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.Format;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 文件描述：Rtc Engine 的管理类
 */
public class RtcAudioRoomManager extends BaseAudioEngine {
    private static final String TAG = "RtcAudioRoomManager";

    private static boolean isLog = true;

    /**
     * 单例
     */
    private static volatile RtcAudioRoomManager mEngineManager;

    /**
     * Message codes shared by EngineEventHandler, which posts them, and RtcEngineHandler, which
     * dispatches on them in one if/else chain on msg.what, so each value must stay distinct.
     */
    private static final int MSG_TYPE_JOIN_CHANNEL_SUCCESS = 0;
    private static final int MSG_TYPE_AUDIO_VOLUME = 1;
    private static final int MSG_TYPE_USER_MUTE_AUDIO = 2;
    private static final int MSG_TYPE_LOCAL_AUDIO_STATS = 3;
    private static final int MSG_TYPE_REMOTE_AUDIO_STATS = 4;
    private static final int MSG_TYPE_USER_JOINED = 5;
    private static final int MSG_TYPE_USER_OFFLINE = 6;
    private static final int MSG_TYPE_MSG_SEND = 7;
    private static final int MSG_TYPE_LEAVE_CHANNEL_SUCCESS = 8;
    private static final int MSG_TYPE_TOKEN_WILL_EXPIRE = 9;
    private static final int MSG_TYPE_TOKEN_EXPIRE = 10;
    private static final int MSG_TYPE_AUDIO_POSITION_CHANGED = 11;
    private static final int MSG_TYPE_AUDIO_MIXING_STATE_PLAYING = 12;
    private static final int MSG_TYPE_CONNECT_STATE_DISCONNECTED = 13;
    private static final int MSG_TYPE_CONNECT_STATE_CONNECTED = 14;
    private static final int MSG_TYPE_CLIENT_ROLE_CHANGE = 15;
    private static final int MSG_TYPE_RENEW_TOKEN = 16;

    /**
     * Created lazily in initRtcEngine and set to null in destroy. Nearly every public method
     * checks it for null and then does nothing, or returns -1 or 0, when there is no engine.
     */
    private RtcEngine mRtcEngine;

    /**
     * Last audio profile the engine accepted. It starts at 0, and setAudioProfile skips the SDK
     * call when asked for this same value again.
     */
    private int mCurrentProfile;

    /**
     * 拉取token
     */
    private static final int REQUEST_TOKEN_TYPE_NOT = 0;
    /**
     * Token request modes for setRoleAndToken: NOT never fetches, IF_NEED fetches only when the
     * requested role differs from isBroadcasterRole, and FORCE always fetches.
     */
    private static final int REQUEST_TOKEN_TYPE_IF_NEED = 1;
    private static final int REQUEST_TOKEN_TYPE_FORCE = 2;

    /**
     * Token kinds sent with each fetch and checked again in renewToken. They are picked from the
     * target role in setRoleAndToken, or from whether the current user is on a mic in
     * updateAgoraToken.
     */
    private static final int TOKEN_TYPE_BROADCASTER = 1;
    private static final int TOKEN_TYPE_AUDIENCE = 2;

    /**
     * 主播频道与成员信息
     */
    private long mChannelId;
    /**
     * Uids heard speaking while holding no mic position. The object is created by the first
     * addChannelUid and discarded by clearChannelUid during destroy.
     */
    private RoomChannelBean mRoomChannelBean;

    /**
     * Volume and bitrate data for the debug display. Only getUserRtcInfo creates it, and only when
     * the test app is installed, so otherwise it stays null.
     */
    private UserRtcInfo mUserRtcInfo;

    /**
     * Built by a field initializer with the no-argument Handler constructor, so it runs on the
     * Looper of the thread that first constructs the singleton. SDK callbacks that touch room
     * state are re-posted here.
     */
    private Handler handler = new RtcEngineHandler(RtcAudioRoomManager.this);
    private EngineEventHandler engineEventHandler;

    /**
     * Set by the disconnected, reconnecting and failed connection states and cleared on the next
     * connected state. A NETWORK_OPEN event is therefore posted only after an earlier drop, never
     * on the first connect.
     */
    private boolean isAgoraNetWorkDisconnect;
    /**
     * Time of the last published bitrate event; sendBitrateEvent publishes at most one event per
     * 1500 ms.
     */
    private long mPreCodeRateChangeTime;

    /**
     * In-flight fetchers, one for role-change requests and one for expiry refreshes. A new request
     * calls setExpire(false) on the previous fetcher of the same kind before replacing it, and
     * destroy does this for both.
     */
    private RtcTokenFetcher mRequestTokenFetcher;
    private RtcTokenFetcher mRefreshTokenFetcher;
    /**
     * Incremented for each new fetcher of either kind, so every fetcher gets a distinct id.
     */
    private long index;

    private RtcAudioRoomManager() {
        super();
        // The list must exist before the first volume message arrives, because the handler clears
        // and refills it.
        mSpeakQueueMembersPosition = new ArrayList<>();
    }

    /**
     * Returns the process-wide instance and creates it on the first call.
     */
    public static RtcAudioRoomManager get() {
        if (mEngineManager == null) {
            mEngineManager = new RtcAudioRoomManager();
        }
        return mEngineManager;
    }

    @Override
    @Deprecated
    public void stopPlayingStream(String channelId) {
    }

    /**
     * The appId argument is passed on as the join token; the engine's own app id always comes from
     * AgoraConfig. The audio quality is looked up from AvRoomDataManager using the room's mic
     * count. With a null room info the method only shows a parameter-error toast, and it neither
     * creates an engine nor joins.
     */
    @Override
    public void startRtcEngine(long uid, String appId, CoreRoomInfo roomInfo) {
        if (roomInfo == null) {
            AppUtil.showToastRes(R.string.common_param_error);
            return;
        }
        joinChannel(roomInfo.getChannelId(), AvRoomDataManager.get().getAudioLevel(roomInfo.getMicCount()), uid, appId);
        //加入频道后默认设置为观众
        setRoleAndToken(Constants.CLIENT_ROLE_AUDIENCE, REQUEST_TOKEN_TYPE_NOT);


    }

    /**
     * 加入频道
     *
     * @param channelId 频道ID
     * @param uid       用户UID,请保证每个需要连麦的设备的uid都不同，
     * @param token     动态key（需要声网服务器的支持）
     */
    private void joinChannel(long channelId, int quality, long uid, String token) {
        // The token is logged as "***", so it never appears in debug output. The audio scenario
        // passed on is fixed at 3.
        AppUtil.triggerDebugCheck("joinChannel channelId = " + channelId + " ---> uid = " + uid + " ---> appId = " + (TextUtils.isEmpty(token) ? "" : "***") + "    quality===" + quality);
        initRtcEngine(channelId, uid, quality, 3, token);
    }

    /**
     * 初始化
     *
     * @param channelId 频道ID
     * @param uid       用户UID,请保证每个需要连麦的设备的uid都不同，
     * @param token     动态key（需要声网服务器的支持）
     */
    private void initRtcEngine(long channelId, long uid, int quality, int scenario, String token) {
        // The mute, record-mute and remote-mute flags are reset on every join, before any engine
        // work, so they start cleared even if engine creation then fails.
        mChannelId = channelId;
        mUid = uid;
        isMute = false;
        isMuteRecord = false;
        isRemoteMute = false;
        // The channel profile, volume indication (every 900 ms) and speakerphone default are set
        // only when the engine is first created. Later joins reuse these settings.
        if (mRtcEngine == null) {
            try {
                if (engineEventHandler == null) {
                    engineEventHandler = new EngineEventHandler(this);
                }
                RtcEngineConfig config = new RtcEngineConfig();
                config.mAppId = AgoraConfig.appId;
                config.mEventHandler = engineEventHandler;
                config.mContext = BaseApp.getInstance();
                config.mLogConfig = createLogConfig();
                //创建引擎
                mRtcEngine = RtcEngine.create(config);
            } catch (Exception e) {
                // If creation throws, the method returns with mRtcEngine still null, so the join
                // below never runs and later calls see no engine.
                String errMsg = e != null ? e.getMessage() : "";
                AppUtil.triggerDebugCheck("need to check rtc sdk init fatal error = " + errMsg);
                return;
            }
            //设置频道模式，直播模式（CHANNEL_PROFILE_LIVE_BROADCASTING）和通信模式（CHANNEL_PROFILE_COMMUNICATION）
            mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
            //打开音量回调
            mRtcEngine.enableAudioVolumeIndication(900, 3, false);
            //设置默认音频路由
            mRtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
        }
        // Reached both after a fresh create and with an existing engine, so joining a different
        // channel reuses the engine.
        if (mRtcEngine != null) {
            //设置音质
            setAudioProfile(quality);
            //设置音频场景
            mRtcEngine.setAudioScenario(scenario);
            // Leaving any current channel first lets the same engine join the new channel. The uid
            // is cast to int for the SDK, so only its low 32 bits are passed.
            mRtcEngine.leaveChannel();
            int errorCode = mRtcEngine.joinChannel(token, String.valueOf(channelId), null, (int) uid);
            AppUtil.triggerDebugCheck("initRtcEngine token: " + (TextUtils.isEmpty(token) ? "" : "***") + "   channelId: " + channelId + "   uid: " + uid + "  joinResult: " + errorCode);
        }
    }

    /**
     * Builds the SDK log settings: INFO level and a 2048 KB file cap. The file path is set only
     * when AppEnvUtils returns a non-empty directory, which is created if missing. The file name
     * is appended directly to that directory string. An exception leaves the path unset, but the
     * config is still returned.
     */
    private RtcEngineConfig.LogConfig createLogConfig() {
        RtcEngineConfig.LogConfig config = new RtcEngineConfig.LogConfig();
        try {
            config.level = Constants.LogLevel.getValue(Constants.LogLevel.LOG_LEVEL_INFO);
            String logDir = AppEnvUtils.getAgoraLogDir();
            if (!TextUtils.isEmpty(logDir)) {
                File fileDir = new File(logDir);
                if (!fileDir.exists())
                    fileDir.mkdirs();
                config.filePath = logDir + "agorasdk.log";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        config.fileSizeInKB = 2048;
        return config;
    }

    @Override
    public void setMute(boolean mute) {
        // Muting works by switching roles, not by muting the stream: mute drops the user to
        // audience and unmute makes them broadcaster. In both cases a token is fetched only if the
        // role actually flips.
        int callResult = mute ? setRoleAndToken(Constants.CLIENT_ROLE_AUDIENCE, REQUEST_TOKEN_TYPE_IF_NEED) : setRoleAndToken(Constants.CLIENT_ROLE_BROADCASTER, REQUEST_TOKEN_TYPE_IF_NEED);

        AppUtil.triggerDebugCheck("setMute ---> mute（true：mute，false：unmute） = " + mute + " ---> result = " + callResult);
        // isMute follows only an ERR_OK result, so a failed setClientRole, or -1 when there is no
        // engine, keeps the old flag.
        if (callResult == Constants.ERR_OK) {
            isMute = mute;
        } else {
            AppUtil.triggerDebugCheck("mute（true：mute，false：unmute） = " + mute + "  result = " + callResult);
        }
    }

    @Override
    public void setRole(int role) {
        setRole(role, REQUEST_TOKEN_TYPE_IF_NEED);
    }

    /**
     * Broadcaster is granted only when the IM room connection is up and AvRoomDataManager reports
     * isOwnerOnMic; every other request ends as audience. Even when broadcaster is allowed, a
     * muted user stays audience. A successful broadcaster switch adds the user's own uid to the
     * debug user list, and a successful audience switch removes it. Without an engine nothing
     * happens and nothing is logged.
     */
    public void setRole(int role, int requestTokenType) {
        if (mRtcEngine != null) {
            int callResult = 0;
            if (role == Constants.CLIENT_ROLE_BROADCASTER && IMNetEaseManager.get().isImRoomConnection() && AvRoomDataManager.get().isOwnerOnMic()) {
                if (isMute) {
                    callResult = setRoleAndToken(Constants.CLIENT_ROLE_AUDIENCE, requestTokenType);
                } else {
                    callResult = setRoleAndToken(role, requestTokenType);
                    if (callResult == Constants.ERR_OK && role == Constants.CLIENT_ROLE_BROADCASTER) {
                        addUser(mUid);
                    }
                }
            } else {
                callResult = setRoleAndToken(Constants.CLIENT_ROLE_AUDIENCE, requestTokenType);
                if (callResult == Constants.ERR_OK) {
                    removeUser(mUid);
                }
            }
            AppUtil.triggerDebugCheck("setClientRole ---> role = " + role + " ---> result = " + callResult + " ---> isBroadcasterRole = " + isBroadcasterRole);
        }
    }

    @Override
    public void setRoleToBroadcaster() {
        // Forces a new token fetch even when isBroadcasterRole already matches, unlike
        // setRole(int), which fetches only when the role flips.
        setRole(Constants.CLIENT_ROLE_BROADCASTER, REQUEST_TOKEN_TYPE_FORCE);
    }

    @Override
    public void setRoleToAudience() {
        setRole(Constants.CLIENT_ROLE_AUDIENCE, REQUEST_TOKEN_TYPE_FORCE);
    }

    @Override
    public void setRoleMute(int role, boolean mute) {
        // The flag is stored first because setRole reads isMute. Example: role broadcaster with
        // mute true becomes audience here, and setRole then keeps it audience with an IF_NEED
        // token fetch.
        this.isMute = mute;
        if ((role == Constants.CLIENT_ROLE_BROADCASTER) && isMute) {
            role = Constants.CLIENT_ROLE_AUDIENCE;
        }
        setRole(role);
    }

    @Override
    public void muteLocalAudioStream(boolean mute) {
        // Stops sending the local stream without changing the role; isMuteLocalAudioStream changes
        // only when the SDK returns ERR_OK.
        if (mRtcEngine != null) {
            int result = mRtcEngine.muteLocalAudioStream(mute);
            AppUtil.triggerDebugCheck("muteLocalAudioStream ---> setMuteRecord: = " + mute + " ---> result = " + result);
            if (result == Constants.ERR_OK) {
                isMuteLocalAudioStream = mute;
            } else {
                AppUtil.triggerDebugCheck("setMuteRecord: = " + mute + "  result = " + result);
            }
        }
    }

    @Override
    public void setMuteRecord(boolean mute) {
        // Silences the captured signal through muteRecordingSignal; isMuteRecord changes only when
        // the SDK returns ERR_OK.
        if (mRtcEngine != null) {
            int result = mRtcEngine.muteRecordingSignal(mute);
            AppUtil.triggerDebugCheck("setMuteRecord ---> setMuteRecord（true：mute，false：unmute） = " + mute + " ---> result = " + result);
            if (result == Constants.ERR_OK) {
                isMuteRecord = mute;
            } else {
                AppUtil.triggerDebugCheck("setMuteRecord（true：mute，false：unmute） = " + mute + "  result = " + result);
            }
        }
    }

    @Override
    public void setRemoteMute(boolean mute) {
        // Mutes or unmutes playback of all remote users at once; isRemoteMute changes only when
        // the SDK returns ERR_OK.
        if (mRtcEngine != null) {
            int result = mRtcEngine.muteAllRemoteAudioStreams(mute);
            AppUtil.triggerDebugCheck("setRemoteMute ---> mute = " + mute + " ---> result = " + result);
            if (result == Constants.ERR_OK) {
                isRemoteMute = mute;
            } else {
                AppUtil.triggerDebugCheck("mute = " + mute + "  result = " + result);
            }
        }
    }

    @Override
    public void adjustRecordingSignalVolume(int value) {
        if (mRtcEngine != null) {
            mRtcEngine.adjustRecordingSignalVolume(value);
        }
    }

    @Override
    public void adjustAudioMixingVolume(final int volume) {
        if (mRtcEngine != null) {
            mRtcEngine.adjustAudioMixingVolume(volume);
        }
    }

    /**
     * 开始获取混音
     */
    @Override
    public int startAudioMixing(String file, boolean replace, int cycle, int start) {
        // Any running mix is stopped first. The SDK call always uses replace false and cycle -1;
        // only file and start come from the arguments. Returns -1 when there is no engine or when
        // the SDK throws.
        if (mRtcEngine != null) {
            mRtcEngine.stopAudioMixing();
            try {
                return mRtcEngine.startAudioMixing(file, false, -1, start);
            } catch (Exception e) {
                return -1;
            }
        }
        return -1;
    }

    @Override
    public void stopAudioMixing() {
        if (mRtcEngine != null) {
            mRtcEngine.stopAudioMixing();
        }
    }

    @Override
    public void pauseAudioMixing() {
        if (mRtcEngine != null) {
            mRtcEngine.pauseAudioMixing();
        }
    }

    @Override
    public void resumeAudioMixing() {
        if (mRtcEngine != null) {
            mRtcEngine.resumeAudioMixing();
        }
    }

    @Override
    public long getAudioMixingDuration() {
        // The getters return 0 when there is no engine, while setAudioMixingPosition returns -1 in
        // that case.
        if (mRtcEngine != null) {
            return mRtcEngine.getAudioMixingDuration();
        }
        return 0;
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        if (mRtcEngine != null) {
            return mRtcEngine.getAudioMixingCurrentPosition();
        }
        return 0;
    }

    @Override
    public int setAudioMixingPosition(int position) {
        if (mRtcEngine != null) {
            return mRtcEngine.setAudioMixingPosition(position);
        }
        return -1;
    }

    @Override
    public int setAudioProfile(int audioProfile) {
        // Returns -1 without an engine, and 0 without calling the SDK when the profile equals
        // mCurrentProfile. mCurrentProfile moves only on ERR_OK, so a rejected profile is tried
        // again on the next call. Example: current 0, request 4 calls the SDK; a second request
        // for 4 returns 0 at once.
        if (mRtcEngine != null) {
            if (mCurrentProfile != audioProfile) {
                //设置音质
                int result = mRtcEngine.setAudioProfile(audioProfile);
                if (result == Constants.ERR_OK) {
                    mCurrentProfile = audioProfile;
                }
                return result;
            } else {
                return 0;
            }
        }
        return -1;
    }

    @Override
    public int getCurrentAudioProfile() {
        return mCurrentProfile;
    }

    @Override
    public int muteLocalUid(int uid, boolean mute) {
        // Stops playback of the given remote uid on this device only, through
        // muteRemoteAudioStream, after adding a debug chat line. The volume handler calls it for
        // speakers who hold no mic position.
        if (mRtcEngine != null) {
            AppUtil.triggerDebugCheck("addDebugMuteMessage uid: " + uid + "  muted: " + mute);
            addDebugMuteMessage(uid, mute);
            return mRtcEngine.muteRemoteAudioStream(uid, mute);
        }
        return -1;
    }

    @Override
    public boolean isChannelUid(long uid) {
        // Returns false both when the uid was never recorded and when no uid set exists yet.
        boolean isChannelUid = mRoomChannelBean != null && mRoomChannelBean.isChannelUid(uid);
        AppUtil.triggerDebugCheck("isChannelUid: " + isChannelUid);
        return isChannelUid;
    }

    @Override
    public void removeChannelUid(long uid) {
        AppUtil.triggerDebugCheck("removeChannelUid uid: " + uid);
        if (mRoomChannelBean != null) {
            mRoomChannelBean.removeChannelUid(uid);
        }
    }


    @Override
    public void destroy() {
        // leaveChannel is skipped when the test app is installed and its debug proxy reports
        // isChannel; logoutRoom then stays 0 in the log.
        if (mRtcEngine != null) {
            stopAudioMixing();
            int logoutRoom = 0;
            if (!(AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isChannel())) {
                logoutRoom = mRtcEngine.leaveChannel();
            }
            AppUtil.triggerDebugCheck("leaveChannel ---> logoutRoom = " + logoutRoom);

            // The reference is cleared before the log upload, so any further call treats the
            // engine as gone and the next startRtcEngine creates a new one.
            mRtcEngine = null;
            try {
                if (AvRoomDataManager.get().getRoomInfo() != null) {
                    String logMsg = getLogMsg();
                    if (!TextUtils.isEmpty(logMsg)) {
                        AppEnvUtils.uploadLog("RtcLog", "mRtcEngine != null leaveChannel msg: " + logMsg);
                    }
                }
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        if (handler != null) {
            // Removes every pending message, including a delayed bitrate refresh, so SDK callbacks
            // still queued do not act after teardown.
            handler.removeCallbacksAndMessages(null);
        }
        // The flags are reset to a muted audience state. mUid and mCurrentProfile keep their
        // values.
        isBroadcasterRole = false;
        isMute = true;
        isMuteRecord = true;
        isRemoteMute = false;
        mNeedRecord = false;
        mChannelId = 0;
        clearChannelUid();
        // Outstanding token fetchers are marked with setExpire(false) and then forgotten.
        if (mRequestTokenFetcher != null) {
            mRequestTokenFetcher.setExpire(false);
            mRequestTokenFetcher = null;
        }
        if (mRefreshTokenFetcher != null) {
            mRefreshTokenFetcher.setExpire(false);
            mRefreshTokenFetcher = null;
        }
        setJoinChannel(false);
    }

    /**
     * Returns "" when no room is open or when building the text throws; destroy skips the upload
     * when the result is empty.
     */
    private String getLogMsg() {
        try {
            CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
            if (roomInfo != null) {
                return "uid:" + roomInfo.getUid() + " roomId:" + roomInfo.getRoomId() + " erbanNo:" + roomInfo.getErbanNo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置加入频道与当前用户角色和监听
     *
     * @param role        声网角色
     * @param tokenType 是否需要重新获取token
     */
    private int setRoleAndToken(int role, int tokenType) {
        // setClientRole runs first, and the IF_NEED decision reads isBroadcasterRole before it is
        // updated below, so it compares against the old role. Example: isBroadcasterRole false,
        // role broadcaster, IF_NEED requests a broadcaster token; repeating the call after success
        // fetches nothing. A fetch starts even if setClientRole failed. Returns the SDK result, or
        // -1 without an engine.
        if (mRtcEngine != null) {
            int result = mRtcEngine.setClientRole(role);
            AppUtil.triggerDebugCheck("setRoleAndToken role: " + role + "  requestTokenType: " + tokenType + "  isBroadcasterRole: " + isBroadcasterRole + "  mChannelId: " + mChannelId + " result: " + result);
            addRoleAndTokenMessage(role, tokenType, result);
            switch (tokenType) {
                case REQUEST_TOKEN_TYPE_NOT: {
                    //do nothing
                    break;
                }
                case REQUEST_TOKEN_TYPE_FORCE: {
                    int type = role == Constants.CLIENT_ROLE_BROADCASTER ? TOKEN_TYPE_BROADCASTER : TOKEN_TYPE_AUDIENCE;
                    requestAgoraToken(type);
                    break;
                }
                case REQUEST_TOKEN_TYPE_IF_NEED: {
                    if ((role == Constants.CLIENT_ROLE_BROADCASTER && !isBroadcasterRole) || (role == Constants.CLIENT_ROLE_AUDIENCE && isBroadcasterRole)) {
                        int type = role == Constants.CLIENT_ROLE_BROADCASTER ? TOKEN_TYPE_BROADCASTER : TOKEN_TYPE_AUDIENCE;
                        requestAgoraToken(type);
                    }
                    break;
                }

                default:
                    break;
            }
            // isBroadcasterRole follows only successful role changes. A failure is uploaded with
            // the requested role and the SDK result.
            if (result == Constants.ERR_OK) {
                if (role == Constants.CLIENT_ROLE_BROADCASTER) {
                    isBroadcasterRole = true;
                } else {
                    isBroadcasterRole = false;
                }
            } else {
                RtcTokenFetcher.uploadLog("setClientRole", role, -1, mChannelId, result, -1, "", -1);
            }
            return result;
        }
        return -1;
    }

    /**
     * rtc 连接相关
     */
    private static class RtcEngineHandler extends Handler {
        /**
         * Held weakly so a message still in the queue does not keep the manager alive;
         * handleMessage simply returns once the manager is gone.
         */
        private WeakReference<RtcAudioRoomManager> mReference;

        RtcEngineHandler(RtcAudioRoomManager reference) {
            super();
            mReference = new WeakReference<>(reference);
        }

        /**
         * Dispatches on msg.what. The type of msg.obj must match the cast in each branch, and it
         * is set by whichever EngineEventHandler method posted the message.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RtcAudioRoomManager manager = mReference.get();
            if (manager == null) {
                return;
            }
            if (msg.what == MSG_TYPE_JOIN_CHANNEL_SUCCESS) {
                manager.setJoinChannel(true);
                IMNetEaseManager.get().joinChannelSuccess();
            } else if (msg.what == MSG_TYPE_AUDIO_VOLUME) {
                // Volume reports are used only while a room is open, and the speaking list is
                // rebuilt from scratch for each report.
                IRtcEngineEventHandler.AudioVolumeInfo audioVolumeInfo[] = (IRtcEngineEventHandler.AudioVolumeInfo[]) msg.obj;
                if (AvRoomDataManager.get().getRoomInfo() != null) {
                    //有音量信息
                    if (manager.mSpeakQueueMembersPosition.size() > 0) {
                        manager.mSpeakQueueMembersPosition.clear();
                    }
                    for (IRtcEngineEventHandler.AudioVolumeInfo info : audioVolumeInfo) {
                        // The SDK reports the local user as uid 0, so uid 0 is mapped to mUid for
                        // the mic lookup. The info.uid == 0 test further down still checks the raw
                        // value.
                        long uid = info.uid == 0 ? manager.mUid : info.uid;
                        //获取用户相应的 麦序
                        int micPosition = AvRoomDataManager.get().getMicPosition(uid);
                        AppUtil.triggerDebugCheck("RtcAudioRoomManager volume uid: " + uid + "  micPosition: " + micPosition);

                        // A speaker without a mic position (Integer.MIN_VALUE) while the user is
                        // in the room is muted locally and left out of the speaking list. Example:
                        // uid 5 speaks and getMicPosition(5) returns MIN_VALUE, so muteLocalUid(5,
                        // true) is called; on ERR_OK, 5 is added to mRoomChannelBean.
                        if (AvRoomDataManager.get().isUserEnterRoom() && micPosition == Integer.MIN_VALUE) {
                            //数据不在 存在队列中的成员 禁麦
                            if (manager.mRtcEngine != null) {
                                int ret = manager.muteLocalUid((int) uid, true);
                                if (ret == Constants.ERR_OK) {
                                    AppUtil.triggerDebugCheck("muteRemoteAudioStream Volume 幽灵麦 uid: " + uid);
                                    manager.addChannelUid(uid);
                                } else {
                                    AppUtil.triggerDebugCheck("muteRemoteAudioStream not mic uid: " + uid);
                                }
                            }
                        } else {
                            manager.mSpeakQueueMembersPosition.add(new CoreRoomSpeakInfo(micPosition, info.volume));
                            //更新本地音量
                            if (info.uid == 0) {
                                IMNetEaseManager.get().setMaxSpeakVolume(info.volume);
                                manager.setVolume(info.volume);
                            }
                        }
                    }
                    // The event carries the manager's own list object, which the next volume
                    // message clears and refills.
                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.BASE_SPEAK_STATE_CHANGE)
                            .setMicPositionList(manager.mSpeakQueueMembersPosition));
                }
            } else if (msg.what == MSG_TYPE_USER_MUTE_AUDIO) {
                // 麦位静音
                Integer uid = (Integer) msg.obj;
            } else if (msg.what == MSG_TYPE_LOCAL_AUDIO_STATS) {
                IRtcEngineEventHandler.LocalAudioStats audioStats = (IRtcEngineEventHandler.LocalAudioStats) msg.obj;
                if (audioStats != null) {
                    // Local stats are recorded under mUid with the sent bitrate, and remote stats
                    // under the sender's uid with the received bitrate. These messages are posted
                    // only when the test app is installed.
                    manager.updateRtcInfo(manager.mUid, audioStats.sentBitrate);
                    manager.sendBitrateEvent();
                }
            } else if (msg.what == MSG_TYPE_REMOTE_AUDIO_STATS) {
                IRtcEngineEventHandler.RemoteAudioStats audioStats = (IRtcEngineEventHandler.RemoteAudioStats) msg.obj;
                if (audioStats != null) {
                    manager.updateRtcInfo(audioStats.uid, audioStats.receivedBitrate);
                    manager.sendBitrateEvent();
                }
            } else if (msg.what == MSG_TYPE_USER_JOINED) {
                manager.addUser((Integer) msg.obj);
            } else if (msg.what == MSG_TYPE_USER_OFFLINE) {
                manager.removeUser((Integer) msg.obj);
            } else if (msg.what == MSG_TYPE_MSG_SEND) {
                manager.sendBitrateEvent();
            } else if (msg.what == MSG_TYPE_LEAVE_CHANNEL_SUCCESS) {
                manager.setJoinChannel(false);
                IMNetEaseManager.get().leaveChannelSuccess();
            } else if (msg.what == MSG_TYPE_TOKEN_WILL_EXPIRE) {
                // The payload is 1 for will-expire and 2 or 3 for expired, as posted by
                // EngineEventHandler; anything that is not an Integer becomes -1.
                manager.updateAgoraToken(msg.obj != null && msg.obj instanceof Integer ? (Integer) msg.obj : -1);
            } else if (msg.what == MSG_TYPE_TOKEN_EXPIRE) {
                manager.updateAgoraToken(msg.obj != null && msg.obj instanceof Integer ? (Integer) msg.obj : -1);
            } else if (msg.what == MSG_TYPE_AUDIO_POSITION_CHANGED) {
                if (msg.obj != null && msg.obj instanceof Long) {
                    IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent()
                            .setEvent(RoomEvent.BASE_RTC_AUDIO_POSITION_CHANGE).setTarget(msg.obj));
                }
            } else if (msg.what == MSG_TYPE_AUDIO_MIXING_STATE_PLAYING) {
                // Music playback resumes through RoomMusicManager only for this single reason
                // value, posted by onAudioMixingStateChanged.
                if ((Integer) msg.obj == 721) {
                    RoomMusicManager.getInstance().play();
                }
            } else if (msg.what == MSG_TYPE_CONNECT_STATE_DISCONNECTED) {
                if (msg.obj != null && msg.obj instanceof RtcStateBean) {
                    RtcStateBean rtcStateBean = ((RtcStateBean) msg.obj);
                    // Only the interrupted and banned-by-server reasons become a NETWORK_CLOSE
                    // event; other disconnect reasons are ignored.
                    if (rtcStateBean.getReason() == Constants.CONNECTION_CHANGED_INTERRUPTED
                            || rtcStateBean.getReason() == Constants.CONNECTION_CHANGED_BANNED_BY_SERVER) {
                        IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.BASE_RTC_ENGINE_NETWORK_CLOSE));
                    }
                }
            } else if (msg.what == MSG_TYPE_CONNECT_STATE_CONNECTED) {
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.BASE_RTC_ENGINE_NETWORK_OPEN));
            } else if (msg.what == MSG_TYPE_CLIENT_ROLE_CHANGE) {
                if (msg.obj != null && msg.obj instanceof RtcStateBean) {
                    RtcStateBean rtcStateBean = ((RtcStateBean) msg.obj);
                    AppUtil.triggerDebugCheck("MSG_TYPE_CLIENT_ROLE_CHANGE oldRole: " + rtcStateBean.getOldRole() + "  newRole: " + rtcStateBean.getNewRole());
                    manager.addDebugRoleChangeMessage(rtcStateBean.getOldRole(), rtcStateBean.getNewRole(), rtcStateBean.getNewRoleOptions());
                }
            }
        }
    }

    /**
     * Receives SDK callbacks on the SDK's callback thread and re-posts most of them to the
     * manager's handler. The mixing-finished, connection-lost and last-mile-quality callbacks
     * publish room events directly from the callback thread.
     */
    private static class EngineEventHandler extends IRtcEngineEventHandler {
        private WeakReference<RtcAudioRoomManager> mReference;

        EngineEventHandler(RtcAudioRoomManager reference) {
            super();
            mReference = new WeakReference<>(reference);
        }

        @Override
        public void onAudioVolumeIndication(final IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            sendMessageExp(MSG_TYPE_AUDIO_VOLUME, speakers);


        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            AppUtil.triggerDebugCheck("onJoinChannelSuccess ---> channel = " + channel + " ---> uid = " + uid + " ---> elapsed = " + elapsed);
            if (mReference.get() != null) {
                // clearRtcInfoMap runs directly on the callback thread, not through the handler.
                mReference.get().handler.sendEmptyMessage(MSG_TYPE_JOIN_CHANNEL_SUCCESS);
                mReference.get().clearRtcInfoMap();
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            RtcAudioRoomManager manager = mReference.get();
            if (manager == null) {
                return;
            }
            // Only mute events are posted; unmute callbacks produce nothing.
            if (muted) {
                Message message = manager.handler.obtainMessage();
                message.what = MSG_TYPE_USER_MUTE_AUDIO;
                message.obj = uid;
                manager.handler.sendMessage(message);
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            AppUtil.triggerDebugCheck("onUserJoined uid: " + uid + "  elapsed: " + elapsed);
            // User joins and leaves, and audio stats, are forwarded only when the test app is
            // installed, because they only feed the debug bitrate data.
            if (AppEnvironment.isTestAppInstalled()) {
                sendMessage(MSG_TYPE_USER_JOINED, uid);
            }
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            AppUtil.triggerDebugCheck("onUserOffline uid: " + uid + "  reason: " + reason);
            if (AppEnvironment.isTestAppInstalled()) {
                sendMessage(MSG_TYPE_USER_OFFLINE, uid);
            }
        }

        @Override
        public void onLocalAudioStats(IRtcEngineEventHandler.LocalAudioStats stats) {
            super.onLocalAudioStats(stats);
            if (AppEnvironment.isTestAppInstalled()) {
                sendMessage(MSG_TYPE_LOCAL_AUDIO_STATS, stats);
            }
        }

        @Override
        public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {
            super.onRemoteAudioStats(stats);
            if (AppEnvironment.isTestAppInstalled()) {
                sendMessage(MSG_TYPE_REMOTE_AUDIO_STATS, stats);
            }
        }

        @Override
        public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
            super.onRemoteAudioStateChanged(uid, state, reason, elapsed);
        }

        @Override
        public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
            super.onLeaveChannel(stats);
            if (stats != null) {
                AppUtil.triggerDebugCheck("onLeaveChannel ---> users = " + stats.users);
            }
        }

        @Override
        public void onAudioMixingFinished() {
            super.onAudioMixingFinished();
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.BASE_METHOD_ON_AUDIO_MIXING_FINISHED));
        }

        @Override
        public void onAudioMixingPositionChanged(long position) {
            super.onAudioMixingPositionChanged(position);
            // The position is boxed to Long, which the handler branch checks with instanceof
            // before publishing it.
            sendMessage(MSG_TYPE_AUDIO_POSITION_CHANGED, position);
        }

        @Override
        public void onAudioMixingStateChanged(int state, int reason) {
            AppUtil.triggerDebugCheck("onAudioMixingStateChanged state: " + state + ",  errorCode=" + reason);
            switch (state) {
                case 710: {
                    sendMessage(MSG_TYPE_AUDIO_MIXING_STATE_PLAYING, reason);
                }
                break;
                default:
                    break;
            }
        }

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            AppUtil.triggerDebugCheck("onConnectionStateChanged state = " + state + ",reason = " + reason);
            switch (state) {
                case Constants.CONNECTION_STATE_DISCONNECTED:
                case Constants.CONNECTION_STATE_RECONNECTING:
                case Constants.CONNECTION_STATE_FAILED: {
                    // Any of these three states marks the network as dropped, which allows the
                    // NETWORK_OPEN event on the next connected state.
                    if (mReference != null && mReference.get() != null) {
                        mReference.get().isAgoraNetWorkDisconnect = true;
                    }
                    sendMessageExp(MSG_TYPE_CONNECT_STATE_DISCONNECTED, new RtcStateBean(state, reason));
                    break;
                }
                case Constants.CONNECTION_STATE_CONNECTED: {
                    if (mReference != null && mReference.get() != null && mReference.get().isAgoraNetWorkDisconnect) {
                        mReference.get().isAgoraNetWorkDisconnect = false;
                        sendMessageExp(MSG_TYPE_CONNECT_STATE_CONNECTED, new RtcStateBean(state, reason));
                    }
                    break;
                }
                case 9: {
                    // 更新token的类型：1 即将过期，其他为已过期
                    sendMessageExp(MSG_TYPE_TOKEN_EXPIRE, 3);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onConnectionLost() {
            super.onConnectionLost();
            IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.BASE_RTC_ENGINE_NETWORK_CLOSE));
        }

        @Override
        public void onTokenPrivilegeWillExpire(String token) {
            super.onTokenPrivilegeWillExpire(token);
            // The value 1 is labelled "will expire update" in the debug renew message.
            sendMessageExp(MSG_TYPE_TOKEN_WILL_EXPIRE, 1);
        }

        @Override
        public void onRequestToken() {
            super.onRequestToken();
            AppUtil.triggerDebugCheck("onRequestToken : ");
            if (mReference != null && mReference.get() != null) {
                // The value 2 marks an expired token; updateAgoraToken fetches a token of the kind
                // that matches the user's current mic state.
                sendMessageExp(MSG_TYPE_TOKEN_EXPIRE, 2);
            }
        }

        @Override
        public void onClientRoleChanged(int oldRole, int newRole, ClientRoleOptions newRoleOptions) {
            super.onClientRoleChanged(oldRole, newRole, newRoleOptions);
            if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isRtcLog()) {
                sendMessageExp(MSG_TYPE_CLIENT_ROLE_CHANGE, new RtcStateBean(oldRole, newRole, newRoleOptions));
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
            // In the SDK, larger quality values mean worse quality, so NETWORK_BAD is posted for
            // poor quality and anything worse.
            if (quality >= Constants.QUALITY_POOR) {
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.BASE_RTC_ENGINE_NETWORK_BAD));
            }
        }

        /**
         * Same as sendMessageExp, except that it does not check the handler for null.
         */
        private void sendMessage(int what, Object obj) {
            if (mReference != null) {
                RtcAudioRoomManager manager = mReference.get();
                if (manager != null) {
                    Message message = manager.handler.obtainMessage();
                    message.what = what;
                    message.obj = obj;
                    manager.handler.sendMessage(message);
                }
            }
        }

        private void sendEmptyMessageExp(int what) {
            if (mReference != null && mReference.get() != null && mReference.get().handler != null) {
                mReference.get().handler.sendEmptyMessage(what);
            }
        }

        private void sendMessageExp(int what, Object obj) {
            if (mReference != null && mReference.get() != null && mReference.get().handler != null) {
                Handler handler = mReference.get().handler;
                Message message = handler.obtainMessage();
                message.what = what;
                message.obj = obj;
                handler.sendMessage(message);
            }
        }
    }


    private void setJoinChannel(boolean joinChannel) {
        isJoinChannel = joinChannel;
    }

    private void addChannelUid(long uid) {
        if (mRoomChannelBean == null) {
            mRoomChannelBean = new RoomChannelBean();
        }
        AppUtil.triggerDebugCheck("addChannelUid uid: " + uid);
        mRoomChannelBean.addChannelUid(uid);
    }

    private void clearChannelUid() {
        AppUtil.triggerDebugCheck("clearChannelUid channelId");
        if (mRoomChannelBean != null) {
            mRoomChannelBean.clearChannelUid();
            mRoomChannelBean = null;
        }
    }

    /**
     * Runs only in the test app, with mUserRtcInfo present, and at most once per 1500 ms. It
     * publishes a copy of the volume and bitrate map, then clears the bitrates. When exactly one
     * user is tracked, it schedules MSG_TYPE_MSG_SEND 2 s later, replacing any pending one, and
     * handling that message calls this method again. Example: an event at t=0 means a call at
     * t=1000 is ignored, while the follow-up at t=2000 publishes.
     */
    private void sendBitrateEvent() {
        if (AppEnvironment.isTestAppInstalled() && mUserRtcInfo != null) {
            long curTime = System.currentTimeMillis();
            if (curTime - mPreCodeRateChangeTime > 1500) {
                UserRtcInfo userRtcInfo = new UserRtcInfo(mUserRtcInfo.getVolume(), mUserRtcInfo.getRtcInfoMap());
                IMNetEaseManager.get().getChatRoomEventObservable().onNext(new RoomEvent().setEvent(RoomEvent.BASE_RTC_ENGINE_CODE_RATE).setTarget(userRtcInfo));

                mPreCodeRateChangeTime = curTime;
                mUserRtcInfo.cleanBitrate();
                if (mUserRtcInfo.getSize() == 1 && handler != null) {
                    if (handler.hasMessages(MSG_TYPE_MSG_SEND)) {
                        handler.removeMessages(MSG_TYPE_MSG_SEND);
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_TYPE_MSG_SEND;
                    handler.sendMessageDelayed(msg, 2 * 1000);
                }
            }
        }
    }

    /**
     * Debug chat lines use item type 11 and appear only when the test app is installed and its RTC
     * log is on.
     */
    public void addDebugRoleChangeMessage(int oldRole, int newRole, ClientRoleOptions newRoleOptions) {
        if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isRtcLog()) {
            Format simpleDateFormat = StringFormatUtil.getDateFormat("HH:mm:ss");
            CoreChatRoomMessage coreMessage = new CoreChatRoomMessage();
            String oldRoleValue = oldRole == Constants.CLIENT_ROLE_BROADCASTER ? "broadcaster" : "audience";
            String newRoleValue = newRole == Constants.CLIENT_ROLE_BROADCASTER ? "broadcaster" : "audience";
            coreMessage.setContent(simpleDateFormat.format(System.currentTimeMillis()) + "===> oldRole: " + oldRoleValue + "  newRole: " + newRoleValue);
            coreMessage.setItemType(11);
            IMNetEaseManager.get().addMessagesImmediately(coreMessage);
        }
    }

    public void addDebugMuteMessage(long uid, boolean mute) {
        if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isRtcLog()) {
            Format simpleDateFormat = StringFormatUtil.getDateFormat("HH:mm:ss");
            CoreChatRoomMessage coreMessage = new CoreChatRoomMessage();
            coreMessage.setContent(simpleDateFormat.format(System.currentTimeMillis()) + "===> muteRemoteAudioStream uid: " + uid + "  mute: " + mute);
            coreMessage.setItemType(11);
            IMNetEaseManager.get().addMessagesImmediately(coreMessage);
        }
    }

    public void addRoleAndTokenMessage(int role, int requestTokenType, int result) {
        if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isRtcLog()) {
            Format simpleDateFormat = StringFormatUtil.getDateFormat("HH:mm:ss");
            CoreChatRoomMessage coreMessage = new CoreChatRoomMessage();
            // Computed against isBroadcasterRole before setRoleAndToken updates it, so a role flip
            // or FORCE mode reports true.
            boolean requestToken = (role == Constants.CLIENT_ROLE_BROADCASTER && !isBroadcasterRole)
                    || (role == Constants.CLIENT_ROLE_AUDIENCE && isBroadcasterRole)
                    || (requestTokenType == REQUEST_TOKEN_TYPE_FORCE);
            coreMessage.setContent(simpleDateFormat.format(System.currentTimeMillis()) + "===> addRoleAndTokenMessage role: "
                    + role + "  requestTokenType: " + requestTokenType + "  requestToken: " + requestToken + "  result: " + result);
            coreMessage.setItemType(11);
            IMNetEaseManager.get().addMessagesImmediately(coreMessage);
        }
    }

    public void addRequestTokenMessage(int tokenType) {
        if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isRtcLog()) {
            Format simpleDateFormat = StringFormatUtil.getDateFormat("HH:mm:ss");
            CoreChatRoomMessage coreMessage = new CoreChatRoomMessage();
            coreMessage.setContent(simpleDateFormat.format(System.currentTimeMillis()) + "===> start request token tokenType: " + tokenType);
            coreMessage.setItemType(11);
            IMNetEaseManager.get().addMessagesImmediately(coreMessage);
        }
    }

    public void addRenewTokenFailMessage(int tokenType, boolean isOnMic, boolean mute) {
        if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isRtcLog()) {
            Format simpleDateFormat = StringFormatUtil.getDateFormat("HH:mm:ss");
            CoreChatRoomMessage coreMessage = new CoreChatRoomMessage();
            coreMessage.setContent(simpleDateFormat.format(System.currentTimeMillis()) + "===> renew token failed tokenType: "
                    + tokenType + "  isOnMic: " + isOnMic + "  mute: " + mute);
            coreMessage.setItemType(11);
            IMNetEaseManager.get().addMessagesImmediately(coreMessage);
        }
    }

    /**
     * 请求声网Token
     */
    private void requestAgoraToken(final int tokenType) {
        // Role-change path: the response reaches renewToken with requestTokenType 0. An error is
        // only logged. A code other than 200 is logged but still passed to renewToken, which
        // renews only if a data.token string exists.
        AppUtil.triggerDebugCheck("requestAgoraToken start request token tokenType: " + tokenType);
        addRequestTokenMessage(tokenType);
        requestAgoraToken(mChannelId, tokenType, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    AppUtil.triggerDebugCheck("requestAgoraToken onError tokenType: " + tokenType + " mChannelId: " + mChannelId + "e.getMessage(): " + e.getMessage());
                    RtcTokenFetcher.uploadLog("requestAgoraToken onError", -1, tokenType, mChannelId, -1, -1, e.getMessage(), -1);
                }
            }

            @Override
            public void onResponse(JSONObject result) {
                if (result != null && result.optInt("code") != 200) {
                    AppUtil.triggerDebugCheck("requestAgoraToken onResponse tokenType: " + tokenType + " mChannelId: " + mChannelId + "code: " + result.optInt("code"));
                    RtcTokenFetcher.uploadLog("requestAgoraToken onResponse", -1, tokenType, mChannelId, -1, result.optInt("code"), result.optString("message"), -1);
                }
                renewToken(result, tokenType, 0);
            }
        });
    }

    /**
     * 更新声网Token
     */
    private void updateAgoraToken(int updateTokenType) {
        AppUtil.triggerDebugCheck("updateAgoraToken type: " + updateTokenType);
        // The token kind follows whether the current user is on a mic, not isBroadcasterRole.
        boolean isOnMic = AvRoomDataManager.get().isOnMic(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        int tokenType = isOnMic ? TOKEN_TYPE_BROADCASTER : TOKEN_TYPE_AUDIENCE;
        updateAgoraToken(mChannelId, tokenType, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                if (e != null) {
                    AppUtil.triggerDebugCheck("updateAgoraToken onError tokenType: " + tokenType + " mChannelId: " + mChannelId + "e.getMessage(): " + e.getMessage());
                    RtcTokenFetcher.uploadLog("updateAgoraToken onError", -1, tokenType, mChannelId, -1, -1, e.getMessage(), -1);
                }
            }

            @Override
            public void onResponse(JSONObject result) {
                if (result != null && result.optInt("code") != 200) {
                    AppUtil.triggerDebugCheck("updateAgoraToken onResponse tokenType: " + tokenType + " mChannelId: " + mChannelId + "code: " + result.optInt("code"));
                    RtcTokenFetcher.uploadLog("requestAgoraToken onResponse", -1, tokenType, mChannelId, -1, result.optInt("code"), "", -1);
                }
                renewToken(result, tokenType, updateTokenType);
            }
        });
    }

    /**
     * Drops a token whose kind no longer matches the state when the response arrives: a
     * broadcaster token when the user is off mic or muted, and an audience token when the user is
     * on mic and unmuted. Example: the user mutes before a broadcaster token arrives, so isMute is
     * true and the token is dropped with a debug line. Otherwise renewal needs a non-empty
     * data.token and an engine.
     */
    private void renewToken(JSONObject result, int tokenType, int requestTokenType) {
        String token;
        boolean isOnMic = AvRoomDataManager.get().isOnMic(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        if (tokenType == TOKEN_TYPE_BROADCASTER && (!isOnMic || isMute)) {
            AppUtil.triggerDebugCheck("renewToken tokenType: " + tokenType + "  isOnMic: " + isOnMic + "  mute: " + isMute);
            addRenewTokenFailMessage(tokenType, isOnMic, isMute);
            return;
        }
        if (tokenType == TOKEN_TYPE_AUDIENCE && (isOnMic && !isMute)) {
            AppUtil.triggerDebugCheck("renewToken tokenType: " + tokenType + "  isOnMic: " + isOnMic + "  mute: " + isMute);
            addRenewTokenFailMessage(tokenType, isOnMic, isMute);
            return;
        }
        if (EmptyUtils.isNotEmpty(result)) {
            JSONObject object = result.optJSONObject("data");
            if (!EmptyUtils.isEmpty(object)) {
                token = object.optString("token");
                if (!TextUtils.isEmpty(token) && mRtcEngine != null) {
                    int renewTokenResult = mRtcEngine.renewToken(token);
                    if (renewTokenResult != Constants.ERR_OK) {
                        RtcTokenFetcher.uploadLog("renewToken", -1, tokenType, mChannelId, renewTokenResult, -1, "", -1);
                    }
                    AppUtil.triggerDebugCheck("renewToken tokenType: " + tokenType + " mChannelId: " + mChannelId + " result: " + renewTokenResult + " token: ***");
                    addDebugRenewTokenMessage(renewTokenResult, tokenType, requestTokenType, token);
                }
            }
        }
    }

    public void addDebugRenewTokenMessage(int result, int tokenType, int requestTokenType, String token) {
        if (AppEnvironment.isTestAppInstalled() && DebugHandlerProxy.getInstance().isRtcLog()) {
            Format simpleDateFormat = StringFormatUtil.getDateFormat("HH:mm:ss");
            CoreChatRoomMessage coreMessage = new CoreChatRoomMessage();
            String requestTypeValue;
            // 0 means a role change and 1 means will-expire. Every other value, such as 2, 3 or
            // -1, is labelled an expire update.
            if (requestTokenType == 0) {
                requestTypeValue = "change role update";
            } else if (requestTokenType == 1) {
                requestTypeValue = "will expire update";
            } else {
                requestTypeValue = "expire update";
            }
            String tokenTypeValue = tokenType == TOKEN_TYPE_BROADCASTER ? "broadcaster token" : "audience token";
            coreMessage.setContent(simpleDateFormat.format(System.currentTimeMillis()) + "===> renewToken result: "
                    + (result == Constants.ERR_OK ? "success" : result) + "  " + tokenTypeValue + "  type: " + requestTypeValue + "   token: " + token);
            coreMessage.setItemType(11);
            IMNetEaseManager.get().addMessagesImmediately(coreMessage);
        }
    }

    /**
     * 请求声网Token
     *
     * @param tokenType 1-主播 2-听众
     */
    private void requestAgoraToken(long channelId, int tokenType, RxNetClient.ResponseCallback callback) {
        // Request and refresh fetchers are tracked in separate fields, so a role-change request
        // does not mark a pending refresh and a refresh does not mark a pending request.
        if (mRequestTokenFetcher != null) {
            mRequestTokenFetcher.setExpire(false);
        }
        mRequestTokenFetcher = new RtcTokenFetcher(index++);
        mRequestTokenFetcher.requestRtcToken(0x3, channelId, tokenType, callback);
    }

    /**
     * 更新声网Token
     *
     * @param tokenType 1-主播 2-听众
     */
    private void updateAgoraToken(long channelId, int tokenType, RxNetClient.ResponseCallback callback) {
        if (mRefreshTokenFetcher != null) {
            mRefreshTokenFetcher.setExpire(false);
        }
        mRefreshTokenFetcher = new RtcTokenFetcher(index++);
        mRefreshTokenFetcher.requestRtcToken(0x3, channelId, tokenType, callback);
    }

    /**
     * Returns null outside the test app; every caller shown checks isTestAppInstalled before using
     * the result.
     */
    private UserRtcInfo getUserRtcInfo() {
        if (AppEnvironment.isTestAppInstalled()) {
            if (mUserRtcInfo == null) {
                mUserRtcInfo = new UserRtcInfo();
            }
            return mUserRtcInfo;
        }
        return null;
    }

    /**
     * These helpers do nothing unless the test app is installed, and getUserRtcInfo creates the
     * shared UserRtcInfo on first use.
     */
    public void addUser(long uid) {
        if (AppEnvironment.isTestAppInstalled()) {
            UserRtcInfo userRtcInfo = getUserRtcInfo();
            userRtcInfo.addUser(uid);
        }
    }

    public void removeUser(long uid) {
        if (AppEnvironment.isTestAppInstalled()) {
            UserRtcInfo userRtcInfo = getUserRtcInfo();
            userRtcInfo.removeUser(uid);
        }
    }

    public void setVolume(int volume) {
        if (AppEnvironment.isTestAppInstalled()) {
            UserRtcInfo userRtcInfo = getUserRtcInfo();
            userRtcInfo.setVolume(volume);
        }
    }

    public void updateRtcInfo(long uid, int bitrate) {
        if (AppEnvironment.isTestAppInstalled()) {
            UserRtcInfo userRtcInfo = getUserRtcInfo();
            userRtcInfo.updateRtcInfo(uid, bitrate);
        }
    }

    /**
     * Only clears an existing UserRtcInfo and never creates one.
     */
    public void clearRtcInfoMap() {
        if (AppEnvironment.isTestAppInstalled()) {
            if (mUserRtcInfo != null) {
                mUserRtcInfo.clearRtcInfoMap();
            }
        }
    }

    /**
     * Debug entry point: 11 starts a broadcaster-token request, and 21 starts a refresh with type
     * -1, which the debug message labels an expire update.
     */
    public void test(int i) {
        if (i == 11) {
            requestAgoraToken(TOKEN_TYPE_BROADCASTER);
        } else if (i == 21) {
            updateAgoraToken(-1);
        }
    }
}
