/*
 * Serializable holder for one payment option, made of a channel, a position, a type and a selected
 * flag, all read and written through plain accessors.
 */
package com.xiaofeng.xchat_core.pay.bean;

import java.io.Serializable;

public class CoreArrPay implements Serializable {

    public interface PayType {
        /**
         * The value 1 matches the type that PayChargeProductBean treats as Google Pay.
         */
        int  GOOGLE =1;
    }

    private int channel;

    private int position;

    private int type;

    private boolean select;

    public int getChannel() {
        return channel;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setType(int type) {
        this.type = type;
    }
}
