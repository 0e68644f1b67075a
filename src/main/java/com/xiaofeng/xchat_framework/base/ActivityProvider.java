/*
 * An MvpView that also exposes an Activity through getActivity.
 */
package com.xiaofeng.xchat_framework.base;

import android.app.Activity;

public interface ActivityProvider extends MvpView {
    Activity getActivity();
}
