/*
 * Holds a bank's display name and its id so that banks can be shown in a picker wheel.
 */
package com.xiaofeng.xchat_core.withdraw.bean;

import com.contrarywind.interfaces.IPickerViewData;

public class BankInfo implements IPickerViewData {

    private String bankName;
    private String bankId;

    public BankInfo(String bankName, String bankId) {
        this.bankName = bankName;
        this.bankId = bankId;
    }

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    /**
     * The picker shows only the name, so two banks with the same name look the same even if their
     * ids differ.
     */
    @Override
    public String getPickerViewText() {
        return bankName;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
