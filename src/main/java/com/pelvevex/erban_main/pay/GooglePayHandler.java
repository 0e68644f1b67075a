/*
 * Drives Google Play Billing for the hosting activity: it connects the BillingClient lazily, looks
 * up product details, creates a charge order on the server, launches the purchase flow, then
 * consumes or acknowledges owned purchases and asks the server to verify them. Work that needs a
 * connection goes through runAfterConnect, which runs a task at once when connected or after
 * onBillingSetupFinished succeeds. Purchase updates re-query purchases, and dealPurchases caches
 * each unacknowledged purchase in PayRecordCache and hands it to ConsumeTask, whose listeners call
 * requestPayResult. Two LiveData fields drive the loading and paying dialogs, and OrderChecker
 * replays cached pending orders through onOrderCheck.
 */
package com.pelvevex.erban_main.pay;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.blankj.utilcode.util.StringUtils;
import com.pelvevex.erban_main.beans.GoogleOrderBean;
import com.pelvevex.erban_main.beans.PayLogBean;
import com.example.erban_main.R;
import com.xiaofeng.xchat_core.adjust.AdjustUtils;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.pay.bean.PayUserPurseBean;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.common.SafeHandler;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.FragmentUtils;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.util.AppVersionUtil;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import app.config.AppEnvironment;
import app.proxy.DebugHandlerProxy;
import app.sdk.ValueCallback2;
import app.util.ResourceUtils2;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import payapi.PayUrls;

import paydata.PayInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

import paycache.PayRecordCache;

import callback.ResultCallback;

import org.json.JSONObject;

import paycheck.OrderChecker;

import paydialog.LoadingDialog;
import paydialog.PayingDialog;

/**
 * As a SafeHandler it receives the delayed re-query messages posted by dealPurchases in
 * handleMessage. As a PayCallback it forwards each finished PayInfo to the OrderChecker through
 * onPayInfo.
 */
public class GooglePayHandler extends SafeHandler implements PurchasesUpdatedListener, OrderChecker.OrderCheckListener, PayCallback {
    private static final String TAG = "GooglePayHandler";
    /**
     * google支付客户端
     */
    BillingClient billingClient = null;

    /**
     * Set to true only by a successful billing setup and back to false on service disconnect.
     * runAfterConnect uses it to decide whether to connect first.
     */
    private boolean connected = false;
    /**
     * Receives the stored source type when the user cancels, and the gold amount after the server
     * verifies a purchase.
     */
    private ValueCallback2 payCallback = null;
    /**
     * 查询 type： 0:内购 1: 内购+订阅
     * 默认内购
     */
    private int queryType = 0;
    /**
     * 上次发起支付的时间
     */
    private long lastQueryTime = 0;
    /**
     * Observed in observeStatus to show or hide the loading dialog. It is package-visible so
     * PriceListener can clear it.
     */
    MutableLiveData loadingLiveData = new MutableLiveData<>(false);
    /**
     * When false, showToast and showToastRes stay silent and the status observer leaves the paying
     * dialog untouched; direct AppUtil toasts are not affected.
     */
    private boolean allowUi;

    /**
     * 充值来源类型，取消支付时回传
     */
    private int sourceType = 1;

    /**
     * Only IN_PROGRESS, PASS, VERIFY_FAILED and NOT_VERIFIED change the paying dialog; the other
     * values fall to the default branch.
     */
    enum PurchaseStatus {
        NOT_VERIFIED, IN_PROGRESS, PASS, VERIFY_FAILED, VERIFY_PENDING, CONSUME, CONSUME_FAILD, DONE
    }

    private OrderChecker orderChecker;

    /**
     * Cleared when the user cancels the paying dialog, so later IN_PROGRESS statuses show no
     * dialog. It is set again when a purchase update returns OK or ITEM_ALREADY_OWNED.
     */
    private boolean resumable = true;

    /**
     * Starts at NOT_VERIFIED. requestPayResult posts IN_PROGRESS, and the server answer moves it
     * to PASS or VERIFY_PENDING.
     */
    private MutableLiveData statusLiveData = new MutableLiveData<>(PurchaseStatus.NOT_VERIFIED);

    Activity activity;

    /**
     * Message codes read in handleMessage; each one triggers a single re-query of one product
     * type.
     */
    private static final int IN_APP_QUERY_MESSAGE = 1;
    private static final int SUBS_QUERY_MESSAGE = 2;
    /**
     * Delay before the follow-up query that a retrying purchase query schedules: 5 seconds.
     */
    private long retryDelayMs = 5_000;


    /**
     * The loading dialog is built before observeStatus because the loading observer shows and
     * dismisses it.
     */
    public GooglePayHandler(Activity activity) {
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
        observeStatus();
    }

    private void sendInAppQueryMessage() {
        Message msg = obtainMessage();
        msg.what = IN_APP_QUERY_MESSAGE;
        sendMessageDelayed(msg, retryDelayMs);
    }

    private void sendSubsQueryMessage() {
        Message msg = obtainMessage();
        msg.what = SUBS_QUERY_MESSAGE;
        sendMessageDelayed(msg, retryDelayMs);
    }

    /**
     * Read once at construction; log writes to the file logger only when this is true.
     */
    private boolean logEnabled = AppEnvironment.isTestAppInstalled();

    /**
     * Starts a purchase with an empty buy order id, offer index 0 and source type 0.
     */
    public void pay(String productId, int offerIndex, String skuType) {
        this.startPay(productId, "", 0, 0, skuType);
    }

    public void startPay(String productId, String buyOrderId, int offerIndex, int sourceType, String skuType) {

        // Stored before the throttle check, so even a dropped call changes the source type
        // reported on cancel.
        this.sourceType = sourceType;
        //判断上次触发时间
        long currentQueryTime = System.currentTimeMillis();
        // Calls less than 3 seconds apart are dropped. For example, a call at t=10,000 ms after
        // one at t=8,500 ms returns here, and lastQueryTime stays 8,500.
        if (currentQueryTime - lastQueryTime < 3_000) {
            return;
        }
        lastQueryTime = currentQueryTime;

        this.startPurchase(productId, buyOrderId, offerIndex, skuType);
    }

    /**
     * 重试之前的订单
     */
    public void retryPendingOrders() {
        // Pending records from PayRecordCache go to an OrderChecker, which is built only when
        // there is at least one record. The checker reports back through the OrderCheckListener
        // methods implemented here.
        List<PayInfo> orders = PayRecordCache.getPendingOrders();
        if (EmptyUtils.isNotEmpty(orders)) {
            initOrderChecker();
            for (int i = 0; i < orders.size(); i++) {
                PayInfo order = orders.get(i);
                if (orderChecker != null) {
                    orderChecker.addOrder(order);
                }
            }
        }
    }

    private void initOrderChecker() {
        if (orderChecker == null) {
            // Created once and reused until destroy nulls it.
            orderChecker = new OrderChecker(activity, 1, this, 20000L);
        }
    }

    /**
     * 查询是否有掉单订单
     */
    public void refreshPurchases() {
        this.refreshPurchasesAndSubs(false);
    }

    /**
     * With retry true, dealPurchases schedules one delayed re-query per type. Because canEmpty is
     * true, an unconnected client only connects, and the query then runs through refreshPurchases
     * in onBillingSetupFinished with retry false.
     */
    public void refreshPurchasesAndSubs(boolean retry) {
        log("queryPurchases() 开始查询购买交易");
        runAfterConnect(new Runnable() {
            @Override
            public void run() {
                // queryType values other than 0 and 1 query nothing.
                if (queryType == 0) {
                    //查询内购
                    queryInAppPurchases(retry);
                } else if (queryType == 1) {
                    //查询内购+订阅
                    queryInAppPurchases(retry);
                    querySubsPurchases(retry);
                }
            }

        }, true);
    }

    /**
     * 清除缓存的待处理订单
     */
    public void clearPendingOrders() {
        PayRecordCache.clear();
    }

    @Override
    public void onOrderLoaded(PayInfo info) {
        if (info != null)
            log(info.toString());
    }

    /**
     * Resets the 3-second throttle and hides the loading indicator, so a new configuration can
     * start a purchase at once.
     */
    public void setPayConfig(int queryType, boolean allowUi, ValueCallback2 callback) {
        this.queryType = queryType;
        this.allowUi = allowUi;
        loadingLiveData.postValue(false);
        lastQueryTime = 0;
        this.payCallback = callback;
    }


    @Override
    public boolean onOrderCheck(PayInfo order) {
        if (order != null) {
            String purchaseToken = order.getPurchaseToken();
            String productId = order.getProductId();
            String buyOrderId = order.getOrderId();
            String chargeRecordId = order.getChargeRecordId();

            if (order.getStatus() == 0) {
                this.consumePurchase(purchaseToken, productId, buyOrderId, chargeRecordId, order.getProductType(), order.isAcknowledged(), order, this, false);
            } else {
                this.requestPayResult(purchaseToken, productId, buyOrderId, chargeRecordId, order, this);
            }
        }

        return true;
    }

    /**
     * 连接后消耗内购订单或确认订阅订单
     */
    private void consumePurchase(String purchaseToken, String productId, String orderId, String chargeRecordId, String productType, boolean acknowledged, PayInfo payInfo, PayCallback callback, boolean forbidRequest) {
        log("consumeAsync 确认订单1 orderId: " + orderId + "   productType: " + productType);
        // canEmpty false: an unconnected client connects first and then runs the task.
        runAfterConnect(new GooglePayHandler$ConsumeTask(this, orderId, productType, purchaseToken, chargeRecordId, forbidRequest, productId, payInfo, callback, acknowledged), false);
    }

    /**
     * Ends the billing connection and stops the order checker. Both fields are nulled so the null
     * checks elsewhere skip them.
     */
    public void destroy() {
        this.onDestroy();

        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }

        if (orderChecker != null) {
            orderChecker.onDestroy();
            orderChecker = null;
        }
    }

    /**
     * Turns micros into a decimal string; for example, 4,990,000 gives "4.99". Zero or negative
     * prices give "0.0".
     */
    private String formatPrice(long price) {
        String formattedPrice = "0.0";
        if (price > 0) {
            try {
                formattedPrice = String.valueOf(price / 1E6);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return formattedPrice;
    }

    /**
     * 根据用户购买结果返回值处理订单支付状态
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // OK re-queries purchases with retry, so one delayed follow-up query per type also runs;
        // the purchases argument itself is not read. On cancel, the stored sourceType is reported
        // to payCallback.
        switch (billingResult.getResponseCode()) {
            case 0: //OK
                refreshPurchasesAndSubs(true);
                resumable = true;
                break;
            case 7: //ITEM_ALREADY_OWNED
                resumable = true;
                break;
            case 1: //USER_CANCELED
                if (payCallback != null) {
                    payCallback.onStatusChanged(sourceType);
                }
                break;
            case 12: //NETWORK_ERROR
                AppUtil.toastRes(R.string.common_network_error);
                break;
            default:
                break;
        }
    }

    /**
     * 查询商品价格的货币
     */
    public void queryPrice(ResultCallback<String> callback) {

        // When no product id is configured, nothing is queried and the callback never fires.
        if (TextUtils.isEmpty(PayUrls.getProductId())) {
            return;
        }
        // canEmpty false: when not connected, the query runs after setup succeeds.
        runAfterConnect(new Runnable() {
            @Override
            public void run() {
                List<QueryProductDetailsParams.Product> products = new ArrayList<>();
                products.add(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(PayUrls.getProductId())
                        .setProductType("inapp").build());
                QueryProductDetailsParams.Builder params = QueryProductDetailsParams.newBuilder()
                        .setProductList(products);
                if (billingClient == null) {
                    return;
                }

                billingClient.queryProductDetailsAsync(params.build(), new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> skuDetailsList) {
                        // Errors, empty results or a missing one-time offer all leave the callback
                        // uncalled.
                        if (billingResult != null && billingResult.getResponseCode() == 0 && skuDetailsList != null && skuDetailsList.size() > 0) {
                            ProductDetails skuDetails = skuDetailsList.get(0);
                            if (callback != null && skuDetails != null) {
                                if (skuDetails.getOneTimePurchaseOfferDetails() != null) {
                                    //获取货币符号
                                    callback.onSuccess(skuDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                                }
                            }
                        }
                    }
                });
            }

        }, false);

    }

    private LoadingDialog loadingDialog;

    private void startPurchase(String productId, String orderId, int offerIndex, String productType) {

        // billingClient is built only in connectBilling, so a purchase can start only after an
        // earlier connect, for example one made through refreshPurchases.
        if (billingClient == null) {
            return;
        }
        // The subscriptions feature is checked for every product type, including inapp.
        BillingResult billingResult =
                billingClient.isFeatureSupported("subscriptions");
        if (billingResult != null && billingResult.getResponseCode() != 0) {
            showToast("Google Play do not support subscriptions");
            return;
        }
        // setValue requires the main thread. The indicator is cleared by PriceListener, by a
        // failed setup or by the order request callbacks.
        loadingLiveData.setValue(true);
        //区分询价，购买
        runAfterConnect(new GooglePayHandler$QueryPriceTask(this, productId, productType, orderId, offerIndex), false);
    }

    /**
     * Fallback for when product details are not supported. The product is always queried as inapp,
     * and the result goes to requestInnerPayOrder with v3 true, which later launches the flow
     * through launchSkuFlow.
     */
    final void querySkuAndPay(String productId, String orderId, int offerIndex, String productType) {
        if (billingClient == null) {
            return;
        }
        List<String> skuList = new ArrayList<>();
        skuList.add(productId);

        SkuDetailsParams.Builder params =
                SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType("inapp");
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult,
                                  List<SkuDetails> skuDetailsList) {
                        // Both errors and empty lists end in the no-product toast.
                        if (billingResult.getResponseCode() == 0) {
                            if (skuDetailsList != null && skuDetailsList.size() > 0) { //进入这个回调说明查询成功
                                //取下标0处的商品
                                requestInnerPayOrder(true, skuDetailsList.get(0), null, orderId, offerIndex, productType, productId);
                            } else {
                                showToastRes(R.string.no_product);
                            }
                        } else {
                            showToastRes(R.string.no_product);
                        }
                    }
                });
    }

    /**
     * 查询内购订单
     */
    private void queryInAppPurchases(boolean retry) {
        queryPurchases2("inapp", retry);
    }

    /**
     * 查询订阅
     */
    final void querySubsPurchases(boolean retry) {
        queryPurchases2("subs", retry);
    }

    /**
     * Exceptions thrown while starting the query are caught here, while the callback only catches
     * VerifyError. The result code is not inspected; dealPurchases handles a null or empty list.
     */
    private void queryPurchases2(String productType, boolean retry) {
        log("queryPurchases 开始查询购买交易 productType: " + productType);
        try {
            if (billingClient != null) {
                billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(productType).build(),
                        new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases) {
                                try {
                                    //查询成功

                                    dealPurchases(purchases, productType, retry);

                                } catch (VerifyError e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                );
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Takes each purchase that is purchased (state 1) and not yet acknowledged, caches it with
     * type "inapp" even for subscription queries, then consumes or acknowledges it through
     * ConsumeTask with no PayInfo or callback. When retry is true, one delayed query of the same
     * type is posted. handleMessage runs that query with retry false, so retries do not chain.
     */
    private void dealPurchases(List<Purchase> purchases, String productType, boolean retry) {
        log("dealPurchases 查询购买交易结果数量: " + (purchases != null ? purchases.size() : 0));
        // An empty or null result also skips the retry message.
        if (purchases == null || purchases.size() <= 0) {
            return;
        }

        for (Purchase purchase : purchases) {
            // 1: 已购买
            if (purchase != null && !purchase.isAcknowledged() && purchase.getPurchaseState() == 1) {
                PayInfo payInfo = PayRecordCache.fromPurchase(purchase, "inapp");
                PayRecordCache.save(payInfo);
                String chargeRecordId = purchase.getAccountIdentifiers() != null ? purchase.getAccountIdentifiers().getObfuscatedAccountId() : "";
                // Returns from the whole method, so later purchases and the retry message are
                // skipped.
                if (DebugHandlerProxy.getInstance().isForbidConsume()) {
                    AppUtil.toast("forbid consume");
                    return;
                }

                // An empty id is reported, but the purchase is still consumed.
                if (TextUtils.isEmpty(chargeRecordId)) {
                    reportPayLog("google_empty_order_id", "dealPurchases", "", "chargeRecordId:" + chargeRecordId, 0, purchase.getPurchaseToken(), getFirstSku(purchase), purchase.getOrderId(), chargeRecordId, productType);
                }

                consumePurchase(purchase.getPurchaseToken(),
                        getFirstSku(purchase),
                        purchase.getOrderId(),
                        chargeRecordId,
                        productType,
                        purchase.isAcknowledged(),
                        null,
                        null,
                        DebugHandlerProxy.getInstance().isForbidRequest()
                );
            }
        }

        if (retry) {
            if (Objects.equals(productType, "inapp")) {
                sendInAppQueryMessage();
            } else if (Objects.equals(productType, "subs")) {
                sendSubsQueryMessage();
            }
        }
    }

    /**
     * 已连接时立刻运行task，否则先连接，连接成功后再运行；canEmpty为true时连接后不运行task
     */
    private void runAfterConnect(Runnable task, boolean canEmpty) {
        // When not connected, connectBilling builds the client if needed. The task is passed on
        // unless canEmpty is true, in which case only the refreshPurchases inside setup runs.
        if (connected) {
            task.run();
        } else {
            this.connectBilling(canEmpty ? null : task);
        }
    }

    /**
     * Returns the billing period of the first pricing phase, or "" when there is none.
     * launchBillingFlow compares it with buyOrderId to pick an offer.
     */
    private String getProductId(ProductDetails.SubscriptionOfferDetails offer) {
        if (offer != null) {
            if (offer.getPricingPhases() != null) {
                if (offer.getPricingPhases().getPricingPhaseList() != null && offer.getPricingPhases().getPricingPhaseList().size() > 0 && offer.getPricingPhases().getPricingPhaseList().get(0) != null) {
                    return offer.getPricingPhases().getPricingPhaseList().get(0).getBillingPeriod();
                }
            }
        }
        return "";
    }

    /**
     * Returns the first product id of the purchase, or "" when it has none.
     */
    private String getFirstSku(Purchase purchase) {
        if (purchase != null) {
            if (purchase.getProducts() != null) {
                if (purchase.getProducts() != null && purchase.getProducts().size() > 0) {
                    return purchase.getProducts().get(0);
                }
            }
        }
        return "";
    }

    /**
     * 取第一个价格阶段的值，没有时返回-1
     */
    private int getOfferIndex(ProductDetails.SubscriptionOfferDetails offer) {
        // launchBillingFlow matches this billing cycle count against the requested offerIndex.
        if (offer != null) {
            if (offer.getPricingPhases() != null) {
                if (offer.getPricingPhases().getPricingPhaseList() != null && offer.getPricingPhases().getPricingPhaseList().size() > 0 && offer.getPricingPhases().getPricingPhaseList().get(0) != null) {
                    return offer.getPricingPhases().getPricingPhaseList().get(0).getBillingCycleCount();
                }
            }
        }
        return -1;
    }

    /**
     * 向服务器创建充值订单，成功后调起支付
     *
     * @param productId 商品ID
     */

    final void requestInnerPayOrder(boolean v3, final SkuDetails skuDetails1, final ProductDetails productDetails1, final String buyOrderId, int offerIndex, final String productType, final String productId) {

        /** productDetail: 查询商品详情返回对象，比如商品名，商品状态，商品描述，商品ID等各种属性 */
        long costPrice = 0;
        String currency = "";
        String prodId = "";
        String currencyPrice = "";
        String formattedPrice = "";

        // At least one of the two details must be given. v3 later decides which one launches the
        // flow.
        if (productDetails1 == null && skuDetails1 == null) {

            return;
        }

        // ProductDetails wins when both are given. Without a one-time offer (for example a
        // subscription), currency and the price strings stay empty and costPrice stays 0.
        if (productDetails1 != null) {
            if (productDetails1.getOneTimePurchaseOfferDetails() != null) {
                if (!TextUtils.isEmpty(productDetails1.getOneTimePurchaseOfferDetails().getPriceCurrencyCode())) {
                    currency = productDetails1.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                } else {
                    currency = "";
                }
                costPrice = productDetails1.getOneTimePurchaseOfferDetails().getPriceAmountMicros();
                currencyPrice = formatPrice(costPrice);
                formattedPrice = productDetails1.getOneTimePurchaseOfferDetails().getFormattedPrice();
            }
            prodId = productDetails1.getProductId();
        } else if (skuDetails1 != null) {

            currency = skuDetails1.getPriceCurrencyCode();
            costPrice = skuDetails1.getPriceAmountMicros();
            currencyPrice = formatPrice(costPrice);

            formattedPrice = skuDetails1.getPrice();
            prodId = productId;

        } else {

            return;
        }


        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("chargeProdId", prodId);


        // Example: 1,990,000 micros sends currencyPrice "1.99" and originalCurrencyPrice
        // "1990000".
        params.put("currency", currency);
        params.put("currencyPrice", currencyPrice);
        params.put("originalCurrencyPrice", String.valueOf(costPrice));

        params.put("formattedPrice", formattedPrice);
        loadingLiveData.postValue(true);
        log("currencyPrice : " + currencyPrice);
        long tempTime = System.currentTimeMillis();
        // Only the first of onResponse or onError to get past this flag launches a flow or toasts.
        // onResponse sets it only after the record id is read and checked for repeats; earlier
        // returns leave it unset.
        AtomicBoolean flag = new AtomicBoolean(false);
        RxNetClient.getInstance().post(PayUrls.getOrderUrl(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject response) {
                loadingLiveData.setValue(false);
                if (response == null) {
                    showToast(AppUtil.getString(R.string.network_err));
                    return;
                }

                if (response.optInt("code") != 200) {
                    showToast(response.optString("message"));
                    return;
                }
                JSONObject data = response.optJSONObject("data");
                if (data != null) {
                    String orderId;
                    orderId = data.optString("recordId");
                    // Every returned record id goes through the repeat check before the flag is
                    // tested.
                    checkRepeatOrder(orderId, params, tempTime);
                    if (!flag.compareAndSet(false, true)) {
                        return;
                    }
                    if (TextUtils.isEmpty(orderId)) {
                        reportVerifyResponse("requestInnerPayOrder onResponse", params != null ? params.toString() : "null", response);

                        AppUtil.toastRes(R.string.common_param_error);
                        return;
                    } else {
                        if (!v3) {
                            // v3 false launches from ProductDetails, v3 true from SkuDetails.
                            launchBillingFlow(productDetails1, buyOrderId, offerIndex, orderId, productType);
                        } else {
                            launchSkuFlow(skuDetails1, buyOrderId, offerIndex, orderId, productType);
                        }
                        //Adjust 上报购买响应
                        AdjustUtils.clickPay();

                    }
                } else {
                    showToast(response.optString("message"));
                    return;
                }


            }


            @Override
            public void onError(Exception e) {
                loadingLiveData.setValue(false);
                if (flag.compareAndSet(false, true)) {
                    showToast(e != null ? e.getMessage() : ResourceUtils2.getString(R.string.network_err));
                }
            }
        });
    }

    /**
     * Exceptions are swallowed so the order flow continues. A true answer from the cache is
     * reported as a repeated order id, together with the request and return times.
     */
    private void checkRepeatOrder(String orderId, Map<String, String> params, long tempTime) {
        try {
            long tempTime2 = System.currentTimeMillis();
            String paramsStr = params != null ? params.toString() : "";
            if (GoogleServiceIdCacheManager.getInstance().cacheOrderId(orderId, tempTime, tempTime2, paramsStr)) {
                //订单号重复
                reportOrderRepeat("order_id_repeat", orderId, tempTime, tempTime2, paramsStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports a failed consume under the "google_pay" log key. A null result is reported with code
     * 6 and a fixed message.
     */
    final void handleResult(BillingResult billingResult, String purchaseToken,
                            String productId, String orderId, String chargeRecordId, String productType) {
        if (billingResult == null) {
            reportPayFailure("handleResult", "billingResult == null", 6, purchaseToken, productId, orderId, chargeRecordId, productType);
            return;
        }
        reportPayFailure("handleResult", billingResult.getDebugMessage(), billingResult.getResponseCode(), purchaseToken, productId, orderId, chargeRecordId, productType);

    }

    /**
     * 调起商品详情方式的支付页面
     *
     * @param productDetail 商品信息
     */
    private void launchBillingFlow(ProductDetails productDetail, final String buyOrderId, int offerIndex, String orderId, final String productType) {

        // Without a ready client or product details, nothing is launched.
        try {
            if (billingClient == null || !billingClient.isReady()
                    || productDetail == null) {
                return;
            }
            List<BillingFlowParams.ProductDetailsParams>
                    productDetailParamsList = new ArrayList<>();

            // Subscriptions need an offer token: the offer whose first phase has a billing period
            // equal to buyOrderId and a cycle count equal to offerIndex, for example buyOrderId
            // "P1M" with offerIndex 1. If no offer matches, or buyOrderId is empty, the method
            // returns without launching.
            if ("subs".equals(productType)) {
                BillingResult
                        billingCheckResult = billingClient
                        .isFeatureSupported("subscriptions");
                if (billingCheckResult != null && billingCheckResult.getResponseCode() != 0) {
                    showToast("Google Play do not support subscriptions");
                    return;
                }

                String offerToken = null;
                List<ProductDetails.SubscriptionOfferDetails> offers = productDetail.getSubscriptionOfferDetails();
                if (offers != null && offers.size() > 0) {
                    for (ProductDetails.SubscriptionOfferDetails offer : offers) {
                        String productId2 = getProductId(offer);
                        int offerIndex2 = getOfferIndex(offer);
                        if (offer != null && offer.getPricingPhases() != null) {
                            if (offer.getPricingPhases().getPricingPhaseList() != null) {
                                if (!TextUtils.isEmpty(buyOrderId) && buyOrderId.equals(productId2) && offerIndex == offerIndex2) {
                                    offerToken = offer.getOfferToken();
                                    break;
                                }
                            }
                        }
                    }
                }

                if (offerToken == null) {
                    return;
                }
                productDetailParamsList.add(BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(productDetail)
                        .setOfferToken(offerToken)
                        .build()
                );
            } else {
                productDetailParamsList.add(BillingFlowParams.ProductDetailsParams
                        .newBuilder()
                        .setProductDetails(productDetail)
                        .build()
                );
            }

            if (CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null) {
                CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo().getErbanNo();
            }

            if (TextUtils.isEmpty(orderId)) {
                reportEmptyOrder("pay", "", "order_id: " + orderId);
                return;
            }
            // The profile id is the current time in milliseconds.
            String userId = String.valueOf(System.currentTimeMillis());

            BillingFlowParams billingFlowParams =
                    BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailParamsList)
                            .setObfuscatedAccountId(orderId)
                            .setObfuscatedProfileId(userId)
                            .build();


            // The built params are checked again; an empty value is reported under pay1 and
            // nothing is launched.
            if (billingFlowParams == null || TextUtils.isEmpty(billingFlowParams.zzb())) {
                String info = billingFlowParams == null ? "flowParams == null" : "order_id == null";
                reportEmptyOrder("pay1", "", "msg: " + info);
                return;
            }
            BillingResult
                    responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);

            if (responseCode != null) {
                log("launchBillingFlow responseCode: " + responseCode.getResponseCode() + "  debugMessage: " + responseCode.getDebugMessage());
            }
        } catch (Exception e) {
            // Any exception during the launch is reported under pay2 and then swallowed.
            reportEmptyOrder("pay2", "", "e: " + e.getMessage());
            e.printStackTrace();
            return;
        }


    }

    private void launchSkuFlow(final SkuDetails skuDetails2, final String buyOrderId, int offerIndex, String orderId, final String productType) {

        if (activity == null) {
            return;
        }
        if (this.billingClient == null || skuDetails2 == null) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null) {
                        CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo().getErbanNo();
                    }
                    String userId = String.valueOf(System.currentTimeMillis());

                    if (TextUtils.isEmpty(orderId)) {
                        reportEmptyOrder("compatPay", "", "order_id: " + orderId);
                        return;
                    }
                    BillingFlowParams billingFlowParams =
                            BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails2)
                                    .setObfuscatedAccountId(orderId)
                                    .setObfuscatedProfileId(userId)
                                    .build();

                    // This check only reports; the launch below still runs.
                    if (billingFlowParams == null || TextUtils.isEmpty(billingFlowParams.zzb())) {
                        String info = billingFlowParams == null ? "flowParams == null" : "order_id == null";
                        reportEmptyOrder("compatPay1", "", "msg: " + info);
                    }

                    if (activity != null && billingClient != null) {
                        billingClient.launchBillingFlow(activity, billingFlowParams).getResponseCode();
                    } else {
                        showToastRes(R.string.common_something_wrong);
                    }
                } catch (Exception e) {
                    String msg = e.getMessage();
                    reportEmptyOrder("compatPay2", "", "e: " + msg);
                    e.printStackTrace();
                    return;
                }
            }
        });


    }


    /**
     * 请求服务器验签和取结果
     */
    final void requestPayResult(String purchaseToken, String productId, String orderId, String chargeRecordId, PayInfo payInfo, PayCallback payCallback) {

        // Sends the purchase token and ids to the result URL for server verification. IN_PROGRESS
        // is posted first so the paying dialog can appear. On either outcome payCallback receives
        // payInfo; for purchases coming from dealPurchases both are null, so nothing is forwarded.
        Map<String, String> params = CoreParamUtil.getDefaultParam();

        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("purchaseToken", purchaseToken);
        params.put("productId", productId);
        params.put("orderId", orderId);
        params.put("chargeRecordId", chargeRecordId);
        statusLiveData.postValue(PurchaseStatus.IN_PROGRESS);
        log("requestPayResult params: " + params);
        RxNetClient.getInstance().post(PayUrls.getResultUrl(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onResponse(SafeJsonObject response) {
                log("requestPayResult onResponse: " + response);

                handleVerifyResponse(response);

                if (payCallback != null) {
                    payCallback.onPayInfo(payInfo);
                }
            }

            @Override
            public void onError(Exception e) {

                // A network error posts PASS, which closes the paying dialog. The record stays in
                // PayRecordCache because only a 200 answer removes it.
                showToastRes(R.string.network_err);
                if (statusLiveData != null) {
                    statusLiveData.postValue(PurchaseStatus.PASS);
                }

                if (payCallback != null) {
                    payCallback.onPayInfo(payInfo);
                }
            }
        });

    }

    private void reportVerifyResponse(String tag, String params, SafeJsonObject response) {
        if (response != null) {
            reportEmptyOrder(tag, params, response.toString());
        }
    }


    private PayingDialog payingDialog = null;

    /**
     * Observers are attached only when the activity is a LifecycleOwner; with any other activity,
     * neither dialog is ever shown.
     */
    private void observeStatus() {

        if (activity instanceof LifecycleOwner) {

            loadingLiveData.observe((LifecycleOwner) activity, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    if (aBoolean) {
                        loadingDialog.show();
                    } else {
                        loadingDialog.dismiss();
                    }
                }
            });

            statusLiveData.observe((LifecycleOwner) activity, new Observer<PurchaseStatus>() {
                @Override
                public void onChanged(PurchaseStatus purchaseStatus) {
                    switch (purchaseStatus) {
                        case IN_PROGRESS:
                            // The dialog is created once and reused. Its retry action re-runs
                            // refreshPurchases, and cancel clears resumable so later verifications
                            // stay silent until a purchase update sets it again.
                            if (resumable && allowUi) {
                                if (payingDialog == null) {
                                    payingDialog = PayingDialog.newInstance(true, StringUtils.getString(R.string.order_in_process));
                                }
                                payingDialog.setOnDismissListener(null);
                                payingDialog.setOnRetryListener(new kotlin.jvm.functions.Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        refreshPurchases();
                                        return null;
                                    }
                                });
                                payingDialog.setOnCancelListener(new kotlin.jvm.functions.Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        resumable = false;
                                        return null;
                                    }
                                });
                                if (activity instanceof FragmentActivity) {
                                    // The class name is used as the fragment tag, so repeated
                                    // IN_PROGRESS statuses keep a single dialog attached.
                                    FragmentUtils.addFragmentIfAbsent(((FragmentActivity) activity).getSupportFragmentManager(), payingDialog, payingDialog.getClass().getName());
                                }


                            }
                            break;
                        case PASS:
                            // Dropping the reference makes the next IN_PROGRESS build a new
                            // dialog.
                            if (payingDialog != null && allowUi) {
                                payingDialog.dismiss();
                                payingDialog = null;
                            }
                            break;
                        case VERIFY_FAILED:
                            if (payingDialog != null && allowUi) {
                                payingDialog.setProcessing(false);
                                payingDialog.setMessage(StringUtils.getString(R.string.purchase_failed));
                            }
                            break;
                        case NOT_VERIFIED:
                            if (payingDialog != null && allowUi) {
                                if (activity instanceof FragmentActivity) {
                                    // Removes the dialog by the same class-name tag used when it
                                    // was added, but keeps the reference.
                                    FragmentUtils.removeFragment(((FragmentActivity) activity).getSupportFragmentManager(), payingDialog.getClass().getName());
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }


    /**
     * Code 200 posts PASS, removes the cached record by the returned recordId and reports the
     * purse gold count, which is 0 when data is empty. Any other code, including a missing code
     * that defaults to 0, shows the network-error toast and posts VERIFY_PENDING.
     */
    private void handleVerifyResponse(SafeJsonObject response) {
        int code = response.optInt("code", 0);
        log("handleVerifyResponse 处理校验结果 code: " + code);
        if (code == 200) {
            statusLiveData.postValue(PurchaseStatus.PASS);
            JSONObject data = response.optJSONObject("data");
            PayUserPurseBean payUserPurseBean = null;
            if (EmptyUtils.isNotEmpty(data)) {
                PayRecordCache.removeRecord(data.optString("recordId"));
                payUserPurseBean = new PayUserPurseBean(data.optJSONObject("userPurse"));
            }
            if (payCallback != null) {
                long goldNum = payUserPurseBean != null ? payUserPurseBean.getGoldNum() : 0;
                payCallback.onDurationChanged(goldNum);
            }
        } else {
            showToastRes(R.string.network_err);
            statusLiveData.postValue(PurchaseStatus.VERIFY_PENDING);
        }
    }

    final void showToastRes(int resId) {
        String strip = AppUtil.getString(resId);
        showToast(strip);
    }


    /**
     * showToastRes resolves its string even when this suppresses the toast.
     */
    final void showToast(String value) {
        if (activity != null && !activity.isFinishing() && allowUi) {
            AppUtil.toast(value);
        }
    }

    /**
     * Builds the client once, with pending purchases enabled and this object as the purchase
     * listener. On setup success it marks the client connected, runs the task, then calls
     * refreshPurchases, which queries at once because connected is now true. On failure it only
     * hides the loading indicator, and the task is dropped.
     */
    private void connectBilling(Runnable task) {
        log("startConnect");
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();
        }
        try {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    log("startConnect onBillingSetupFinished responseCode: " + (billingResult != null ? billingResult.getResponseCode() : 0) + "   debugMessage: " + (billingResult != null ? billingResult.getDebugMessage() : "null"));
                    if (billingResult.getResponseCode() == 0) {
                        connected = true;
                        if (task != null) {
                            task.run();
                        }

                        refreshPurchases();
                    } else {
                        loadingLiveData.postValue(false);
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Nothing reconnects here; the next runAfterConnect call starts a new
                    // connection.
                    connected = false;
                }
            });
        } catch (SecurityException e) {
            log("startConnect SecurityException: " + e.getMessage());
            loadingLiveData.postValue(false);
        } catch (Exception e) {
            log("startConnect exception: " + e.getMessage());
            loadingLiveData.postValue(false);
        }
    }


    final void log(String msg) {
        if (logEnabled) {
            FileLogger.infoTagged(TAG, "===================> " + msg);
        }
    }

    private void reportPayFailure(String tag, String paramStr, int http_code, String purchaseToken, String productId, String orderId, String chargeRecordId, String productType) {
        reportPayLog("google_pay", tag, "", paramStr, http_code, purchaseToken, productId, orderId, chargeRecordId, productType);
    }

    @Override
    public void onPayInfo(PayInfo orderBean) {
        if (orderChecker != null) {
            orderChecker.updateOrder(orderBean);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {

        if (msg != null) {
            // Each message triggers exactly one query with retry false, so the follow-up query
            // happens once per retrying refresh.
            if (msg.what == IN_APP_QUERY_MESSAGE) {
                queryInAppPurchases(false);
            } else if (msg.what == SUBS_QUERY_MESSAGE) {
                querySubsPurchases(false);
            }
        }

        return super.handleMessage(msg);
    }

    public void setPayCallback(ValueCallback2 callback) {
        payCallback = callback;
    }

    /**
     * 满足环境条件时重试之前的订单
     */
    public void retryPendingOrdersIfEnabled(int type) {
        // type is not read; pending orders are retried only when AppEnvironment reports the test
        // app as installed.
        if (AppEnvironment.isTestAppInstalled()) {
            retryPendingOrders();
        }
    }

    /**
     * Every report from here goes under the "google_empty_order_id" log key; tag only goes into
     * the bean.
     */
    private void reportEmptyOrder(String tag, String param, String info) {
        PayLogBean mCastBean = new PayLogBean();
        mCastBean.setTag(tag);
        mCastBean.setParam(param);
        mCastBean.setInfo(info);
        mCastBean.setVersionName(AppVersionUtil.getVersionName(BaseApp.getInstance()));
        mCastBean.setVersionCode(AppVersionUtil.getVersionCode(BaseApp.getInstance()));

        AppEnvUtils.uploadLog("google_empty_order_id", JsonUtils.toJson(mCastBean));
    }

    /**
     * mTag selects the upload key, while tag is stored inside the bean.
     */
    private void reportPayLog(String mTag, String tag, String param, String info, int http_code, String purchaseToken, String productId, String orderId, String chargeRecordId, String productType) {
        PayLogBean mCastBean = new PayLogBean();
        mCastBean.setTag(tag);
        mCastBean.setParam(param);
        mCastBean.setInfo(info);
        mCastBean.setCode(http_code);
        mCastBean.setPurchaseToken(purchaseToken);
        mCastBean.setProductId(productId);
        mCastBean.setOrderId(orderId);
        mCastBean.setChargeRecordId(chargeRecordId);
        mCastBean.setProductType(productType);
        mCastBean.setVersionName(AppVersionUtil.getVersionName(BaseApp.getInstance()));
        mCastBean.setVersionCode(AppVersionUtil.getVersionCode(BaseApp.getInstance()));

        AppEnvUtils.uploadLog(mTag, JsonUtils.toJson(mCastBean));
    }

    private void reportOrderRepeat(String tag, String orderId, long tempTime, long tempTime2, String params) {
        GoogleOrderBean googleOrderBean = new GoogleOrderBean();
        googleOrderBean.setmTag(tag);
        googleOrderBean.setmRequestTime(tempTime);
        googleOrderBean.setmReturnTime(tempTime2);
        googleOrderBean.setmOrderId(orderId);
        googleOrderBean.setmParam(params);
        AppEnvUtils.uploadLog("google_order_id", JsonUtils.toJson(googleOrderBean));
    }

}
