package com.xiaofeng.xchat_framework.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A fragment with a presenter (see {@link PresenterFactory} for how it is chosen). The presenter
 * is created on first use, with this fragment attached as its view; it hears
 * {@link MvpViewModel#onStartPresenter()} on every start and
 * {@link MvpViewModel#onDestroyPresenter()} when the fragment is destroyed.
 */
public abstract class AbstractMvpFragment<V extends MvpView, P extends MvpViewModel<V>> extends Fragment {

    private P mPresenter;
    private boolean presenterLookedUp;

    /** This fragment's presenter (null when none can be created). */
    public P getBaseMvpPresenter() {
        if (!presenterLookedUp) {
            presenterLookedUp = true;
            mPresenter = PresenterFactory.create(this, AbstractMvpFragment.class, 1);
            attachView();
        }
        return mPresenter;
    }

    /** The hosting activity, null while the fragment is not attached. */
    public FragmentActivity getActivityExp() {
        return getActivity();
    }

    @SuppressWarnings("unchecked")
    private void attachView() {
        if (mPresenter != null && this instanceof MvpView) {
            mPresenter.attachMvpView((V) this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        P presenter = getBaseMvpPresenter();
        if (presenter != null && presenter.getMvpView() == null) {
            attachView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        P presenter = getBaseMvpPresenter();
        if (presenter != null) {
            presenter.onStartPresenter();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mPresenter != null) {
            mPresenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroyPresenter();
            mPresenter.detachMvpView();
        }
    }
}
