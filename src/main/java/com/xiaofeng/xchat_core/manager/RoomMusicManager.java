/*
 * Keeps one room-wide player for local music files. It loads the playlist from the player database
 * and plays, pauses, resumes and steps through it with the audio-mixing helpers, reporting each
 * change to ICorePlayerCoreClient listeners through notifyClientsBase. mState is the shared state
 * (stop, play, pause, try-playing, try-stop) that each control reads before acting, while
 * mPlayMusicInfo and mCurrentLocalId track the current track. Pool-thread database reads reach
 * listeners through PlayHandler, a media scan reports through its callback, and volume and mode
 * persist in SharedPrefs.
 */
package com.xiaofeng.xchat_core.manager;

import android.os.Handler;
import android.os.Message;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.player.ICorePlayerCoreClient;
import com.xiaofeng.xchat_core.player.ICorePlayerDbCore;
import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_core.utils.AsyncTaskScanMusicFile;
import com.xiaofeng.xchat_core.utils.MuteMicPlayMusicUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.PermissionChecker;
import com.xiaofeng.xchat_framework.utils.config.BasicConfig;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import app.util3.ThreadPools;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RoomMusicManager extends BaseCoreManager {

    /**
     * Created lazily by getInstance; the constructor is also public, so this field holds only the
     * instance made through getInstance.
     */
    private static RoomMusicManager INSTANCE = null;
    private LocalMusicInfo mPlayMusicInfo;              //播放的音乐文件信息
    private List<LocalMusicInfo> mPlayerMusicList;      //播放列表音乐文件信息
    public static final int BASE_STATE_STOP = 0;
    public static final int BASE_STATE_PLAY = 1;
    public static final int BASE_STATE_PAUSE = 2;
    /**
     * TRY_PLAYING is set by tryPlay and TRY_STOP by tryPlayStop; replay only resumes the main
     * track from TRY_STOP.
     */
    public static final int BASE_STATE_TRY_PLAYING = 3;
    public static final int BASE_STATE_TRY_STOP = 4;

    /**
     * Negative result codes returned by the play methods; every successful play path returns 0
     * instead.
     */
    private static final int RESULT_CODE_MUSIC_INDEX_ERROR = -1;        //播放索引错误
    private static final int RESULT_CODE_MUSIC_INFO_ERROR = -2;         //音乐文件信息错误
    private static final int RESULT_CODE_MUSIC_LIST_EMPTY = -3;         //音乐播放列表为空
    private static final int RESULT_CODE_MUSIC_FILE_ERROR = -4;         //音乐文件不存在
    private static final int RESULT_CODE_MUSIC_PLAY_ERROR = -5;         //音乐文件播放错误
    private static final int RESULT_CODE_MUSIC_STATE_ERROR = -6;        //音乐文件状态错误
    public static final int RESULT_CODE_MUSIC_NEED_PERMISSION = -7;        //需要申请读取音频的权限才能访问音乐文件
    private PlayHandler mHandler;
    /**
     * The mode is stored under "room_music_mode" and read back in the constructor, defaulting to
     * sequential looping.
     */
    private static final int PLAY_MODE_LOOP = 0;        //顺序播放
    private static final int PLAY_MODE_SINGLE = 1;      //单曲循环
    private int mMode;
    /**
     * Set while a scan started by refreshLocalMusic is running so a second call is ignored;
     * cleared in the scan's onComplete and in clear().
     */
    private boolean isRefresh;
    /**
     * Set on each successful play and zeroed by clear and deletePlayMusic; when it is above 0
     * after a scan, the current track info is reloaded from the database by this id.
     */
    private long mCurrentLocalId;                   //当前播放的音乐文件的id
    private static final int MSG_TYPE_QUERY_LOCAL_MUSIC_LIST = 0;         //本地歌曲名单查询
    private static final int MSG_TYPE_ADD_MUSIC_LIST = 1;                 //添加音乐到列表
    private AsyncTaskScanMusicFile mScanMediaTask;
    private LocalMusicInfo mTryMusicInfo;               //试听的音乐文件
    private Disposable mDisposable;
    private int mState;             //音乐播放状态
    /**
     * Stored under "room_music_volume" with a default of 30, and applied to the engine again
     * before every play.
     */
    private int mVolume;            //音乐播放声音,
    private long mMixingDuration;   //音乐总时
    /**
     * Position passed to startAudioMixing; tryPlay saves the main track's mixing position here so
     * replay can continue from it, while next, previous and single-mode replays reset it to 0.
     */
    private int mStartPos;          //播放起始位置


    /**
     * Double-checked creation: the unlocked null test skips the lock once the instance exists, and
     * the second test inside the lock stops two racing threads from both constructing it.
     */
    public static RoomMusicManager getInstance() {
        if (null == INSTANCE) {
            synchronized (ShareRoomData.class) {
                if (null == INSTANCE) {
                    INSTANCE = new RoomMusicManager();
                }
            }
        }
        return INSTANCE;
    }

    public RoomMusicManager() {
        // The playlist is read from the database on the constructing thread; a null result becomes
        // an empty list so the size checks in the play methods start from a list.
        mPlayerMusicList = queryLocalMusicList();
        if (null == mPlayerMusicList)
            mPlayerMusicList = new ArrayList<>();
        // Handler() with no looper binds to the constructing thread's looper, so results posted by
        // sendMessage are handled on that thread.
        mHandler = new PlayHandler(this);
        mState = BASE_STATE_STOP;
        mVolume = SharedPrefs.getInt("room_music_volume", 30);
        mMode = SharedPrefs.getInt("room_music_mode", PLAY_MODE_LOOP);
        /*
         * 监听房间事件,根据事件重置或停止音乐播放
         * */
        mDisposable = IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(new Consumer<RoomEvent>() {
                    @Override
                    public void accept(RoomEvent roomEvent) throws Exception {
                        if (roomEvent != null) {
                            int event = roomEvent.getEvent();
                            /*
                             * 这些房间事件发生时,播放状态重置为停止
                             * */
                            if (event == 20 || event == 2 || event == 8) {
                                mState = BASE_STATE_STOP;
                            } else {
                                if (event == 6 || event == 4) {
                                    // For event codes 6 and 4, playback is stopped only when the
                                    // event's account is the room owner according to
                                    // AvRoomDataManager.
                                    if (AvRoomDataManager.get().isOwner(roomEvent.getAccount())) {
                                        /* 房主触发的事件,停止播放 */
                                        stop();
                                    }
                                }
                            }

                        }
                    }
                });
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public boolean isModeLoop() {
        return mMode == PLAY_MODE_LOOP;
    }

    public long getMixingDuration() {
        return mMixingDuration;
    }

    public void setMixingDuration(long mixingDuration) {
        mMixingDuration = mixingDuration;
    }

    public boolean isModeSingle() {
        return mMode == PLAY_MODE_SINGLE;
    }

    /*播放模式切换*/
    public void changeMode() {
        // Toggles between the two modes, saves the choice and shows a toast; any stored value
        // other than single is switched to single.
        if (mMode == PLAY_MODE_SINGLE) {
            mMode = PLAY_MODE_LOOP;
            SharedPrefs.saveInt("room_music_mode", mMode);
            AppUtil.showToastRes(R.string.music_mode_loop);
        } else {
            mMode = PLAY_MODE_SINGLE;
            SharedPrefs.saveInt("room_music_mode", mMode);
            AppUtil.showToastRes(R.string.music_mode_single);
        }
    }

    public int getMode() {
        return mMode;
    }

    public int getState() {
        return mState;
    }

    public int getStartPos() {
        return mStartPos;
    }

    public void setStartPos(int startPos) {
        mStartPos = startPos;
    }

    public int getCurrentVolume() {
        return mVolume;
    }

    public boolean isPlaying() {
        return mState == BASE_STATE_PLAY;
    }

    public boolean isStop() {
        return mState == BASE_STATE_STOP;
    }

    public boolean isPause() {
        return mState == BASE_STATE_PAUSE;
    }

    public boolean isTryPlaying() {
        return mState == BASE_STATE_TRY_PLAYING;
    }

    public LocalMusicInfo getPlayMusicInfo() {
        return mPlayMusicInfo;
    }

    /**
     * Returns the live list rather than a copy; refresh methods replace the whole list object
     * instead of editing it.
     */
    public List<LocalMusicInfo> getPlayerMusicList() {
        return mPlayerMusicList;
    }

    /**
     * Handler+弱引用
     */
    static class PlayHandler extends Handler {

        /**
         * A weak reference, so a queued message does not keep the manager reachable; if it has
         * been collected the message is dropped.
         */
        private WeakReference<RoomMusicManager> mWeakReference;

        PlayHandler(RoomMusicManager mgr) {
            mWeakReference = new WeakReference<>(mgr);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mWeakReference == null) {
                return;
            }
            RoomMusicManager mgr = mWeakReference.get();
            if (mgr != null) {
                // Exceptions thrown while dispatching to listeners are caught here and shown as a
                // toast with the exception message.
                try {
                    switch (msg.what) {
                        case MSG_TYPE_QUERY_LOCAL_MUSIC_LIST:
                            if (null != msg.obj) {
                                // msg.obj is cast to a list without a check, so senders must post
                                // a List<LocalMusicInfo>; a null obj sends no notification.
                                mgr.notifyClientsBase(ICorePlayerCoreClient.class, "onCoreQueryLocalMusicList", (List<LocalMusicInfo>) msg.obj);
                            }
                            break;
                        case MSG_TYPE_ADD_MUSIC_LIST:
                            if (null != msg.obj) {
                                mgr.notifyClientsBase(ICorePlayerCoreClient.class, "onCoreRefreshPlayerList", (List<LocalMusicInfo>) msg.obj);
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppUtil.showToastText(e.getMessage());
                }
            }
        }
    }

    /**
     * 所有音乐文件状态置为停止
     * PlayMusicInfo 正在播放时置为播放
     */
    private void resetMusicInfo(List<LocalMusicInfo> musicInfoList) {
        // Edits the entries in place: each gets status 0, and only the entry whose localId matches
        // the current track while the state is PLAY gets 1, so a paused track shows 0.
        if (EmptyUtils.isNotEmpty(musicInfoList)) {
            for (int i = 0; i < musicInfoList.size(); i++) {
                LocalMusicInfo musicInfo = musicInfoList.get(i);
                if (musicInfo != null) {
                    musicInfo.setPlayStatus(0);
                    if (mPlayMusicInfo != null && mState == BASE_STATE_PLAY && musicInfo.getLocalId() == mPlayMusicInfo.getLocalId()) {
                        musicInfo.setPlayStatus(1);
                    }
                }
            }
        }
    }

    /**
     * 发送结果到主线程
     *
     * @param what
     * @param musicInfoList
     */
    private void sendMessage(int what, Object musicInfoList) {
        // getHandler recreates the handler if it is missing, so the message is posted to the
        // handler's looper rather than handled on the calling thread.
        Handler handler = getHandler();
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.obj = musicInfoList;
            message.what = what;
            handler.sendMessage(message);
        }
    }

    /**
     * 清理扫描任务并重置播放状态
     */
    public void clear() {
        // Cancels any running scan and resets the flags, but leaves the mixer running and keeps
        // mPlayMusicInfo and mStartPos.
        isRefresh = false;
        if (mScanMediaTask != null) {
            mScanMediaTask.clear();
            mScanMediaTask = null;
        }
        mCurrentLocalId = 0;
        mState = BASE_STATE_STOP;
    }

    /**
     * 删除播放的音乐
     */
    public void deletePlayMusic() {
        // Besides stopping, this drops the current track, position and duration, so the next
        // startPlay goes through playNext and starts from the first list entry.
        MuteMicPlayMusicUtils.stopAudioMixing();
        mState = BASE_STATE_STOP;
        mPlayMusicInfo = null;
        mCurrentLocalId = 0;
        mStartPos = 0;
        mMixingDuration = 0L;
        notifyClientsBase(ICorePlayerCoreClient.class, "onCoreMusicStop");
    }

    /**
     * 从播放列表删除音乐
     *
     * @param musicInfo
     */
    public void deleteMusicFromPlayerList(LocalMusicInfo musicInfo) {
        // If the removed track is the one playing, it is stopped first; the in-memory
        // mPlayerMusicList is not changed here, so refreshPlayerList must be called to see the
        // removal.
        if (mPlayMusicInfo != null && musicInfo.getLocalId() == mPlayMusicInfo.getLocalId()) {
            stop();
        }
        //数据库删除操作
        CoreImplManager.getCore(ICorePlayerDbCore.class).deleteFromPlayerList(musicInfo.getLocalId());
    }

    /**
     * 将音乐添加到播放列表
     */
    public void addMusicToPlayerList(final List<LocalMusicInfo> musicList) {
        if (EmptyUtils.isNotEmpty(musicList)) {
            // Database inserts and the re-query run on a pool thread, and mPlayerMusicList is
            // replaced from that thread before the result is posted to the handler.
            ThreadPools.getExecutorThree().execute(() -> {
                if (EmptyUtils.isNotEmpty(musicList)) {
                    for (int i = 0; i < musicList.size(); i++) {
                        //添加到数据库
                        CoreImplManager.getCore(ICorePlayerDbCore.class).addToPlayerList(musicList.get(i));
                    }
                    //查询数据库
                    List<LocalMusicInfo> tempList = queryLocalMusicList();
                    resetMusicInfo(tempList);
                    mPlayerMusicList = tempList;
                    sendMessage(MSG_TYPE_ADD_MUSIC_LIST, tempList);
                }
            });
        }
    }

    /**
     * 查询数据库的列表
     */
    public List<LocalMusicInfo> queryLocalMusicList() {
        return CoreImplManager.getCore(ICorePlayerDbCore.class).queryLocalMusicList();
    }

    /**
     * 异步读取音乐信息
     */
    public void asyncQueryLocalMusicList() {
        ThreadPools.getExecutorThree().execute(() -> {
            // Deletes every stored entry that is not in the player list before reading; the result
            // goes to listeners but is not assigned to mPlayerMusicList.
            CoreImplManager.getCore(ICorePlayerDbCore.class).deleteAllNotInPlayerList();
            List<LocalMusicInfo> list = queryLocalMusicList();
            resetMusicInfo(list);
            sendMessage(MSG_TYPE_QUERY_LOCAL_MUSIC_LIST, list);
        });
    }

    /**
     * 扫描本地音乐文件
     *
     * @param exceptLocalId
     */
    public void refreshLocalMusic(List<LocalMusicInfo> exceptLocalId) {
        // A call made while a scan is running returns at once, and its exceptLocalId list is not
        // used.
        if (isRefresh) {
            return;
        }
        isRefresh = true;
        mScanMediaTask = new AsyncTaskScanMusicFile(BaseApp.getInstance(), 0, new AsyncTaskScanMusicFile.ScanMediaCallback() {
            @Override
            public void onComplete(boolean update, List<LocalMusicInfo> musicInfoList) {
                isRefresh = false;
                // After a scan the current track is reloaded by id, so mPlayMusicInfo is replaced
                // by a fresh object from the database.
                if (mCurrentLocalId > 0) {
                    mPlayMusicInfo = CoreImplManager.getCore(ICorePlayerDbCore.class).requestLocalMusicInfoByLocalId(mCurrentLocalId);
                    notifyClientsBase(ICorePlayerCoreClient.class, "onCoreCurrentMusicUpdate", mPlayMusicInfo);
                }
                notifyClientsBase(ICorePlayerCoreClient.class, "onCoreRefreshLocalMusic", musicInfoList);
                List<LocalMusicInfo> tempList = queryLocalMusicList();
                mPlayerMusicList = tempList;
                notifyClientsBase(ICorePlayerCoreClient.class, "onCoreRefreshPlayerList", tempList);
            }

            @Override
            public void onProgress(int percent, String dir, int count) {
                notifyClientsBase(ICorePlayerCoreClient.class, "onCoreRefreshLocalMusicProgress", percent);
            }
        }, exceptLocalId);
        // The scan task gets the application context, not an activity, as its execute argument.
        mScanMediaTask.execute(BasicConfig.INSTANCE.getAppContext());
    }

    /**
     * 刷新播放列表
     */
    public void refreshPlayerList() {
        // Runs on the calling thread and notifies listeners directly, unlike addMusicToPlayerList,
        // which goes through the handler.
        List<LocalMusicInfo> tempList = queryLocalMusicList();
        mPlayerMusicList = tempList;
        resetMusicInfo(tempList);
        notifyClientsBase(ICorePlayerCoreClient.class, "onCoreRefreshPlayerList", tempList);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Only acts from PLAY; in any other state, including try-playing, the call does nothing
        // and sends no notification.
        if (mState == BASE_STATE_PLAY) {
            MuteMicPlayMusicUtils.pauseAudioMixing();
            mState = BASE_STATE_PAUSE;
            if (mPlayMusicInfo != null)
                CoreImplManager.getCore(ICorePlayerDbCore.class).updatePlayStatus(mPlayMusicInfo.getLocalId(), 0);
            notifyClientsBase(ICorePlayerCoreClient.class, "onCoreMusicPause", mPlayMusicInfo);
        }
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Does not clear mPlayMusicInfo or mStartPos, so a later startPlay plays the same track
        // again from the stored position.
        if (mState != BASE_STATE_STOP) {
            MuteMicPlayMusicUtils.stopAudioMixing();
            mState = BASE_STATE_STOP;
            notifyClientsBase(ICorePlayerCoreClient.class, "onCoreMusicStop");
        }
    }

    /**
     * 开始播放音乐
     */
    public int startPlay() {
        // With no current track, playNext picks the first list entry; otherwise the current track
        // restarts from mStartPos.
        if (mPlayMusicInfo == null)
            return playNext();
        else
            return play(mPlayMusicInfo);
    }

    /**
     * 继续播放
     */
    public int start() {
        // Resumes only from PAUSE; from stop or any other state it returns INFO_ERROR rather than
        // starting playback.
        if (!PermissionChecker.hasPermission("android.permission.READ_MEDIA_AUDIO")) {
            //需要用同意权限
            return RESULT_CODE_MUSIC_NEED_PERMISSION;
        }
        if (mPlayMusicInfo == null || mState != BASE_STATE_PAUSE || mPlayMusicInfo == null)
            return RESULT_CODE_MUSIC_INFO_ERROR;

        MuteMicPlayMusicUtils.resumeAudioMixing();
        mState = BASE_STATE_PLAY;
        CoreImplManager.getCore(ICorePlayerDbCore.class).updatePlayStatus(mPlayMusicInfo.getLocalId(), 1);
        notifyClientsBase(ICorePlayerCoreClient.class, "onCoreMusicPlaying", mPlayMusicInfo, true);
        return 0;
    }

    /**
     * 播放
     *
     * @param musicInfo
     */
    public int play(LocalMusicInfo musicInfo) {

        // Checks run in order: permission, track info, file existence, start position, then the
        // mixer call; the state and current track change only after the mixer call succeeds, so a
        // failure leaves the previous track recorded.
        if (!PermissionChecker.hasPermission("android.permission.READ_MEDIA_AUDIO")) {
            //需要用同意权限
            return RESULT_CODE_MUSIC_NEED_PERMISSION;
        }
        // A null argument means the current track should play again.
        if (musicInfo == null)
            musicInfo = mPlayMusicInfo;
        if (musicInfo == null) {
            //音乐文件信息有误
            AppUtil.showToastRes(R.string.music_info_error);
            return RESULT_CODE_MUSIC_INFO_ERROR;
        }
        File file = new File(musicInfo.getLocalUri());
        if (!file.exists()) {
            //音乐文件不存在
            AppUtil.showToastRes(R.string.music_file_error);
            return RESULT_CODE_MUSIC_FILE_ERROR;
        }
        // A negative start position is clamped to 0 before it reaches the mixer.
        if (mStartPos < 0)
            setStartPos(0);
        RtcEngineManager.get().adjustAudioMixingVolume(mVolume);
        // Only a return of -1 counts as failure; any other value is treated as started.
        if (MuteMicPlayMusicUtils.startAudioMixing(musicInfo.getLocalUri(), false, 1, mStartPos) == -1) {
            AppUtil.showToastRes(R.string.music_play_error);
            return RESULT_CODE_MUSIC_PLAY_ERROR;
        }
        mPlayMusicInfo = musicInfo;
        mCurrentLocalId = mPlayMusicInfo.getLocalId();
        mState = BASE_STATE_PLAY;
        notifyClientsBase(ICorePlayerCoreClient.class, "onCoreMusicPlaying", mPlayMusicInfo, true);
        return 0;
    }

    /**
     * 按播放模式播放:单曲循环重播当前音乐,否则播放下一首
     */
    public int play() {
        // Single mode restarts the current track from 0; the inner result is not checked, so this
        // method returns 0 in both branches.
        if (mMode == PLAY_MODE_SINGLE) {
            setStartPos(0);
            play(mPlayMusicInfo);
        } else {
            playNext();
        }
        return 0;
    }

    /**
     * 播放前一首
     */
    public int playForward() {
        if (mPlayerMusicList == null || mPlayerMusicList.size() == 0) {
            AppUtil.showToastRes(R.string.no_songs_on_the_palylist);
            //播放列表为空
            return RESULT_CODE_MUSIC_LIST_EMPTY;
        }
        if (mPlayMusicInfo == null) {
            if (mPlayerMusicList.size() > 0)
                return play(mPlayerMusicList.get(0));
            else {
                AppUtil.showToastRes(R.string.no_songs_on_the_palylist);
                //播放列表为空
                return RESULT_CODE_MUSIC_LIST_EMPTY;
            }
        } else {
            // Steps back with wrap-around: in a 3-item list, index 1 becomes 0 and index 0 becomes
            // 2; a current track not found in the list gives the index error.
            int index = mPlayerMusicList.indexOf(mPlayMusicInfo);
            if (index >= 0) {
                if (index == 0) {
                    index = mPlayerMusicList.size() - 1;
                } else {
                    index = index - 1;
                }
                setStartPos(0);
                return play(mPlayerMusicList.get(index));
            } else {
                AppUtil.showToastRes(R.string.music_index_error);
                return RESULT_CODE_MUSIC_INDEX_ERROR;
            }
        }
    }

    /**
     * 播放下一首
     */
    public int playNext() {
        if (mPlayerMusicList == null || mPlayerMusicList.size() == 0) {
            //播放列表为空
            AppUtil.showToastRes(R.string.no_songs_on_the_palylist);

            return RESULT_CODE_MUSIC_LIST_EMPTY;
        }
        if (mPlayMusicInfo == null) {
            if (mPlayerMusicList.size() > 0)
                return play(mPlayerMusicList.get(0));
            else {
                //播放列表为空的文字
                AppUtil.showToastRes(R.string.no_songs_on_the_palylist);
                return RESULT_CODE_MUSIC_LIST_EMPTY;
            }
        } else {
            // Steps forward with wrap-around: in a 3-item list, index 2 becomes 0 and index 0
            // becomes 1; a track not found gives indexOf -1, which becomes 0, so the first entry
            // plays.
            int index = mPlayerMusicList.indexOf(mPlayMusicInfo);
            if (index == mPlayerMusicList.size() - 1) {
                index = 0;
            } else {
                index = index + 1;
            }
            setStartPos(0);
            return play(mPlayerMusicList.get(index));
        }
    }

    /**
     * 试听音乐
     */
    public int tryPlay(LocalMusicInfo musicInfo) {
        // The main track's position is saved before stopping so replay can continue from it; the
        // state becomes TRY_PLAYING even when musicInfo is null.
        mStartPos = RtcEngineManager.get().getAudioMixingCurrentPosition();
        MuteMicPlayMusicUtils.onlyStopAudioMixing();
        mState = BASE_STATE_TRY_PLAYING;
        mTryMusicInfo = musicInfo;
        if (mTryMusicInfo != null) {
            // Calls the engine directly with loopback true and start position 0, whereas play
            // passes false and mStartPos through MuteMicPlayMusicUtils.
            int result = RtcEngineManager.get().startAudioMixing(mTryMusicInfo.getLocalUri(), true, 1, 0);
            if (result == -1) {
                //音乐播放失败
                AppUtil.showToastRes(R.string.music_play_error);
                return RESULT_CODE_MUSIC_PLAY_ERROR;
            }
            notifyClientsBase(ICorePlayerCoreClient.class, "onCoreMusicTryPlaying", mTryMusicInfo, true);
            return 0;
        } else {
            //音乐文件信息错误
            return RESULT_CODE_MUSIC_INFO_ERROR;
        }
    }

    //试听停止
    public void tryPlayStop() {
        // Entering TRY_STOP is what allows replay to start the main track again.
        MuteMicPlayMusicUtils.stopAudioMixing();
        mState = BASE_STATE_TRY_STOP;
        mTryMusicInfo = null;
    }

    public int replay() {
        if (!PermissionChecker.hasPermission("android.permission.READ_MEDIA_AUDIO")) {
            //需要用同意权限
            return RESULT_CODE_MUSIC_NEED_PERMISSION;
        }
        // With no current track, the first list entry becomes current; replay reads
        // mPlayerMusicList.size() directly, so it needs a non-null list.
        if (mPlayMusicInfo == null) {
            if (mPlayerMusicList.size() > 0)
                mPlayMusicInfo = mPlayerMusicList.get(0);
            else {
                AppUtil.showToastRes(R.string.no_songs_on_the_palylist);
                return RESULT_CODE_MUSIC_LIST_EMPTY;
            }
        }
        // Any state other than TRY_STOP is rejected with a state error, even after the first entry
        // was chosen above.
        if (mPlayMusicInfo != null && mState == BASE_STATE_TRY_STOP)
            return play(mPlayMusicInfo);
        else {
            AppUtil.showToastRes(R.string.music_state_error);
            return RESULT_CODE_MUSIC_STATE_ERROR;
        }
    }

    /**
     * 调整播放音量
     *
     * @param volume
     */
    public void seekVolume(int volume) {
        // The new volume is applied at once, saved for later sessions and applied again on each
        // play.
        mVolume = volume;
        SharedPrefs.saveInt("room_music_volume", mVolume);
        RtcEngineManager.get().adjustAudioMixingVolume(mVolume);
    }

    public long getLocalId() {
        // Returns 0 when no track is current, the same value clear and deletePlayMusic store in
        // mCurrentLocalId.
        return mPlayMusicInfo != null ? mPlayMusicInfo.getLocalId() : 0;
    }

    private PlayHandler getHandler() {
        // The handler is created again if missing, so sendMessage always has a handler to post to.
        if (mHandler == null) {
            mHandler = new PlayHandler(this);
        }
        return mHandler;
    }
}
