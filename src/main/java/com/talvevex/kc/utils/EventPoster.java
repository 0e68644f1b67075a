package com.talvevex.kc.utils;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBusException;

import yu.c_2;

public class EventPoster {
    private static final Handler mainHandler = new Handler(Looper.myLooper());

    /**
     * An EventBusException thrown while posting is swallowed, so callers never see the failure.
     */
    public static <T> void postEvent(T ev) {
        try {
            c_2.c().p(ev);
        } catch (EventBusException ex) {
        }
    }
}
