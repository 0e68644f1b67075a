package com.xiaofeng.xchat_framework.base;

/**
 * The base of the app's MVP activities; see {@link AbstractMvpActivity}.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpViewModel<V>> extends AbstractMvpActivity<V, P> {
}
