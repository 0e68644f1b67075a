// Stand-in for the Agora voice engine (io.agora.rtc2): the constants the app reads.
package io.agora.rtc2;

public class Constants {

    public static final int ERR_OK = 0;

    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;

    public static final int CONNECTION_STATE_DISCONNECTED = 1;
    public static final int CONNECTION_STATE_CONNECTED = 3;
    public static final int CONNECTION_STATE_RECONNECTING = 4;
    public static final int CONNECTION_STATE_FAILED = 5;

    public static final int CONNECTION_CHANGED_INTERRUPTED = 2;
    public static final int CONNECTION_CHANGED_BANNED_BY_SERVER = 3;

    public static final int QUALITY_POOR = 3;

    /**
     * Only the info level is defined here; Agora's LogLevel also has warning and error levels,
     * among others.
     */
    public enum LogLevel {
        LOG_LEVEL_INFO(0x0001);

        private final int value;

        LogLevel(int value) {
            this.value = value;
        }

        public static int getValue(LogLevel level) {
            return level.value;
        }
    }
}
