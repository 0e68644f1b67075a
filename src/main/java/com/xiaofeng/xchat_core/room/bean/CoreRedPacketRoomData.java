/*
 * Pairs a red packet id and a number, both kept as Strings, with a failure flag that defaults to
 * false.
 */
package com.xiaofeng.xchat_core.room.bean;

import java.io.Serializable;

public class CoreRedPacketRoomData implements Serializable {
    String number;
    String redId;
    boolean isFail = false;

    public CoreRedPacketRoomData() {
    }

    public String getNumber() {
        return this.number;
    }

    public String getRedId() {
        return this.redId;
    }

    public boolean isFail() {
        return this.isFail;
    }

    public void setFail(boolean isFail) {
        this.isFail = isFail;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    /**
     * Takes redId before number, the reverse of the field order; the no-arg constructor instead
     * leaves both Strings null.
     */
    public CoreRedPacketRoomData(String redId, String number, boolean isFail) {
        this.redId = redId;
        this.number = number;
        this.isFail = isFail;
    }
}
