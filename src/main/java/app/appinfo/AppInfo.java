package app.appinfo;

/**
 * What the video program knows about this install and device, filled in by LokApp at start and
 * sent with its requests.
 */
public class AppInfo {
    public static String channel = "";
    /** The key of the core config that CoreConfig takes at start. */
    public static String coreConfigKey = "";
    public static float density;
    public static String deviceId = "";
    public static String packageName = "";
    public static int screenWidth;
    public static String tdAppId = "";
    public static long totalMemoryMb;
    public static String versionCode = "";

    private AppInfo() {
    }
}
