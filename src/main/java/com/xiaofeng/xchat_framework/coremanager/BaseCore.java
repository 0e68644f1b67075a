package com.xiaofeng.xchat_framework.coremanager;

/**
 * The interface every core (a long-lived service such as auth, user or room) extends. Cores are
 * registered with and looked up in {@link CoreManager} by this interface.
 */
public interface BaseCore {
}
