/*
 * Runnable that finishes an owned purchase once billing is connected. One-time ("inapp") purchases
 * are consumed through consumeAsync with ConsumeListener. Subscriptions ("subs") are acknowledged
 * with AckListener unless they are already acknowledged. The fields carry the order identifiers,
 * PayInfo and callback that the listeners pass on to the handler's requestPayResult and
 * handleResult. consumePurchase submits it through runAfterConnect with canEmpty false, so run()
 * executes either at once when connected or after setup succeeds.
 */
package com.pelvevex.erban_main.pay;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;

import paydata.PayInfo;

/**
 * 消耗内购订单或确认订阅订单的任务
 */
class GooglePayHandler$ConsumeTask implements Runnable {
    final GooglePayHandler handler;
    final String orderId, productType, purchaseToken, chargeRecordId, productId;
    /**
     * forbidRequest stops the server verification after a successful consume. acknowledged
     * prevents a second acknowledge call for a subscription that is already acknowledged.
     */
    final boolean forbidRequest, acknowledged;
    final PayInfo payInfo;
    final PayCallback callback;

    GooglePayHandler$ConsumeTask(GooglePayHandler handler, String orderId, String productType, String purchaseToken, String chargeRecordId, boolean forbidRequest, String productId, PayInfo payInfo, PayCallback callback, boolean acknowledged) {
        this.handler = handler;
        this.orderId = orderId;
        this.productType = productType;
        this.purchaseToken = purchaseToken;
        this.chargeRecordId = chargeRecordId;
        this.forbidRequest = forbidRequest;
        this.productId = productId;
        this.payInfo = payInfo;
        this.callback = callback;
        this.acknowledged = acknowledged;
    }

    @Override
    public void run() {
        handler.log("consumeAsync 确认订单2 orderId: " + orderId + "   productType: " + productType);
        // Only "inapp" and "subs" are handled; any other productType makes run() do nothing beyond
        // the log line.
        if ("inapp".equals(productType)) { //内购
            ConsumeParams.Builder consumeParams =
                    ConsumeParams.newBuilder();
            consumeParams.setPurchaseToken(purchaseToken);
            handler.log("consumeAsync 确认订单3 purchaseToken: " + purchaseToken);
            ConsumeResponseListener listener = new GooglePayHandler$ConsumeTask$ConsumeListener(this);
            // With a null client, for example after destroy, no request is sent and no listener
            // ever fires.
            if (handler.billingClient != null) {
                handler.billingClient.consumeAsync(consumeParams.build(), listener);
            }
        } else if ("subs".equals(productType)) { //订阅
            AcknowledgePurchaseResponseListener ackListener = new GooglePayHandler$ConsumeTask$AckListener(this);
            handler.log("purchase.isAcknowledged ${purchase.isAcknowledged}");
            if (!acknowledged) {
                AcknowledgePurchaseParams acknowledge = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build();
                if (handler.billingClient != null) {
                    handler.billingClient.acknowledgePurchase(acknowledge, ackListener);
                }
            }
        }
    }
}
