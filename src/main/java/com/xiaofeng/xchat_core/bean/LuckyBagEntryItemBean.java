/*
 * Records one lucky bag id with the time it was received and an optional server time; a receive
 * time of zero or less is replaced by SystemClock.elapsedRealtime(), the milliseconds since boot.
 */
package com.xiaofeng.xchat_core.bean;

import android.os.SystemClock;

public class LuckyBagEntryItemBean {
    /**
     * 红包id
     */
    private long blessingBagId;

    private int type;
    /**
     * 服务器发出时间
     */
    private long serverTime;
    /**
     * 当前红包收到的时间
     */
    private long receiveTime;


    public LuckyBagEntryItemBean() {
    }

    public LuckyBagEntryItemBean(long blessingBagId) {
        // Passes 0, so the receive time is stamped with the current elapsed time.
        this(blessingBagId, 0);
    }

    public LuckyBagEntryItemBean(long blessingBagId, long receiveTime) {
        this.blessingBagId = blessingBagId;
        if (receiveTime <= 0) {
            this.receiveTime = SystemClock.elapsedRealtime();
        } else {
            this.receiveTime = receiveTime;
        }
    }

    /**
     * Only this constructor sets serverTime; the others leave it 0. A receiveTime of -5 is stamped
     * the same way as 0.
     */
    public LuckyBagEntryItemBean(long blessingBagId, long receiveTime, long serverTime) {
        this.blessingBagId = blessingBagId;
        this.serverTime = serverTime;
        if (receiveTime <= 0) {
            this.receiveTime = SystemClock.elapsedRealtime();
        } else {
            this.receiveTime = receiveTime;
        }
    }

    public long getBlessingBagId() {
        return blessingBagId;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setBlessingBagId(long blessingBagId) {
        this.blessingBagId = blessingBagId;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public long getServerTime() {
        return serverTime;
    }
}
