package app.mode;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

import android.content.pm.ApplicationInfo;

import app.config.AppEnvironment;

/**
 * How this build runs: debug or test mode, and the version fields the server is told.
 */
public final class AppModeUtils {

    private AppModeUtils() {
    }

    /** A debuggable build. */
    public static boolean isDebug() {
        BaseApp app = BaseApp.getInstance();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Requests go to the test environment. */
    public static boolean isTestMode() {
        return AppEnvironment.isTestEnv();
    }

    /** The build number within the version. */
    public static String getInnerVersionCode() {
        return AppEnvironment.getBuildNumber();
    }

    /** Whether native libraries are downloaded after install rather than bundled. */
    public static boolean isSoDynamicLoad() {
        return false;
    }

    public static String getClientCodeVersion() {
        return AppEnvironment.getVersionCode();
    }

    /** The card-game (poker) edition of the chat module; this build is not. */
    public static boolean isPokerMode() {
        return false;
    }
}
