package com.xiaofeng.xchat_core.manager.audio;

import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;

/**
 * Audio engine contract for the voice room. BaseAudioEngine answers the role, join and mute
 * queries from its own fields. Channel, mixing and stream calls are left to subclasses.
 */
public interface IBaseAudioEvent {

    /**
     * 启动音视频通道
     *
     * @param uid
     * @param channelName
     * @param roomInfo
     */
    void startRtcEngine(long uid, String channelName, CoreRoomInfo roomInfo);

    /**
     * 停止正在混音
     */
    void stopAudioMixing();

    /**
     * 移除频道
     *
     * @param uid
     */
    void removeChannelUid(long uid);

    /**
     * 是否是这个uid,看这个uid是否属于当前频道
     *
     * @param uid
     * @return
     */
    boolean isChannelUid(long uid);

    /**
     * 是否是观众
     * true 是听众 false 发布者
     *
     * @return
     */
    boolean isAudienceRole();

    /**
     * 是否说过话，也就是说是否加入频道了
     *
     * @return
     */
    boolean isJoinChannel();

    /**
     * 停止推流
     *
     * @param url
     */
    void stopPlayingStream(String url);


    /**
     * 我否是静音
     *
     * @return
     */
    boolean isMute();

    /**
     * 设置麦克风静音
     */
    void setMute(boolean isMute);

    /**
     * 是否被禁言（静音）
     *
     * @return
     */
    boolean isRemoteMute();

    /**
     * 设置是否被禁言
     *
     * @param mIsRemoteMute
     */
    void setRemoteMute(boolean mIsRemoteMute);

    /**
     * 设置当前的频道模式是哪种
     *
     * @param clientRole
     */
    void setRole(int clientRole);

    /**
     * 设置某个uid是否静音
     *
     * @param uid
     * @param isMute
     */
    void setRoleMute(int uid, boolean isMute);

    /**
     * 设置为观众角色
     */
    void setRoleToAudience();

    /**
     * 设置为主播角色
     */
    void setRoleToBroadcaster();

    /**
     * 开始混音
     *
     * @param filePath 文件绝对路径
     * @param loopback
     * @param cycleNum
     * @param startPos
     * @return 执行成功返回0，执行失败返回非0数值
     */
    int startAudioMixing(String filePath, boolean loopback, int cycleNum, int startPos);

    /**
     * 继续混音
     */
    void resumeAudioMixing();

    /**
     * 暂停混音
     */
    void pauseAudioMixing();

    /**
     * 获取混音后文件总时长
     */
    long getAudioMixingDuration();

    /**
     * 设置混音位置
     *
     * @param position 位置,以毫秒为单位
     * @return 0-success;
     */
    int setAudioMixingPosition(int position);

    /**
     * 设置混音音量
     *
     * @param volume 音量
     */
    void adjustAudioMixingVolume(int volume);

    /**
     * 设置采集音量
     *
     * @param volume 上麦自己的音量
     */
    void adjustRecordingSignalVolume(int volume);

    /**
     * 停止或者继续发送本地语音流
     */
    void muteLocalAudioStream(boolean isShouldMute);

    /**
     * 获取混音位置
     */
    int getAudioMixingCurrentPosition();

    /**
     * 设置音频编码
     *
     * @param profile 音频编码
     * @return
     */
    int setAudioProfile(int profile);

    /**
     * 获得当前音编
     *
     * @return
     */
    int getCurrentAudioProfile();

    /**
     * 是否停止接收本地音频流
     *
     * @param uid
     * @param mute
     * @return 0 成功,其它失败
     */
    int muteLocalUid(int uid, boolean mute);

    /**
     * Sets the flag read back by isMuteRecord(). That getter is declared on BaseAudioEngine, not
     * on this interface.
     */
    void setMuteRecord(boolean isMute);

    /**
     * 销毁对象
     */
    void destroy();

}
