package ui.scroll;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs an action on the main thread every intervalMillis while started: the first run comes one
 * interval after start(), and stop() cancels the pending one.
 */
public class RepeatingTask {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable action;
    private final long intervalMillis;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            action.run();
            if (running) {
                handler.postDelayed(this, intervalMillis);
            }
        }
    };

    private RepeatingTask(Runnable action, long intervalMillis) {
        this.action = action;
        this.intervalMillis = intervalMillis;
    }

    public static RepeatingTask create(Runnable action, long intervalMillis) {
        return new RepeatingTask(action, intervalMillis);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, intervalMillis);
    }

    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }
}
