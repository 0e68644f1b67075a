/*
 * Holds the identity, contact, bank and approval-status details entered in one form, all set in
 * one constructor call.
 */
package com.xiaofeng.xchat_core.user.bean;

/**
 * 用户主播领取的时候 要填写的信息
 */
public class UserAnchorInformation {

    private String realName; // 姓名
    private String idcardNo; // 身份证号
    private String phone; // 手机号
    private String wxId; // 微信号 ？
    private String cardNo; // 银行卡号
    private String bankType; // 银行名称
    private int approvalStatus; // 审核状态

    /**
     * All seven values are fixed here. The class has no getters or setters, so the fields can only
     * be read from inside this class.
     */
    public UserAnchorInformation(String realName, String idcardNo, String phone, String wxId, String cardNo, String bankType, int approvalStatus) {
        this.realName = realName;
        this.idcardNo = idcardNo;
        this.phone = phone;
        this.wxId = wxId;
        this.cardNo = cardNo;
        this.bankType = bankType;
        this.approvalStatus = approvalStatus;
    }
}
