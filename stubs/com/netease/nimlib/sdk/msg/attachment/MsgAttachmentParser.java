// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.msg.attachment;

/** Turns a custom attachment's JSON back into an attachment; registered with MsgService. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
