/*
 * Turns the success text of an IMCallBack into an IMReportBean, logs the raw text, then passes the
 * bean to onBaseSuccessPro. onError stays abstract for subclasses.
 */
package com.xiaofeng.xchat_framework.im;

import com.xiaofeng.xchat_framework.utils.util.DebugLog;

/**
 * Function: 可获取服务器返回的message
 * 可以myLog异常结果，以使报错更加准确，进入成功回调就说明通信没问题，
 * 至于业务是否成功看外部调 {@link IMReportBean#getBaseReportData()}  的success
 ***/

public abstract class IMProCallBack extends IMCallBack {
    @Override
    public void onSuccess(String msg) {
        IMReportBean bean = new IMReportBean(msg);
        DebugLog.debugChunked("request_info_im_onSuccess",msg);
        onBaseSuccessPro(bean);
    }

    public abstract void onBaseSuccessPro(IMReportBean reportResult);
}
