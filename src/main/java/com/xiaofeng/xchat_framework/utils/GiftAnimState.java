package com.xiaofeng.xchat_framework.utils;

/**
 * Whether gift fly-over animations are switched off for now (false: they play).
 */
public class GiftAnimState {

    public static volatile boolean disabled;
}
