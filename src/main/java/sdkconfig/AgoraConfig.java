package sdkconfig;

/**
 * Account keys of the two real-time SDKs: the IM (NIM) app key handed to SDKOptions, and the voice
 * engine (Agora) app id handed to RtcEngineConfig. The builds here talk to the local stand-ins of
 * both services, which take any key.
 */
public final class AgoraConfig {

    /** IM (NIM) app key. */
    public static final String APP_KEY = "local-im";

    /** Voice engine (Agora) app id. */
    public static final String appId = "local-rtc";

    private AgoraConfig() {
    }
}
