// Stand-in for the Agora voice engine (io.agora.rtc2): the engine's callbacks; each does nothing until overridden.
package io.agora.rtc2;

public abstract class IRtcEngineEventHandler {

    /**
     * These info classes hold only the fields the app reads; Agora's classes carry many more.
     */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public static class LocalAudioStats {
        public int sentBitrate;
    }

    public static class RemoteAudioStats {
        public int uid;
        public int receivedBitrate;
    }

    public static class RtcStats {
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onAudioMixingFinished() {
    }

    public void onAudioMixingPositionChanged(long position) {
    }

    public void onAudioMixingStateChanged(int state, int reason) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onConnectionLost() {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onRequestToken() {
    }

    public void onClientRoleChanged(int oldRole, int newRole, ClientRoleOptions newRoleOptions) {
    }

    public void onLastmileQuality(int quality) {
    }
}
