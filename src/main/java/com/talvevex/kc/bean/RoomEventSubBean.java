/*
 * Wraps a single int subscription status, which is 0 unless set.
 */
package com.talvevex.kc.bean;

import androidx.annotation.Keep;

@Keep
public class RoomEventSubBean {

    /**
     * subStatus : 0
     */

    private int subStatus;

    public RoomEventSubBean ()
    {

    }

    public int getSubStatus() {
        return subStatus;
    }

    public void setSubStatus(int subStatus) {
        this.subStatus = subStatus;
    }

    public RoomEventSubBean(int subStatus) {
        this.subStatus = subStatus;
    }
}
