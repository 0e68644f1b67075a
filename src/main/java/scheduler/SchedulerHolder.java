/*
 * Holds one process-wide set of RxJava computation, IO and new-thread schedulers, created lazily
 * on first use. For each one, the constructor takes the scheduler from the registered
 * RxJavaSchedulersHook and falls back to the default factory when the hook returns null.
 * getComputationScheduler gets the holder through a lock-free getInstance. It then passes the
 * scheduler through RxJavaHooks, so any installed override still applies.
 */
package scheduler;

import java.util.concurrent.atomic.AtomicReference;

import rx.internal.schedulers.SchedulerLifecycle;

import rx.Scheduler;

import rx.plugins.RxJavaHooks;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;

public final class SchedulerHolder {

    private static final AtomicReference<SchedulerHolder> INSTANCE_REF
            = new AtomicReference<SchedulerHolder>();

    private final Scheduler computationScheduler;
    private final Scheduler ioScheduler;
    private final Scheduler newThreadScheduler;

    private  SchedulerHolder() {
        RxJavaSchedulersHook hook = RxJavaPlugins.getInstance().getSchedulersHook();
        Scheduler c = hook.getComputationScheduler();
        if (c != null) {
            computationScheduler = c;
        }
        else {
            computationScheduler = RxJavaSchedulersHook.createComputationScheduler();
        }
        Scheduler i = hook.getIOScheduler();
        if (i != null) {
            ioScheduler = i;
        }
        else {
            ioScheduler = RxJavaSchedulersHook.createIoScheduler();
        }
        Scheduler n = hook.getNewThreadScheduler();
        if (n != null) {
            newThreadScheduler = n;
        }
        else {
            newThreadScheduler = RxJavaSchedulersHook.createNewThreadScheduler();
        }
    }

    public static Scheduler getComputationScheduler() {
        return RxJavaHooks.onComputationScheduler(getInstance().computationScheduler);
    }

    /**
     * Compare-and-set loop. When two threads build holders at once, only one holder is stored. The
     * losing thread shuts down its own schedulers so their threads do not keep running, then loops
     * and returns the stored holder.
     */
    private static SchedulerHolder getInstance() {
        for (;;) {
            SchedulerHolder h = INSTANCE_REF.get();
            if (h != null) {
                return h;
            }
            h = new SchedulerHolder();
            if (INSTANCE_REF.compareAndSet(null, h)) {
                return h;
            }
            h.shutdownInstance();
        }
    }

    /**
     * Shuts down only the schedulers that implement SchedulerLifecycle; it leaves the others as
     * they are.
     */
    synchronized void shutdownInstance() {
        if (computationScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle)computationScheduler).shutdown();
        }
        if (ioScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle)ioScheduler).shutdown();
        }
        if (newThreadScheduler instanceof SchedulerLifecycle) {
            ((SchedulerLifecycle)newThreadScheduler).shutdown();
        }

    }
}
