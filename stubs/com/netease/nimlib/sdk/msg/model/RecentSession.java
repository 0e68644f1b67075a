// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.msg.model;

/** One conversation as MsgService.queryMySessionList returns it. */
public class RecentSession {
    private final RecentContact contact;

    public RecentSession(RecentContact contact) {
        this.contact = contact;
    }

    public String getSessionId() {
        return contact.getContactId();
    }

    public long getUpdateTime() {
        return contact.getTime();
    }

    public RecentContact toRecentContact() {
        return contact;
    }
}
