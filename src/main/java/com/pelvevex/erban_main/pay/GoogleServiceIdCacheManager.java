/*
 * Remembers the five most recently added order ids in a process-wide singleton so that a repeated
 * id can be detected and dropped. cacheOrderId returns false for an empty id or for a first
 * sighting, which it records. It returns true for an id it already holds, after uploading the
 * stored record as a log.
 */
package com.pelvevex.erban_main.pay;

import android.text.TextUtils;

import com.pelvevex.erban_main.beans.GoogleOrderBean;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.JsonUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class GoogleServiceIdCacheManager {

    private static volatile GoogleServiceIdCacheManager instance;
    /**
     * Insertion order (third argument false) plus removeEldestEntry caps the size at 5: after ids
     * A to F are added in turn, A is evicted, so a later A counts as new again; lookups do not
     * move an entry.
     */
    private final LinkedHashMap<String, GoogleOrderBean> cache = new LinkedHashMap<String, GoogleOrderBean>(5, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, GoogleOrderBean> eldest) {
            return size() > 5;
        }
    };

    private GoogleServiceIdCacheManager() {
    }

    public static GoogleServiceIdCacheManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (instance == null) {
            synchronized (GoogleServiceIdCacheManager.class) {
                if (instance == null) {
                    instance = new GoogleServiceIdCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存已经存在返回true,表示可以丢弃.不返回true,表示第一次见到.
     *
     * @param orderId
     * @param requestTime
     * @param returnTime
     * @param param
     */
    public synchronized boolean cacheOrderId(String orderId, long requestTime, long returnTime, String param) {
        // Null or empty ids are neither cached nor treated as duplicates.
        if (TextUtils.isEmpty(orderId)) {
            return false; // 无需缓存
        }
        if (cache.containsKey(orderId)) {
            // The uploaded record is the one stored at first sighting, with its times and param,
            // not the values passed in this call.
            AppEnvUtils.uploadLog("google_order_id", JsonUtils.toJson(cache.get(orderId)));
            return true; // 已存在，直接丢弃
        }
        // 缓存新的orderId
        GoogleOrderBean googleOrderBean = new GoogleOrderBean();
        googleOrderBean.setmTag("order_id_repeat");
        googleOrderBean.setmRequestTime(requestTime);
        googleOrderBean.setmReturnTime(returnTime);
        googleOrderBean.setmOrderId(orderId);
        googleOrderBean.setmParam(param);
        // If this makes six entries, the oldest inserted one is evicted.
        cache.put(orderId, googleOrderBean);
        return false; // 已缓存,可以进行下一步
    }


}
