/*
 * Holds a payment result code and a type; isSuccess treats only a result of exactly 1 as success.
 */
package com.xiaofeng.xchat_core.events;

public class PayEvent {

    /**
     * The constructor does not set this field, so it stays 0 until setType is called.
     */
    private int type;

    private int result;

    public PayEvent(int result) {

        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return result == 1;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setType(int type) {
        this.type = type;
    }
}
