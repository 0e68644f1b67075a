/*
 * Makes a random UUID string with the hyphens removed, 32 hex characters long.
 */
package com.xiaofeng.xchat_framework.utils.util;

import java.util.UUID;

public class UuidUtil {
    public static String randomId() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replaceAll("-", "");
    }
}
