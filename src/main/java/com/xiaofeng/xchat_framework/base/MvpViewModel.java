package com.xiaofeng.xchat_framework.base;

import android.os.Bundle;

/**
 * The presenter of an MVP screen. The screen ({@link AbstractMvpActivity},
 * {@link AbstractMvpFragment}) creates it, attaches itself as the view, and calls
 * {@link #onStartPresenter()} on every start and {@link #onDestroyPresenter()} when it is
 * destroyed, after which the view is detached.
 */
public abstract class MvpViewModel<V extends MvpView> {

    protected V mMvpView;

    public void attachMvpView(V view) {
        mMvpView = view;
    }

    public void detachMvpView() {
        mMvpView = null;
    }

    /** The attached view; null before attach and after the screen is destroyed. */
    public V getMvpView() {
        return mMvpView;
    }

    public boolean isViewAttached() {
        return mMvpView != null;
    }

    /**
     * Called by screens that hand their state over at creation (the list fragments do so from
     * onCreate): the saved state and the screen's arguments.
     */
    public void onCreateWithState(Bundle savedInstanceState, Bundle arguments) {
    }

    /** The screen has started (called on every start). */
    public void onStartPresenter() {
    }

    /** The screen is saving its state. */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** The screen is being destroyed; the view is detached right after. */
    public void onDestroyPresenter() {
    }
}
