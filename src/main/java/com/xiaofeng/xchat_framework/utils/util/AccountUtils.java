package com.xiaofeng.xchat_framework.utils.util;

import android.text.TextUtils;

/**
 * IM accounts are the users' uids written as text; these read them back as numbers. Text that
 * isn't a number (empty, null, or anything else) gives 0.
 */
public class AccountUtils {

    public static long parseUid(String account) {
        if (TextUtils.isEmpty(account)) {
            return 0L;
        }
        try {
            return Long.parseLong(account.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static long parseLong(String account) {
        return parseUid(account);
    }

    public static long toLong(String account) {
        return parseUid(account);
    }

    public static long toUid(String account) {
        return parseUid(account);
    }

    public static long getUid(String account) {
        return parseUid(account);
    }

    public static long getUidByAccount(String account) {
        return parseUid(account);
    }

    public static long getAccountId(String account) {
        return parseUid(account);
    }

    public static long parseAccount(String account) {
        return parseUid(account);
    }

    public static long accountToUid(String account) {
        return parseUid(account);
    }
}
