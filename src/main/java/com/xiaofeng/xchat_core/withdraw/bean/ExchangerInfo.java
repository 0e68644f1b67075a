/*
 * Public-field holder for an exchange result: a user id and a diamond amount.
 */
package com.xiaofeng.xchat_core.withdraw.bean;

public class ExchangerInfo {
    public long uid;
    public double diamondNum;
}
