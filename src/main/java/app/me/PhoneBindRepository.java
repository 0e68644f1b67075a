package app.me;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

/**
 * Requests of the account settings screens: phone codes, binding and changing the phone, the
 * login and second-level passwords, and the feedback form.
 */
public class PhoneBindRepository extends BaseMvpModel {

    private static Map<String, String> userParams() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        ICoreAuthCore auth = CoreImplManager.getCore(ICoreAuthCore.class);
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        return params;
    }

    /** Sends a verification code to the phone. */
    public void sendCode(String phone, RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = userParams();
        params.put("phone", phone);
        getRequest(UriProvider.getSmS(), params, callback);
    }

    /** Sends a verification code of this kind to the phone. */
    public void sendCode(String phone, String type, RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = userParams();
        params.put("phone", phone);
        params.put("type", type);
        getRequest(UriProvider.getSmS(), params, callback);
    }

    /** Checks the code sent to the (old) phone. */
    public void checkCode(String phone, String code, RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = userParams();
        params.put("phone", phone);
        params.put("code", code);
        postRequest(UriProvider.verificationCode(), params, callback);
    }

    /** Binds the phone to an account that has none. */
    public void bindPhone(String phone, String code, RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = userParams();
        params.put("phone", phone);
        params.put("code", code);
        postRequest(UriProvider.binderPhone(), params, callback);
    }

    /** Binds the phone to an account signed in through a third party. */
    public void bindPhoneByCode(String phone, String code, RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = userParams();
        params.put("phone", phone);
        params.put("smsCode", code);
        postRequest(UriProvider.thirdBinderPhone(), params, callback);
    }

    /** Replaces the bound phone with a new one. */
    public void changePhone(String phone, String code, RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = userParams();
        params.put("phone", phone);
        params.put("smsCode", code);
        postRequest(UriProvider.modifyBinderNewPhone(), params, callback);
    }

    /**
     * Sends the feedback form: the text and how to reach the user.
     */
    public void unbindPhone(String content, String contact, RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = userParams();
        params.put("feedbackDesc", content);
        params.put("contact", contact);
        postRequest(UriProvider.commitFeedback(), params, callback);
    }

    /**
     * Sets or changes a password at url (login password, or the second-level one): the old one
     * (empty when none is set), the new one and its confirmation.
     */
    public void verifyPhoneCode(String oldPassword, String newPassword, String confirmPassword, String url,
                                RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = userParams();
        params.put("password", oldPassword);
        params.put("newPassword", newPassword);
        params.put("confirmPassword", confirmPassword);
        postRequest(url, params, callback);
    }
}
