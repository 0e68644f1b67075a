package com.xiaofeng.xchat_framework.coremanager;

/**
 * The interface a core's client callbacks extend. Its methods are the names that
 * {@link CoreManager#notifyClients(Class, String, Object...)} calls on the registered objects
 * that annotate a method of that name with {@link CoreClient}, {@link CoreEvent} or
 * {@link CoreEventSecondary}.
 */
public interface ICoreClient {
}
