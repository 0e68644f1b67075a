package com.xiaofeng.xchat_core.pay;

import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo;
import com.xiaofeng.xchat_framework.coremanager.BaseCore;

/**
 * Wallet and charge operations. Most results come back through IPayCoreClient callbacks, not
 * through return values.
 */
public interface IPayCore extends BaseCore {

    //获取充值列表
    public void getChargeList(int channelNo);

    //请求充值
    public void requestCharge(int chargeId,String  channelCode);

    public void requestChargeOrOrderInfo();

    /**
     * In PayCoreImpl this is null until a wallet has been loaded, pushed or set.
     */
    CoreWalletInfo getCurrentWalletInfo();

    /**
     * Updates the current wallet info and notifies clients
     *
     * @param uid              user id
     * @param diamondNum       diamond num
     * @param depositNum       deposit num
     * @param lbNum            lb num
     * @param fairyStickNum    fairy stick num
     * @param goldNum          gold num
     * @param tbNum            tb num
     */
    void setCurrentWalletInfo(long uid, double diamondNum, long depositNum, long lbNum, long fairyStickNum, long goldNum, long tbNum);
    /**
     * 更新钱包信息
     * @param walletInfo
     */
    void setCurrentWalletInfo(CoreWalletInfo walletInfo);
    //获得金币信息
    public long getGoldNum();

    //更新钱包信息
    void getWalletInfo(long uid);

    /**
     * 选择区域
     * @param url
     * @param countryAbbreviation
     */
    public void selectRegion(String url,String countryAbbreviation);
}
