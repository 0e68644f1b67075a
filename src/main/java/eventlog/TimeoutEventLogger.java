/*
 * Wraps another logger. logEvent arms a one-shot latch, logs through the wrapped logger and blocks
 * on the latch; onEvent, fed by the analytics listener, releases the latch when the event named
 * "_ae" arrives. Calls are serialized on a private lock, so concurrent callers wait their turn and
 * each waits its own full timeout.
 */
package eventlog;

import android.os.Bundle;

import logging.LogHelper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Logs an event and waits, at most the timeout, until analytics reports it back, so that an
 * event logged just before a crash is recorded before the process ends. One event at a time.
 */
public class TimeoutEventLogger implements EventReceiver, EventLogger {
    private final EventLogger logger;
    private final int timeout;
    private final TimeUnit timeUnit;
    private final Object lock = new Object();
    private CountDownLatch eventReceived;

    public TimeoutEventLogger(EventLogger logger, int timeout, TimeUnit timeUnit) {
        this.logger = logger;
        this.timeout = timeout;
        this.timeUnit = timeUnit;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        synchronized (lock) {
            LogHelper.getInstance().verbose("Logging event " + name + " to Firebase Analytics with params " + params);
            // Created before delegating, so a callback that arrives while logger.logEvent is still
            // running still finds the latch.
            eventReceived = new CountDownLatch(1);
            logger.logEvent(name, params);
            LogHelper.getInstance().verbose("Awaiting app exception callback from Analytics...");
            try {
                // With a 500 ms timeout and no callback, this returns false after 500 ms and the
                // call ends with a warning.
                if (eventReceived.await(timeout, timeUnit)) {
                    LogHelper.getInstance().verbose("App exception callback received from Analytics listener.");
                } else {
                    LogHelper.getInstance().warn("Timeout exceeded while awaiting app exception callback from Analytics listener.");
                }
            } catch (InterruptedException e) {
                LogHelper.getInstance().error("Interrupted while awaiting app exception callback from Analytics listener.");
                // Restores the interrupt flag so the caller can still see the interruption.
                Thread.currentThread().interrupt();
            }
            // Cleared so that a callback arriving between calls finds no latch and has no effect.
            eventReceived = null;
        }
    }

    @Override
    public void onEvent(String name, Bundle params) {
        CountDownLatch latch = eventReceived;
        // Only this event name counts; every other event passes through without effect.
        if (latch != null && "_ae".equals(name)) {
            latch.countDown();
        }
    }
}
