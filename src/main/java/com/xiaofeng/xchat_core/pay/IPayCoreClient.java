/*
 * Declares the callbacks that the payment core sends to registered clients: success and failure
 * pairs for charge lists, virtual coin info, gold exchange, CD key charging, wallet info, region
 * selection and charge or order info, plus wallet and coin update pushes. Each BASE_METHOD_
 * constant holds the exact name of one callback method, and PayCoreImpl passes these names to
 * notifyClientsBase with a single argument, so a constant and its method name must be renamed
 * together. onJoinPayWxResp has no matching constant.
 */
package com.xiaofeng.xchat_core.pay;

import com.xiaofeng.xchat_core.pay.bean.CoreChargeBean;
import com.xiaofeng.xchat_core.pay.bean.CoreDianDianCoinInfo;
import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo;
import com.xiaofeng.xchat_core.pay.bean.PayInfoBean;
import com.xiaofeng.xchat_framework.coremanager.ICoreClient;

import java.util.List;

/**
 * 充值接口回调
 */

public interface IPayCoreClient extends ICoreClient {

    String BASE_METHOD_ON_GET_CHARGE_LIST="onCoreGetChargeList";
    String BASE_METHOD_ON_GET_CHARGE_LIST_FAIL="onCoreGetChargeListFail";
    String BASE_METHOD_ON_GET_DIAN_DIAN_COIN_INOF="onCoreGetDianDianCoinInfo";
    String BASE_METHOD_ON_GET_DIAN_DIAN_COIN_INOF_FAIL="onCoreGetDianDianCoinInfoFail";
    String BASE_METHOD_ON_EXCHANGE_GOLD="onCoreExchangeGold";
    String BASE_METHOD_ON_EXCHANGE_GOLD_FAIL="onCoreExchangeGoldFail";
    String BASE_METHOD_ON_CD_KEY_CHARGE="onCoreCDKeyCharge";
    String BASE_METHOD_ON_CD_KEY_CHARGE_FAIL="onCoreCDKeyChargeFail";
    /**
     * PayCoreImpl sends this after getWalletInfo succeeds, with the server's wallet object, which
     * it has already stored as its cached wallet.
     */
    String BASE_METHOD_ON_GET_WALLENT_INOF="onCoreGetWalletInfo";
    String BASE_METHOD_ON_GET_WALLENT_INOF_FAIL="onCoreGetWalletInfoFail";
    /**
     * PayCoreImpl sends this from both setCurrentWalletInfo overloads and from one push branch;
     * that push branch can pass null when no wallet was ever cached and the push carried no data.
     */
    String BASE_METHOD_ON_WALLET_INFO_UPDATE="onCoreWalletInfoUpdate";
    String BASE_METHOD_ON_DIAN_DIAN_COIN_INFO_UPDATE="onCoreDianDianCoinInfoUpdate";
    String BASE_METHOD_ON_SELECT_REGION_SUCCESS="onCoreCoreSelectRegionSuccess";
    String BASE_METHOD_ON_SELECT_REGION_FAIL="onCoreCoreSelectRegionFail";
    /**
     * PayCoreImpl's requestChargeOrOrderInfo sends this at once with an empty string, without any
     * network call.
     */
    String BASE_METHOD_ON_GET_CHARGE_OR_ORDER_INFO="onCoreGetChargeOrOrderInfo";
    String BASE_METHOD_ON_GET_CHARGE_OR_ORDER_INFO_FAIL="onCoreGetChargeOrOrderInfoFail";

    /**
     * 获取充值列表
     * @param list
     */
    void onCoreGetChargeList(List<CoreChargeBean> list);

    /**
     * 获取充值列表错误的回调
     * @param msg
     */
    void onCoreGetChargeListFail(String msg);

    /**
     * 获取虚拟币信息
     * @param coinInfo
     */
    void onCoreGetDianDianCoinInfo(CoreDianDianCoinInfo coinInfo);

    /**
     * 获取虚拟币信息错误的回调
     * @param msg
     */
    void onCoreGetDianDianCoinInfoFail(String msg);

    /**
     * 钻石兑换金币
     * @param coinInfo
     */
    void onCoreExchangeGold(CoreWalletInfo coinInfo);

    /**
     *
     * @param msg
     */
    void onCoreExchangeGoldFail(String msg);

    /**
     * CD key兑换
     * @param status
     */
    void onCoreCDKeyCharge(int status);

    /**
     *
     * @param msg
     */
    void onCoreCDKeyChargeFail(String msg);

    /**
     * 获取我的钱包信息
     * @param coinInfo
     */
    void onCoreGetWalletInfo(CoreWalletInfo coinInfo);
    /**
     * Receives either the exception message on a transport error, which may be null, or the
     * server's message when the result is unsuccessful.
     */
    void onCoreGetWalletInfoFail(String msg);

    /**
     * 微信回调
     * @param isSucss
     */
    void onJoinPayWxResp(boolean isSucss);

    /**
     * 更改钱包信息
     * @param walletInfo
     */
    void onCoreWalletInfoUpdate(CoreWalletInfo walletInfo);

    /**
     * 更改虚拟币的回调
     * @param coinInfo
     */
    void onCoreDianDianCoinInfoUpdate(CoreDianDianCoinInfo coinInfo);

    /**
     * 选择区域成功的回调
     * @param payInfo
     */
    void onCoreCoreSelectRegionSuccess(PayInfoBean payInfo);

    /**
     *
     * @param msg
     */
    void onCoreCoreSelectRegionFail(String msg);


    /**
     * 获取充值订单的信息
     * @param data
     */
    void onCoreGetChargeOrOrderInfo(String data);

    void onCoreGetChargeOrOrderInfoFail(String msg);


}
