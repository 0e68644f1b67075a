// Stand-in for com.cj.lib.app.app.App, the Application base class of the video-chat library module
// (com.cj.lib, not served): keeps the running instance for static access.
package com.cj.lib.app.app;

import android.app.Application;
import android.content.Context;

public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance == null ? null : instance.getApplicationContext();
    }
}
