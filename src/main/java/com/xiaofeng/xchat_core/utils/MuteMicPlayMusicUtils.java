/*
 * Coordinates the RTC engine's record-mute flag and its local audio stream mute with background
 * music mixing, all through the RtcEngineManager singleton. Each mixing call re-applies the
 * current record-mute flag first. While recording is muted, start and resume open the local stream
 * so the music can be sent, and stop and pause close it again.
 */
package com.xiaofeng.xchat_core.utils;

import com.xiaofeng.xchat_core.manager.RoomMusicManager;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;

public class MuteMicPlayMusicUtils {


    /**
     * muted local audio stream
     * */
    public static boolean isMuteLocalAudioStream(){
        return RtcEngineManager.get().isMuteLocalAudioStream();
    }

    public static void muteLocalAudioStream(boolean muted){
        RtcEngineManager.get().muteLocalAudioStream(muted);
    }
    /**
     * is record
     * */
    public static boolean isMuteRecord(){
        return RtcEngineManager.get().isMuteRecord();
    }

    /**
     * muted isRecord
     * */
    public static void setMuteRecord(boolean muted){

        //静音
        if (muted) {
            /**
             * 背景音乐播放时不关闭本地音频流
             * */
            if (RoomMusicManager.getInstance().isPlaying())
            {
                // With music playing only the record flag is set, so the local stream stays open
                // for the mix.
                RtcEngineManager.get().setMuteRecord(true);
            }else {
                RtcEngineManager.get().setMuteRecord(true);
                RtcEngineManager.get().muteLocalAudioStream(true);
            }


        }else {
            // Unmuting always reopens both the recording and the local stream.
            RtcEngineManager.get().setMuteRecord(false);
            RtcEngineManager.get().muteLocalAudioStream(false);
        }
    }

    public static int startAudioMixing(String filePath, boolean loopback, int cycle, int startPos){
        // Keeping the record flag while unmuting the stream lets the mixed music go out even
        // though recording stays muted.
        if (RtcEngineManager.get().isMuteRecord()) {
            RtcEngineManager.get().setMuteRecord(true);
            RtcEngineManager.get().muteLocalAudioStream(false);
        }else {
            RtcEngineManager.get().setMuteRecord(false);
            RtcEngineManager.get().muteLocalAudioStream(false);
        }
        // The engine's return code is passed straight back to the caller.
        return RtcEngineManager.get().startAudioMixing(filePath,loopback,cycle,startPos);
    }

    /**
     * Stops mixing without touching either mute state, unlike stopAudioMixing.
     */
    public static void onlyStopAudioMixing(){
        RtcEngineManager.get().stopAudioMixing();
    }

    public static void stopAudioMixing(){
        // Once the music stops, muted recording means nothing needs to be sent, so the stream is
        // closed again.
        if (RtcEngineManager.get().isMuteRecord()) {
            RtcEngineManager.get().setMuteRecord(true);
            RtcEngineManager.get().muteLocalAudioStream(true);
        }else {
            RtcEngineManager.get().setMuteRecord(false);
            RtcEngineManager.get().muteLocalAudioStream(false);
        }
        RtcEngineManager.get().stopAudioMixing();
    }




    public static void resumeAudioMixing(){

        if (RtcEngineManager.get().isMuteRecord()) {
            RtcEngineManager.get().setMuteRecord(true);
            RtcEngineManager.get().muteLocalAudioStream(false);
        }else {
            RtcEngineManager.get().setMuteRecord(false);
            RtcEngineManager.get().muteLocalAudioStream(false);
        }
        RtcEngineManager.get().resumeAudioMixing();
    }


    public static void pauseAudioMixing(){

        // Pausing closes the stream for muted recording, just as stopping does; resumeAudioMixing
        // reopens it.
        if (RtcEngineManager.get().isMuteRecord()) {
            RtcEngineManager.get().setMuteRecord(true);
            RtcEngineManager.get().muteLocalAudioStream(true);
        }else {
            RtcEngineManager.get().setMuteRecord(false);
            RtcEngineManager.get().muteLocalAudioStream(false);
        }
        RtcEngineManager.get().pauseAudioMixing();
    }
}
