/*
 * Hands out a shared executor factory whose default builds single-thread pools. The factory field
 * is volatile, so a read from any thread sees its latest value.
 */
package app.executor;

import android.annotation.SuppressLint;

import com.google.firebase.messaging.threads.ThreadPriority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorProvider {

    private static final ExecutorFactory defaultFactory = new SingleThreadExecutorFactory();
    private static volatile ExecutorFactory factory = defaultFactory;


    public static ExecutorFactory getFactory() {
        return factory;
    }

    private static class SingleThreadExecutorFactory implements ExecutorFactory {
        @Override
        public ExecutorService newExecutor(ThreadFactory threadFactory, ThreadPriority threadPriority) {
            // With one thread, tasks run one at a time in submission order.
            return createPool(1, threadFactory, threadPriority);
        }

        @SuppressLint("ThreadPoolCreation")
        public ExecutorService createPool(
                int numThreads, ThreadFactory threadFactory, ThreadPriority threadPriority) {
            // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait in
            // line and the pool never grows past numThreads.
            ThreadPoolExecutor executor =
                    new ThreadPoolExecutor(
                            numThreads,
                            numThreads,
                            60L,
                            TimeUnit.SECONDS,
                            new LinkedBlockingQueue<>(),
                            threadFactory);
            // Even core threads end after 60 idle seconds, so an unused pool holds no threads.
            executor.allowCoreThreadTimeOut(true);
            // The wrapper hides the ThreadPoolExecutor setters, so callers cannot resize or
            // reconfigure the pool.
            return Executors.unconfigurableExecutorService(executor);
        }
    }

}
