/*
 * Posts login-related log events to the login log endpoint, using the default parameters plus
 * event fields. Nothing is sent while the static disabled flag is set.
 */
package com.talvevex.kc.utils;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

import org.json.JSONObject;

public class LoginLogUploader {

    public static boolean disabled;
    public static int loginType;

    public static void upload(String logType,
                              int type,
                              long uid,
                              long erbanNo,
                              long enterTime,
                              RxNetClient.ResponseCallback<JSONObject> callback) {
        if(disabled) {
            return;
        }
        // loginType is remembered only from logType "1" events and is sent with every later
        // upload, including other log types, until the next type-1 event.
        if("1".equals(logType)) {
            loginType = type;
        }
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("logType", logType);
        param.put("loginType", loginType + "");
        // Zero ids and times are omitted rather than sent as "0".
        if(uid != 0) {
            param.put("uid", uid + "");
        }
        if(erbanNo != 0) {
            param.put("erbanNo", erbanNo + "");
        }
        if(enterTime != 0) {
            param.put("enterTime", enterTime + "");
        }
        RxNetClient.getInstance().request(UriProvider.getLoginUploadLog(), param, callback);
    }
}
