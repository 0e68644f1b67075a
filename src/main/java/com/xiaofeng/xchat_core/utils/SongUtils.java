/*
 * Generates and recognises third-party song ids: a generated id is BASE_PREFIX followed by a
 * random id, and any non-null string starting with that prefix counts as one.
 */
package com.xiaofeng.xchat_core.utils;

import com.xiaofeng.xchat_framework.utils.util.UuidUtil;

public class SongUtils {
    /**
     * 三方歌曲id前缀
     */
    public static final String BASE_PREFIX = "third_";

    /**
     * 随机生成三方歌曲id
     */
    public static String generateThirdPartyId() {
        return BASE_PREFIX + UuidUtil.randomId();
    }

    /**
     * 是否为三方歌曲id
     */
    public static boolean isThirdPartyId(String id) {
        return id != null && id.startsWith(BASE_PREFIX);
    }
}
