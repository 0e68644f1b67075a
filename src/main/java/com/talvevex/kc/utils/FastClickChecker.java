/*
 * Debounces clicks app-wide using one static timestamp shared by every caller.
 */
package com.talvevex.kc.utils;

public class FastClickChecker {
    // 两次点击按钮之间的点击间隔不能少于600毫秒
    private static final int MIN_CLICK_DELAY_TIME = 600;
    private static long lastClickTime;

    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) <= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        // Updated even on a fast click, so taps every 500 ms stay blocked indefinitely.
        lastClickTime = curClickTime;
        return flag;
    }
}
