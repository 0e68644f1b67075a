// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk.msg.model;

/** QUERY_OLD walks from the anchor to older messages, QUERY_NEW to newer ones. */
public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
