/*
 * Generic serializable result holding a payload, an error number and a message. Success means
 * errno equals COMMON_SC_SUCCESS, which is 0.
 */
package com.xiaofeng.xchat_framework.im;

import java.io.Serializable;

public class IMReportResult<T> implements Serializable {
    public static final int COMMON_SC_SUCCESS = 0;
    private T data;
    /**
     * Starts at -1, so a result whose errno is never set reports isSuccess() as false. errmsg
     * starts empty rather than null.
     */
    private int errno = -1;
    private String errmsg = "";

    public T getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getErrno() {
        return errno;
    }

    public boolean isSuccess() {
        return errno == COMMON_SC_SUCCESS;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }
}
