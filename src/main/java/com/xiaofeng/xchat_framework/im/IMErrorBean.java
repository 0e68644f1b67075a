/*
 * Mutable holder for the details of an IM disconnect, handed to
 * ICommonListener.onBaseDisconnectCallBack. Every field keeps its Java default until a setter
 * runs: 0 for numbers, false for remote, null for reason. closeReason is set to 0 explicitly.
 */
package com.xiaofeng.xchat_framework.im;

public class IMErrorBean {
    //服务器主动踢的错误码
    private int closeReason = 0;

    private int code;
    private boolean remote;
    private String reason;
    private int socketId;

    public int getCloseReason() {
        return closeReason;
    }

    public int getCode() {
        return code;
    }

    public String getReason() {
        return reason;
    }

    public int getSocketId() {
        return socketId;
    }

    public boolean isRemote() {
        return remote;
    }

    public void setCloseReason(int closeReason) {
        this.closeReason = closeReason;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void setSocketId(int socketId) {
        this.socketId = socketId;
    }
}
