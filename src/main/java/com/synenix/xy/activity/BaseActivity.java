/*
 * Base activity that wraps its context through LanguageUtils and adds FLAG_SECURE to every window.
 * Of the isHandle* switches, it turns on only debug. On pause it asks visible
 * MessageDialogFragments to schedule their dismissal. Only on Android 8.0 (API 26), and only when
 * the theme is translucent or floating, it clears the stored screen orientation by reflection in
 * onCreate and drops every later setRequestedOrientation call.
 */
package com.synenix.xy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.LanguageUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.cj.lib.app.common.CommonVideoActivity;
import com.synenix.xy.application.LokApp;
import com.synenix.chat.util.LocaleUtil;

import app.call.dialog.MessageDialogFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;

public class BaseActivity extends CommonVideoActivity {
    public String tag = "default";

    /*
     * android 8.0 重新设置方向
     * */
    private boolean resetScreenOrientation() {
        try {
            // Reaches the private mActivityInfo field of Activity by reflection and sets its
            // orientation to unspecified. If the field is absent or access is refused, the stack
            // trace is printed and the method returns false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean isTranslucentActivity() {
        boolean result = false;
        try {
            // Loads the internal Window styleable array by reflection and resolves it against this
            // activity's theme. It then invokes the static ActivityInfo.isTranslucentOrFloating on
            // it. If any step throws, the result stays false.
            Class<?> cls = Class.forName("com.android.internal.R$styleable");
            Field field = cls.getField("Window");
            int[] value = (int[]) field.get(null);
            TypedArray ta = obtainStyledAttributes(value);
            Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            method.setAccessible(true);
            result = (boolean) method.invoke(null, ta);
            method.setAccessible(false);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase));
    }


    @Override
    protected boolean isHandleCall() {
        return false;
    }

    @Override
    protected boolean isHandleMessage() {
        return false;
    }

    @Override
    protected boolean isHandleMatch() {
        return false;
    }

    @Override
    protected boolean isHandleNotice() {
        return false;
    }

    @Override
    protected boolean isHandleDebug() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling never runs and the result depends
        // entirely on LokApp.removeActivity.
        LokApp.getInstance().removeActivity(this);
    }

    public void dispatchPauseToFragments() {
        try {
            List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
            if (CollectionUtils.isNotEmpty(fragmentList)) {
                // Walks the fragment list from its last entry to its first. Fragments that are not
                // MessageDialogFragments, and those not visible, are skipped.
                Collections.reverse(fragmentList);
                for (Fragment item : fragmentList) {
                    if (item != null && item instanceof MessageDialogFragment) {
                        if (item.isVisible()) {
                            ((MessageDialogFragment) item).scheduleDismiss();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The reset happens before super.onCreate and only when both conditions hold. On other API
        // levels, isTranslucentActivity is never called.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentActivity()) {
            resetScreenOrientation();
        }
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        LocaleUtil.INSTANCE.wrapContext(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs after super.onPause, so pausing any subclass also schedules dismissal of visible
        // message dialogs.
        dispatchPauseToFragments();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Same API 26 translucent test as onCreate. When it holds, the request is ignored without
        // error.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentActivity()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
