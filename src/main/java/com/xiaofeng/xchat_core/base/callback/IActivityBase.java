package com.xiaofeng.xchat_core.base.callback;

import disposable.DisposableHost;

/**
 * The steps a screen goes through once its view exists: find the views, attach the listeners,
 * start the work. It also keeps the subscriptions made for it.
 */
public interface IActivityBase extends DisposableHost {

    default void onFindViews() {
    }

    default void onSetListener() {
    }

    default void initiate() {
    }
}
