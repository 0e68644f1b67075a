/*
 * Drives the gold top-up page through the charge model in two steps: loadPayInfo fetches the
 * offer, then requestPayUrl fetches the payment page for one product. The offer is built together
 * with the account last given to setPayAccount, so that account must be set before the load
 * answers to be marked in the offer. A view that is gone by the time an answer arrives gets
 * nothing.
 */
package app.paypresenter;

import com.xiaofeng.xchat_core.pay.bean.PayInfoBean;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import org.json.JSONObject;

import app.payview.PayGoldView;
import payment.model.ChargeModel;

/**
 * Presenter of the gold top-up page: loads the offer (wallet, products, payment methods) and asks
 * the server for the page of a web payment. The payment method last chosen names the offer's
 * selected method.
 */
public class PayGoldPresenter extends BaseViewModel<PayGoldView> {

    private final ChargeModel model = new ChargeModel();
    private String payAccount;

    public void setPayAccount(String account) {
        this.payAccount = account;
    }

    public void loadPayInfo() {
        model.loadPayList(new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onPayInfoLoaded(false, null, e.getMessage());
                }
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response != null && response.optInt("code") == 200) {
                    // The PayInfoBean reads the response's data object and the stored account
                    // together.
                    getMvpView().onPayInfoLoaded(true, new PayInfoBean(response.optJSONObject("data"), payAccount), null);
                } else {
                    // On failure the view gets the server's message, or null when there was no
                    // response to read it from.
                    getMvpView().onPayInfoLoaded(false, null, response == null ? null : response.optString("message"));
                }
            }
        });
    }

    /**
     * Asks chargeUrl for the payment page of product chargeProdId; chargeName is the payment
     * method, handed back with the page.
     */
    public void requestPayUrl(String chargeUrl, String chargeName, String chargeProdId) {
        // The payment method name never goes to the server; it is only handed back to the view
        // with every outcome, so the view knows which method the answer belongs to.
        model.requestCharge(chargeUrl, chargeProdId, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onPayUrlReady(false, null, chargeName);
                }
            }

            @Override
            public void onResponse(SafeJsonObject response) {
                if (getMvpView() == null) {
                    return;
                }
                if (response == null || response.optInt("code") != 200) {
                    getMvpView().onPayUrlReady(false, null, chargeName);
                    return;
                }
                // The data may be an object or a bare value.
                Object data = response.opt("data");
                // An object gives its "url" field; any other value is turned into text; missing
                // data gives null even though success is still reported as true.
                String url = data instanceof JSONObject ? ((JSONObject) data).optString("url") : (data == null ? null : String.valueOf(data));
                getMvpView().onPayUrlReady(true, url, chargeName);
            }
        });
    }
}
