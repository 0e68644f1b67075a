package com.xiaofeng.xchat_core.auth;

import android.app.Activity;

import com.xiaofeng.xchat_framework.coremanager.BaseCore;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * Login, ticket and account state. Results of the requests come back through ICoreAuthClient
 * callbacks; the getters read the account and ticket held in memory.
 */
public interface ICoreAuthCore extends BaseCore {

    /**
     * With a stored access token requests a ticket, else sends onCoreNeedLogin.
     */
    void autoLogin();

    void phoneRegister(String phoneCode, String phoneNum, String timestamp, String sign, String password);

    void smsLogin(String phoneCode, String phoneNum, String code);

    void passwordLogin(String phoneCode, String phoneNum, String password);

    /**
     * Logs in by device id (/acc/device_id/login).
     */
    void quickLogin();

    void requestTicket();

    /**
     * Third-party login (/acc/third/login). The returned call may be cancelled by the caller.
     *
     * @param type 8 Facebook, 9 Google, 10 Snapchat, 11 Huawei
     */
    Call<ResponseBody> ThirdLogin(String openid, String access_token, int type);

    void logout(Activity activity);

    /**
     * The first ticket of the last ticket reply, or "" when there is none.
     */
    String getTicket();

    CoreAccountInfo getCurrentAccount();

    boolean isLogin();

    boolean shouldFlash();

    /**
     * Sends onCoreNeedLogin and returns false when not logged in.
     */
    boolean checkLogin();

    long getCurrentUid();

    boolean isRequestTicketSuccess();

    void setmThirdUserInfo(CoreThirdUserInfo info);

    CoreThirdUserInfo getmThirdUserInfo();

    String getYsH5GameTicket();

    String getBsH5GameTicket();

    String getYomiH5GameTicket();

    void getSMSCode(String phone);

    /**
     * Changes the bound phone, posting to the given url.
     */
    void ModifyBinderPhone(String phone, String smsCode, String msg);

    void binderPhone(String phone, String smsCode);

    void isPhone(long uid);

    void checkSetPwd();
}
