/*
 * A global throttle: checkThrottle returns true while fewer than ms milliseconds have passed since
 * the last call that passed, and records the time only when a call passes. The static timestamp is
 * shared by every caller.
 */
package com.xiaofeng.xchat_framework.utils;

public class ThrottleUtils {
    private static long lastTimeMillis = 0;

    /**
     * 验证当前时间戳与上一次验证时间戳间隔
     *
     * @param ms 时间间隔
     * @return true 表示间隔不足 ms
     */
    public static boolean checkThrottle(long ms) {
        // 系统时间被回拨时重置
        if (System.currentTimeMillis() < lastTimeMillis) {
            // After the clock moves back, the reset lets the next check pass.
            lastTimeMillis = 0;
        }

        if ((System.currentTimeMillis() - lastTimeMillis) < ms) {
            return true;
        } else {
            lastTimeMillis = System.currentTimeMillis();
            return false;
        }
    }

    /**
     *  验证重置为0, 针对有时效性点击
     */
    public static void resetThrottle() {
        // After a reset, the next check passes for any interval up to the current time.
        lastTimeMillis = 0;
    }
}
