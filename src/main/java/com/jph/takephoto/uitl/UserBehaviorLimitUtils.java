/*
 * Reads two integer level thresholds from the VersionsCore config, one for private messages and
 * one for sending pictures. Each returns 0 when its value cannot be parsed.
 */
package com.jph.takephoto.uitl;

import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;

/**
 * 用户行为限制工具类.
 */

public class UserBehaviorLimitUtils {

    public static int getSendPrivateMsgLimitLevel() {
        VersionsCore versionsCore = CoreImplManager.getCore(VersionsCore.class);
        String v = versionsCore.getConfigData().getStringOrEmpty("sendMessageLeftLevel");
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {

        }
        // Any parse failure ends up here, including a non-numeric or out-of-range value. Callers
        // get 0 instead of an exception.
        return 0;
    }

    public static int getLimitSendLevel() {
        VersionsCore versionsCore = CoreImplManager.getCore(VersionsCore.class);
        String v = versionsCore.getConfigData().getStringOrEmpty("sendPicLeftLevel");
        try {
            return Integer.parseInt(v);
        } catch (Exception e) {

        }
        return 0;
    }
}
