/*
 * Register view contract: extends MvpView and declares no methods.
 */
package com.xiaofeng.xchat_core.login.view;

import com.xiaofeng.xchat_framework.base.MvpView;

public interface ICoreRegisterView extends MvpView {
}
