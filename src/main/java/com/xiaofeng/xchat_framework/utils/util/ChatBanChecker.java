/*
 * Checks a server-supplied ban map for chat restrictions. Key 0 blocks every type, and keys 1, 2
 * and 3 each block one type. Each checker shows the same contact-service toast and returns true
 * when blocked. It returns false without a toast when the app info core is unavailable or neither
 * of its keys is true.
 */
package com.xiaofeng.xchat_framework.utils.util;

import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.coremanager.IAppInfoCore;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import app.util.ResourceUtils2;

public class ChatBanChecker {
    public static boolean isChatBlockedByType2() {
        if (CoreManager.getCore(IAppInfoCore.class) == null) {
            return false;
        }
        SafeJsonObject bannedMap = CoreManager.getCore(IAppInfoCore.class).getBannedMap();
        // getBooleanSafe yields false for a missing or unreadable entry, so an absent key never
        // blocks.
        boolean all = bannedMap.getBooleanSafe("0");
        boolean type2 = bannedMap.getBooleanSafe("2");
        // Example: a map holding "0": false and "2": true blocks here, but not in the type 1 or
        // type 3 checks.
        if (all || type2) {
            AppUtil.showToastText(ResourceUtils2.getString(R.string.chat_connect_service_tip));
            return true;
        }
        return false;
    }

    public static boolean isChatBlockedByType3() {
        if (CoreManager.getCore(IAppInfoCore.class) == null) {
            return false;
        }
        // Same pattern as the type 2 check; only the per-type key differs.
        SafeJsonObject bannedMap = CoreManager.getCore(IAppInfoCore.class).getBannedMap();
        boolean all = bannedMap.getBooleanSafe("0");
        boolean type3 = bannedMap.getBooleanSafe("3");
        if (all || type3) {
            AppUtil.showToastText(ResourceUtils2.getString(R.string.chat_connect_service_tip));
            return true;
        }
        return false;
    }
    public static boolean isChatBlockedByType1() {
        if (CoreManager.getCore(IAppInfoCore.class) == null) {
            return false;
        }
        // Key 0 still blocks this type too, so a global ban shows the toast from every checker.
        SafeJsonObject bannedMap = CoreManager.getCore(IAppInfoCore.class).getBannedMap();
        boolean all = bannedMap.getBooleanSafe("0");
        boolean type1 = bannedMap.getBooleanSafe("1");
        if (all || type1) {
            AppUtil.showToastText(ResourceUtils2.getString(R.string.chat_connect_service_tip));
            return true;
        }
        return false;
    }
}
