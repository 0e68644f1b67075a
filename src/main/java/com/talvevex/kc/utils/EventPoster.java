/*
 * Posts any object to the default EventBus; an EventBusException thrown by the post is caught and
 * dropped, so callers never see it.
 */
package com.talvevex.kc.utils;

import android.os.Handler;
import android.os.Looper;

import org.greenrobot.eventbus.EventBusException;

import org.greenrobot.eventbus.EventBus;

public class EventPoster {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static <T> void postEvent(T ev) {
        try {
            EventBus.getDefault().post(ev);
        } catch (EventBusException ex) {
        }
    }
}
