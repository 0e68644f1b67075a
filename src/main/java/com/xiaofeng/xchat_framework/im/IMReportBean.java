/*
 * Adds the business result found inside res_data to a parsed packet: error number, message, error
 * data and payload. ReportData is built by a field initializer, so both constructors fill it. If
 * multi_msg holds a non-empty message for the current language tag, that message replaces errmsg.
 */
package com.xiaofeng.xchat_framework.im;

import android.text.TextUtils;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import org.json.JSONObject;

public class IMReportBean extends IMMsgBean {
    /**
     * This relies on initialization order. super() has already assigned resData when this
     * initializer runs, so ReportData sees the parsed res_data.
     */
    private ReportData reportData = new ReportData(resData);

    public IMReportBean(SafeJsonObject jsonObjectImRes) {
        super(jsonObjectImRes);
    }

    public class ReportData {
        public int errno;
        public String errmsg;
        public SafeJsonObject errdata;
        public SafeJsonObject data;

        public ReportData(SafeJsonObject jsonObjectResData) {
            // With a null argument, every field keeps its default: errno 0, and errmsg, errdata
            // and data null.
            if (jsonObjectResData != null) {
                errno = jsonObjectResData.getIntSafe(IMKey.errno);
                errmsg = jsonObjectResData.getStringOrEmpty(IMKey.errmsg);
                errdata = jsonObjectResData.getJsonObjectOrEmpty(IMKey.errdata);
                data = jsonObjectResData.getJsonObjectOrEmpty(IMKey.data);
                //如果有多语言错误码替换掉errMsg
                if (jsonObjectResData.has(IMKey.multi_msg)){
                    JSONObject jsonObject = jsonObjectResData.optJSONObject(IMKey.multi_msg);
                    // If multi_msg is {tag: "Room closed"}, where tag is the current language tag,
                    // errmsg becomes "Room closed". A missing or empty entry leaves the server's
                    // errmsg unchanged.
                    if (EmptyUtils.isNotEmpty(jsonObject) && !TextUtils.isEmpty(jsonObject.optString(LocaleUtils.getLanguageTag()))){
                        // Also writes the localized text back into resData, so later reads of
                        // errmsg from the JSON match the errmsg field.
                        jsonObjectResData.putString(IMKey.errmsg,jsonObject.optString(LocaleUtils.getLanguageTag()));
                        errmsg = jsonObject.optString(LocaleUtils.getLanguageTag());
                    }
                }
            }
        }
    }

    public ReportData getBaseReportData() {
        return reportData;
    }

    public IMReportBean(String msg) {
        super(msg);
    }

}
