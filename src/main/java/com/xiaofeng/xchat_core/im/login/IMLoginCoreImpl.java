/*
 * Logs the user into the IM SDK's AuthService and tells IIMLoginClient listeners how it went.
 * login picks a token: the one passed in, else the one saved for the account, else a fetched one.
 * doLogin sends it; on success it saves account and token, and a 302 refusal clears the saved info
 * and fetches a new token once, guarded by mRetried. Three observers relay kicks, other devices
 * and sync completion to the same clients once registAuthServiceObserver and
 * registerOtherClientsObserver register them.
 */
package com.xiaofeng.xchat_core.im.login;

import android.text.TextUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;

import java.util.List;

import kotlin.Unit;

/**
 * The user's IM (private chat) session: logs in with the account and the IM token (fetched from
 * /acc/163/token when none is at hand, and once more when the server refuses it), logs out, and
 * tells its clients ({@link IIMLoginClient}) of logins, kicks and other clients.
 */
public class IMLoginCoreImpl extends BaseCoreManager implements IIMLoginCore {

    /**
     * The IM server refuses the token.
     */
    private static final int CODE_TOKEN_INVALID = 302;

    /**
     * Set by the first 302 refusal and reset by onSuccess and by any other onFailed. A second 302
     * after a refetch therefore fails instead of looping.
     */
    private boolean mRetried;

    /**
     * Every StatusCode whose name begins with KICK, plus FORBIDDEN and PWD_ERROR, ends the
     * session. The saved info is cleared before clients hear the status, so a handler that logs in
     * again starts without the old token. Any other status, LOGINED included, is ignored here.
     */
    private final Observer<StatusCode> mStatusObserver = status -> {
        if (status == null) {
            return;
        }
        if (status.name().startsWith("KICK") || status.name().equals("FORBIDDEN") || status.name().equals("PWD_ERROR")) {
            LoginManager.INSTANCE.clearInfo();
            notifyClientsBase(IIMLoginClient.class, IIMLoginClient.BASE_METHOD_ON_KICKED_OUT, status);
        }
    };

    /**
     * Only the first entry is passed on. A null or empty list, which is what the SDK sends when no
     * other device is online, notifies nobody.
     */
    private final Observer<List<OnlineClient>> mOtherClientsObserver = clients -> {
        if (clients != null && !clients.isEmpty()) {
            notifyClientsBase(IIMLoginClient.class, IIMLoginClient.BASE_METHOD_ON_KICK_OTHER, clients.get(0));
        }
    };

    /**
     * Other sync stages are ignored, so clients hear of sync once it has finished.
     */
    private final Observer<LoginSyncStatus> mSyncObserver = status -> {
        if (status == LoginSyncStatus.SYNC_COMPLETED) {
            notifyClientsBase(IIMLoginClient.class, IIMLoginClient.BASE_METHOD_ON_IM_SYNC_SUCCESS);
        }
    };

    /**
     * Logs account into the IM; without a token, one is fetched first.
     */
    public static void loginV2(String account, String token) {
        // When no IIMLoginCore is registered the call does nothing and reports nothing.
        IIMLoginCore core = CoreImplManager.getCore(IIMLoginCore.class);
        if (core != null) {
            core.login(account, token);
        }
    }

    @Override
    public void login(String account, String token) {
        // An empty account returns without any callback, so the caller gets neither success nor
        // failure.
        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            // An empty token falls back to the LoginInfo saved for this account. A fetch from the
            // server happens only when nothing is saved.
            LoginInfo cached = LoginManager.INSTANCE.getLoginInfo(account);
            if (cached != null) {
                doLogin(cached);
            } else {
                fetchTokenAndLogin(account);
            }
            return;
        }
        doLogin(new LoginInfo(account, token));
    }

    private void fetchTokenAndLogin(String account) {
        // getYXTokenInfo takes a Kotlin function. An empty token ends the attempt with a failure
        // notice; any other token goes on to doLogin.
        LoginManager.INSTANCE.getYXTokenInfo(newToken -> {
            if (TextUtils.isEmpty(newToken)) {
                notifyClientsBase(IIMLoginClient.class, IIMLoginClient.BASE_METHOD_ON_IM_LOGIN_FAITH, "no im token");
            } else {
                doLogin(new LoginInfo(account, newToken));
            }
            // The Kotlin function type returns Unit, so the Java lambda has to return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
    }

    private void doLogin(LoginInfo info) {
        NIMClient.getService(AuthService.class).login(info).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo result) {
                // Clears the retry guard, so the next login may again refetch once after a 302.
                mRetried = false;
                LoginManager.INSTANCE.setHaveLogin(true);
                // Saving the pair here is what lets a later login without a token find it in
                // getLoginInfo(account).
                LoginManager.INSTANCE.saveLoginInfo(info.getAccount(), info.getToken());
                notifyClientsBase(IIMLoginClient.class, IIMLoginClient.BASE_METHOD_ON_IM_LOGIN_SUCCESS, info);
            }

            @Override
            public void onFailed(int code) {
                // Example: the first 302 sets mRetried, drops the saved info and fetches a token.
                // If that login gets 302 again, mRetried is already true, so clients get "login
                // failed: 302" and the guard resets.
                if (code == CODE_TOKEN_INVALID && !mRetried) {
                    // A stale token: a new one, once.
                    mRetried = true;
                    LoginManager.INSTANCE.clearInfo();
                    fetchTokenAndLogin(info.getAccount());
                    return;
                }
                mRetried = false;
                notifyClientsBase(IIMLoginClient.class, IIMLoginClient.BASE_METHOD_ON_IM_LOGIN_FAITH, "login failed: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                // mRetried is left as it is here. A null exception gives the text "login failed",
                // and a null message gives "null".
                notifyClientsBase(IIMLoginClient.class, IIMLoginClient.BASE_METHOD_ON_IM_LOGIN_FAITH,
                        exception == null ? "login failed" : String.valueOf(exception.getMessage()));
            }
        });
    }

    @Override
    public void logout() {
        // Logs out of the SDK first, then forgets the saved account and token.
        LoginManager.INSTANCE.nimLogout();
        LoginManager.INSTANCE.clearInfo();
    }

    @Override
    public boolean isImLogin() {
        // Reads the SDK's live status. Only LOGINED counts, so states such as connecting or
        // syncing give false.
        return NIMClient.getStatus() == StatusCode.LOGINED;
    }

    @Override
    public void registAuthServiceObserver(boolean register) {
        // The same final observer instances are passed for register true and false, so
        // unregistering removes exactly the ones registered.
        AuthServiceObserver observer = NIMClient.getService(AuthServiceObserver.class);
        observer.observeOnlineStatus(mStatusObserver, register);
        observer.observeLoginSyncDataStatus(mSyncObserver, register);
    }

    @Override
    public void registerOtherClientsObserver(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(mOtherClientsObserver, register);
    }

    @Override
    public void kickOtherClient(OnlineClient onlineClient) {
        // A null client is ignored.
        if (onlineClient != null) {
            NIMClient.getService(AuthService.class).kickOtherClient(onlineClient);
        }
    }

    @Override
    public LoginInfo getLoginInfo() {
        return LoginManager.INSTANCE.getLoginInfo();
    }
}
