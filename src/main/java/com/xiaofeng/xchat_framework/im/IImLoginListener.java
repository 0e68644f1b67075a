/*
 * Reports IM login success, or failure with an error code and message.
 */
package com.xiaofeng.xchat_framework.im;

/**
 * Function: 登录监听
 ***/

public interface IImLoginListener {
    void onImLoginSuccess();

    void onImLoginError(int errorCode, String errorMessage);

}
