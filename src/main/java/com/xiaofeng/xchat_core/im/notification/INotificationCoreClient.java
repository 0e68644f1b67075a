package com.xiaofeng.xchat_core.im.notification;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

/**
 * Told each custom notification, its content as JSON ({"first", "second", "data"}).
 */
public interface INotificationCoreClient extends ICoreClient {

    String METHOD_ON_RECEIVED_CUSTOM_NOTIFICATION = "onCoreReceivedCustomNotification";

    void onCoreReceivedCustomNotification(JSONObject jsonObject);
}
