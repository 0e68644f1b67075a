/*
 * Sends the top-up requests: loading the list of recharge options and starting a charge for one
 * product. Both start from the default parameter map and add the current uid and ticket from the
 * auth core before posting, with the reply going to the caller's callback.
 */
package payment.model;

import android.text.TextUtils;

import app.proxy.FlavorHandlerProxy;

import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.ShareConfigManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient.ResponseCallback;

import java.util.Map;

public class ChargeModel extends BaseMvpModel {
    /**
     * 请求充值列表
     */
    public void loadPayList(ResponseCallback callBack) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        // Adds the currency from shared config so the server can price the list in it.
        param.put("currency", ShareConfigManager.getInstance().getGooglePayCurrency());
        // The URL comes from the flavor proxy, asked with argument 1.
        postRequest(FlavorHandlerProxy.getInstance().getPayListUrl(1), param, callBack);
    }

    /**
     * 请求充值
     */
    public void requestCharge(String webPayUrl, String chargeProdId, ResponseCallback callBack) {
        // An empty URL or product id returns with no request, and the callback is not called in
        // that case.
        if (TextUtils.isEmpty(webPayUrl)) {
            return;
        }
        if (TextUtils.isEmpty(chargeProdId)) {
            return;
        }
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        param.put("chargeProdId", chargeProdId);
        postRequest(webPayUrl, param, callBack);
    }


}
