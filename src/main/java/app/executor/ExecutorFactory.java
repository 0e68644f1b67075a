package app.executor;

import com.google.firebase.messaging.threads.ThreadPriority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Builds the executors that background work runs on.
 */
public interface ExecutorFactory {

    ExecutorService newExecutor(ThreadFactory threadFactory, ThreadPriority threadPriority);
}
