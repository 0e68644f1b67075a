/*
 * Abstract base that binds a MePresenter queue of AnimationInfo items to views of one Activity.
 * show adds an item to the queue and tells the callback. tryShow hands each item to the subclass's
 * showIn, but only while the Activity is alive and a container exists. The overridden queue hooks
 * keep the container visible while items remain and hide it once the queue is empty. They also
 * clear its children when clearOnHide is set, and run onViewReady once, after the first animation
 * ends.
 */
package app.anim;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

/**
 * 动画View表现
 * <p>
 */
public abstract class AnimationView<V extends ViewGroup, T extends AnimationInfo> extends MePresenter<T> {


    /**
     * Held weakly so this view does not keep the Activity alive; once it is collected, getActivity
     * returns null, show does nothing and tryShow returns false.
     */
    protected final WeakReference<Activity> activityRef;
    protected View rootView;
    protected V container;
    protected AnimationCallback listener;
    protected String key;

    // View是否已经初始化
    protected boolean initialized = false;

    /**
     * When false, clearContainer never removes child views, so content stays in the container
     * between animations.
     */
    protected boolean clearOnHide;

    /**
     * With isContainer true the id is looked up as rootView and container stays null, so tryShow
     * returns false and the container hooks skip their work. With isContainer false it is cast to
     * the container and rootView stays null.
     */
    public AnimationView(Activity activity, int layoutId, String aniKey, AnimationCallback callback, boolean isContainer, boolean clearOnHide, int priority) {
        super(priority);
        this.activityRef = new WeakReference<>(activity);
        if (isContainer) {
            this.rootView = activity.findViewById(layoutId);
        } else {
            this.container = (V) activity.findViewById(layoutId);
        }
        this.key = aniKey;
        this.listener = callback;
        this.clearOnHide = clearOnHide;
    }

    protected abstract boolean showIn(Activity activity, T animInfo, ViewGroup container);

    @Override
    protected String getKey() {
        return this.key;
    }

    @Override
    protected void onShow() {
        super.onShow();
        hideContainer();
        // The close callback fires only when no queued items remain, not after each item.
        if (listener != null && isQueueEmpty()) {
            listener.onAnimationClose(this, getKey());
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        clearContainer();
    }

    public void hideContainer() {
        // Hiding is skipped while items are still queued, so the container stays visible between
        // consecutive animations.
        if (this.container != null && this.isQueueEmpty()) {
            this.container.setVisibility(View.GONE);
        }
    }

    private void clearContainer() {
        if (this.container != null && this.clearOnHide) {
            this.container.removeAllViews();
        }
    }

    /**
     * Drops queued items before clearing views, so no pending item is shown into the emptied
     * container.
     */
    public void reset() {
        clearQueue();
        clearContainer();
    }

    @Override
    protected void onAnimStart(T animInfo) {
        super.onAnimStart(animInfo);
        clearContainer();
    }

    @Override
    protected void onAnimShown(T animInfo) {
        super.onAnimShown(animInfo);
        if (container != null) {
            container.setVisibility(View.VISIBLE);
            clearContainer();
        }
    }

    @Override
    protected void onAnimEnd(T animInfo) {
        super.onAnimEnd(animInfo);
        // The flag makes onViewReady run once per instance, passing rootView, which is null when
        // the view was built with isContainer false.
        if (!initialized) {
            onViewReady(rootView);
            initialized = true;
        }
    }

    public void release() {
        stopAll();
        destroy();
    }

    protected void onViewReady(View view) {

    }

    @Override
    protected boolean tryShow(T animInfo) {
        Activity activity = getActivity();
        // The checks short-circuit, so showIn is never called with a null Activity or container.
        return activity != null && this.container != null
                && showIn(activity, animInfo, container);
    }

    public void show(T animInfo) {

        // Items arriving after the Activity is gone are dropped without notifying the listener.
        if (getActivity() != null) {
            super.enqueue(animInfo);
            if (listener != null) {
                // Reports the inherited getDelay value to the callback right after queuing.
                listener.onAnimationShow(this, getKey(), getDelay());
            }
        }

    }

    public void cancel() {
        cancelCurrent();
    }

    public Activity getActivity() {
        return this.activityRef != null ? this.activityRef.get() : null;
    }
}
