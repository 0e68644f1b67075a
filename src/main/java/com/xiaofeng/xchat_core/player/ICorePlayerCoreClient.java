/*
 * Declares the callbacks that listeners of the music player core receive, covering local music
 * scans, the player list, the current track and playback state. Each BASE_METHOD constant holds
 * the exact name of one callback declared below, so code that dispatches by method-name string
 * reaches the matching method. A listener implements every callback and ignores the ones it does
 * not need.
 */
package com.xiaofeng.xchat_core.player;

import com.xiaofeng.xchat_core.player.bean.LocalMusicInfo;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface ICorePlayerCoreClient extends ICoreClient {

    /**
     * Keep each string identical to its method name, because a mismatch means the callback is
     * never reached by name.
     */
    String BASE_METHOD_ON_REFRESH_LOCAL_MUSIC = "onCoreRefreshLocalMusic";
    String BASE_METHOD_ON_REFRESH_LOCAL_MUSIC_PROGRESS = "onCoreRefreshLocalMusicProgress";
    String BASE_METHOD_ON_CURRENT_MUSIC_UPDATE = "onCoreCurrentMusicUpdate";
    String BASE_METHOD_ON_MUSIC_TRY_PLAYING = "onCoreMusicTryPlaying";
    String BASE_METHOD_ON_MUSIC_PLAYING = "onCoreMusicPlaying";
    String BASE_METHOD_ON_MUSIC_PAUSE = "onCoreMusicPause";
    String BASE_METHOD_ON_MUSIC_STOP = "onCoreMusicStop";
    String BASE_METHOD_ON_MUSIC_PROGRESS_UPDATE = "onCoreMusicProgressUpdate";

    String BASE_METHOD_ON_REFRESH_PLAYER_LIST = "onCoreRefreshPlayerList";
    String BASE_METHOD_ON_QUERY_LOCAL_MUSIC_LIST = "onCoreQueryLocalMusicList";


    void onCoreRefreshPlayerList(List<LocalMusicInfo> localMusicInfoList);

    void onCoreQueryLocalMusicList(List<LocalMusicInfo> localMusicInfoList);


    void onCoreRefreshLocalMusic(List<LocalMusicInfo> localMusicInfoList);

    void onCoreRefreshLocalMusicProgress(int oldProgress);

    void onCoreCurrentMusicUpdate(LocalMusicInfo localMusicInfo);

    void onCoreMusicTryPlaying(LocalMusicInfo localMusicInfo, boolean isTry);

    void onCoreMusicPlaying(LocalMusicInfo localMusicInfo, boolean isTry);

    void onCoreMusicPause(LocalMusicInfo localMusicInfo);

    void onCoreMusicStop();

    /**
     * Progress arrives together with its maximum, so a listener can scale it without knowing the
     * track length.
     */
    void onCoreMusicProgressUpdate(int currentProgress, int max);

}
