/*
 * Gathers a diagnostic snapshot of the IM login and session state, including device time, server
 * time and client status. It adds the user's ids and the last recorded error details, then uploads
 * it as one log entry under the given tag.
 */
package com.xiaofeng.msgChat.utils;

import com.netease.nimlib.sdk.NIMClient;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;

import java.util.HashMap;
import java.util.Map;

public class NimLogUtil {
    public static void upload(String tag, String content) {
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("phoneTime", System.currentTimeMillis() + "");
        params.put("serverTime", CoreImplManager.getCore(VersionsCore.class).getServerTime() + "");
        params.put("NIMClient.getStatus", NIMClient.getStatus() + "");
        params.put("account", CommonKt.getMyUid());
        params.put("contactId", MsgHistoryFactory.INSTANCE.getSessionId() + "");
        params.put("ayomeId", CommonKt.getMyAyomeId());
        params.put("errorCode", MsgHistoryFactory.INSTANCE.getErrorCode());
        params.put("loginLog", MsgHistoryFactory.INSTANCE.getErrorInfo4Login());
        params.put("currentAccount", NIMClient.getCurrentAccount());
        // The map is sent as its toString form, "{key=value, ...}", and HashMap keeps no key
        // order.
        AppEnvUtils.uploadLog(tag, params.toString());
    }
}
