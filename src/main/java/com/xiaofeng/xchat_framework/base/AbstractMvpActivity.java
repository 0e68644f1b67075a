package com.xiaofeng.xchat_framework.base;

import android.content.Context;
import android.os.Bundle;

import com.xiaofeng.xchat_framework.common.CommonActivity;

/**
 * An activity with a presenter (see {@link PresenterFactory} for how it is chosen). The presenter
 * is created on first use, with this activity attached as its view; it hears
 * {@link MvpViewModel#onStartPresenter()} on every start and
 * {@link MvpViewModel#onDestroyPresenter()} when the activity is destroyed.
 */
public abstract class AbstractMvpActivity<V extends MvpView, P extends MvpViewModel<V>> extends CommonActivity implements MvpView {

    private P mPresenter;
    private boolean presenterLookedUp;

    /** This activity's presenter (null when none can be created). */
    public P getBaseMvpPresenter() {
        if (!presenterLookedUp) {
            presenterLookedUp = true;
            mPresenter = PresenterFactory.create(this, AbstractMvpActivity.class, 1);
            attachView();
        }
        return mPresenter;
    }

    @SuppressWarnings("unchecked")
    private void attachView() {
        if (mPresenter != null && this instanceof MvpView) {
            mPresenter.attachMvpView((V) this);
        }
    }

    /** Presenters read their context through the view. */
    public Context getContext() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        P presenter = getBaseMvpPresenter();
        if (presenter != null && presenter.getMvpView() == null) {
            attachView();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        P presenter = getBaseMvpPresenter();
        if (presenter != null) {
            presenter.onStartPresenter();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter.detachMvpView();
        }
    }
}
