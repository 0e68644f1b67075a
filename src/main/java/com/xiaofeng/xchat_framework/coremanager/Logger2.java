package com.xiaofeng.xchat_framework.coremanager;

/**
 * Tells the registered clients of a core interface (see {@link CoreManager}), under the name some
 * callers use.
 */
public class Logger2 {

    private Logger2() {
    }

    public static void notifyClients(Class<?> clientInterface, String methodName, Object... args) {
        CoreManager.notifyClients(clientInterface, methodName, args);
    }
}
