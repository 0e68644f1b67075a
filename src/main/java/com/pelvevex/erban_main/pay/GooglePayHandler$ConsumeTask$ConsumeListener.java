/*
 * Reacts to the result of consuming a one-time purchase. On success it writes status 1 to the
 * cached pay record and, unless requests are forbidden, asks the server to verify the purchase and
 * shows the top-up success toast. On ITEM_NOT_OWNED it still asks the server and reports the
 * result as a pay failure. Any other code shows the failure toast, reports it and hands the
 * PayInfo straight back to the callback.
 */
package com.pelvevex.erban_main.pay;

import com.android.billingclient.api.BillingResult;
import com.example.erban_main.R;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import com.android.billingclient.api.ConsumeResponseListener;

import paycache.PayRecordCache;

class GooglePayHandler$ConsumeTask$ConsumeListener implements ConsumeResponseListener {
    final GooglePayHandler$ConsumeTask task;

    GooglePayHandler$ConsumeTask$ConsumeListener(GooglePayHandler$ConsumeTask task) {
        this.task = task;
    }

    @Override
    public void onConsumeResponse(BillingResult billingResult, String purchaseToken2) {
        task.handler.log("consumeAsync 确认订单 responseCode: " + (billingResult != null ? billingResult.getResponseCode() : 0) + "   debugMessage: " + (billingResult != null ? billingResult.getDebugMessage() : "null"));
        if (billingResult.getResponseCode() == 0) {
            // onOrderCheck consumes only records still at status 0 and sends any other status
            // straight to requestPayResult, so this keeps a replayed record from being consumed
            // twice.
            PayRecordCache.updateStatus(task.chargeRecordId, 1);
            if (task.forbidRequest) {
                AppUtil.toast("forbid request");
                return;
            }
            task.handler.requestPayResult(purchaseToken2, task.productId, task.orderId, task.chargeRecordId, task.payInfo, task.callback);
            task.handler.showToastRes(R.string.common_top_up_success);
        } else if (billingResult.getResponseCode() == 8) { //ITEM_NOT_OWNED
            task.handler.requestPayResult(purchaseToken2, task.productId, task.orderId, task.chargeRecordId, task.payInfo, task.callback);
            task.handler.handleResult(billingResult, purchaseToken2, task.productId, task.orderId, task.chargeRecordId, task.productType);
        } else {
            task.handler.showToastRes(R.string.common_top_up_fail);
            task.handler.handleResult(billingResult, purchaseToken2, task.productId, task.orderId, task.chargeRecordId, task.productType);
            if (task.callback != null) {
                task.callback.onPayInfo(task.payInfo);
            }
        }
    }
}
