/*
 * Serializable message attachment that renders itself as a SafeJsonObject or as a string.
 */
package com.xiaofeng.xchat_core.bean;

import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.io.Serializable;

public interface CoreMsgAttachment extends Serializable {
    SafeJsonObject toJson();
    String toJson(boolean send);
}
