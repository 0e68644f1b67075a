package com.xiaofeng.xchat_framework.coremanager;

import android.content.Context;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

/**
 * Base class of the core implementations: gives them the application context and a way to call
 * their clients through {@link CoreManager}.
 */
public abstract class BaseCoreManager implements BaseCore {

    /** The application context. */
    public Context getContext() {
        return BaseApp.getInstance();
    }

    /** Calls the callback methodName of clientInterface on every registered client. */
    public void notifyClientsBase(Class<?> clientInterface, String methodName, Object... args) {
        CoreManager.notifyClients(clientInterface, methodName, args);
    }
}
