/*
 * Persists a few objects as JSON strings in SharedPrefs under fixed keys, all through one Gson
 * instance. save() writes the JSON, while read() and readList() parse it back and return null when
 * the text is empty or can't be parsed. The notification config is only held in a static field, so
 * it is lost when the process ends. Each public save and read pair shares one key.
 */
package com.xiaofeng.xchat_core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.xiaofeng.xchat_core.auth.CoreAccountInfo;
import com.xiaofeng.xchat_core.auth.CoreTicketInfo;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;

import java.util.List;

/**
 * Small persisted caches: the logged-in account, its ticket and the gift lists, each stored as JSON
 * in the shared preferences; and the IM notification config held in memory.
 */
public class DemoCache {

    /**
     * These key strings name the stored entries; after a key is renamed, the value stored under
     * the old name is no longer read.
     */
    private static final String KEY_ACCOUNT_INFO = "cache_current_account_info";
    private static final String KEY_TICKET_INFO = "cache_ticket_info";
    private static final String KEY_GIFT_LIST = "cache_gift_list";
    private static final String KEY_GIFT_BACKPACK_LIST = "cache_gift_backpack_list";

    private static final Gson GSON = new Gson();
    /**
     * Not persisted; null until setNotificationConfig is called.
     */
    private static StatusBarNotificationConfig notificationConfig;

    /**
     * A null account clears the stored one.
     */
    public static void saveCurrentAccountInfo(CoreAccountInfo accountInfo) {
        save(KEY_ACCOUNT_INFO, accountInfo);
    }

    /**
     * The stored account, or null when none is stored or it can't be read.
     */
    public static CoreAccountInfo readCurrentAccountInfo() {
        return read(KEY_ACCOUNT_INFO, CoreAccountInfo.class);
    }

    /**
     * As with the account, a null ticket clears the stored one.
     */
    public static void saveTicketInfo(CoreTicketInfo ticketInfo) {
        save(KEY_TICKET_INFO, ticketInfo);
    }

    public static CoreTicketInfo readTicketInfo() {
        return read(KEY_TICKET_INFO, CoreTicketInfo.class);
    }

    /**
     * The shop list and the backpack list share one format but are kept under separate keys.
     */
    public static void saveGiftList(List<CoreGiftInfo> giftList) {
        save(KEY_GIFT_LIST, giftList);
    }

    public static List<CoreGiftInfo> readGiftList() {
        return readList(KEY_GIFT_LIST);
    }

    public static void saveGiftBackpackList(List<CoreGiftInfo> giftList) {
        save(KEY_GIFT_BACKPACK_LIST, giftList);
    }

    public static List<CoreGiftInfo> readGiftBackpackList() {
        return readList(KEY_GIFT_BACKPACK_LIST);
    }

    public static void setNotificationConfig(StatusBarNotificationConfig config) {
        notificationConfig = config;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    private static void save(String key, Object value) {
        // A null value is stored as an empty string, which read() and readList() treat as nothing
        // stored; saving null therefore clears the entry.
        SharedPrefs.saveString(key, value == null ? "" : GSON.toJson(value));
    }

    private static <T> T read(String key, Class<T> clz) {
        String json = SharedPrefs.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // Any parse failure is caught and turned into null, so callers can't tell corrupt data
            // from a missing entry.
            return GSON.fromJson(json, clz);
        } catch (Exception e) {
            return null;
        }
    }

    private static List<CoreGiftInfo> readList(String key) {
        String json = SharedPrefs.getString(key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The TypeToken keeps the element type, so Gson builds CoreGiftInfo objects; a saved
            // empty list comes back as an empty list, not null.
            return GSON.fromJson(json, new TypeToken<List<CoreGiftInfo>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }
}
