/*
 * Receives the product-details answer for a QueryPriceTask and turns it into a server order. It
 * first hides the loading indicator. When the feature is not supported (-2) it falls back to the
 * older SkuDetails query, and on any other error it toasts the debug message while the activity is
 * alive. On success the first product's currency is saved, then requestInnerPayOrder is called
 * with v3 false and that ProductDetails; an empty list shows the no-product toast.
 */
package com.pelvevex.erban_main.pay;

import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.example.erban_main.R;
import com.xiaofeng.xchat_core.utils.ShareConfigManager;

import com.android.billingclient.api.ProductDetailsResponseListener;

import java.util.List;

class GooglePayHandler$QueryPriceTask$PriceListener implements ProductDetailsResponseListener {
    final GooglePayHandler$QueryPriceTask task;

    GooglePayHandler$QueryPriceTask$PriceListener(GooglePayHandler$QueryPriceTask task) {
        this.task = task;
    }

    @Override
    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
        // postValue is used because this callback may arrive off the main thread; observers still
        // receive the value on the main thread.
        task.handler.loadingLiveData.postValue(false);
        //不支持商品详情查询(FEATURE_NOT_SUPPORTED)时改用SkuDetails查询
        if (billingResult.getResponseCode() != 0) {
            if (billingResult.getResponseCode() == -2) {
                // The fallback reuses the task's product id, order id and offer index.
                // querySkuAndPay always queries the product as inapp but passes productType on to
                // requestInnerPayOrder.
                task.handler.querySkuAndPay(task.productId, task.orderId, task.offerIndex, task.productType);
                return;
            }
        }

        if (billingResult.getResponseCode() != 0) { //出错处理
            if (task.handler.activity != null && !task.handler.activity.isFinishing()) {
                task.handler.showToast(billingResult.getDebugMessage());
            }
            return;
        }

        // A non-empty getOneTimePurchaseOfferDetails().getPriceCurrencyCode() of the first result
        // is saved through saveGooglePayCurrency before the order is created.
        if (skuDetailsList != null && skuDetailsList.size() > 0) {
            ProductDetails productDetails = skuDetailsList.get(0);
            if (productDetails != null) {
                if (productDetails.getOneTimePurchaseOfferDetails() != null) {
                    if (!TextUtils.isEmpty(productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode())) {
                        ShareConfigManager.getInstance().saveGooglePayCurrency (productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                    }
                }
            }
        }

        //进入这个回调说明查询成功，取下标0处的商品

        if (skuDetailsList != null && skuDetailsList.size() > 0) {

            task.handler.requestInnerPayOrder(false, null, skuDetailsList.get(0), task.orderId, task.offerIndex, task.productType, task.productId);

        } else {
            task.handler.showToastRes(R.string.no_product);
        }
    }
}
