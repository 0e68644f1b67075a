/*
 * Firebase messaging service that stores each new push token and then asks FlavorHandlerProxy to
 * push it, through a lazily created handler. onNewToken saves the token under the preference key
 * firebase_token before posting message 1. handleMessage reacts to that message by calling
 * pushGoogleToken, and deleted-message events are only logged.
 */
package com.pelvevex.erban_main.message;

import android.os.Handler;
import android.os.Message;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.xiaofeng.xchat_framework.common.SafeHandler;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

import app.proxy.FlavorHandlerProxy;

import app.sdk.HandlerWrapper;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements Handler.Callback {
    public static String TAG = MyFirebaseMessagingService.class.getSimpleName();

    private HandlerWrapper messageHandler;

    /**
     * Created on first use and reused afterwards; the service itself is set as the callback, so
     * posted messages arrive in handleMessage.
     */
    private HandlerWrapper getMessageHandler() {
        if (messageHandler == null) {
            messageHandler = new SafeHandler();
            messageHandler.setCallback(this);
        }
        return messageHandler;
    }

    private void sendTokenMessage() {
        Message message = getMessageHandler().obtainMessage();
        message.what = 1;
        getMessageHandler().sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg != null) {
            if (msg.what == 1) {
                FlavorHandlerProxy.getInstance().pushGoogleToken();
            }
        }
        return false;
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        FileLogger.infoTagged(TAG, "=============> onDeletedMessages: ");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Any exception while reading the message is caught and printed, so it does not propagate
        // out of the Firebase callback.
        try {
            if (remoteMessage.getNotification() != null) {
                remoteMessage.getData().size();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        // Saving comes first, so the token is already stored by the time message 1 is handled.
        PreferenceUtils.saveString("firebase_token",token);
        sendTokenMessage();
    }


}
