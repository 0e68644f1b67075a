/*
 * Six lifecycle stages, in the order an Android component passes through them.
 */
package com.xiaofeng.xchat_framework.base;

public enum  BasePresenterEvent {
    CREATE,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTROY;
}
