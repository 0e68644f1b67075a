/*
 * Relays the IM SDK's custom notifications to INotificationCoreClient listeners as fastjson
 * objects. observeCustomNotification(true) registers the single observer instance and false
 * removes that same instance.
 */
package com.xiaofeng.xchat_core.im.notification;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;

/**
 * Passes the IM's custom notifications on to its clients, their content parsed as JSON. Content
 * that is no JSON object is dropped.
 */
public class NotificationCoreImpl extends BaseCoreManager implements INotificationCore {

    private final Observer<CustomNotification> mObserver = notification -> {
        // A null notification or empty content is dropped before parsing.
        if (notification == null || TextUtils.isEmpty(notification.getContent())) {
            return;
        }
        JSONObject json;
        try {
            // Content that fastjson cannot parse as an object throws here and is dropped without
            // telling anyone.
            json = JSON.parseObject(notification.getContent());
        } catch (Exception e) {
            return;
        }
        // A null parse result is skipped too, so clients only ever receive a non-null object.
        if (json != null) {
            notifyClientsBase(INotificationCoreClient.class, INotificationCoreClient.METHOD_ON_RECEIVED_CUSTOM_NOTIFICATION, json);
        }
    };

    @Override
    public void observeCustomNotification(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(mObserver, register);
    }
}
