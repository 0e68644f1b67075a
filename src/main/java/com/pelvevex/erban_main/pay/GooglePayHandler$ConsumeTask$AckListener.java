/*
 * Handles the answer to acknowledging a subscription purchase. On OK or ITEM_NOT_OWNED it
 * re-queries subscription purchases through the handler. On NETWORK_ERROR it shows the
 * network-error toast, and any other code is ignored.
 */
package com.pelvevex.erban_main.pay;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.example.erban_main.R;
import com.xiaofeng.xchat_framework.utils.AppUtil;

class GooglePayHandler$ConsumeTask$AckListener implements AcknowledgePurchaseResponseListener {
    final GooglePayHandler$ConsumeTask task;

    GooglePayHandler$ConsumeTask$AckListener(GooglePayHandler$ConsumeTask task) {
        this.task = task;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        switch (billingResult.getResponseCode()) {
            case 0: //OK
            case 8: //ITEM_NOT_OWNED
                // Passing false means dealPurchases posts no delayed re-query message after this
                // query.
                task.handler.querySubsPurchases(false);
                break;
            case 12: //NETWORK_ERROR
                AppUtil.toastRes(R.string.common_network_error);
                break;
        }
    }
}
