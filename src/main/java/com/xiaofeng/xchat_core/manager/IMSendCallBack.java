/*
 * Abstract IMCallBack subtype that adds no members of its own.
 */
package com.xiaofeng.xchat_core.manager;

import com.xiaofeng.xchat_framework.im.IMCallBack;

public abstract class IMSendCallBack extends IMCallBack {
}
