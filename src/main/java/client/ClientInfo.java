package client;

import app.appinfo.AppInfo;
import app.network.AppHelper;
import app.session.UserSessionManager;

/**
 * What the upload-token request says about this client: the user's session, the device id and
 * the version code LokApp recorded.
 */
public class ClientInfo {
    public static String versionCode = AppInfo.versionCode;

    private ClientInfo() {
    }

    public static String getSessionId() {
        return UserSessionManager.getInstance().getUser().getSessionId();
    }

    public static String getImei() {
        return AppHelper.getDeviceId();
    }
}
