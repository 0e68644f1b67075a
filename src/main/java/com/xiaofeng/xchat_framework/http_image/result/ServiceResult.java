/*
 * Serializable carrier for a service response: a status code, a message and a typed payload. The
 * static success factories and the chainable setters fill it in, and isSuccess compares the code
 * against 200. getError and getErrorMessage turn the code into localized text from string
 * resources. They cover different sets of codes: getError alone maps 199, 1600, 4000, 4001 and
 * 5000, while getErrorMessage alone maps 50010.
 */
package com.xiaofeng.xchat_framework.http_image.result;

import com.xiaofeng.xchat_framework.R;

import app.util.ResourceUtils2;

import java.io.Serializable;

public class ServiceResult<T> implements Serializable {
    /**
     * Fixed serialization id; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = -1954065564856833013L;
    /**
     * 200代表数据请求成功，其他都为失败
     */
    public static final int COMMON_SUCCESS = 200;
    /**
     * Same value as COMMON_SUCCESS.
     */
    public static final int COMMON_SC_SUCCESS = 200;
    public static final int COMMON_INVALID_SERVICE = 199;
    public static final int COMMON_PARAMETERILLEGAL = 1444;
    public static final int COMMON_ROOMRUNNING = 1500;
    public static final int COMMON_WEEKNOTWITHCASHTOWNUMS = 1600;
    public static final int COMMON_DIAMONDNUMNOTENOUGH = 2104;
    public static final int COMMON_PHONEINVALID = 4002;
    public static final int COMMON_SMSCODEERROR = 4003;
    public static final int COMMON_ORDERNOTEXISTS = 3404;
    public static final int COMMON_UNKNOWN = 999;
    //网络异常
    public static final int COMMON_NOT_NET = 50010;
    //其他原因
    public static final int COMMON_OTHER = 50011;

    public static final int COMMON_BUSIERROR = 4000;
    public static final int COMMON_SERVEXCEPTION = 5000;
    public static final int COMMON_SMSSENDERROR = 4001;

    /**
     * T is unbounded, so serializing succeeds only if the payload object is itself serializable.
     */
    private T data;
    /**
     * -1 until set; it matches no constant, so a fresh result is not a success and getError gives
     * the generic text.
     */
    private int code = -1;
    /**
     * Starts empty rather than null, so getErrorMessage's fallback returns empty text for a fresh
     * instance.
     */
    private String message = "";

    public static <T> ServiceResult<T> success(T data) {
        return success(data, "");
    }

    public static <T> ServiceResult<T> success(T data, String msg) {
        ServiceResult<T> result = new ServiceResult<>();
        // Each setter returns this, so code 200, message and data are set in one chain.
        result.setCodeSuccess().setMessage(msg).setData(data);
        return result;
    }

    public int getCode() {
        return this.code;
    }

    public T getData() {
        return this.data;
    }

    /**
     * Any code not listed, including 200, 50010 and 50011, keeps the generic error_tip_9 text; the
     * stored message is never used here.
     */
    public String getError() {
        String result = ResourceUtils2.getString(R.string.error_tip_9);
        switch (this.code) {
            case COMMON_PARAMETERILLEGAL:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_3);
                break;
            case COMMON_ROOMRUNNING:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_4);
                break;
            case COMMON_WEEKNOTWITHCASHTOWNUMS:
                result = ResourceUtils2.getString(R.string.service_error_tip_5);
                break;
            case COMMON_PHONEINVALID:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_8);
                break;
            case COMMON_DIAMONDNUMNOTENOUGH:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_1);
                break;
            case COMMON_SMSCODEERROR:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_2);
                break;
            case COMMON_ORDERNOTEXISTS:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_7);
                break;
            case COMMON_BUSIERROR:
                result = ResourceUtils2.getString(R.string.service_error_tip_3);
                break;
            case COMMON_SMSSENDERROR:
                result = ResourceUtils2.getString(R.string.service_error_tip_4);
                break;
            case COMMON_SERVEXCEPTION:
                result = ResourceUtils2.getString(R.string.service_error_tip_2);
                break;
            case COMMON_INVALID_SERVICE:
                result = ResourceUtils2.getString(R.string.service_error_tip_1);
                break;
            case COMMON_UNKNOWN:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_10);
                break;
        }
        return result;
    }
    //未匹配的错误码返回服务器给的信息，而getError 总是返回本地的错误信息
    public String getErrorMessage() {
        // Every branch reassigns this value. For example, code 4000 gets the stored message here,
        // but service_error_tip_3 from getError. Code 50010 gets service_error_message_tip_9 here,
        // but the generic text from getError.
        String result = ResourceUtils2.getString(R.string.error_tip_9);
        switch (this.code) {
            case COMMON_PARAMETERILLEGAL:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_3);
                break;
            case COMMON_ROOMRUNNING:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_4);
                break;
            case COMMON_NOT_NET:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_9);
                break;
            case COMMON_PHONEINVALID:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_8);
                break;
            case COMMON_DIAMONDNUMNOTENOUGH:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_1);
                break;
            case COMMON_SMSCODEERROR:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_2);
                break;
            case COMMON_ORDERNOTEXISTS:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_7);
                break;
            case COMMON_UNKNOWN:
                result = ResourceUtils2.getString(R.string.service_error_message_tip_10);
                break;
            default:
                result = this.message;
        }
        return result;
    }
    public String getMessage() { return this.message; }

    public boolean isSuccess() {
        // Only an exact 200 counts; COMMON_SC_SUCCESS has the same value, so either constant
        // matches.
        return this.code == COMMON_SUCCESS ;
    }

    /**
     * Any int is accepted without a check. Unlisted codes fall back to the generic text in
     * getError and to the stored message in getErrorMessage.
     */
    public ServiceResult<T> setCode(int code) {
        this.code = code;
        return this;
    }

    public ServiceResult<T> setCodeSuccess() {
        this.code = COMMON_SUCCESS;
        return this;
    }

    public ServiceResult<T> setData(T data) {
        this.data = data;
        return this;
    }

    public ServiceResult<T> setMessage(String message) {
        this.message = message;
        return this;
    }

    @Override
    public String toString() {
        // String concatenation calls the payload's toString, or prints null when there is no
        // payload.
        return "ServiceResult{code=" + this.code + ", message='" + this.message + '\'' + ", data=" + this.data + '}';
    }
}
