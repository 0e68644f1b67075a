/*
 * Runnable that asks the billing client for the details of one product id of the given type and
 * hands the answer to PriceListener. The listener holds this task, so the order id, offer index
 * and product type reach requestInnerPayOrder. startPurchase submits it through runAfterConnect.
 */
package com.pelvevex.erban_main.pay;

import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护一个价格查询的任务
 */
class GooglePayHandler$QueryPriceTask implements Runnable {
    final GooglePayHandler handler;
    final String productId, productType, orderId;
    final int offerIndex;

    GooglePayHandler$QueryPriceTask(GooglePayHandler handler, String productId, String productType, String orderId, int offerIndex) {
        this.handler = handler;
        this.productId = productId;
        this.productType = productType;
        this.orderId = orderId;
        this.offerIndex = offerIndex;
    }

    @Override
    public void run() {

        //设置需要查询的商品列表
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        products.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build());
        QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder()
                .setProductList(products);
        //执行查询
        if (handler.billingClient == null) {
            return;
        }
        handler.billingClient.queryProductDetailsAsync(params.build(), new GooglePayHandler$QueryPriceTask$PriceListener(this));
    }

}
