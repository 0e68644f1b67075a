/*
 * Detects the soft keyboard by comparing a view's size with the visible window frame after each
 * global layout pass. Only transitions between shown and hidden are reported to the listener. The
 * static attach methods create the observer and register it on the view's tree observer; the
 * activity variants use the android.R.id.content view, portrait by default. A gap counts as a
 * keyboard only when it exceeds the navigation bar height, if the device has a navigation bar.
 */
package app.keyboard;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 监听键盘显示/隐藏，监听在 Activity里面出现键盘时，contentview的高宽变化
 *
 */
public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {

    private View contentView;
    private int mode; //1 按高度计算，2 按宽度计算
    /**
     * One rectangle is reused across layout passes and emptied before each read.
     */
    private Rect visibleRect;

    /**
     * Holds the last reported state, so layouts with an unchanged keyboard send no repeat
     * callbacks.
     */
    private boolean keyboardShown = false;

    /**
     * 键盘状态监听器
     */
    public interface KeyboardHeightListener {

        /**
         * 键盘显示的回调
         *
         * @param mode            Activity 方向
         * @param keyboardHeight  键盘高度
         */
        void onKeyboardShown(int mode, int keyboardHeight);

        /**
         * 键盘隐藏的回调
         *
         * @param mode Activity 方向
         */
        void onKeyboardHidden(int mode);
    }

    /**
     * May be null. The state is still tracked without a listener, so a listener set later hears
     * only the next transition.
     */
    private KeyboardHeightListener listener;

    public KeyboardHeightObserver(View contentView, int orientationMode) {
        this.contentView = contentView;
        this.mode = orientationMode;
        this.visibleRect = new Rect();
    }

    /**
     * 以竖直方向获取 Activity 的键盘状态
     *
     * @param activity Activity
     */
    public static KeyboardHeightObserver attachToActivity(Activity activity) {
        View contentView = activity.findViewById(android.R.id.content);
        return attachToView(contentView, Configuration.ORIENTATION_PORTRAIT);
    }

    public static KeyboardHeightObserver attachToActivityWithMode(Activity activity, int orientationMode) {
        View contentView = activity.findViewById(android.R.id.content);
        return attachToView(contentView, orientationMode);
    }

    /**
     * 获取键盘状态
     *
     * @param contentView     内容的 View
     * @param orientationMode 方向
     */
    public static KeyboardHeightObserver attachToView(View contentView, int orientationMode) {
        KeyboardHeightObserver heightObserver = new KeyboardHeightObserver(contentView, orientationMode);

        ViewTreeObserver viewTreeObserver = contentView.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(heightObserver);
        return heightObserver;
    }

    public void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        visibleRect.setEmpty();
        contentView.getWindowVisibleDisplayFrame(visibleRect);

        int currKeyboardHeight = 0;
        // Any other mode leaves the height at 0, which always counts as hidden.
        switch (mode) {
            case Configuration.ORIENTATION_PORTRAIT:
                // Example: a 2000 px tall content view with a visible frame 1200 px tall gives a
                // keyboard height of 800.
                currKeyboardHeight = contentView.getHeight() - (visibleRect.bottom - visibleRect.top);
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                currKeyboardHeight = contentView.getWidth() - (visibleRect.right - visibleRect.left);
                break;
        }
        //键盘高度 变化步长，最小值
        int minStep = 0;
        if (ImmersionBar.hasNavigationBar(contentView.getContext())) {
            minStep = ImmersionBar.getNavigationBarHeight(contentView.getContext());
        }
        //键盘满足变化步长时，通知更新
        if (currKeyboardHeight > minStep) {
            // The height is reported only on the transition to shown; later size changes while the
            // keyboard stays shown send nothing.
            if (!keyboardShown && listener != null) {
                listener.onKeyboardShown(mode, currKeyboardHeight);
            }
            keyboardShown = true;
        } else {
            if (keyboardShown && listener != null) {
                listener.onKeyboardHidden(mode);
            }
            keyboardShown = false;
        }
    }
}
