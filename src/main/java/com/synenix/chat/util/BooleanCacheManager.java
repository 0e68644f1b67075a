package com.synenix.chat.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Yes/no answers the screens keep for the session (whether a tip was shown, say); MainActivity
 * clears them when the user's session starts anew.
 */
public class BooleanCacheManager {
    private static final BooleanCacheManager INSTANCE = new BooleanCacheManager();
    private final Map<String, Boolean> cache = new HashMap<>();

    public static BooleanCacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, boolean value) {
        cache.put(key, value);
    }

    public synchronized boolean get(String key, boolean def) {
        Boolean value = cache.get(key);
        return value == null ? def : value;
    }

    public synchronized void clearCache() {
        cache.clear();
    }
}
