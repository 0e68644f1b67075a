// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.uinfo.model;

/** A user's IM profile. */
public interface NimUserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
