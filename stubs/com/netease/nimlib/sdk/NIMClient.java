// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.local.ImServer;
import com.netease.nimlib.sdk.auth.LoginInfo;

/** Entry point: init, the services, and the login state. */
public final class NIMClient {
    private NIMClient() {
    }

    /** Keeps the options; with a non-empty account and token the client is logged in at once. */
    public static void init(Context context, LoginInfo loginInfo, SDKOptions options) {
        ImServer.get().init(options);
        if (loginInfo != null) {
            ImServer.get().auth().login(loginInfo);
        }
    }

    public static <T> T getService(Class<T> serviceClass) {
        return ImServer.get().service(serviceClass);
    }

    public static StatusCode getStatus() {
        return ImServer.get().status();
    }

    /** The logged-in account, or null. */
    public static String getCurrentAccount() {
        return ImServer.get().currentAccount();
    }
}
