package useragent;

import android.os.Build;

/**
 * The user agent that the kits report in their analytics events: the kit, the OS version and the
 * device model.
 */
public final class UserAgentInfo {
    public static final String userAgent = String.format("KitSdk/2.0.0 (Android %s; %s %s)",
            Build.VERSION.RELEASE, Build.MANUFACTURER, Build.MODEL);

    private UserAgentInfo() {
    }
}
