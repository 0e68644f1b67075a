/*
 * Carries one payment log entry: a tag, a numeric result code with its text name, free-form info,
 * and the order, product, purchase token and app version details around it. setCode keeps the
 * numeric code and its name in sCode together, while the three-argument constructor sets code
 * without filling sCode.
 */
package com.pelvevex.erban_main.beans;

import androidx.annotation.Keep;

@Keep
public class PayLogBean {
    private String tag;
    private int code;
    private String info;

    private String param;

    private String versionName;
    private int versionCode;
    private String productId;

    private String orderId;

    private String chargeRecordId;

    private String purchaseToken;
    /**
     * Text name of code, filled only through setCode.
     */
    private String sCode;

    private String productType;

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Use this rather than assigning code directly, so sCode is updated in the same call.
     */
    public void setCode(int code) {
        this.code = code;
        this.setSCode(code);
    }

    private void setSCode(int code) {
        // Maps each code from -3 to 8 to a fixed name, e.g. setCode(7) stores ITEM_ALREADY_OWNED
        // and setCode(0) stores OK; any other value, such as 12 or -4, stores "unknow".
        switch (code) {
            case -3:
                this.sCode = "SERVICE_TIMEOUT";
                break;
            case -2:
                this.sCode = "FEATURE_NOT_SUPPORTED";
                break;
            case -1:
                this.sCode = "SERVICE_DISCONNECTED";
                break;
            case 0:
                this.sCode = "OK";
                break;
            case 1:
                this.sCode = "USER_CANCELED";
                break;
            case 2:
                this.sCode = "SERVICE_UNAVAILABLE";
                break;
            case 3:
                this.sCode = "BILLING_UNAVAILABLE";
                break;
            case 4:
                this.sCode = "ITEM_UNAVAILABLE";
                break;
            case 5:
                this.sCode = "DEVELOPER_ERROR";
                break;
            case 6:
                this.sCode = "ERROR";
                break;
            case 7:
                this.sCode = "ITEM_ALREADY_OWNED";
                break;
            case 8:
                this.sCode = "ITEM_NOT_OWNED";
                break;
            default:
                this.sCode = "unknow";
        }
    }

    public int getCode() {
        return this.code;
    }

    public String getInfo() {
        return this.info;
    }

    public String getParam() {
        return this.param;
    }

    public String getTag() {
        return this.tag;
    }

    public void setChargeRecordId(String mChargeRecordId) {
        this.chargeRecordId = mChargeRecordId;
    }

    public void setOrderId(String mOrderId) {
        this.orderId = mOrderId;
    }

    public void setParam(String mParam) {
        this.param = mParam;
    }

    public void setProductId(String mProductId) {
        this.productId = mProductId;
    }

    public void setPurchaseToken(String mPurchaseToken) {
        this.purchaseToken = mPurchaseToken;
    }

    public void setTag(String mTag) {
        this.tag = mTag;
    }

    public void setVersionCode(int mVersionCode) {
        this.versionCode = mVersionCode;
    }

    public void setVersionName(String mVersionName) {
        this.versionName = mVersionName;
    }

    public void setProductType(String mProductType) {
        this.productType = mProductType;
    }

    public PayLogBean() {
    }

    /**
     * Assigns code directly, so sCode stays null until setCode is called.
     */
    public PayLogBean(String tag, int code, String info) {
        this.tag = tag;
        this.code = code;
        this.info = info;
    }
}
