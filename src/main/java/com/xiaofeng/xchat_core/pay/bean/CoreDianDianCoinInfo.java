/*
 * Parcelable record of a coin count (a long) and a uid (an int), so it can be passed between
 * Android components; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.xiaofeng.xchat_core.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CoreDianDianCoinInfo implements Parcelable {

    private long mcoinNum;
    private int uid;

    public CoreDianDianCoinInfo() {
    }

    public long getMcoinNum() {
        return mcoinNum;
    }

    public int getUid() {
        return uid;
    }

    public void setMcoinNum(long mcoinNum) {
        this.mcoinNum = mcoinNum;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return "DianDianCoinInfo{" +
                "mcoinNum=" + mcoinNum +
                ", uid=" + uid +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long is written before the int and the Parcel constructor reads them back in that
        // order, so changing only one side misreads both fields.
        dest.writeLong(this.mcoinNum);
        dest.writeInt(this.uid);
    }

    /**
     * Android looks up this static CREATOR to rebuild instances, and it hands the Parcel to the
     * protected constructor.
     */
    public static final Creator<CoreDianDianCoinInfo> CREATOR = new Creator<CoreDianDianCoinInfo>() {
        @Override
        public CoreDianDianCoinInfo createFromParcel(Parcel source) {
            return new CoreDianDianCoinInfo(source);
        }

        @Override
        public CoreDianDianCoinInfo[] newArray(int size) {
            return new CoreDianDianCoinInfo[size];
        }
    };

    protected CoreDianDianCoinInfo(Parcel in) {
        this.mcoinNum = in.readLong();
        this.uid = in.readInt();
    }
}
