/*
 * Each public method passes its page number, page size and type to requestBills, together with the
 * bean class and the pair of client method names for that kind of bill. requestBills builds the
 * query with billParams and issues a GET through RxNetClient. The callback then either parses data
 * into the bean with Gson and reports it under the success name, or reports a text under the error
 * name. Several kinds share a bean class, and gift income and room income also report under the
 * same client method names. Nothing is cached: each call makes one request.
 */
package com.xiaofeng.xchat_core.bills;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.bills.bean.CoreExpendListInfo;
import com.xiaofeng.xchat_core.bills.bean.CoreIncomeListInfo;
import com.xiaofeng.xchat_core.bills.bean.CoreRedBagListInfo;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import com.google.gson.Gson;

import java.util.Map;

/**
 * Reads pages of the user's bill records (/billrecord/get). Every kind of bill is the same request
 * with its own type; the page comes back through the matching ICoreBillsCoreClient callback.
 */
public class CoreBillsCoreImpl extends BaseCoreManager implements ICoreBillsCore {

    /**
     * A single Gson instance is shared by all requests, because it only turns each page's data
     * text into the requested class.
     */
    private static final Gson GSON = new Gson();

    /**
     * Starts from the default parameter map and adds four text values, e.g. num 1, size 20, type 3
     * gives pageNo=1, pageSize=20, type=3, plus the uid.
     */
    private Map<String, String> billParams(int num, int size, long type) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // The uid is read from the auth core on every call, so each page request carries whichever
        // user is current at that moment.
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        params.put("pageNo", String.valueOf(num));
        params.put("pageSize", String.valueOf(size));
        params.put("type", String.valueOf(type));
        return params;
    }

    /**
     * Requests one page and sends its data, read as dataClass, under okMethod, or the error text
     * under errorMethod.
     */
    private <T> void requestBills(int num, int size, long type, final Class<T> dataClass,
                                  final String okMethod, final String errorMethod) {
        RxNetClient.getInstance().get(UriProvider.getBillRecord(), billParams(num, size, type),
                new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onError(Exception e) {
                        // The exception can be null here, and then listeners get an empty string
                        // instead of a message.
                        notifyClientsBase(ICoreBillsCoreClient.class, errorMethod, e == null ? "" : e.getMessage());
                    }

                    @Override
                    public void onResponse(SafeJsonObject response) {
                        // A missing response and any code other than 200 both take the error path,
                        // with the response's message field as the text, or "" when there is no
                        // response at all.
                        if (response == null || response.getIntSafe("code") != 200) {
                            notifyClientsBase(ICoreBillsCoreClient.class, errorMethod,
                                    response == null ? "" : response.getStringOrEmpty("message"));
                            return;
                        }
                        // When there is no data field, page stays null and is still sent under the
                        // success method, so listeners must handle a null page.
                        Object data = response.opt("data");
                        T page;
                        try {
                            // Reparses the data's text form, e.g.
                            // {"billList":[{"date":…,"items":[…]}]} becomes dataClass with one
                            // DayBills entry. A value Gson cannot map throws here.
                            page = data == null ? null : GSON.fromJson(data.toString(), dataClass);
                        } catch (Exception e) {
                            // A parse failure is reported under the error method and stops there,
                            // so listeners never see a half-filled page.
                            notifyClientsBase(ICoreBillsCoreClient.class, errorMethod, e.getMessage());
                            return;
                        }
                        notifyClientsBase(ICoreBillsCoreClient.class, okMethod, page);
                    }
                });
    }

    @Override
    public void getChatBills(int num, int size, long type) {
        requestBills(num, size, type, CoreIncomeListInfo.class,
                ICoreBillsCoreClient.BASE_METHOD_GET_ORDER_INCOME_BILLS, ICoreBillsCoreClient.BASE_METHOD_GET_ORDER_INCOME_BILLS_ERROR);
    }

    @Override
    public void getGiftIncomeBills(int num, int size, long type) {
        requestBills(num, size, type, CoreIncomeListInfo.class,
                ICoreBillsCoreClient.BASE_METHOD_GET_INCOME_BILLS, ICoreBillsCoreClient.BASE_METHOD_GET_INCOME_BILLS_ERROR);
    }

    @Override
    public void getGiftExpendBills(int num, int size, long type) {
        requestBills(num, size, type, CoreExpendListInfo.class,
                ICoreBillsCoreClient.BASE_METHOD_GET_EXPEND_BILLS, ICoreBillsCoreClient.BASE_METHOD_GET_EXPEND_BILLS_ERROR);
    }

    @Override
    public void getRoomIncomeBills(int num, int size, long type) {
        // Room income uses the same bean and the same client method names as gift income.
        requestBills(num, size, type, CoreIncomeListInfo.class,
                ICoreBillsCoreClient.BASE_METHOD_GET_INCOME_BILLS, ICoreBillsCoreClient.BASE_METHOD_GET_INCOME_BILLS_ERROR);
    }

    @Override
    public void getWithdrawBills(int num, int size, long type) {
        requestBills(num, size, type, CoreIncomeListInfo.class,
                ICoreBillsCoreClient.BASE_METHOD_GET_WIHTDRAW_BILLS, ICoreBillsCoreClient.BASE_METHOD_GET_WIHTDRAW_BILLS_ERROR);
    }

    @Override
    public void getRedBagBills(int num, int size, long type) {
        requestBills(num, size, type, CoreRedBagListInfo.class,
                ICoreBillsCoreClient.BASE_METHOD_GET_RED_BAG_BILLS, ICoreBillsCoreClient.BASE_METHOD_GET_RED_BAG_BILLS_ERROR);
    }

    @Override
    public void getChargeBills(int num, int size, long type) {
        requestBills(num, size, type, CoreExpendListInfo.class,
                ICoreBillsCoreClient.BASE_METHOD_GET_CHARGE_BILLS, ICoreBillsCoreClient.BASE_METHOD_GET_CHARGE_BILLS_ERROR);
    }

    @Override
    public void getWithdrawRedBills(int num, int size, long type) {
        requestBills(num, size, type, CoreIncomeListInfo.class,
                ICoreBillsCoreClient.BASE_METHOD_GET_WITHDRAW_RED_BILLS, ICoreBillsCoreClient.BASE_METHOD_GET_WITHDRAW_RED_BILLS_ERROR);
    }
}
