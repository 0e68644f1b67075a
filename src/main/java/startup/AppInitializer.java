package startup;

import android.content.Context;
import android.util.Log;

import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the start-up work of the framework once per process, when the application is created:
 * reads the screen metrics, then runs the tasks added with {@link #add(Runnable)} in their order.
 * A task added after start-up runs at once.
 */
public final class AppInitializer {

    private static final String TAG = "AppInitializer";
    private static final List<Runnable> tasks = new ArrayList<>();
    private static boolean initialized;

    private AppInitializer() {
    }

    /** Runs the start-up work; later calls do nothing. */
    public static void init() {
        List<Runnable> toRun;
        synchronized (AppInitializer.class) {
            if (initialized) {
                return;
            }
            initialized = true;
            toRun = new ArrayList<>(tasks);
            tasks.clear();
        }
        Context context = BaseApp.getInstance();
        if (context != null) {
            ScreenUtils.initScreenInfo(context);
        }
        for (Runnable task : toRun) {
            run(task);
        }
    }

    /** Adds a start-up task (runs it at once when start-up is over). */
    public static void add(Runnable task) {
        if (task == null) {
            return;
        }
        synchronized (AppInitializer.class) {
            if (!initialized) {
                tasks.add(task);
                return;
            }
        }
        run(task);
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    private static void run(Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            Log.e(TAG, "start-up task failed", e);
        }
    }
}
