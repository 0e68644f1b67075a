/*
 * Defines the callbacks that receive bill query results. Each category has a success method taking
 * a result object and an error method taking a message string. The string constants hold method
 * names rather than display text.
 */
package com.xiaofeng.xchat_core.bills;

import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_core.bills.bean.CoreExpendListInfo;
import com.xiaofeng.xchat_core.bills.bean.CoreIncomeListInfo;
import com.xiaofeng.xchat_core.bills.bean.CoreRedBagListInfo;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

public interface ICoreBillsCoreClient extends ICoreClient {
    /**
     * The first six values here each spell the name of a success callback declared below.
     */
    String BASE_METHOD_GET_INCOME_BILLS = "onCoreGetIncomeBills";
    String BASE_METHOD_GET_EXPEND_BILLS = "onCoreGetExpendBills";
    String BASE_METHOD_GET_CHARGE_BILLS = "onCoreGetChargeBills";
    String BASE_METHOD_GET_ORDER_INCOME_BILLS = "onCoreGetOrderIncomeBills";
    String BASE_METHOD_GET_WIHTDRAW_BILLS = "onCoreGetWithdrawBills";
    String BASE_METHOD_GET_RED_BAG_BILLS = "onCoreGetRedBagBills";
    String BASE_METHOD_GET_WITHDRAW_RED_BILLS = "onGetWithdrawRedBills";

    /**
     * The first six error names each match a callback below that takes only a message string.
     */
    String BASE_METHOD_GET_INCOME_BILLS_ERROR = "onCoreGetIncomeBillsError";
    String BASE_METHOD_GET_EXPEND_BILLS_ERROR = "onCoreGetExpendBillsError";
    String BASE_METHOD_GET_ORDER_INCOME_BILLS_ERROR = "onCoreGetOrderIncomeBillsError";
    String BASE_METHOD_GET_CHARGE_BILLS_ERROR = "onCoreGetChargeBillsError";
    String BASE_METHOD_GET_WIHTDRAW_BILLS_ERROR = "onCoreGetWithdrawBillsError";
    String BASE_METHOD_GET_RED_BAG_BILLS_ERROR = "onCoreGetRedBagBillsError";
    String BASE_METHOD_GET_WITHDRAW_RED_BILLS_ERROR = "onGetWithdrawRedBillsError";


    void onCoreGetIncomeBills(CoreIncomeListInfo coreIncomeListInfo);

    void onCoreGetIncomeBillsError(String message);

    void onCoreGetExpendBills(CoreExpendListInfo coreExpendListInfo);

    void onCoreGetExpendBillsError(String message);

    /**
     * Charge results arrive in the same expend list type used for expend bills.
     */
    void onCoreGetChargeBills(CoreExpendListInfo coreExpendListInfo);

    void onCoreGetChargeBillsError(String message);

    void onCoreGetOrderIncomeBills(CoreIncomeListInfo coreIncomeListInfo);

    void onCoreGetOrderIncomeBillsError(String message);

    /**
     * Withdraw results reuse the income list type, not a dedicated one.
     */
    void onCoreGetWithdrawBills(CoreIncomeListInfo coreIncomeListInfo);

    void onCoreGetWithdrawBillsError(String message);

    /**
     * Order expend results come as a raw fastjson object instead of a typed list, and no name
     * constant above refers to this pair.
     */
    void onGetOrderExpendBills(JSONObject jsonObject);

    void onGetOrderExpendBillsError(String message);

    void onCoreGetRedBagBills(CoreRedBagListInfo coreRedBagListInfo);

    void onCoreGetRedBagBillsError(String message);
}
