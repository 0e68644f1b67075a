/*
 * Shows toasts centered on screen with a black style, from either a string resource or text, at
 * short or caller-chosen duration. Every entry point ends in showToastTextWithDuration. That
 * method also echoes the text to logcat when the test app is installed.
 */
package com.xiaofeng.xchat_framework.utils.util;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.hjq.toast.ToastParams;
import com.hjq.toast.Toaster;
import com.hjq.toast.style.BlackToastStyle;
import com.xiaofeng.xchat_framework.appllication.BaseApp;

import app.config.AppEnvironment;

public class ToastUtils {

    public static void showToastRes(int msg) {
        String msgStr = BaseApp.getInstance().getString(msg);
        showToastTextWithDuration(msgStr, Toast.LENGTH_SHORT);
    }

    public static void showToastResWithDuration(int msg, int duration) {
        String msgStr = BaseApp.getInstance().getString(msg);
        showToastTextWithDuration(msgStr, duration);
    }

    public static void showToastText(CharSequence text) {
        showToastTextWithDuration(text, Toast.LENGTH_SHORT);
    }

    public static void showToastTextWithDuration(CharSequence text, int duration) {
        if(AppEnvironment.isTestAppInstalled()) {
            if(text != null) {
                Log.d("toast消息   ---->   ", text.toString());
            }
        }
        // Null or empty text shows nothing, though it may still have been logged above.
        if(!TextUtils.isEmpty(text)) {
            // Initializes the toast library lazily on first use, with the application instance.
            if (!Toaster.isInit()) {
                Toaster.init(BaseApp.getInstance());
            }
            try {
                ToastParams toastParams = new ToastParams();
                toastParams.text = text;
                toastParams.duration = duration;
                // Center gravity with zero offsets places the toast in the middle of the screen.
                toastParams.style = new BlackToastStyle(){
                    @Override
                    public int getGravity() {
                        return Gravity.CENTER;
                    }

                    @Override
                    public int getXOffset() {
                        return 0;
                    }

                    @Override
                    public int getYOffset() {
                        return 0;
                    }
                };
                Toaster.show(toastParams);
            }catch (Exception ex){
                // Failures while building or showing the toast are printed rather than thrown to
                // the caller.
                ex.printStackTrace();
            }

        }

    }
}
