/*
 * Configures the status bar of an Activity or Window in one of three ways: fully transparent with
 * content drawn under it, a solid colored bar, or dark icons for a light background. Colored and
 * translucent bars are plain Views with fixed ids, sized to the status bar height and added to the
 * decor view. These views are looked up and reused on later calls, so repeated calls recolor them
 * rather than stack new ones. Dark icons take the first matching path: setFlymeDarkIcon when
 * isFlyme holds, setMiuiDarkIcon for version property v5 to v8, and otherwise
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
 */
package com.xiaofeng.xchat_framework.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.xiaofeng.xchat_framework.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.regex.Pattern;

public class StatusBarUtils {

    /**
     * 默认透明阴影
     */
    private static float defaultAlpha = 0.2f;

    /**
     * 获取状态栏高度
     *
     * @param context context
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // 获得状态栏高度
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no status_bar_height dimen. The height
        // then falls back to 0, and views sized by it collapse.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 设置透明状态栏
     */
    public static void setTransparentStatusBar(Activity activity, float alpha) {
        setTransparentStatusBar(activity.getWindow(), alpha);
    }

    /**
     * 设置透明状态栏
     */
    public static void setTransparentStatusBar(Window window, float alpha) {
        // The window draws its own status bar color only when FLAG_TRANSLUCENT_STATUS is cleared
        // and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flags change before the color.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 使Window的状态栏背景可以绘制 Draw the status bar background.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // 半透明导航栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.setStatusBarColor(Color.TRANSPARENT);
        // 布局延伸到状态栏下方
        int visibility = window.getDecorView().getSystemUiVisibility();
        // LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
        // insets steady when bars show or hide. OR-ing keeps any flags already set.
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        window.getDecorView().setSystemUiVisibility(visibility);

        ViewGroup decorView = (ViewGroup) window.getDecorView();
        ViewGroup contentView = (ViewGroup) window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        // Only the first child of the content frame is adjusted; other children keep their layout.
        View childAt = contentView.getChildAt(0);

        int statusBarHeight = getStatusBarHeight(window.getContext());

        if (childAt != null) {
            // The cast expects the first child to carry FrameLayout.LayoutParams. The negative top
            // margin pulls the child up by the bar height, so a 72 px bar gives topMargin -72.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) childAt.getLayoutParams();
            androidx.core.view.ViewCompat.setFitsSystemWindows(childAt, true);
            lp.topMargin = -statusBarHeight;
            childAt.setLayoutParams(lp);
        }
        // Added as the last child of the decor view, the overlay draws over the content at the top
        // edge.
        addTranslucentView(decorView, alpha);
    }

    public static boolean isFlyme() {
        // Checks Build.DISPLAY case-insensitively for "Flyme OS" followed by 4 or 5, and also
        // checks for "Flyme_OS_4" in the fingerprint or incremental version.
        return Build.FINGERPRINT.contains("Flyme_OS_4")
                || Build.VERSION.INCREMENTAL.contains("Flyme_OS_4") || Pattern.compile("Flyme OS [4|5]", Pattern.CASE_INSENSITIVE).matcher(Build.DISPLAY).find();
    }

    private static boolean isMiui() {
        // 返回值未使用
        RomUtils.isMiuiV9();
        // v9 is left out here; setMarshmallowDarkIcon handles it by adding the extra flags after
        // the standard light flag.
        return RomUtils.isMiuiV5() || RomUtils.isMiuiV6() || RomUtils.isMiuiV7() || RomUtils.isMiuiV8();
    }

    private static void addStatusBarView(ViewGroup contentView, int statusBarColor, boolean translucentStatusBar) {
        addStatusBarView(contentView, statusBarColor, translucentStatusBar, false);
    }

    /**
     * Looks the bar up by R.id.statusbar_view, so a second call reuses the same View and only
     * updates its color and visibility. fullScreen inserts it at index 0, beneath other children,
     * instead of on top. Passing false for translucentStatusBar hides it with GONE.
     */
    private static void addStatusBarView(ViewGroup contentView, int statusBarColor, boolean translucentStatusBar, boolean fullScreen) {
        View statusBarView = contentView.findViewById(R.id.statusbar_view);
        if (statusBarView == null) {
            statusBarView = new View(contentView.getContext());
            statusBarView.setId(R.id.statusbar_view);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(contentView.getContext()));
            if (fullScreen) {
                contentView.addView(statusBarView, 0, layoutParams);
            } else {
                contentView.addView(statusBarView, layoutParams);
            }
        }
        statusBarView.setBackgroundColor(statusBarColor);
        statusBarView.setVisibility(translucentStatusBar ? View.VISIBLE : View.GONE);
    }

    public static void setLightStatusBarMode(Activity activity) {
        setLightStatusBarMode(activity.getWindow());
    }

    /**
     * Exactly one dark-icon path runs, checked in order: isFlyme, then isMiui, then the standard
     * flag.
     */
    public static void setLightStatusBarMode(Window window) {
        if (isFlyme()) {
            StatusBarUtils.setFlymeDarkIcon(window, true);
        } else if (isMiui()) {
            StatusBarUtils.setMiuiDarkIcon(window, true);
        } else {
            StatusBarUtils.setMarshmallowDarkIcon(window);
        }
    }

    /**
     * Reads a bit from a static field on WindowManager.LayoutParams and sets or clears it in an
     * instance flags field, both by reflection. Returns true once the attributes are applied, and
     * false when there is no window or either field is absent.
     */
    public static boolean setFlymeDarkIcon(Window window, boolean isDarkIcon) {
        if (window != null) {
            try {
                WindowManager.LayoutParams params = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");

                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);

                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(params);

                if (isDarkIcon) {
                    // Example: with bit 0x200 and flags 0x001, setting gives 0x201 and clearing
                    // gives 0x001, so other bits are untouched.
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(params, value);
                // Writing back through setAttributes pushes the changed flags to the window.
                window.setAttributes(params);
                return true;
            } catch (Exception e) {
                Log.e("StatusBar", "setStatusBarDarkIcon: failed");
                return false;
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static void setMarshmallowDarkIcon(Window window) {
        // Uses the same background setup as setTransparentStatusBar, then adds
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which takes effect from API 23.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        int visibility = window.getDecorView().getSystemUiVisibility();
        visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        window.getDecorView().setSystemUiVisibility(visibility);
        // On v9 both mechanisms request dark icons.
        if (RomUtils.isMiuiV9()) {
            setMiuiDarkIcon(window, true);
        }
    }

    /**
     * With darkmode true, the flag is both value and mask, which sets it; with false, 0 under the
     * same mask clears it. When the class, field or method is absent, the stack trace is printed
     * and nothing changes.
     */
    public static void setMiuiDarkIcon(Window mWindow, boolean darkmode) {
        Class clazz = mWindow.getClass();
        try {
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The field is static, so the argument to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            //第一个参数为要设置的值，第二个参数为掩码
            setExtraFlags.invoke(mWindow, darkmode ? darkModeFlag : 0, darkModeFlag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addTranslucentView(ViewGroup contentView, float alpha) {
        // A non-positive alpha returns before any view is created, but an overlay added by an
        // earlier call keeps its old color.
        if (alpha <= 0) {
            return;
        }
        int id = R.id.translucent_view;
        View statusBarView = contentView.findViewById(id);
        if (statusBarView == null) {
            statusBarView = new View(contentView.getContext());
            statusBarView.setId(R.id.translucent_view);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(contentView.getContext()));
            contentView.addView(statusBarView, layoutParams);
        }
        // Example: alpha 0.2 gives (int)(255 * 0.2) = 51, black at about 20% opacity, and alpha 1
        // gives 255, fully opaque black.
        int a = (int) (255 * alpha);
        statusBarView.setBackgroundColor(Color.argb(a, 0, 0, 0));
    }

    /**
     * 设置状态栏颜色
     *
     * @param activity       需要被设置的 activity
     * @param statusBarColor 状态栏颜色值
     */
    public static void setStatusBarColor(Activity activity, int statusBarColor) {
        setStatusBarColor(activity, statusBarColor, defaultAlpha);
    }

    public static void setStatusBarColor(Activity activity, int statusBarColor, float alpha) {
        setStatusBarColor(activity.getWindow(), statusBarColor, alpha);
    }

    /**
     * 设置状态栏颜色
     *
     * @param window         需要设置的窗口
     * @param statusBarColor 状态栏颜色值
     */
    public static void setStatusBarColor(Window window, int statusBarColor, float alpha) {
        // Unlike setTransparentStatusBar, this adds no fullscreen layout flags or negative margin.
        // The colored View stands in for the system bar color, which is set transparent.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        ViewGroup decorView = (ViewGroup) window.getDecorView();
        ViewGroup contentView = (ViewGroup) window.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        View childAt = contentView.getChildAt(0);

        if (childAt != null) {
            androidx.core.view.ViewCompat.setFitsSystemWindows(childAt, true);
        }
        // The color bar is added before the overlay, so the translucent black sits above the color
        // and darkens it.
        addStatusBarView(decorView, statusBarColor, true);
        addTranslucentView(decorView, alpha);
    }


}
