/*
 * Keeps a static table from dot-prefixed extensions to MIME type strings, filled once when the
 * class loads.
 */
package com.xiaofeng.xchat_framework.utils.util.file;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:文件类型
 */

public class MimeTypes {
    /**
     * Private, so only this class can read it; each key keeps its leading dot and is lowercase.
     */
    private static Map<String, String> mimeTypes = new HashMap<>();

    static {
        mimeTypes.put(".zip", "application/zip");
        mimeTypes.put(".bmp", "image/bmp");
        mimeTypes.put(".gif", "image/gif");
        mimeTypes.put(".jpe", "image/jpeg");
        mimeTypes.put(".jpeg", "image/jpeg");
        mimeTypes.put(".jpg", "image/jpeg");
        mimeTypes.put(".png", "image/png");
        mimeTypes.put(".speex", "audio/speex");
        mimeTypes.put(".spx", "audio/speex");
        mimeTypes.put(".aud", "audio/speex");
    }


}
