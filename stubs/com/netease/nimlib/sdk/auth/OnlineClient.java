// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.auth;

/** Another device logged in with the same account; in-process there are none. */
public interface OnlineClient {
    int getClientType();
}
