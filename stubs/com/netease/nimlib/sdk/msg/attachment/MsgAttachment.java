// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.msg.attachment;

/** A message's attachment. Custom ones travel as toJson(false) and come back through the parser. */
public interface MsgAttachment {
    String toJson(boolean send);
}
