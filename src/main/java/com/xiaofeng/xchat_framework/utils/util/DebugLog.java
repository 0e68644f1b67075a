/*
 * Writes long strings to logcat in 2000-character chunks at debug, error or info level. Every
 * method is gated by a static enabled flag that starts false, so nothing is logged until it
 * changes.
 */
package com.xiaofeng.xchat_framework.utils.util;

import android.util.Log;

public class DebugLog {
    private static int maxChunkLength = 2000;
    private static boolean enabled = false;

    public static void debug(String str) {
        debugChunked("LogUtil", str);
    }

    public static void debugChunked(String tag, String str) {
        if (enabled) {
            // hop is always the exclusive end of the current chunk. Example: a 4500-character
            // string logs as tag0 for 0 to 2000, tag1 for 2000 to 4000 and tag2 for 4000 to 4500.
            int start = 0, hop = maxChunkLength;
            int end = str.length();
            // The loop stops after 100 chunks, so text past 200000 characters is not logged. An
            // empty string logs one empty chunk under tag0.
            for (int i = 0; i < 100; ++i) {
                if (end <= hop) {
                    Log.d(tag + i, str.substring(start, end));
                    break;
                }
                Log.d(tag + i, str.substring(start, hop));
                start = hop;
                hop += maxChunkLength;
            }
        }
    }

    public static void error(String str) {
        errorChunked("LogUtil", str);
    }

    public static void errorChunked(String tag, String str) {
        if (enabled) {
            int start = 0, hop = maxChunkLength;
            int end = str.length();
            for (int i = 0; i < 100; ++i) {
                if (end <= hop) {
                    Log.e(tag + i, str.substring(start, end));
                    break;
                }
                Log.e(tag + i, str.substring(start, hop));
                start = hop;
                hop += maxChunkLength;
            }
        }
    }

    public static void infoChunked(String tag, String str) {
        if (enabled) {
            int start = 0, hop = maxChunkLength;
            int end = str.length();
            for (int i = 0; i < 100; ++i) {
                if (end <= hop) {
                    Log.i(tag + i, str.substring(start, end));
                    break;
                }
                Log.i(tag + i, str.substring(start, hop));
                start = hop;
                hop += maxChunkLength;
            }
        }
    }
}
