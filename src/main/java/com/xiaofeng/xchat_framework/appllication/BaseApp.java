/*
 * Application base that keeps itself in a static field, holds a current activity that callers set,
 * registers a network receiver and runs app initialization on create, and unregisters the receiver
 * on terminate.
 */
package com.xiaofeng.xchat_framework.appllication;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.xiaofeng.xchat_framework.utils.net_listener.NetworkReceiver;

import startup.AppInitializer;

/**
 * 项目中的Application基类
 */
public class BaseApp extends Application {

    protected static BaseApp instance;
    public static BaseApp getInstance() {
        return instance;
    }

    protected Activity currentActivity;

    @Override
    protected void attachBaseContext(Context base) {
        // Set before the super call and before onCreate, so getInstance already works during the
        // app's own setup.
        instance = this;
        super.attachBaseContext(base);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        NetworkReceiver.register(this);
        AppInitializer.init();
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        NetworkReceiver.unregister(this);
    }

}
