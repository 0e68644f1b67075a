/*
 * Two multipart modes: STRICT and BROWSER_COMPATIBLE.
 */
package com.xiaofeng.xchat_framework.http_image.http.form;

public enum HttpMultipartMode {
    STRICT, BROWSER_COMPATIBLE
}
