/*
 * Gives the app one entry point to the room audio engine: a lazily created singleton implementing
 * IBaseAudioEvent whose methods pass their arguments and results straight to the engine that
 * factory() returns, here RtcAudioRoomManager.get(). Its only own state is mCurrentUid, which lets
 * startRtcEngine start the engine only for a positive uid equal to the one set beforehand with
 * setCurrentUid, so that call must come first; release() resets it to 0. BASE_AGORA and BASE_ZEGO
 * are not read in this class.
 */
package com.xiaofeng.xchat_core.manager;

import com.xiaofeng.xchat_core.manager.audio.BaseAudioEngine;
import com.xiaofeng.xchat_core.manager.audio.IBaseAudioEvent;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;

public final class RtcEngineManager implements IBaseAudioEvent {

    public static final int BASE_AGORA = 1;
    public static final int BASE_ZEGO = 2;
    private static final Object BASE_SYNC_OBJECT = new Object();

    /**
     * volatile, so a thread that reads a non-null reference through the unlocked check sees a
     * fully constructed instance.
     */
    private static volatile RtcEngineManager mEngineManager = null;
    private long mCurrentUid;

    public static RtcEngineManager get() {
        if (mEngineManager == null) {
            synchronized (BASE_SYNC_OBJECT) {
                if (mEngineManager == null) {
                    mEngineManager = new RtcEngineManager();
                }
            }
        }
        return mEngineManager;
    }

    /**
     * The engine is looked up on every call instead of cached, so forwarding follows whatever
     * RtcAudioRoomManager.get() returns at that moment.
     */
    private BaseAudioEngine factory() {
        return RtcAudioRoomManager.get();
    }

    public void setCurrentUid(long uid) {
        this.mCurrentUid = uid;
    }

    /**
     * Only clears the uid so later startRtcEngine calls are ignored; the engine itself is released
     * through destroy().
     */
    public void release() {
        setCurrentUid(0);
    }

    @Override
    public boolean isJoinChannel() {
        return factory().isJoinChannel();
    }


    @Override
    public void startRtcEngine(long myUid, String token, CoreRoomInfo channelKey  ) {
        // Example: after setCurrentUid(1001), startRtcEngine(1001, ...) starts the engine, while a
        // call with 1002, or any call after release() sets 0, does nothing and reports nothing.
        if (mCurrentUid > 0 && mCurrentUid == myUid) {
            factory().startRtcEngine(myUid, token, channelKey);
        }
    }


    @Override
    public boolean isChannelUid(long uid) {
        return factory().isChannelUid(uid);
    }

    @Override
    public void removeChannelUid(long uid) {
        factory().removeChannelUid(uid);
    }

    @Override
    public void destroy() {
        factory().destroy();
    }

    @Override
    public int muteLocalUid(int uid, boolean isMute)  {
        return factory().muteLocalUid(uid, isMute);
    }

    @Override
    public void adjustAudioMixingVolume(int volume) {
        factory().adjustAudioMixingVolume(volume);
    }

    @Override
    public void adjustRecordingSignalVolume(int volume) {
        factory().adjustRecordingSignalVolume(volume);
    }

    @Override
    public int getAudioMixingCurrentPosition() {
        // RoomMusicManager.tryPlay reads this to save the main track's position before it stops
        // the mixer for a preview.
        return factory().getAudioMixingCurrentPosition();
    }

    @Override
    public int setAudioMixingPosition(int pos) {
        return factory().setAudioMixingPosition(pos);
    }

    @Override
    public void pauseAudioMixing() {
        factory().pauseAudioMixing();
    }

    @Override
    public void resumeAudioMixing() {
        factory().resumeAudioMixing();
    }

    @Override
    public void stopAudioMixing() {
        factory().stopAudioMixing();
    }

    @Override
    public long getAudioMixingDuration() {
        return factory().getAudioMixingDuration();
    }

    @Override
    public boolean isMute() {
        return factory().isMute();
    }

    @Override
    public void setMute(boolean isMute) {
        factory().setMute(isMute);
    }

    @Override
    public boolean isRemoteMute() {
        return factory().isRemoteMute();
    }

    @Override
    public void setRemoteMute(boolean isRemoteMute) {
        factory().setRemoteMute(isRemoteMute);
    }

    public boolean isMuteRecord() {
        return factory().isMuteRecord();
    }

    @Override
    public void setMuteRecord(boolean isMute) {
        factory().setMuteRecord(isMute);
    }

    @Override
    public void setRoleMute(int role, boolean isMute) {
        factory().setRoleMute(role, isMute);
    }

    public boolean isMuteLocalAudioStream() {
        return factory().isMuteLocalAudioStream();
    }

    @Override
    public void muteLocalAudioStream(boolean isMute) {
        factory().muteLocalAudioStream(isMute);
    }

    @Override
    public int getCurrentAudioProfile() {
        return factory().getCurrentAudioProfile();
    }

    @Override
    public int setAudioProfile( int audioProfile) {
        return factory().setAudioProfile(audioProfile);
    }

    @Override
    public int startAudioMixing( String filePath, boolean loopback, int cycle, int startPos) {
        return factory().startAudioMixing(filePath, loopback, cycle, startPos);
    }

    @Override
    public void setRole(int role) {
        factory().setRole(role);
    }

    @Override
    public void setRoleToAudience() {
        factory().setRoleToAudience();
    }

    @Override
    public void setRoleToBroadcaster() {
        factory().setRoleToBroadcaster();
    }

    @Override
    public boolean isAudienceRole() {
        return factory().isAudienceRole();
    }

    @Override
    public void stopPlayingStream( String data) {
        factory().stopPlayingStream(data);
    }

}
