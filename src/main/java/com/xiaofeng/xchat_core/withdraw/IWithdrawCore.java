/*
 * Declares the withdrawal operations: request an SMS code for a phone number, exchange diamonds
 * for a user, and fetch withdrawal user info and the withdrawal list.
 */
package com.xiaofeng.xchat_core.withdraw;

import com.xiaofeng.xchat_framework.coremanager.BaseCore;

public interface IWithdrawCore extends BaseCore {

    public void getSmsCode(long phone);

    /**
     * The exchange type is an int code; WithdrawInfo defines 3 as bank withdrawal.
     */
    public void requestExchange(long uid, int diamondNum, int exchangeType);

    public void getWithdrawUserInfo();

    public void getWithdrawList();

}
