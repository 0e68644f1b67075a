// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.chatroom.constant;

/** A chat room member's role: the first to enter a room creates it, later ones are guests. */
public enum MemberType {
    GUEST,
    NORMAL,
    ADMIN,
    CREATOR
}
