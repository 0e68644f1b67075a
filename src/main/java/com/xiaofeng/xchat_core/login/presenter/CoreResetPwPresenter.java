/*
 * Reset-password view model: a BaseViewModel bound to ICoreResetPwView that adds no members.
 */
package com.xiaofeng.xchat_core.login.presenter;

import com.xiaofeng.xchat_core.login.view.ICoreResetPwView;
import com.xiaofeng.xchat_framework.base.BaseViewModel;

public class CoreResetPwPresenter extends BaseViewModel<ICoreResetPwView> {
}
