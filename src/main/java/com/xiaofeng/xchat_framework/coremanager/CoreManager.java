package com.xiaofeng.xchat_framework.coremanager;

/**
 * The older name of {@link CoreManager2}; every method forwards to it, so both names share one
 * registry of cores and clients.
 */
public class CoreManager {

    public static <T> void register(Class<T> coreInterface, Class<? extends T> implClass) {
        CoreManager2.register(coreInterface, implClass);
    }

    public static boolean hasCore(Class<?> coreInterface) {
        return CoreManager2.hasCore(coreInterface);
    }

    public static <T> T getCore(Class<T> coreInterface) {
        return CoreManager2.getCore(coreInterface);
    }

    public static void addClient(Object client) {
        CoreManager2.addClient(client);
    }

    public static void removeClient(Object client) {
        CoreManager2.removeClient(client);
    }

    public static void notifyClients(Class<?> clientInterface, String methodName, Object... args) {
        CoreManager2.notifyClients(clientInterface, methodName, args);
    }

    public static void notifyCore(Class<?> clientInterface, String methodName, Object... args) {
        CoreManager2.notifyClients(clientInterface, methodName, args);
    }
}
