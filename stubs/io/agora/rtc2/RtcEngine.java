// Stand-in for the Agora voice engine (io.agora.rtc2; its native library can't load here): keeps the settings and
// mute states it is given and reports through IRtcEngineEventHandler on the main Handler (join, leave, role change,
// volume indication, audio-mixing state); no audio is captured, sent or played. Calls return 0 (ERR_OK) on success.
package io.agora.rtc2;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class RtcEngine {

    private static final int ERR_INVALID_ARGUMENT = -2;
    private static final int ERR_NOT_READY = -3;
    private static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private static final int MIXING_STATE_PLAYING = 710;
    private static final int MIXING_STATE_PAUSED = 711;
    private static final int MIXING_STATE_STOPPED = 713;
    private static final int MIXING_STATE_FAILED = 714;
    private static final int MIXING_REASON_CAN_NOT_OPEN = 701;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler handler;
    private final RtcEngineConfig config;

    private boolean joined;
    private String channel;
    private int uid;
    private String token;
    private int clientRole = Constants.CLIENT_ROLE_AUDIENCE;
    private int channelProfile;
    private int audioProfile;
    private int audioScenario;
    private int volumeIndicationInterval;
    private boolean defaultToSpeakerphone;
    private boolean localAudioMuted;
    private boolean recordingMuted;
    private boolean allRemoteAudioMuted;
    private final Set<Integer> mutedRemoteUids = new HashSet<>();
    private int recordingVolume = 100;
    private int mixingVolume = 100;
    private int mixingState;
    private int mixingPosition;

    private RtcEngine(RtcEngineConfig config) {
        this.config = config;
        this.handler = config.mEventHandler;
    }

    public static RtcEngine create(RtcEngineConfig config) {
        // The app ID, context and log settings are not checked or used here, so creation never
        // fails; the real create throws when the engine cannot start.
        return new RtcEngine(config);
    }

    /**
     * Returns a fixed string in this stub, whereas the real SDK returns its version.
     */
    public static String getSdkVersion() {
        return "stand-in";
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        if (joined) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        this.token = token;
        this.channel = channelName;
        this.uid = uid;
        this.joined = true;
        // A uid of 0 comes back as 0 here, while the real SDK assigns a uid and reports that one;
        // elapsed is always 0.
        post(h -> h.onJoinChannelSuccess(channelName, uid, 0));
        reportVolume();
        return Constants.ERR_OK;
    }

    public int leaveChannel() {
        if (!joined) {
            return Constants.ERR_OK;
        }
        joined = false;
        // Only users is filled, fixed at 1, where the real SDK reports the call's statistics.
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.users = 1;
        post(h -> h.onLeaveChannel(stats));
        return Constants.ERR_OK;
    }

    public int renewToken(String token) {
        this.token = token;
        return Constants.ERR_OK;
    }

    public int setChannelProfile(int profile) {
        this.channelProfile = profile;
        return Constants.ERR_OK;
    }

    public int setClientRole(int role) {
        if (role != Constants.CLIENT_ROLE_BROADCASTER && role != Constants.CLIENT_ROLE_AUDIENCE) {
            return ERR_INVALID_ARGUMENT;
        }
        int old = clientRole;
        clientRole = role;
        if (joined && old != role) {
            post(h -> h.onClientRoleChanged(old, role, new ClientRoleOptions()));
            reportVolume();
        }
        return Constants.ERR_OK;
    }

    public int setAudioProfile(int profile) {
        this.audioProfile = profile;
        return Constants.ERR_OK;
    }

    public int setAudioScenario(int scenario) {
        this.audioScenario = scenario;
        return Constants.ERR_OK;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker) {
        this.defaultToSpeakerphone = defaultToSpeaker;
        return Constants.ERR_OK;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        // smooth and reportVad are ignored, and volume is reported only on join, on a role change
        // and on local mutes, not every interval as in the real SDK.
        this.volumeIndicationInterval = interval;
        return Constants.ERR_OK;
    }

    public int muteLocalAudioStream(boolean muted) {
        this.localAudioMuted = muted;
        reportVolume();
        return Constants.ERR_OK;
    }

    public int muteRecordingSignal(boolean muted) {
        this.recordingMuted = muted;
        reportVolume();
        return Constants.ERR_OK;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        this.allRemoteAudioMuted = muted;
        return Constants.ERR_OK;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) {
            mutedRemoteUids.add(uid);
        } else {
            mutedRemoteUids.remove(uid);
        }
        return Constants.ERR_OK;
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (volume < 0 || volume > 400) {
            return ERR_INVALID_ARGUMENT;
        }
        this.recordingVolume = volume;
        return Constants.ERR_OK;
    }

    public int adjustAudioMixingVolume(int volume) {
        if (volume < 0 || volume > 100) {
            return ERR_INVALID_ARGUMENT;
        }
        this.mixingVolume = volume;
        return Constants.ERR_OK;
    }

    // A readable local file or a web address counts as playable; anything else reports a failed state.
    public int startAudioMixing(String filePath, boolean loopback, int cycle, int startPos) {
        // loopback and cycle are ignored in this stub.
        if (filePath == null || filePath.isEmpty()) {
            return ERR_INVALID_ARGUMENT;
        }
        boolean playable = filePath.startsWith("http://") || filePath.startsWith("https://")
                || new File(filePath).canRead();
        if (playable) {
            mixingPosition = Math.max(startPos, 0);
            setMixingState(MIXING_STATE_PLAYING, 0);
        } else {
            setMixingState(MIXING_STATE_FAILED, MIXING_REASON_CAN_NOT_OPEN);
        }
        return Constants.ERR_OK;
    }

    public int stopAudioMixing() {
        if (mixingState == MIXING_STATE_PLAYING || mixingState == MIXING_STATE_PAUSED) {
            mixingPosition = 0;
            setMixingState(MIXING_STATE_STOPPED, 0);
        }
        return Constants.ERR_OK;
    }

    public int pauseAudioMixing() {
        if (mixingState != MIXING_STATE_PLAYING) {
            return ERR_NOT_READY;
        }
        setMixingState(MIXING_STATE_PAUSED, 0);
        return Constants.ERR_OK;
    }

    public int resumeAudioMixing() {
        if (mixingState != MIXING_STATE_PAUSED) {
            return ERR_NOT_READY;
        }
        setMixingState(MIXING_STATE_PLAYING, 0);
        return Constants.ERR_OK;
    }

    // Nothing is decoded, so the length of the music is unknown: 0.
    public int getAudioMixingDuration() {
        return 0;
    }

    public int getAudioMixingCurrentPosition() {
        // Stays where startAudioMixing or setAudioMixingPosition put it, since nothing plays; in
        // the real SDK the position advances with playback.
        return mixingPosition;
    }

    public int setAudioMixingPosition(int pos) {
        if (mixingState != MIXING_STATE_PLAYING && mixingState != MIXING_STATE_PAUSED) {
            return ERR_NOT_READY;
        }
        mixingPosition = Math.max(pos, 0);
        return Constants.ERR_OK;
    }

    private void setMixingState(int state, int reason) {
        mixingState = state;
        post(h -> h.onAudioMixingStateChanged(state, reason));
    }

    // Reports the local speaker (uid 0) while joined and volume indication is on; nothing is captured, so volume is 0.
    private void reportVolume() {
        if (!joined || volumeIndicationInterval <= 0) {
            return;
        }
        IRtcEngineEventHandler.AudioVolumeInfo[] speakers;
        if (clientRole == Constants.CLIENT_ROLE_BROADCASTER && !localAudioMuted && !recordingMuted) {
            IRtcEngineEventHandler.AudioVolumeInfo self = new IRtcEngineEventHandler.AudioVolumeInfo();
            self.uid = 0;
            self.volume = 0;
            speakers = new IRtcEngineEventHandler.AudioVolumeInfo[]{self};
        } else {
            speakers = new IRtcEngineEventHandler.AudioVolumeInfo[0];
        }
        post(h -> h.onAudioVolumeIndication(speakers, 0));
    }

    private interface Event {
        void send(IRtcEngineEventHandler handler);
    }

    private void post(Event event) {
        IRtcEngineEventHandler h = handler;
        if (h != null) {
            main.post(() -> event.send(h));
        }
    }
}
