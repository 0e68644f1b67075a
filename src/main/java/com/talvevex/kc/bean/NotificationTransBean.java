/*
 * Carries a user id and a room id as a Serializable pair. The accessors drop the m prefix and keep
 * the RooId spelling.
 */
package com.talvevex.kc.bean;

import java.io.Serializable;

public class NotificationTransBean implements Serializable {

    private long mUid;       //用户ID
    private long mRooId;     //房间id

    public NotificationTransBean() {
    }

    public long getRooId() {
        return mRooId;
    }

    public long getUid() {
        return mUid;
    }

    public void setRooId(long mRooId) {
        this.mRooId = mRooId;
    }

    public void setUid(long mUid) {
        this.mUid = mUid;
    }

    /**
     * The arguments are taken in order: user id first, then room id.
     */
    public NotificationTransBean(long mUid, long mRooId) {
        this.mUid = mUid;
        this.mRooId = mRooId;
    }


}
