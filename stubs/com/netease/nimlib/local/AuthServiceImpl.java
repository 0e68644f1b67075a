// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.List;

/**
 * Login state. The token came from the app's own API and there is no IM server to check it, so
 * any non-empty account and token logs in. Only one client exists, so no other clients are seen.
 */
public final class AuthServiceImpl implements AuthService, AuthServiceObserver {
    private final Observers<StatusCode> statusObservers = new Observers<>();
    private final Observers<List<OnlineClient>> otherClientObservers = new Observers<>();
    private final Observers<LoginSyncStatus> syncObservers = new Observers<>();
    private volatile StatusCode status = StatusCode.UNLOGIN;
    private volatile String account;

    StatusCode status() {
        return status;
    }

    String account() {
        return account;
    }

    private void setStatus(StatusCode status) {
        this.status = status;
        statusObservers.emit(status);
    }

    @Override
    public synchronized AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            return LocalFuture.failed(ResponseCode.RES_EUIDPASS);
        }
        if (status == StatusCode.LOGINED && info.getAccount().equals(account)) {
            return LocalFuture.success(info);
        }
        if (account != null) {
            logout();
        }
        account = info.getAccount();
        setStatus(StatusCode.LOGINING);
        syncObservers.emit(LoginSyncStatus.BEGIN_SYNC);
        setStatus(StatusCode.LOGINED);
        syncObservers.emit(LoginSyncStatus.SYNC_COMPLETED);
        return LocalFuture.success(info);
    }

    @Override
    public synchronized void logout() {
        if (account == null) {
            return;
        }
        ImServer.get().chatRooms().leaveAll(account);
        ImServer.get().messages().setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        account = null;
        setStatus(StatusCode.UNLOGIN);
    }

    @Override
    public InvocationFuture<Void> kickOtherClient(OnlineClient client) {
        return LocalFuture.success(null);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        statusObservers.register(observer, register);
    }

    @Override
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
        otherClientObservers.register(observer, register);
    }

    @Override
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        syncObservers.register(observer, register);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
