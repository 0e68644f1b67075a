// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk;

/** Login state of the IM client. */
public enum StatusCode {
    UNLOGIN,
    NET_BROKEN,
    CONNECTING,
    LOGINING,
    SYNCING,
    LOGINED;

    /** True when the client is neither logged in nor on its way there. */
    public boolean shouldReLogin() {
        return this == UNLOGIN || this == NET_BROKEN;
    }

    /** True when the client will not log in again by itself (after logout or a failed login). */
    public boolean wontAutoLogin() {
        return this == UNLOGIN;
    }
}
