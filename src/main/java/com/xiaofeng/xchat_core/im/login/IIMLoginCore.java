/*
 * Core service for IM login and logout and the login state. Its boolean flags turn the auth and
 * other-client observers on or off.
 */
package com.xiaofeng.xchat_core.im.login;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.xiaofeng.xchat_framework.coremanager.BaseCore;

public interface IIMLoginCore extends BaseCore {
    void login(String account, String token);

    void logout();

    boolean isImLogin();

    void registAuthServiceObserver(boolean register);

    void registerOtherClientsObserver(boolean register);

    void kickOtherClient(OnlineClient onlineClient);

    LoginInfo getLoginInfo();
}
