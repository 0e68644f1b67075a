package loader;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A task that can be started and later cancelled through its cancel flag: the task checks the
 * flag while it runs and stops once it is set.
 */
public interface CancelableTask {

    /** The flag that cancels the task when set; null when the task can't be cancelled. */
    AtomicBoolean getCancelFlag();

    void start();

    /** Sets the cancel flag. */
    default void cancel() {
        AtomicBoolean flag = getCancelFlag();
        if (flag != null) {
            flag.set(true);
        }
    }

    default boolean isCancelled() {
        AtomicBoolean flag = getCancelFlag();
        return flag != null && flag.get();
    }
}
