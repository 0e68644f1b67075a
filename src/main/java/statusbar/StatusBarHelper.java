package statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.xiaofeng.xchat_framework.utils.StatusBarUtils;

/**
 * The status bar of the app's screens: see-through, with the content laid out below it and dark
 * icons on the light pages.
 */
public final class StatusBarHelper {

    private StatusBarHelper() {
    }

    /** Height of the status bar in pixels, 0 when the platform doesn't say. */
    public static int getStatusBarHeight(Context context) {
        return context == null ? 0 : StatusBarUtils.getStatusBarHeight(context);
    }

    /** A see-through status bar over the content, with dark icons. */
    public static void setStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        setTransparentStatusBar(activity);
        StatusBarUtils.setLightStatusBarMode(activity);
    }

    /** Same as {@link #setStatusBar(Activity)}. */
    public static void applyStatusBar(Activity activity) {
        setStatusBar(activity);
    }

    /** Same as {@link #setStatusBar(Activity)}. */
    public static void initStatusBar(Activity activity) {
        setStatusBar(activity);
    }

    /** Makes the status bar see-through and lets the content reach under it. */
    public static void setTransparentStatusBar(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
