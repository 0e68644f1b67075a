// Stand-in for Toaster (com.hjq.toast), written from this project's calls.
package com.hjq.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.style.BlackToastStyle;

/** Shows texts as android.widget.Toast, on the main thread, replacing the one still showing. */
public final class Toaster {

    private static Application application;
    private static Toast currentToast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Toaster() {}

    public static void init(Application app) {
        application = app;
    }

    public static boolean isInit() {
        return application != null;
    }

    public static void show(ToastParams params) {
        if (application == null) {
            throw new IllegalStateException("Toaster.init(Application) has not been called");
        }
        if (params == null || params.text == null || params.text.length() == 0) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(params);
        } else {
            MAIN.post(() -> showNow(params));
        }
    }

    private static void showNow(ToastParams params) {
        BlackToastStyle style = params.style != null ? params.style : new BlackToastStyle();
        if (currentToast != null) {
            currentToast.cancel();
        }
        View view = style.createView(application);
        ((TextView) view.findViewById(android.R.id.message)).setText(params.text);
        Toast toast = new Toast(application);
        toast.setView(view);
        // Here, any duration other than LENGTH_LONG shows short; the library instead picks short
        // or long from the text length when the duration is left unset.
        toast.setDuration(params.duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.setGravity(style.getGravity(), style.getXOffset(), style.getYOffset());
        toast.show();
        currentToast = toast;
    }
}
