package com.talvevex.kc;

import static com.talvevex.kc.StandInSession.openNext;
import static com.talvevex.kc.StandInSession.settle;
import static com.talvevex.kc.StandInSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.talvevex.kc.ui.launch.activity.SplashMvpActivity;
import com.talvevex.kc.ui.me.setting.activity.SettingUIActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * A phone of 360 x 740 dp, from the launcher by touch: the login picker, the profile screen, the
 * main screen's tabs and the settings. On each screen every control and text that shows has a
 * size, lies on the screen (or in a list or scroll view that moves it there) and is what a touch
 * at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {

    @After
    public void stop() {
        StandInSession.logOut();
    }

    @Test
    public void screensWithinThreeTouchesOfTheStartFitAPhone() throws Exception {
        StandInSession.startProviders();
        StandInSession.start();
        StandInSession.installQuickLoginApp();

        Activity splash = Robolectric.buildActivity(SplashMvpActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        Activity main = openNext(splash);
        Activity picker = openNext(main);
        assertFits(picker);
        touch(picker.findViewById(R.id.tv_ac_kk_login_type_select_quick_login));
        Activity profile = openNext(picker);
        assertFits(profile);
        ((EditText) profile.findViewById(R.id.et_ac_kk_sign_up_info_nickname)).setText("Robo Lee");
        touch(profile.findViewById(R.id.rb_ac_kk_sign_up_info_female));
        touch(profile.findViewById(R.id.tv_submit));
        waitFor(profile::isFinishing);
        assertTrue("the profile screen stayed open", profile.isFinishing());

        for (int tab : new int[]{R.id.main_game_tab, R.id.main_msg_tab, R.id.main_me_tab}) {
            touch(main.findViewById(tab));
            assertFits(main);
        }
        touch(main.findViewById(R.id.ll_set));
        Activity settings = openNext(main);
        assertEquals(SettingUIActivity.class, settings.getClass());
        assertFits(settings);
        touch(main.findViewById(R.id.main_home_tab));
        assertFits(main);
    }

    /** A tap at the centre of what shows of the view, as a finger gives it to the window (a covered view does not get it). */
    private static void touch(View v) throws InterruptedException {
        assertTrue(v + " is not on screen", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));   // the click guards drop quick taps
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);   // scrolled to, as a user would
        settle(2);
        Rect seen = new Rect();
        assertTrue(v + " is hidden", v.getGlobalVisibleRect(seen));
        float x = seen.exactCenterX(), y = seen.exactCenterY();
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(20);
    }

    private static void assertFits(Activity screen) {
        View root = screen.getWindow().getDecorView();
        List<String> faults = new ArrayList<>();
        check(root, root, false, faults);
        assertTrue(screen.getClass().getSimpleName() + ": " + faults, faults.isEmpty());
    }

    private static void check(View root, View v, boolean moves, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // (the keyboard helper's own field, without an id, is no control)
        boolean text = v instanceof TextView && (((TextView) v).length() > 0 || v instanceof EditText && v.getId() != View.NO_ID);
        if (v.isClickable() && v.getId() != View.NO_ID || text) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            String name = v.getClass().getSimpleName() + (v.getId() == View.NO_ID ? "" : " " + v.getResources().getResourceEntryName(v.getId()))
                    + (text ? " '" + ((TextView) v).getText() + "'" : "") + " at " + at[0] + "," + at[1] + " " + v.getWidth() + "x" + v.getHeight();
            Rect seen = new Rect();
            boolean shows = v.getGlobalVisibleRect(seen);
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                // in a list or scroll view: where its parent shows
                if (!moves || ((View) v.getParent()).getGlobalVisibleRect(new Rect())) {
                    faults.add(name + " has no size");
                }
            } else if (!moves && (at[0] < 0 || at[1] < 0 || at[0] + v.getWidth() > root.getWidth() || at[1] + v.getHeight() > root.getHeight())) {
                faults.add(name + " is off the screen");
            } else if (!shows && !moves) {
                faults.add(name + " is cut off by its parent");
            } else if (v.isClickable() && shows) {
                // a view that a scroll view cuts is touched where it shows
                View reached = reached(root, seen.exactCenterX(), seen.exactCenterY());
                if (reached != null && !holds(reached, v) && !holds(v, reached)) {
                    faults.add(name + " is covered by " + reached);
                }
            }
        }
        if (v instanceof ViewGroup) {
            boolean scrolls = v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                    || v instanceof NestedScrollView || v instanceof HorizontalScrollView || v instanceof ViewPager || v instanceof ViewPager2;
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(root, ((ViewGroup) v).getChildAt(i), moves || scrolls, faults);
            }
        }
    }

    /** The view that takes a touch at x, y of v: the topmost clickable one, as the window hands a touch down. */
    private static View reached(View v, float x, float y) {
        if (v.getVisibility() != View.VISIBLE || x < 0 || y < 0 || x >= v.getWidth() || y >= v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                View r = reached(c, x + g.getScrollX() - c.getLeft() - c.getTranslationX(), y + g.getScrollY() - c.getTop() - c.getTranslationY());
                if (r != null) {
                    return r;
                }
            }
        }
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static boolean holds(View outer, View inner) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) {
                return true;
            }
        }
        return false;
    }
}
