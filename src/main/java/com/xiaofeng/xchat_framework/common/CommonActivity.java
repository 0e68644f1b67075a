/*
 * Base activity that adds edge-to-edge drawing, a per-app language, bottom inset padding, a back
 * action for a title bar and a debug long-press gesture. Every touch goes through handleDebug
 * before normal dispatch; when a test app is installed, a still press held for 2 seconds asks
 * DebugHandlerProxy to show a debug button. isLiving is set on create, resume and new intent and
 * cleared on finish or destroy, while pause and stop keep it only if the activity is not
 * finishing. The long-press runnable and its handler are created in onCreate.
 */
package com.xiaofeng.xchat_framework.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.EdgeToEdge;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.LanguageUtils;
import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.swipeactivity.SwipeBackActivity;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.view.TitleView;

import java.lang.ref.WeakReference;

import app.config.AppEnvironment;
import app.proxy.DebugHandlerProxy;
import app.proxy.FlavorHandlerProxy;

public class CommonActivity extends SwipeBackActivity {
    private WeakActivityHandler mCustomHandler = null;
    /**
     * Pixels a finger may drift from the down point before the press counts as a move; e.g. moving
     * from (100, 100) to (115, 125) gives a vertical delta of 25 and cancels the long press.
     */
    private static final int TOUCH_SLOP = 20;
    private int mLastMotionX, mLastMotionY;
    private boolean isMoved;
    private boolean isReleased;
    private boolean isLiving;
    private TitleView tvTitleBar;

    private Runnable mLongPressRunnable;

    /**
     * Left, top and right padding are forced to 0, and the insets are returned unconsumed so the
     * view's children still see them.
     */
    protected WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // pad the bottom edge by the window inset
        view.setPadding(0, 0, 0, windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
        return windowInsets;
    }

    @Override
    protected void attachBaseContext(Context base) {
        // LanguageUtils wraps the base context so resources use the app's chosen language from the
        // start.
        super.attachBaseContext(LanguageUtils.attachBaseContext(base));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            // Runs before super so the debug gesture sees every event, even ones a child view
            // consumes.
            handleDebug(event);
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when dispatch threw; returning false reports the event as not handled.
        return false;
    }

    @Override
    public void finish() {
        isLiving = false;
        super.finish();
    }

    public void handleDebug(MotionEvent event) {
        if (!isHandleDebug()) {
            return;
        }

        try {
            // Runs only when a test app is installed and the subclass leaves long-press checking
            // on.
            if (AppEnvironment.isTestAppInstalled() && isCheckLongClick()) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastMotionX = x;
                        mLastMotionY = y;
                        isReleased = false;
                        isMoved = false;

                        if (null != mCustomHandler) {
                            // The runnable fires after 2000 ms and uses isReleased and isMoved to
                            // decide whether the press still counts.
                            mCustomHandler.postDelayed(mLongPressRunnable, 2000);
                        }

                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!isMoved) {
                            int deltaX = mLastMotionX - x;
                            int deltaY = mLastMotionY - y;
                            // A move beyond TOUCH_SLOP on either axis sets isMoved, which stays
                            // true until the next down.
                            if (Math.abs(deltaX) > TOUCH_SLOP || Math.abs(deltaY) > TOUCH_SLOP) {
                                isMoved = true;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isReleased = true;
                        // A release before 2 seconds removes the pending runnable, along with any
                        // other message on this handler.
                        if (null != mCustomHandler) mCustomHandler.removeCallbacksAndMessages(null);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean isCheckLongClick() {
        return true;
    }

    protected boolean isHandleDebug() {
        return true;
    }

    public boolean isLiving() {
        return isLiving;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Enabled before super.onCreate so the window draws behind the system bars from the start;
        // applyWindowInsets then keeps content above the bottom bar.
        EdgeToEdge.enable(CommonActivity.this);

        super.onCreate(savedInstanceState);

        mLongPressRunnable = new LongPressRunnable();
        // While this handler is null, handleDebug posts nothing, so touches that arrive earlier
        // never trigger the debug button.
        mCustomHandler = new WeakActivityHandler(this);

        isLiving = true;

        LocaleUtils.applyLocale(this);
    }

    @Override
    protected void onDestroy() {
        isLiving = false;

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        isLiving = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing keeps the activity counted as living unless it is finishing.
        isLiving = !isFinishing();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // By onPostCreate a subclass's setContentView in onCreate has run, so the first child of
        // the content frame is its root layout.
        ViewGroup root = findViewById(android.R.id.content);
        if (root.getChildCount() > 0) {
            View rootChild = root.getChildAt(0);
            ViewCompat.setOnApplyWindowInsetsListener(rootChild, this::applyWindowInsets);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        isLiving = true;

        FlavorHandlerProxy.getInstance().clearNotification(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isLiving = !isFinishing();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Layouts with a view whose id is tv_title_bar get a back button that finishes the
        // activity; other layouts are unaffected.
        tvTitleBar = findViewById(R.id.tv_title_bar);

        if (tvTitleBar != null) {
            tvTitleBar.setOnBackBtnListener(view -> finish());
        }
    }

    /**
     * Holds the activity only through a weak reference; it handles no messages and only posts and
     * removes the long-press runnable.
     */
    private static class WeakActivityHandler extends WeakReferenceHandler {

        private final WeakReference<FragmentActivity> activityRef;

        public WeakActivityHandler(FragmentActivity babyActivity) {
            activityRef = new WeakReference<>(babyActivity);
        }
    }

    class LongPressRunnable implements Runnable {

        @Override
        public void run() {
            // Shows the debug button only if, 2 seconds after the down event, the finger is still
            // down and has not moved past TOUCH_SLOP.
            if (!isReleased && !isMoved) {
                DebugHandlerProxy.getInstance().showDebugButtonAlways(CommonActivity.this);
            }
        }
    }
}
