/*
 * Thin facade over GooglePayHandler for one Activity, forwarding purchase, query and listener
 * calls with the product type fixed as "inapp" or "subs". The handler is built in the constructor,
 * destroyed and cleared by release, and rebuilt on demand by ensureHandler. Every method except
 * setRetryCount still reaches a handler after release.
 */
package com.pelvevex.erban_main.pay;

import android.app.Activity;

import callback.ResultCallback;

import app.sdk.ValueCallback2;

public class PayManager {
    private Activity activity;
    private GooglePayHandler handler;

    public PayManager(Activity activity) {
        this.activity = activity;
        this.handler = new GooglePayHandler(activity);
    }

    /**
     * Recreates the handler after release so callers need not build a new PayManager.
     */
    private void ensureHandler() {
        if (handler == null) {
            handler = new GooglePayHandler(activity);
        }
    }

    public void payInApp(String productId, int productNumber) {
        ensureHandler();
        if (handler != null) {
            handler.pay(productId, productNumber, "inapp");
        }
    }

    public void payInAppDetailed(String orderId, int amount, String params, int retries, int delayTime) {
        ensureHandler();
        if (handler != null) {
            handler.startPay(orderId, params, retries, delayTime, "inapp");
        }
    }

    public void paySubscription(String productId, int planIndex) {
        ensureHandler();
        if (handler != null) {
            // planIndex goes into the same argument that payInApp fills with the product count.
            handler.pay(productId, planIndex, "subs");
        }
    }

    public void paySubscriptionDetailed(String orderId, int amount, String params, int retries, int delayTime) {
        ensureHandler();
        if (handler != null) {
            handler.startPay(orderId, params, retries, delayTime, "subs");
        }
    }

    public void queryPurchases() {
        ensureHandler();
        if (handler != null) {
            // Purchases are refreshed before pending orders are retried.
            handler.refreshPurchases();
            handler.retryPendingOrders();
        }
    }

    public void release() {
        if (handler != null) {
            // destroy runs before the field is cleared, so a second release does nothing.
            handler.destroy();
            handler = null;
        }
    }

    public void queryProducts(int productType, boolean includeDetails, ValueCallback2 callback) {
        ensureHandler();
        if (handler != null) {
            handler.setPayConfig(productType, includeDetails, callback);
        }
    }

    public void queryPurchaseHistory(ResultCallback<String> callback) {
        ensureHandler();
        if (handler != null) {
            handler.queryPrice(callback);
            handler.retryPendingOrders();
            handler.clearPendingOrders();
        }
    }

    public void setPurchaseListener(ValueCallback2 listener) {
        ensureHandler();
        if (handler != null) {
            handler.setPayCallback(listener);
        }
    }

    public void setRetryCount(int retries) {
        // Unlike the other methods this does not call ensureHandler, so after release it does
        // nothing.
        if (handler != null) {
            handler.retryPendingOrdersIfEnabled(retries);
        }
    }
}
