/*
 * Holds a user's withdrawal profile and, in the nested BankCardInfo, the bank card details. Both
 * classes are Serializable so the profile and its card can be serialized together, for example
 * when passed between screens. Apart from the type constant, every field has a plain getter and
 * setter and no validation.
 */
package com.xiaofeng.xchat_core.withdraw.bean;

import java.io.Serializable;

public class WithdrawInfo implements Serializable {

    private long uid;

    /**
     * Stored as a double, so fractional diamond amounts are kept rather than truncated.
     */
    private double diamondNum;

    private String phoneInfo;

    private boolean realName;

    /**
     * Compared against codes such as BASE_WITHDRAW_TYPE_BANK below, where 3 means bank withdrawal.
     */
    private int withDrawType;

    /**
     * Stays null until a card is set, so callers must check it before reading card fields.
     */
    private BankCardInfo bankCard;

    /**
     * Exposed through isBoundBankCard and setBoundBankCard, so the property name drops the "is"
     * prefix on the setter side.
     */
    private boolean isBoundBankCard;

    //兑换类型：银行提现
    public static final int BASE_WITHDRAW_TYPE_BANK = 3;

    public BankCardInfo getBankCard() {
        return bankCard;
    }

    /**
     * Must stay Serializable: a non-serializable field inside a serialized WithdrawInfo would make
     * Java serialization throw NotSerializableException.
     */
    public static class BankCardInfo implements Serializable {
        private String bankCard;
        private String bankCardName;
        private String openBankCode;

        public String getBankCard() {
            return bankCard;
        }

        public String getBankCardName() {
            return bankCardName;
        }

        public String getOpenBankCode() {
            return openBankCode;
        }

        public void setBankCard(String bankCard) {
            this.bankCard = bankCard;
        }

        public void setBankCardName(String bankCardName) {
            this.bankCardName = bankCardName;
        }

        public void setOpenBankCode(String openBankCode) {
            this.openBankCode = openBankCode;
        }
    }


    public double getDiamondNum() {
        return diamondNum;
    }

    public String getPhoneInfo() {
        return phoneInfo;
    }

    public long getUid() {
        return uid;
    }

    public int getWithDrawType() {
        return withDrawType;
    }

    public boolean isBoundBankCard() {
        return isBoundBankCard;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setBankCard(BankCardInfo bankCard) {
        this.bankCard = bankCard;
    }

    public void setBoundBankCard(boolean boundBankCard) {
        isBoundBankCard = boundBankCard;
    }

    public void setDiamondNum(double diamondNum) {
        this.diamondNum = diamondNum;
    }

    public void setPhoneInfo(String phoneInfo) {
        this.phoneInfo = phoneInfo;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setWithDrawType(int withDrawType) {
        this.withDrawType = withDrawType;
    }

    /**
     * The text includes only the scalar fields, so the bank card and the bound-card flag are left
     * out of logs.
     */
    @Override
    public String toString() {
        return "WithdrawInfo{" +
                "uid=" + uid +
                ", diamondNum=" + diamondNum +
                ", phoneInfo='" + phoneInfo + '\'' +
                ", realName=" + realName +
                ", withDrawType=" + withDrawType +
                '}';
    }
}
