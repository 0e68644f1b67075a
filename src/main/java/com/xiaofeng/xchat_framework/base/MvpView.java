/*
 * Base view contract: every default is a no-op and getContext returns null, so implementers
 * override only what they use.
 */
package com.xiaofeng.xchat_framework.base;

import android.content.Context;

public interface MvpView {

    default void showProgressDialog() {
    }

    default void hideProgressDialog() {
    }

    default void showToast(String msg){

    }

    default void showToast(int resId){

    }

    default Context getContext() {
        return null;
    }
}
