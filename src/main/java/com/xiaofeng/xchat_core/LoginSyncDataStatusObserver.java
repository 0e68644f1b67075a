package com.xiaofeng.xchat_core;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

/**
 * Watches the IM login's data sync (begin / completed) and keeps the latest state.
 */
public class LoginSyncDataStatusObserver {

    private static final LoginSyncDataStatusObserver INSTANCE = new LoginSyncDataStatusObserver();

    private volatile LoginSyncStatus syncStatus = LoginSyncStatus.NO_BEGIN;

    private final Observer<LoginSyncStatus> observer = new Observer<LoginSyncStatus>() {
        @Override
        public void onEvent(LoginSyncStatus status) {
            syncStatus = status;
        }
    };

    private LoginSyncDataStatusObserver() {
    }

    public static LoginSyncDataStatusObserver getInstance() {
        return INSTANCE;
    }

    /** Registers (true) or unregisters (false) the sync observer with the IM SDK. */
    public void registerLoginSyncDataStatus(boolean register) {
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(observer, register);
    }

    /** True once the last login's data sync has completed. */
    public boolean isSyncCompleted() {
        return syncStatus == LoginSyncStatus.SYNC_COMPLETED;
    }
}
