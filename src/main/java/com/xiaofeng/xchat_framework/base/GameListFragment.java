package com.xiaofeng.xchat_framework.base;

/**
 * The base of the app's MVP fragments; see {@link AbstractMvpFragment}.
 */
public abstract class GameListFragment<V extends MvpView, P extends MvpViewModel<V>> extends AbstractMvpFragment<V, P> {
}
