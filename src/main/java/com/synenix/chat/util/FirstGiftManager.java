package com.synenix.chat.util;

import java.util.HashSet;
import java.util.Set;

/**
 * The ids of the calls in which this user has already sent a gift.
 */
public class FirstGiftManager {
    private static final FirstGiftManager INSTANCE = new FirstGiftManager();
    private final Set<String> ids = new HashSet<>();

    public static FirstGiftManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(String id) {
        ids.add(id);
    }

    public synchronized boolean contains(String id) {
        return ids.contains(id);
    }
}
