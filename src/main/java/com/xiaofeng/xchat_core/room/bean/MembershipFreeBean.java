/*
 * Represents one entry-fee option, a gold amount plus a selected flag, that can travel through an
 * Android Parcel. The Parcel constructor reads gold and then select, the same order writeToParcel
 * writes them.
 */
package com.xiaofeng.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * 房间入场设置价格list bean
 */
@Keep
public class MembershipFreeBean implements Parcelable {

    public static final Creator<MembershipFreeBean> CREATOR = new Creator<MembershipFreeBean>() {
        @Override
        public MembershipFreeBean createFromParcel(Parcel in) {
            return new MembershipFreeBean(in);
        }

        @Override
        public MembershipFreeBean[] newArray(int size) {
            return new MembershipFreeBean[size];
        }
    };
    //金币
    private int gold;
    //是否为选中的数字
    private int select;

    /**
     * select starts at 0, so a new option is unselected until setSelect is called.
     */
    public MembershipFreeBean(int gold) {
        this.gold = gold;
    }

    /**
     * Reads by position, so it must match writeToParcel; gold comes first, then select.
     */
    protected MembershipFreeBean(Parcel in) {
        gold   = in.readInt();
        select = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getGold() {
        return gold;
    }

    public int getSelect() {
        return select;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gold);
        dest.writeInt(select);
    }
}
