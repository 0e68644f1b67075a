/*
 * Declares eight bill queries, one per bill category, all with the same shape: two int arguments
 * and a long type, returning nothing.
 */
package com.xiaofeng.xchat_core.bills;

import com.xiaofeng.xchat_framework.coremanager.BaseCore;

public interface ICoreBillsCore extends BaseCore {
    void getChatBills(int num, int size, long type);

    void getGiftIncomeBills(int num, int size, long type);

    void getGiftExpendBills(int num, int size, long type);

    void getRoomIncomeBills(int num, int size, long type);

    void getWithdrawBills(int num, int size, long type);

    void getRedBagBills(int num, int size, long type);

    void getChargeBills(int num, int size, long type);

    void getWithdrawRedBills(int num, int size, long type);
}
