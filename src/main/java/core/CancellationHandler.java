package core;

import okhttp3.Call;

/**
 * Lets a running request be cancelled, and tells whether it has ended. It carries the tag that
 * the caller gave the request.
 */
public class CancellationHandler {
    private volatile boolean cancelled;
    private volatile boolean completed;
    private volatile Call call;
    private Object tag;

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void cancel() {
        cancelled = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * The network call in flight; cancelling cancels it.
     */
    public void setCall(Call call) {
        this.call = call;
        if (cancelled && call != null) {
            call.cancel();
        }
    }
}
