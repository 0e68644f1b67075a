package app.anim;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * A queue that shows its items in turn. Items wait in order of {@link QueueItem#level()}
 * (higher first, then in arrival order); the head starts when {@link #canShow} lets it (by
 * default: when nothing is showing), so the next one starts when the one shown is finished
 * ({@link #finishShow}), cancelled ({@link #cancelCurrent}) or could not be shown.
 * <p>
 * Order of the hooks for one item: {@link #onAnimStart}, {@link #onAnimShown}, {@link #tryShow};
 * when it ends: {@link #onAnimEnd}, then {@link #onShow}. {@link #onHide} runs when the current
 * item is cut short.
 */
public abstract class MePresenter<T extends MePresenter.QueueItem> {

    /**
     * An entry of the queue.
     */
    public interface QueueItem {

        /** Higher levels are shown first. */
        int level();
    }

    private final LinkedList<T> queue = new LinkedList<>();
    private final int priority;
    private final List<T> showing = new ArrayList<>();
    private boolean aborted;
    private boolean destroyed;

    protected MePresenter(int priority) {
        this.priority = priority;
    }

    /** The rank of this queue among the others of a screen (lower shows above). */
    public int getPriority() {
        return priority;
    }

    protected abstract String getKey();

    /**
     * Shows the item; false if it could not be shown (it is then dropped and the next one
     * starts).
     */
    protected abstract boolean tryShow(T item);

    /** Whether the head of the queue may start now; if not, it waits for the next finish or enqueue. */
    protected boolean canShow(T item) {
        return showing.isEmpty();
    }

    protected void onAnimStart(T item) {
    }

    protected void onAnimShown(T item) {
    }

    protected void onAnimEnd(T item) {
    }

    /** An item has ended (shown to its end, cancelled or not shown). */
    protected void onShow() {
    }

    /** The current item was cut short. */
    protected void onHide() {
    }

    protected void enqueue(T item) {
        if (item == null || destroyed) {
            return;
        }
        ListIterator<T> it = queue.listIterator();
        while (it.hasNext()) {
            if (it.next().level() < item.level()) {
                it.previous();
                break;
            }
        }
        it.add(item);
        showNext();
    }

    /** The number of items waiting before the last one enqueued could start. */
    protected int getDelay() {
        return Math.max(0, queue.size() - 1) + showing.size();
    }

    public boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    public boolean isShowing() {
        return !showing.isEmpty();
    }

    public void clearQueue() {
        queue.clear();
    }

    /** Called from {@link #tryShow} when the item can't be shown after all. */
    protected void abortShow() {
        aborted = true;
    }

    /** The item shown has come to its end: the next one starts. */
    protected void finishShow(T item) {
        if (item == null || !showing.remove(item)) {
            return;
        }
        onAnimEnd(item);
        onShow();
        showNext();
    }

    /** Ends the items shown at once; the next one starts. */
    public void cancelCurrent() {
        if (endShowing()) {
            onShow();
            showNext();
        }
    }

    /** Drops the queue and ends the items shown. */
    public void stopAll() {
        queue.clear();
        endShowing();
    }

    private boolean endShowing() {
        if (showing.isEmpty()) {
            return false;
        }
        List<T> items = new ArrayList<>(showing);
        showing.clear();
        onHide();
        for (T item : items) {
            onAnimEnd(item);
        }
        return true;
    }

    /** After this the queue takes nothing more. */
    public void destroy() {
        destroyed = true;
        queue.clear();
        showing.clear();
    }

    private void showNext() {
        while (!destroyed && !queue.isEmpty()) {
            T item = queue.peek();
            if (!canShow(item)) {
                return;
            }
            queue.poll();
            showing.add(item);
            aborted = false;
            onAnimStart(item);
            onAnimShown(item);
            boolean shown = tryShow(item);
            if (shown && !aborted) {
                continue;
            }
            if (showing.remove(item)) {
                onAnimEnd(item);
                onShow();
            }
        }
    }
}
