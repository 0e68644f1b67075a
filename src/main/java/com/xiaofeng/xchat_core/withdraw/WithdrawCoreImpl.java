/*
 * Each method sends one request through RxNetClient and answers by broadcasting exactly one event
 * to the registered IWithdrawCoreClient listeners through notifyClientsBase: a success event
 * carrying the reply's data, or a failure event carrying a message. The one exception is
 * getSmsCode, which broadcasts nothing on success. Every request starts from withdrawParams, so
 * the current uid from ICoreAuthCore rides along. The class keeps no state between calls, so the
 * calls may come in any order. Results arrive only through those callbacks, never as return
 * values.
 */
package com.xiaofeng.xchat_core.withdraw;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.withdraw.bean.ExchangerInfo;
import com.xiaofeng.xchat_core.withdraw.bean.WithdrawInfo;
import com.xiaofeng.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.List;
import java.util.Map;

/**
 * Diamond withdrawal: the user's withdraw state, the cash options, the SMS check and the exchange
 * itself, each answered through IWithdrawCoreClient.
 */
public class WithdrawCoreImpl extends BaseCoreManager implements IWithdrawCore {

    /**
     * Adds the current uid as a decimal string to CoreParamUtil's default parameters. Callers put
     * their own keys on top, and a caller that puts "uid" again replaces this value.
     */
    private Map<String, String> withdrawParams() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        return params;
    }

    @Override
    public void getSmsCode(long phone) {
        Map<String, String> params = withdrawParams();
        // The phone number travels as the decimal string of the long.
        params.put("phone", String.valueOf(phone));
        RxNetClient.getInstance().post(UriProvider.getSms(), params, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                // A null exception becomes an empty message, so clients never receive a null text.
                notifyClientsBase(IWithdrawCoreClient.class, IWithdrawCoreClient.CORE_METHOD_ON_GET_SMS_CODE_FAIL, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult response) {
                // Only a failure is reported; the code itself arrives by SMS.
                if (response != null && !response.isSuccess()) {
                    // A null reply matches neither branch, so it sends no event, the same as a
                    // successful reply.
                    notifyClientsBase(IWithdrawCoreClient.class, IWithdrawCoreClient.CORE_METHOD_ON_GET_SMS_CODE_FAIL, response.getMessage());
                }
            }
        });
    }

    @Override
    public void requestExchange(long uid, int diamondNum, int exchangeType) {
        Map<String, String> params = withdrawParams();
        // This replaces the current uid that withdrawParams put in, so the exchange is made for
        // the uid the caller passes.
        params.put("uid", String.valueOf(uid));
        params.put("diamondNum", String.valueOf(diamondNum));
        params.put("type", String.valueOf(exchangeType));
        RxNetClient.getInstance().post(UriProvider.WithDraw.requestExchange(), params, new RxNetClient.ResponseCallback<ServiceResult<ExchangerInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(IWithdrawCoreClient.class, IWithdrawCoreClient.CORE_METHOD_ON_REQUEST_EXCHANGE_FAIL, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<ExchangerInfo> response) {
                if (response != null && response.isSuccess()) {
                    // The success event carries the ExchangerInfo from the reply's data.
                    notifyClientsBase(IWithdrawCoreClient.class, IWithdrawCoreClient.CORE_METHOD_ON_REQUEST_EXCHANGE, response.getData());
                } else {
                    // An unsuccessful reply reports its own message, and a null reply reports an
                    // empty one; both use the same failure event.
                    notifyClientsBase(IWithdrawCoreClient.class, IWithdrawCoreClient.CORE_METHOD_ON_REQUEST_EXCHANGE_FAIL, response == null ? "" : response.getMessage());
                }
            }
        });
    }

    @Override
    public void getWithdrawUserInfo() {
        // Sent as a GET carrying only the default parameters and the uid.
        RxNetClient.getInstance().get(UriProvider.WithDraw.getWithdrawInfo(), withdrawParams(), new RxNetClient.ResponseCallback<ServiceResult<WithdrawInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(IWithdrawCoreClient.class, IWithdrawCoreClient.CORE_METHOD_ON_GET_WITHDRAW_USER_INFO_FAIL, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<WithdrawInfo> response) {
                if (response != null && response.isSuccess()) {
                    notifyClientsBase(IWithdrawCoreClient.class, IWithdrawCoreClient.CORE_METHOD_ON_GET_WITHDRAW_USER_INFO, response.getData());
                } else {
                    notifyClientsBase(IWithdrawCoreClient.class, IWithdrawCoreClient.CORE_METHOD_ON_GET_WITHDRAW_USER_INFO_FAIL, response == null ? "" : response.getMessage());
                }
            }
        });
    }

    @Override
    public void getWithdrawList() {
        RxNetClient.getInstance().get(UriProvider.WithDraw.getWithdrawList(), withdrawParams(), new RxNetClient.ResponseCallback<ServiceResult<List<WithdrwaListInfo>>>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(IWithdrawCoreClient.class, IWithdrawCoreClient.CORE_METHOD_ON_GET_WITHDRAW_LIST_FAIL, e == null ? "" : e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<List<WithdrwaListInfo>> response) {
                if (response != null && response.isSuccess()) {
                    // The option list from the reply's data is handed on without any check of its
                    // own.
                    notifyClientsBase(IWithdrawCoreClient.class, IWithdrawCoreClient.CORE_METHOD_ON_GET_WITHDRAW_LIST, response.getData());
                } else {
                    notifyClientsBase(IWithdrawCoreClient.class, IWithdrawCoreClient.CORE_METHOD_ON_GET_WITHDRAW_LIST_FAIL, response == null ? "" : response.getMessage());
                }
            }
        });
    }
}
