/*
 * Callbacks a login screen implements for phone, WeChat and QQ login, and for opening the
 * register, reset-password, phone-login, protocol and bind-phone pages.
 */
package com.xiaofeng.xchat_core.login.view;

import com.xiaofeng.xchat_framework.base.MvpView;

public interface ICoreLoginView extends MvpView {
  void onPhoneLogin(String phone,String psw,boolean isChecked);

  void onWechatLogin(boolean isChecked);

  void onQQLogin(boolean isChecked);

  void openRegisterPage(boolean isChecked);

  void openResetPwPage(boolean isChecked);

  void openPhoneLoginPage(boolean isChecked);

  void openProtocolPage();

  void openBinderPhonePage();
}
