// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.chatroom.constant;

/** Which online members ChatRoomService.fetchRoomMembers lists. */
public enum MemberQueryType {
    /** Online members who are not guests. */
    ONLINE_NORMAL,
    /** Online guests. */
    GUEST
}
