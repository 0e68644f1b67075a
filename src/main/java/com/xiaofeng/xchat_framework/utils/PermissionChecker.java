package com.xiaofeng.xchat_framework.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.xiaofeng.xchat_framework.appllication.BaseApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Checks and asks for runtime permissions. A request whose permissions are all held already
 * answers at once; otherwise the system asks the user, and the callback hears which were granted
 * and which refused (once, or for good).
 */
public class PermissionChecker {

    /** True when the app holds this permission. */
    public static boolean hasPermission(String permission) {
        Context context = BaseApp.getInstance();
        return context != null && permission != null
                && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Same as {@link #hasPermission(String)}. */
    public static boolean isGranted(String permission) {
        return hasPermission(permission);
    }

    /** Asks for the permissions; the callback may be null. */
    public static void request(Context context, Callback callback, String... permissions) {
        final List<String> all = permissions == null ? Collections.emptyList() : Arrays.asList(permissions);
        List<String> missing = new ArrayList<>();
        for (String p : all) {
            if (!hasPermission(p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.dispatch(context, all, new ArrayList<>(all), Collections.emptyList(), Collections.emptyList());
            }
            return;
        }
        PermissionUtils.permission(missing.toArray(new String[0]))
                .callback((isAllGranted, granted, deniedForever, denied) -> {
                    if (callback == null) {
                        return;
                    }
                    List<String> grantedAll = new ArrayList<>(granted);
                    for (String p : all) {
                        if (!missing.contains(p) && !grantedAll.contains(p)) {
                            grantedAll.add(p);
                        }
                    }
                    List<String> deniedOnce = new ArrayList<>(denied);
                    deniedOnce.removeAll(deniedForever);
                    callback.dispatch(context, all, grantedAll, deniedOnce, new ArrayList<>(deniedForever));
                })
                .request();
    }

    /** Same as {@link #request(Context, Callback, String...)}. */
    public static void requestPermission(Context context, Callback callback, String... permissions) {
        request(context, callback, permissions);
    }

    /** Same as {@link #request(Context, Callback, String...)}. */
    public static void requestPermissions(Context context, Callback callback, String... permissions) {
        request(context, callback, permissions);
    }

    /**
     * Hears the answer to a request: {@link #onResult} always, then {@link #onGrated} when all
     * were granted, else {@link #onDenied}.
     */
    public static class Callback {

        /** All the permissions asked for are granted. */
        public void onGrated(Context context, List<String> grantedPermissions) {
        }

        /** Some were refused; neverAskAgain when some were refused for good. */
        public void onDenied(Context context, List<String> permissions, List<String> granted,
                             List<String> denied, boolean neverAskAgain) {
        }

        /** The answer: granted, refused this time, refused for good. */
        protected void onResult(Context context, boolean allGranted, List<String> granted,
                                List<String> deniedOnce, List<String> deniedForever) {
        }

        void dispatch(Context context, List<String> all, List<String> granted,
                      List<String> deniedOnce, List<String> deniedForever) {
            boolean allGranted = deniedOnce.isEmpty() && deniedForever.isEmpty();
            onResult(context, allGranted, granted, deniedOnce, deniedForever);
            if (allGranted) {
                onGrated(context, granted);
            } else {
                List<String> denied = new ArrayList<>(deniedOnce);
                denied.addAll(deniedForever);
                onDenied(context, all, granted, denied, !deniedForever.isEmpty());
            }
        }
    }

    /** Same as {@link Callback}. */
    public static class PermissionCallback extends Callback {
    }
}
