/*
 * Holds one SafeJsonObject created at construction and hands it out from getBannedMap.
 * Sensitive-word lookups are forwarded to VersionsCore.
 */
package com.xiaofeng.xchat_core.user;

import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.coremanager.IAppInfoCore;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

/**
 * App信息管理
 */

public class AppInfoImpl extends BaseCoreManager implements IAppInfoCore {

    private SafeJsonObject mIntegerBooleanMap;

    public AppInfoImpl() {
        mIntegerBooleanMap = new SafeJsonObject();
    }

    @Override
    public SafeJsonObject getBannedMap() {
        // Returns the same instance on every call, so a change made by one caller is seen by all
        // the others.
        return mIntegerBooleanMap;
    }


    public String getSensitiveWord() {
        return CoreImplManager.getCore(VersionsCore.class).getSensitiveWordData();
    }
}
