package com.xiaofeng.xchat_framework.utils;

/**
 * 用来避免频繁点击 标记
 */
public class IntervalThrottle {
    /**
     * State is kept per instance, so separate throttles never block each other. It starts at 0.
     */
    private long lastTimeMillis = 0;

    /**
     * @param ms 时间间隔
     * @return true 表示距上次通过不足 ms
     */
    public boolean isWithinInterval(long ms) {
        if ((System.currentTimeMillis() - lastTimeMillis) < ms) {
            return true;
        } else {
            lastTimeMillis = System.currentTimeMillis();
            return false;
        }
    }
}
