/*
 * Callback contract for IM login events: login success or failure, being kicked out, another
 * device being kicked, and sync completion. Each constant spells the exact name of a method below,
 * so the two must stay in step.
 */
package com.xiaofeng.xchat_core.im.login;

import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

public interface IIMLoginClient  extends ICoreClient {

    String BASE_METHOD_ON_KICK_OTHER = "onCoreKickOther";

    String BASE_METHOD_ON_IM_LOGIN_SUCCESS = "onCoreImLoginSuccess";

    String BASE_METHOD_ON_IM_LOGIN_FAITH = "onCoreImLoginFaith";

    String BASE_METHOD_ON_KICKED_OUT = "onCoreKickedOut";

    String BASE_METHOD_ON_IM_SYNC_SUCCESS = "onCoreImSyncSuccess";

    void onCoreKickOther(OnlineClient onlineClient);

    void onCoreImLoginSuccess(LoginInfo loginInfo);

    void onCoreImLoginFaith(String s);

    void onCoreKickedOut(StatusCode statusCode);

    void onCoreImSyncSuccess();
}
