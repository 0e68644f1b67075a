/*
 * Phone-login view model: a BaseViewModel bound to ICorePhoneLoginView that adds no members.
 */
package com.xiaofeng.xchat_core.login.presenter;

import com.xiaofeng.xchat_core.login.view.ICorePhoneLoginView;
import com.xiaofeng.xchat_framework.base.BaseViewModel;

public class CorePhoneLoginPresenter extends BaseViewModel<ICorePhoneLoginView> {
}
