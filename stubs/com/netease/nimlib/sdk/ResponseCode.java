// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.sdk;

/** Result codes the stand-in hands to RequestCallback.onFailed. */
public final class ResponseCode {
    public static final int RES_SUCCESS = 200;
    /** Empty account or token. */
    public static final int RES_EUIDPASS = 302;
    /** No such chat room. */
    public static final int RES_NOT_EXIST = 404;
    /** Not logged in, or not in the chat room. */
    public static final int RES_UNLOGIN = 408;
    /** The receiver has put the sender on the black list. */
    public static final int RES_IN_BLACK_LIST = 7101;
    public static final int RES_EXCEPTION = 1000;

    private ResponseCode() {
    }
}
