/*
 * Holds five shared executors created once when the class loads: two single-thread ones and fixed
 * pools of 5, 4 and 10 threads, each handed out by a getter and never shut down here.
 */
package app.util3;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    private static final ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    private static final ExecutorService ioExecutor = Executors.newFixedThreadPool(5);

    private static final ExecutorService networkExecutor = Executors.newFixedThreadPool(4);

    /**
     * Separate from singleExecutor: tasks on the two single-thread executors keep their order only
     * within each executor, not across them.
     */
    private static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();

    private static final ExecutorService taskExecutor = Executors.newFixedThreadPool(10);

    public static ExecutorService getSerialExecutor() {
        return serialExecutor;
    }

    public static ExecutorService getIoExecutor() {
        return ioExecutor;
    }

    /** One worker: tasks run one after another. */
    public static ExecutorService getExecutorOne() {
        return singleExecutor;
    }

    /** For network and file transfers. */
    public static ExecutorService getExecutorTwo() {
        return networkExecutor;
    }

    /** For general background tasks (database, scans, long-running loops). */
    public static ExecutorService getExecutorThree() {
        return taskExecutor;
    }
}
