/*
 * Computes a short request signature. Query parameters from the URL, extra params and a timestamp
 * are merged into a key-sorted map. The entries are then concatenated as key=value pairs with no
 * separator, followed by the secret. The result is MD5-hashed and cut to seven hex characters.
 */
package com.xiaofeng.xchat_framework.utils.util;

import android.text.TextUtils;

import app.crypto.Md5Utils;

import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class UrlSignUtil {
    public static String sign(String url, Map<String, String> params, String secret, String timestamp) {
        Map<String, String> queryParams = parseQuery(url);
        if (params != null) {
            // Extra params overwrite query values that have the same key, and the timestamp
            // overwrites any "t".
            queryParams.putAll(params);
        }
        if (timestamp != null) {
            queryParams.put("t", timestamp);
        }
        StringBuffer sb = new StringBuffer();
        if (queryParams != null && queryParams.size() > 0) {
            // TreeMap order makes the string independent of parameter order, e.g. "x?b=2&a=1" with
            // timestamp "9" and secret "S" gives "a=1b=2t=9S".
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key + "=" + value);
            }
        }
        sb.append(secret);
        String md5 = null;
        try {
            md5 = Md5Utils.md5Hex(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // A hashing failure leaves an empty signature.
            md5 = "";
        }
        if(md5.length() > 7){
            return md5.substring(0,7);
        }else{
            return md5;
        }
    }

    public static Map<String, String> parseQuery(String url) {
        Map<String, String> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {
                return s.compareTo(t1);
            }
        });
        if(!TextUtils.isEmpty(url)) {
            // Only a URL with exactly one '?' followed by text is parsed; otherwise the map stays
            // empty.
            String[] urlArr = url.split("\\?");
            if (urlArr != null && urlArr.length == 2) {
                String query = urlArr[1];
                String[] queryArr = query.split("&");
                for (int i = 0; i < queryArr.length; i++) {
                    String[] pair = queryArr[i].split("=");
                    // "a=1" maps a to 1, "a" or "a=" maps a to an empty string, and "a=b=c" is
                    // dropped.
                    if (pair.length == 2) {
                        String name = pair[0];
                        String value = pair[1];
                        map.put(name, value);
                    } else if (pair.length == 1) {
                        map.put(pair[0], "");
                    }
                }
            }
        }
        return map;
    }
}
