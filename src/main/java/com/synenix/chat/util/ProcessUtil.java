/*
 * Tells whether the current process name equals one fixed name.
 */
package com.synenix.chat.util;

import com.synenix.xy.application.LokApp;

public class ProcessUtil {
    public static boolean isMainProcess() {
        return "com.yuebei.liao".equals(LokApp.getInstance().getApplicationInfo().processName);
    }
}
