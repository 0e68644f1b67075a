// Stand-in for the IM SDK (com.netease.nimlib), written from this project's calls: in-process, no server.
package com.netease.nimlib.local;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;

/**
 * The in-process "server": holds the services that NIMClient hands out. Login state lives in
 * AuthServiceImpl, messages and contacts in MessageStore, chat rooms in ChatRoomServiceImpl.
 */
public final class ImServer {
    private static final ImServer INSTANCE = new ImServer();

    private final AuthServiceImpl auth = new AuthServiceImpl();
    private final MessageStore messages = new MessageStore();
    private final ChatRoomServiceImpl chatRooms = new ChatRoomServiceImpl();
    private volatile SDKOptions options = new SDKOptions();
    private Handler mainHandler;

    private ImServer() {
    }

    public static ImServer get() {
        return INSTANCE;
    }

    public void init(SDKOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    public SDKOptions options() {
        return options;
    }

    /** The stand-in that implements the given service interface. */
    public <T> T service(Class<T> type) {
        for (Object service : new Object[]{auth, messages, chatRooms}) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        throw new IllegalArgumentException("No IM stand-in for " + type.getName());
    }

    public AuthServiceImpl auth() {
        return auth;
    }

    public MessageStore messages() {
        return messages;
    }

    public ChatRoomServiceImpl chatRooms() {
        return chatRooms;
    }

    public StatusCode status() {
        return auth.status();
    }

    public String currentAccount() {
        return auth.account();
    }

    /** Runs r on the main thread, after what is already queued there. */
    synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }
}
