/*
 * Register view model: a BaseViewModel bound to ICoreRegisterView that adds no members.
 */
package com.xiaofeng.xchat_core.login.presenter;

import com.xiaofeng.xchat_core.login.view.ICoreRegisterView;
import com.xiaofeng.xchat_framework.base.BaseViewModel;

public class CoreRegisterPresenter extends BaseViewModel<ICoreRegisterView> {
}
