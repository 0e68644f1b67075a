/*
 * Holds the signed-in account and its server ticket, and turns each kind of login into a session.
 * Phone register, SMS code, password, device quick login and third-party login each post their
 * credentials. On success they keep the returned account and call saveInfoAndRequestTicket, which
 * saves the account and then calls requestTicket. A good ticket response publishes the ticket,
 * sends onCoreLogin to clients, starts the IM login and loads gifts and the wallet. The account
 * and ticket fields are mirrored to DemoCache and cleared together by reset. Results go to
 * ICoreAuthClient listeners by callback method name.
 */
package com.xiaofeng.xchat_core.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_core.DemoCache;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.adjust.AdjustUtils;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.im.login.IMLoginCoreImpl;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.FlashManager;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_core.pay.IPayCore;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.LiveSubscriber;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.TicketStore;
import com.xiaofeng.xchat_framework.utils.util.AppVersionUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.utils.util.SecretCodec;

import retrofit2.Call;
import app.proxy.FlavorHandlerProxy;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Map;

import device.DeviceIdHelper;

import okhttp3.ResponseBody;

public class AuthCoreImpl extends BaseCoreManager implements ICoreAuthCore {

    private static final String TAG = "AuthCoreImpl";
    /**
     * Retries requestTicket after a delay. It holds this object only through a weak reference, so
     * a pending message does not keep it alive.
     */
    private CoreAuthImplHander mHandler = new CoreAuthImplHander(this);
    /**
     * Never null after construction: it starts from the cache or as an empty account, and it is
     * replaced only by non-null server data or a fresh empty account in reset. getCurrentUid and
     * isLogin read it.
     */
    private CoreAccountInfo mCurrentAccountInfo;
    /**
     * The latest ticket response, persisted with DemoCache.saveTicketInfo. getTicket and the H5
     * game ticket getters read from it.
     */
    private CoreTicketInfo mTicketInfo;
    /**
     * Cleared at the start of autoLogin. It becomes true as soon as any ticket response arrives,
     * even one that then fails the success check, and becomes false on a network error.
     */
    private boolean isRequestTicketSuccess;
    /**
     * Only stored and returned through its setter and getter. Nothing in this class reads it for
     * login.
     */
    private CoreThirdUserInfo mThirdUserInfo;


    /**
     * Restores the previous session from DemoCache so that isLogin can already be true at startup.
     * Empty objects replace missing cache entries, so later calls can skip null checks on the
     * account.
     */
    public AuthCoreImpl() {
        mCurrentAccountInfo = DemoCache.readCurrentAccountInfo();
        mTicketInfo = DemoCache.readTicketInfo();
        if (mCurrentAccountInfo == null) {
            mCurrentAccountInfo = new CoreAccountInfo();
        }
        if (mTicketInfo == null) {
            mTicketInfo = new CoreTicketInfo();
        }
    }

    /**
     * 加密
     */
    private String DESAndBase64(String e) {
        try {
            return SecretCodec.encrypt(e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // Callers get an empty string instead of an exception when encryption fails, so they
        // cannot tell a failure from an empty result.
        return "";
    }

    /**
     * Clears both the in-memory and the cached account and ticket. After this, isLogin is false
     * and getTicket returns an empty string until a new login succeeds.
     */
    private void reset() {
        this.mCurrentAccountInfo = new CoreAccountInfo();
        this.mTicketInfo = new CoreTicketInfo();
        DemoCache.saveCurrentAccountInfo(new CoreAccountInfo());
        DemoCache.saveTicketInfo(new CoreTicketInfo());
    }

    //<editor-fold desc="静默登录">
    @Override
    public void autoLogin() {
        // An empty access token means there is no session to resume, so clients are told to show a
        // login instead.
        if (!isLogin()) {
            notifyClientsBase(ICoreAuthClient.class, "onCoreNeedLogin");
            return;
        }
        // Resets the flag before the request so that isRequestTicketSuccess does not report a
        // result left over from an earlier attempt.
        isRequestTicketSuccess = false;
        requestTicket();
    }
    //</editor-fold>

    //<editor-fold desc="手机号登录">
    @Override
    public void phoneRegister(String phoneCode, String phoneNum, String timestamp, String sign, String password) {
        // Each phone endpoint starts from the shared default parameters and adds the device id, so
        // the server can tie the account to this device.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("IMEI", DeviceIdHelper.getDeviceId(BaseApp.getInstance()));
        params.put("phoneCode", phoneCode);
        params.put("phoneNum", phoneNum);
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("password", password);
        RxNetClient.getInstance().post(UriProvider.getPhoneRegister(), params, new RxNetClient.ResponseCallback<ServiceResult<CoreAccountInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(ICoreAuthClient.class, "onCoreLoginFail", e.getMessage(), -1);
            }

            @Override
            public void onResponse(ServiceResult<CoreAccountInfo> s) {
                // A success flag with null data counts as a failure. The reset then makes sure a
                // half-finished login leaves no account behind.
                if (s.isSuccess() && s.getData() != null) {
                    mCurrentAccountInfo = s.getData();
                    // Records the uid under a fixed preference key. Every login path does the same
                    // right before saveInfoAndRequestTicket, while mCurrentAccountInfo already
                    // holds the new account.
                    PreferenceUtils.saveLong("base_key_register_uid", getCurrentUid());
                    saveInfoAndRequestTicket();
                    return;
                }
                reset();
                notifyClientsBase(ICoreAuthClient.class, "onCoreLoginFail", s.getMessage(), -1);
            }
        });
    }

    @Override
    public void smsLogin(String phoneCode, String phoneNum, String code) {
        // Same flow as phoneRegister, except that the SMS code replaces the timestamp, signature
        // and password.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("IMEI", DeviceIdHelper.getDeviceId(BaseApp.getInstance()));
        params.put("phoneCode", phoneCode);
        params.put("phoneNum", phoneNum);
        params.put("code", code);
        RxNetClient.getInstance().post(UriProvider.getPhoneSmsLogin(), params, new RxNetClient.ResponseCallback<ServiceResult<CoreAccountInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(ICoreAuthClient.class, "onCoreLoginFail", e.getMessage(), -1);
            }

            @Override
            public void onResponse(ServiceResult<CoreAccountInfo> s) {
                if (s.isSuccess() && s.getData() != null) {
                    mCurrentAccountInfo = s.getData();
                    PreferenceUtils.saveLong("base_key_register_uid", getCurrentUid());
                    saveInfoAndRequestTicket();
                    return;
                }
                reset();
                notifyClientsBase(ICoreAuthClient.class, "onCoreLoginFail", s.getMessage(), -1);
            }
        });
    }

    @Override
    public void passwordLogin(String phoneCode, String phoneNum, String password) {
        // Same flow as phoneRegister, using a password and no signature.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("IMEI", DeviceIdHelper.getDeviceId(BaseApp.getInstance()));
        params.put("phoneCode", phoneCode);
        params.put("phoneNum", phoneNum);
        params.put("password", password);
        RxNetClient.getInstance().post(UriProvider.getPhonePasswordLogin(), params, new RxNetClient.ResponseCallback<ServiceResult<CoreAccountInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(ICoreAuthClient.class, "onCoreLoginFail", e.getMessage(), -1);
            }

            @Override
            public void onResponse(ServiceResult<CoreAccountInfo> s) {
                if (s.isSuccess() && s.getData() != null) {
                    mCurrentAccountInfo = s.getData();
                    PreferenceUtils.saveLong("base_key_register_uid", getCurrentUid());
                    saveInfoAndRequestTicket();
                    return;
                }
                reset();
                notifyClientsBase(ICoreAuthClient.class, "onCoreLoginFail", s.getMessage(), -1);
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="QuickLogin">
    @Override
    public void quickLogin() {
        // Device-based login: along with the defaults it sends the app version, fixed OAuth-style
        // client fields and the device id, but no user credentials.
        Map<String, String> postParam = CoreParamUtil.getDefaultParam();
        postParam.put("version", AppVersionUtil.getVersionName(getContext()));
        postParam.put("client_id", "erban-client");
        postParam.put("grant_type", "password");
        postParam.put("client_secret", "uyzjdhds");
        postParam.put("IMEI", DeviceIdHelper.getDeviceId(BaseApp.getInstance()));
        RxNetClient.getInstance().post(UriProvider.getDeviceIdLoginUrl(), postParam, new RxNetClient.ResponseCallback<ServiceResult<CoreAccountInfo>>() {

            @Override
            public void onError(Exception e) {
                notifyClientsBase(ICoreAuthClient.class, "onCoreLoginFail", e.getMessage(), -1);
            }

            @Override
            public void onResponse(ServiceResult<CoreAccountInfo> loginInfo) {
                if (loginInfo.isSuccess() && loginInfo.getData() != null) {
                    mCurrentAccountInfo = loginInfo.getData();
                    PreferenceUtils.saveLong("base_key_register_uid", getCurrentUid());
                    saveInfoAndRequestTicket();
                } else {
                    reset();
                    notifyClientsBase(ICoreAuthClient.class, "onCoreLoginFail", loginInfo.getMessage(), -1);
                }
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="TicketRequest">
    @Override
    public void requestTicket() {
        // Trades the stored access token for a ticket. If the account was reset, the token sent is
        // the empty account's value, and the server response decides the outcome.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("issue_type", "multi");
        params.put("access_token", mCurrentAccountInfo.getAccess_token());
        RxNetClient.getInstance().get(UriProvider.getAuthTicket(), params, new RxNetClient.ResponseCallback<ServiceResult<CoreTicketInfo>>() {
            @Override
            public void onError(Exception e) {
                // A non-null exception ends the session: the account is reset and clients get
                // onCoreLogout and then onCoreRequestTicketFail. Only a null exception schedules a
                // retry through mHandler one second later.
                isRequestTicketSuccess = false;
                if (e != null) {
                    reset();
                    notifyClientsBase(ICoreAuthClient.class, "onCoreLogout");
                    notifyClientsBase(ICoreAuthClient.class, "onCoreRequestTicketFail", e.getMessage());
                    return;
                }
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void onResponse(ServiceResult<CoreTicketInfo> ticketInfo) {
                // Set before the success check, so a rejected response still marks the request as
                // answered.
                isRequestTicketSuccess = true;
                if (ticketInfo.isSuccess() && ticketInfo.getData() != null) {
                    mTicketInfo = ticketInfo.getData();
                    DemoCache.saveTicketInfo(mTicketInfo);

                    // Publishes the first ticket to the static TicketStore.ticket field. This has
                    // to happen before the notifications and follow-up requests below, so that
                    // they can read it.
                    TicketStore.ticket = getTicket();
                    FlashManager.INSTANCE.setCouldSkipWeb(true);
                    // 登录成功
                    notifyClientsBase(ICoreAuthClient.class, "onCoreLogin", mCurrentAccountInfo);
                    // The uid is turned into a string and passed with the account's NetEaseToken
                    // to the IM login. The account must therefore already hold the data from the
                    // login response.
                    IMLoginCoreImpl.loginV2(mCurrentAccountInfo.getUid() + "", mCurrentAccountInfo.getNetEaseToken());
                    // 登录以后加载礼物
                    CoreImplManager.getCore(ICoreGiftCore.class).requestGiftInfosAll();
                    CoreImplManager.getCore(IPayCore.class).getWalletInfo(getCurrentUid());
                    FlavorHandlerProxy.getInstance().pushGoogleToken();
                } else {
                    // A response without ticket data is treated like an expired session. Clients
                    // get onCoreLogout, not a login failure.
                    reset();
                    notifyClientsBase(ICoreAuthClient.class, "onCoreLogout");
                }
            }
        });
    }
    //</editor-fold>

    public void saveInfoAndRequestTicket() {
        // Called by every login path after mCurrentAccountInfo is set. A first registration
        // triggers the attribution event, and a registered account configures the traffic switcher
        // before the save.
        if (mCurrentAccountInfo != null) {
            if (mCurrentAccountInfo.isFirstRegister()) {
                //Adjust
                AdjustUtils.firstRegister();
            }

            if (mCurrentAccountInfo.isRegister()) {
                SaveTrafficManager.INSTANCE.configSwitcher();
            }
        }
        // The account is cached before the ticket request, so if the app is killed mid-request the
        // next start can still run autoLogin with its access token.
        DemoCache.saveCurrentAccountInfo(mCurrentAccountInfo);
        requestTicket();
    }

    //<editor-fold desc="Login">
    @Override
    public Call<ResponseBody> ThirdLogin(String openid, String access_token, final int type) {
        // Third-party login: type is stored on the account through setLoginType and is passed back
        // in both failure callbacks, so clients can tell which provider failed. The retrofit Call
        // is returned to the caller.
        Map<String, String> postParam = CoreParamUtil.getDefaultParam();
        postParam.put("openid", openid);
        postParam.put("access_token", access_token);
        postParam.put("type", String.valueOf(type));
        postParam.put("IMEI", DeviceIdHelper.getDeviceId(BaseApp.getInstance()));
        return RxNetClient.getInstance()
                .post(UriProvider.requestWXLogin(), postParam, new RxNetClient.ResponseCallback<ServiceResult<CoreAccountInfo>>() {

                    @Override
                    public void onError(Exception e) {
                        notifyClientsBase(ICoreAuthClient.class, "onCoreLoginFail", e.getMessage(), type);
                    }

                    @Override
                    public void onResponse(ServiceResult<CoreAccountInfo> loginInfo) {
                        if (loginInfo.isSuccess() && loginInfo.getData() != null) {
                            mCurrentAccountInfo = loginInfo.getData();
                            mCurrentAccountInfo.setLoginType(type);
                            PreferenceUtils.saveLong("base_key_register_uid", getCurrentUid());
                            saveInfoAndRequestTicket();
                        } else {
                            reset();
                            notifyClientsBase(ICoreAuthClient.class, "onCoreLoginFail", loginInfo.getMessage(), type);
                        }
                    }
                });
    }
    //</editor-fold>

    //<editor-fold desc="Logout">
    @Override
    public void logout(Activity activity) {
        // Clears the push token before reset and signs out of the provider afterwards. Clients
        // hear onCoreLogout only after local state and the live subscriptions have been cleared.
        FlavorHandlerProxy.getInstance().clearGoogleToken();
        reset();
        FlavorHandlerProxy.getInstance().googleSignOut(activity);
        LiveSubscriber.Companion.clear();
        notifyClientsBase(ICoreAuthClient.class, "onCoreLogout");
    }
    //</editor-fold>

    //<editor-fold desc="UserInfo">

    @Override
    public String getTicket() {
        // Only the first entry of the ticket list is used. A missing or empty list gives an empty
        // string, the same value reset leaves.
        if (mTicketInfo != null && mTicketInfo.getTickets() != null && mTicketInfo.getTickets().size() > 0)
            return mTicketInfo.getTickets().get(0).getTicket();
        else
            return "";
    }

    @Override
    public CoreAccountInfo getCurrentAccount() {
        return mCurrentAccountInfo;
    }

    @Override
    public boolean isLogin() {

        // In practice login depends on a non-empty access token. The uid turned into a string is
        // always non-empty text.
        return mCurrentAccountInfo != null
                && !StringUtils.isEmpty(mCurrentAccountInfo.getAccess_token())
                && !TextUtils.isEmpty(mCurrentAccountInfo.getUid() + "")
                && mCurrentAccountInfo.getAccess_token() != null;
    }

    @Override
    public boolean shouldFlash() {
        // True for a resumed login but not right after a first registration. This is the same
        // account check as isLogin plus the isFirstRegister flag.
        if (mCurrentAccountInfo != null
                && !TextUtils.isEmpty(mCurrentAccountInfo.getUid() + "")
                && isLogin()
                && !mCurrentAccountInfo.isFirstRegister()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean checkLogin() {
        if (!isLogin()) {
            notifyClientsBase(ICoreAuthClient.class, "onCoreNeedLogin");
            return false;
        }
        return true;
    }

    @Override
    public long getCurrentUid() {
        // Returns 0 when there is no account. The empty account after reset gives whatever its
        // default uid is.
        return mCurrentAccountInfo == null ? 0 : mCurrentAccountInfo.getUid();
    }

    @Override
    public boolean isRequestTicketSuccess() {
        return isRequestTicketSuccess;
    }

    @Override
    public void setmThirdUserInfo(CoreThirdUserInfo info) {
        this.mThirdUserInfo = info;
    }

    @Override
    public String getYsH5GameTicket() {
        // Each H5 game ticket comes from the latest ticket response. It is only as current as the
        // last successful requestTicket.
        if (mTicketInfo != null) {
            return mTicketInfo.getYsH5GameTicket();
        }

        return "";
    }

    @Override
    public String getBsH5GameTicket() {
        if (mTicketInfo != null) {
            return mTicketInfo.getBsH5GameTicket();
        }

        return "";
    }

    @Override
    public String getYomiH5GameTicket() {

        if (mTicketInfo != null) {
            return mTicketInfo.getYomiH5GameTicket();
        }

        return "";
    }

    @Override
    public CoreThirdUserInfo getmThirdUserInfo() {
        return mThirdUserInfo;
    }
    //</editor-fold>

    //<editor-fold desc="Auth短信">
    @Override
    public void getSMSCode(String phone) {
        // Only failures reach clients. A successful send triggers no callback, and a network error
        // always reports the same fixed message.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("phone", phone);
        RxNetClient.getInstance().get(UriProvider.getSmS(), params, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(ICoreAuthClient.class, "onCoreGetSMSCodeFail", "Mobile phone binding failure!");
            }

            @Override
            public void onResponse(ServiceResult data) {
                if (data != null && !data.isSuccess()) {
                    notifyClientsBase(ICoreAuthClient.class, "onCoreGetSMSCodeFail", "" + data.getMessage());
                }
            }
        });
    }

    @Override
    public void ModifyBinderPhone(String phone, String smsCode, String msg) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // Reads uid and ticket through CoreImplManager instead of the fields directly. Both come
        // from the registered auth core, which supplies the session identity.
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("phone", phone);
        params.put("smsCode", smsCode);
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        // The target URL is the msg argument, not a UriProvider address, so the caller picks the
        // endpoint. On success the cached user is fetched again so the new phone appears.
        RxNetClient.getInstance().post(msg, params, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(ICoreAuthClient.class, "onCoreMoidfyOnBinerFail", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult data) {
                if (data != null) {
                    if (data.isSuccess()) {
                        notifyClientsBase(ICoreAuthClient.class, "onCoreMoidfyOnBiner");
                        IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
                        // The refresh is skipped when no user core is registered or no login user
                        // is cached. The success callback has already been sent.
                        if (userCore != null && userCore.getCacheLoginUserInfo() != null) {
                            userCore.requestUserInfo(userCore.getCacheLoginUserInfo().getUid());
                        }
                    } else {
                        notifyClientsBase(ICoreAuthClient.class, "onCoreMoidfyOnBinerFail", data.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void binderPhone(String phone, String smsCode) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("phone", phone);
        params.put("code", smsCode);
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        RxNetClient.getInstance().post(UriProvider.binderPhone(), params, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(ICoreAuthClient.class, "onCoreBinderPhoneFail", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult data) {
                if (data != null) {
                    if (data.isSuccess()) {
                        notifyClientsBase(ICoreAuthClient.class, "onCoreBinderPhone");
                        IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
                        if (userCore != null && userCore.getCacheLoginUserInfo() != null) {
                            userCore.requestUserInfo(userCore.getCacheLoginUserInfo().getUid());
                        }
                    } else {
                        notifyClientsBase(ICoreAuthClient.class, "onCoreBinderPhoneFail", data.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void isPhone(long uid) {
        // Reports only whether the server accepted the check for this uid. Success sends
        // onCoreIsPhone with no data, and a null response sends nothing.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(uid));
        RxNetClient.getInstance().get(UriProvider.isPhones(), params, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(ICoreAuthClient.class, "onCoreIsphoneFail", e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult data) {
                if (data != null) {
                    if (data.isSuccess()) {
                        notifyClientsBase(ICoreAuthClient.class, "onCoreIsPhone");
                    } else {
                        notifyClientsBase(ICoreAuthClient.class, "onCoreIsphoneFail", data.getMessage());
                    }
                }
            }
        });
    }

    @Override
    public void checkSetPwd() {
        // This endpoint returns a raw JSON object, not a ServiceResult, so success is judged by
        // the code field instead of isSuccess.
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        RxNetClient.getInstance().post(UriProvider.checkSetPwd(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(ICoreAuthClient.class, "onCoreSetPassWordFail", e.getMessage());
            }

            @Override
            public void onResponse(SafeJsonObject o) {
                // Code 200 means the check ran, and the boolean in data is what clients receive.
                // For example, {"code":200,"data":false} reports that no password is set, not a
                // failure.
                if (o != null && o.getIntSafe("code") == 200) {
                    notifyClientsBase(ICoreAuthClient.class, "onCoreSetPassWord", o.getBooleanSafe("data"));
                } else {
                    // A null response is reported as a failure with an empty message.
                    notifyClientsBase(ICoreAuthClient.class, "onCoreSetPassWordFail", o != null ? o.getStringOrEmpty("message") : "");
                }
            }
        });
    }

    /**
     * Every message, whatever its what value, triggers requestTicket. The only sender is the
     * delayed retry in requestTicket's onError.
     */
    static class CoreAuthImplHander extends Handler {
        /**
         * Weak, so that a queued retry message does not keep the auth core from being collected.
         */
        WeakReference<AuthCoreImpl> authCoreImpl;

        public CoreAuthImplHander(AuthCoreImpl impl) {
            this.authCoreImpl = new WeakReference<>(impl);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Checks the referent before the call and skips the retry if the auth core has already
            // been collected.
            Reference<AuthCoreImpl> authCoreImpl = this.authCoreImpl;
            if (authCoreImpl != null && authCoreImpl.get() != null) {
                this.authCoreImpl.get().requestTicket();
            }
        }
    }
    //</editor-fold>
}
