/*
 * Supplies screen size, density and unit conversions for the app. The public static fields are
 * filled from the application's display metrics when the class first loads, through the static
 * block calling initScreenInfo, and a later call to initScreenInfo refreshes them. Most getters
 * read fresh metrics on each call instead, so after a rotation or a configuration change they can
 * differ from the cached fields. The Context-taking getters return 0 when the context, its
 * resources or its metrics are null, while the density getters fall back to 1.
 */
package com.xiaofeng.xchat_framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.xiaofeng.xchat_framework.appllication.BaseApp;

public class ScreenUtils {

    //屏幕宽高
    public static int screenWidth;
    public static int screenHeight;

    /**
     * Filled by initScreenInfo; for 1080 by 2340 it holds 1080.
     */
    public static int minScreenSide; // screenWidth 和 screenHeight 取最小的一个值

    public static float density;
    public static float scaledDensity;
    public static float xdpi;
    public static float ydpi;
    public static int densityDpi;

    /**
     * Used only by getMinSideLimit to scale the shorter screen side.
     */
    private static double maxSizeRatio  = 0.85; // 最大占比

    static {
        // Runs on first use of the class; if BaseApp has no instance yet, initScreenInfo returns
        // early and every field stays 0.
        initScreenInfo(BaseApp.getInstance());
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * getDensity() + 0.5f);
    }

    // 屏幕短边乘以最大占比
    public static int getMinSideLimit() {
        int width = ScreenUtils.getScreenWidthPx(BaseApp.getInstance());
        int height = ScreenUtils.getScreenHeightPx(BaseApp.getInstance());
        int min = width > height ? height : width;
        // For 1080 by 2340 the shorter side is 1080, and 1080 * 0.85 = 918.
        return (int) (min*maxSizeRatio);
    }

    // 屏幕高度 (px)
    public static int getScreenHeight() {
        return getScreenHeightPx(BaseApp.getInstance());
    }

    // 屏幕宽度 (px)
    public static int getScreenWidth() {
        return getScreenWidthPx(BaseApp.getInstance());
    }

    // 获取内容区域的宽度，dp格式
    public static float getScreenWidthDp(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        if (resources == null)
            return 0;
        DisplayMetrics dm = resources.getDisplayMetrics();
        if (dm == null) {
            return 0;
        }
        // For example, 1080 px at density 2.75 gives about 392.7 dp.
        return dm.widthPixels / dm.density;
    }

    public static float getDensity() {
        // 获取度量
        DisplayMetrics metrics = BaseApp.getInstance().getResources().getDisplayMetrics();
        if (metrics == null) {
            return 1;
        }
        return metrics.density;
    }

    private static float getScaledDensity() {
        // 获取度量
        DisplayMetrics metrics = BaseApp.getInstance().getResources().getDisplayMetrics();
        if (metrics == null) {
            return 1;
        }
        return metrics.scaledDensity;
    }

    // 内容区域的高度
    public static int getScreenHeightPx(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        if (res == null) {
            return 0;
        }
        DisplayMetrics dm = res.getDisplayMetrics();
        if (dm == null) {
            return 0;
        }
        return dm.heightPixels;
    }

    /**
     * 获取实际屏幕的宽高
     *
     * @param act 当前 Activity
     * @return [宽, 高]
     */
    public static int[] getRealScreenSize(Activity act) {
        int[] size = new int[2];
        WindowManager w = act.getWindowManager();
        Display d = w.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the areas taken by system bars, so this can be larger than
        // getScreenSize; act must not be null.
        d.getRealMetrics(metrics);
        size[0] = metrics.widthPixels;
        size[1] = metrics.heightPixels;
        return size;
    }

    /**
     * 获取屏幕的宽高
     *
     * @return [宽, 高]
     */
    public static int[] getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = manager.getDefaultDisplay();
        int[] screenSize = new int[2];
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics is used rather than getRealMetrics, so the size can exclude system decoration
        // areas.
        defaultDisplay.getMetrics(metrics);
        screenSize[0] = metrics.widthPixels;
        screenSize[1] = metrics.heightPixels;
        return screenSize;
    }

    // 内容区域的宽度
    public static int getScreenWidthPx(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        if (res == null) {
            return 0;
        }
        DisplayMetrics dm = res.getDisplayMetrics();
        if (dm == null) {
            return 0;
        }
        return dm.widthPixels;
    }

    public static int spToPx(float sp) {
        return (int) (sp * getScaledDensity() + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // 25 dp is the fallback when the platform's status_bar_height dimension cannot be found.
        int result = AppUtil.dpToPx(25);
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 初始化屏幕尺寸与密度信息
     *
     * @param context 任意 Context，使用其 ApplicationContext
     */
    public static void initScreenInfo(Context context) {
        if (context == null) {
            return;
        }
        // The application context is used, so the metrics do not depend on a particular activity.
        Context applicationContext = context.getApplicationContext();
        // 获取度量
        DisplayMetrics metrics = applicationContext.getResources().getDisplayMetrics();
        //=================获取屏幕的宽和高============//
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        minScreenSide = screenWidth > screenHeight ? screenHeight:screenWidth;


        //=================获取屏幕密度============//
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        xdpi = metrics.xdpi;
        ydpi = metrics.ydpi;
        densityDpi = metrics.densityDpi;

        // 测试用输出
        Log.d("Demo.ScreenUtil", "screenWidth=" + screenWidth + " screenHeight=" + screenHeight + " density=" + density);
    }
}
