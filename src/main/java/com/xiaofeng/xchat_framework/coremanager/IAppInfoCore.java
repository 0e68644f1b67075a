package com.xiaofeng.xchat_framework.coremanager;

import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

/**
 * App-wide settings that the framework reads; the app registers the implementation.
 */
public interface IAppInfoCore extends BaseCore {

    /**
     * Which chat functions are banned for the current user: key "0" for all, "1", "2", "3" for
     * each kind; the value true means banned.
     */
    SafeJsonObject getBannedMap();
}
