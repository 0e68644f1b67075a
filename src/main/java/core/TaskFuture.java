/*
 * Pairs a Future with the TaskContext of its request so that one cancel call stops both the
 * request and the task.
 */
package core;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * The pending result of a submitted request. Cancelling it cancels the request too.
 */
public class TaskFuture<T> {
    private final Future<T> future;
    private final TaskContext<?, ?> context;

    private TaskFuture(Future<T> future, TaskContext<?, ?> context) {
        this.future = future;
        this.context = context;
    }

    public static <T> TaskFuture<T> wrap(Future<T> future, TaskContext<?, ?> context) {
        return new TaskFuture<>(future, context);
    }

    public void cancel() {
        // The handler is told first, then the Future is cancelled with interruption allowed, so a
        // task already running can be interrupted.
        context.getCancellationHandler().cancel();
        future.cancel(true);
    }

    public boolean isDone() {
        return future.isDone();
    }

    public T getResult() throws InterruptedException, ExecutionException {
        // Blocks until the task ends; once the future has been cancelled this throws
        // CancellationException.
        return future.get();
    }
}
