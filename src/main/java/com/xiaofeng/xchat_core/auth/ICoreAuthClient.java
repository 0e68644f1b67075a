/*
 * Listener contract for login, logout, registration, SMS code, password, phone binding and WeChat
 * events. Each BASE_METHOD_ constant is implicitly public static final and holds a string equal to
 * the name of one callback declared below, giving that callback a name as a string. onGetSMSCode,
 * onWxAuthSucceed, onWxAuthFailure, onVipCharge and onWxLogin have no constant.
 */
package com.xiaofeng.xchat_core.auth;

import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

public interface ICoreAuthClient extends ICoreClient {

    /**
     * Each value must match its method name character for character, or the two drift apart.
     */
    String BASE_METHOD_ON_LOGIN = "onCoreLogin";//登陆成功
    String BASE_METHOD_ON_LOGIN_FAIL = "onCoreLoginFail";//登陆失败
    String BASE_METHOD_ON_LOGOUT = "onCoreLogout";//登出
    String BASE_METHOD_ON_LOGOUT_FAITH = "onCoreLogoutFaith";//退出失败
    String BASE_METHOD_ON_NEED_LOGIN = "onCoreNeedLogin";

    /**
     * The value repeats Core, matching the method onCoreCoreRegister.
     */
    String BASE_METHOD_ON_REGISTER = "onCoreCoreRegister";//注册成功
    String BASE_METHOD_ON_REGISTER_FAIL = "onCoreRegisterFail";//注册失败



    //注册接口
    String BASE_METHOD_ON_GET_SMS_CODE_FAIL = "onCoreGetSMSCodeFail";//验证码获取失败
    String BASE_METHOD_ON_SMS_SUCCESS = "onCoreSmsSuccess";//验证码验证成功
    String BASE_METHOD_ON_SMS_FAIL = "onCoreSmsFail";//验证码验证失败

    String BASE_METHOD_ON_SET_PWD = "onCoreSetPassWord";//设置密码

    String BASE_METHOD_ON_SET_PWD_FAIL = "onCoreSetPassWordFail";//设置密码失败
    String BASE_METHOD_ON_IS_PHONE = "onCoreIsPhone";//判断手机号码是否绑定

    String BASE_METHOD_ON_IS_PHONE_FAIL = "onCoreIsphoneFail";//判断手机号码是否绑定失败

    String BASE_METHOD_ON_MODIFY_PSW = "onCoreModifyPsw";//修改密码成功

    String BASE_METHOD_ON_MODIFY_PSW_FAIL = "onCoreModifyPswFail";//修改密码失败

    String BASE_METHOD_ON_BINDER = "onCoreBinderPhone";//绑定成功

    String BASE_METHOD_ON_BINDER_FAIL = "onCoreBinderPhoneFail";//绑定失败


    String BASE_METHOD_ON_REQUEST_TICKET_FAIL = "onCoreRequestTicketFail";//申请门票失败



    /**
     * Values end in Biner and BinerFail, as the methods onCoreMoidfyOnBiner and
     * onCoreMoidfyOnBinerFail do.
     */
    String BASE_METHOD_MOIDFY_ON_BINDER = "onCoreMoidfyOnBiner";//修改成功

    String BASE_METHOD_MOIDFY_ON_BINDER_FAIL = "onCoreMoidfyOnBinerFail";//修改失败

    /**
     * Receives the CoreAccountInfo for the login.
     */
    void onCoreLogin(CoreAccountInfo coreAccountInfo);

    /**
     * A failure carries a description first, then an int code.
     */
    void onCoreLoginFail(String desc, int code);

    void onCoreLogout();

    void onCoreLogoutFaith(String error);//退出失败reason

    void onCoreNeedLogin();

    void onCoreRequestTicketFail(String errorMsg);//申请门票失败

    void onCoreCoreRegister();//注册成功
    void onCoreRegisterFail(String desc);//注册失败
    void onGetSMSCode();//获取短信验证码 成功
    void onCoreGetSMSCodeFail(String error);//获取短信验证码 失败

    void onCoreSmsSuccess();//验证码验证成功
    void onCoreSmsFail(String error);//验证码验证失败

    void onCoreSetPassWord(boolean isSetPwd);//设置密码成功
    void onCoreSetPassWordFail(String error);//设置密码失败

    void onCoreIsPhone();//判断手机号码是否绑定
    void onCoreIsphoneFail(String error);//判断手机号码是否绑定失败

    void onCoreMoidfyOnBiner();//修改成功
    void onCoreMoidfyOnBinerFail(String error);//修改失败

    void onCoreModifyPsw();//修改密码成功

    void onCoreModifyPswFail(String error);//修改密码失败

    void onCoreBinderPhone();//绑定成功

    void onCoreBinderPhoneFail(String error);//绑定失败


    /**
     * All four WeChat results arrive as strings, and no constant names this method.
     */
    void onWxAuthSucceed(String code,String message,String openid,String nickname);//微信授权成功
    void onWxAuthFailure(String error);//微信授权失败
    void onVipCharge();//充值成功
    void onWxLogin();//微信登录成功
}
