package app.sdk;

/**
 * A task run on a worker thread for an owner that may stop; it checks the owner through the
 * checker and returns when the owner no longer runs.
 */
public interface TaskRunner {

    void run(RunningChecker checker);
}
