/*
 * Declares callbacks that report the outcome of withdrawal and bank-card operations, with a string
 * constant per callback. Each constant's value is exactly the name of one callback method declared
 * below, giving 13 constant-method pairs. Failures carry an error string, and successes carry a
 * result bean, a list or nothing. Success callbacks exist for the exchange, user info, list, bank
 * SMS code, card binding and card info, but there is none for the plain SMS code request.
 */
package com.xiaofeng.xchat_core.withdraw;

import com.xiaofeng.xchat_core.withdraw.bean.ExchangerInfo;
import com.xiaofeng.xchat_core.withdraw.bean.WithdrawInfo;
import com.xiaofeng.xchat_core.withdraw.bean.WithdrwaListInfo;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

import java.util.List;

public interface IWithdrawCoreClient extends ICoreClient {

    /**
     * These names must match the method names character for character, so renaming a callback
     * means changing its constant too.
     */
    String CORE_METHOD_ON_GET_SMS_CODE_FAIL = "onCoreGetSmsCodeFail";
    String CORE_METHOD_ON_REQUEST_EXCHANGE = "onCoreRequestExchange";
    String CORE_METHOD_ON_REQUEST_EXCHANGE_FAIL = "onCoreRequestExchangeFail";
    String CORE_METHOD_ON_GET_WITHDRAW_USER_INFO = "onCoreGetWithdrawUserInfo";
    String CORE_METHOD_ON_GET_WITHDRAW_USER_INFO_FAIL = "onCoreGetWithdrawUserInfoFail";
    String CORE_METHOD_ON_GET_BANKSMSBYCODE_SUCCESS = "getCoreBankSmsByCodeSuccess";
    String CORE_METHOD_ON_GET_BANKSMSBYCODE_FAIL = "getCoreBankSmsByCodeFail";
    String CORE_METHOD_ON_BOUND_BANK_CARD_SUCCESS = "onCoreBoundBankCardSuccess";
    String CORE_METHOD_ON_BOUND_BANK_CARD_FAIL = "boundCoreBankCardFail";
    String CORE_METHOD_ON_GET_BANK_CARD_INFO_SUCCESS = "getCoreBankCardInfoSuccess";
    String CORE_METHOD_ON_GET_BANK_CARD_INFO_FAIL = "getCoreBankCardInfoFail";
    String CORE_METHOD_ON_GET_WITHDRAW_LIST = "onCoreGetWithdrawList";
    String CORE_METHOD_ON_GET_WITHDRAW_LIST_FAIL = "onCoreGetWithdrawListFail";

    public void onCoreGetSmsCodeFail(String error);

    /**
     * Receives the exchange result as a bean holding the uid and a diamond amount.
     */
    public void onCoreRequestExchange(ExchangerInfo exchangerInfo);

    public void onCoreRequestExchangeFail(String error);

    /**
     * Receives the user's withdrawal profile, including the phone, real-name flag, type and any
     * bound card.
     */
    public void onCoreGetWithdrawUserInfo(WithdrawInfo withdrawInfo);

    public void onCoreGetWithdrawUserInfoFail(String error);

    public void getCoreBankSmsByCodeSuccess();

    public void getCoreBankSmsByCodeFail(String error);

    public void onCoreBoundBankCardSuccess();

    public void boundCoreBankCardFail(String error);

    public void getCoreBankCardInfoSuccess();

    public void getCoreBankCardInfoFail(String error);

    /**
     * The list element type is spelled WithdrwaListInfo and must be used as written.
     */
    public void onCoreGetWithdrawList(List<WithdrwaListInfo> list);

    public void onCoreGetWithdrawListFail(String error);

}
