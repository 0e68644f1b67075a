// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.msg.model;

/** Returns true for a message that should be dropped. */
public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
