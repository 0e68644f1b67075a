// Stand-in for com.cj.lib.app.app.App, the Application base class of the video-chat library module
// (com.cj.lib, not served): keeps the running instance for static access, and the main screen
// that the video program registers. The module is built on the app's framework, so it extends its
// BaseApp (the framework's preferences and helpers read BaseApp's instance).
package com.cj.lib.app.app;

import android.app.Activity;
import android.content.Context;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

public class App extends BaseApp {
    private static App instance;
    private Activity mainActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    /** The context screens and helpers use; the application's own here. */
    public Context getContext() {
        return getApplicationContext();
    }

    public void setMainActivity(Activity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }
}
