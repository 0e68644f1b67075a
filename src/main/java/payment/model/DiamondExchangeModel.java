/*
 * Posts diamond exchange requests: converting an amount into beans or into gold, and loading the
 * exchange list. Each builds the default parameter map with the current uid; the two conversions
 * add the amount but no ticket, while the list request adds the ticket instead.
 */
package payment.model;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient.ResponseCallback;

import java.util.Map;

public class DiamondExchangeModel extends BaseMvpModel {

    /**
     * 钻石转换金豆
     */
    public void exchangeToBean(double diamondNum, ResponseCallback callBack) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        // The amount is sent as Java's double text, so 100 becomes "100.0".
        param.put("diamondNum", String.valueOf(diamondNum));
        postRequest(UriProvider.PAY.diamondChangeBeanUrl(), param, callBack);
    }

    /**
     * 钻石转换游戏币
     */
    public void exchangeToGold(double diamondNum, ResponseCallback callBack) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        // Same amount format as the bean exchange, posted to the gold URL.
        params.put("diamondNum", String.valueOf(diamondNum));
        postRequest(UriProvider.PAY.diamondChangeGoldUrl(), params, callBack);
    }

    /**
     * 查询转换列表
     */
    public void loadExchangeList(ResponseCallback callBack) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        postRequest(UriProvider.PAY.diamondChangeListUrl(), params, callBack);
    }


}
