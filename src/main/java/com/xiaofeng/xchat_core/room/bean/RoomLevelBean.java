/*
 * Holds a level and its experience progress and passes it between Android components through a
 * Parcel. Progress is given as the current experience plus the experience at which this level
 * starts and the next one begins, with an int flag for the top level. writeToParcel and the Parcel
 * constructor must use the same field order and widths, and CREATOR calls that constructor when a
 * Parcel is unpacked.
 */
package com.xiaofeng.xchat_core.room.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomLevelBean implements Parcelable {

    private int level;          // 等级
    private long exp;           // 经验值
    private long startExp;      // 开始等级经验
    private long nextStartExp;  // 下个等级开始经验
    private int isMaxLevel;     // 是否满级

    /**
     * Takes the experience values as int, so values here are limited to the int range even though
     * the fields are long; the setters accept full long values.
     */
    public RoomLevelBean(int level, int exp, int startExp, int nextStartExp, int isMaxLevel) {
        this.level = level;
        this.exp = exp;
        this.startExp = startExp;
        this.nextStartExp = nextStartExp;
        this.isMaxLevel = isMaxLevel;
    }

    /**
     * Zero means the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getExp() {
        return exp;
    }

    public int getIsMaxLevel() {
        return isMaxLevel;
    }

    public int getLevel() {
        return level;
    }

    public long getNextStartExp() {
        return nextStartExp;
    }

    public long getStartExp() {
        return startExp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public void setIsMaxLevel(int isMaxLevel) {
        this.isMaxLevel = isMaxLevel;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNextStartExp(long nextStartExp) {
        this.nextStartExp = nextStartExp;
    }

    public void setStartExp(long startExp) {
        this.startExp = startExp;
    }

    @Override
    public String toString() {
        return "UserLevel{" +
                "level=" + level +
                ", exp=" + exp +
                ", startExp=" + startExp +
                ", nextStartExp=" + nextStartExp +
                ", isMaxLevel=" + isMaxLevel +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout: level, exp, startExp, nextStartExp, isMaxLevel as int,
        // long, long, long, int. The Parcel constructor reads them back in exactly this sequence,
        // so adding or reordering a field means changing both.
        dest.writeInt(this.level);
        dest.writeLong(this.exp);
        dest.writeLong(this.startExp);
        dest.writeLong(this.nextStartExp);
        dest.writeInt(this.isMaxLevel);
    }


    protected RoomLevelBean(Parcel in) {
        this.level = in.readInt();
        this.exp = in.readLong();
        this.startExp = in.readLong();
        this.nextStartExp = in.readLong();
        this.isMaxLevel = in.readInt();

    }

    public static final Creator<RoomLevelBean> CREATOR = new Creator<RoomLevelBean>() {
        @Override
        public RoomLevelBean createFromParcel(Parcel source) {
            return new RoomLevelBean(source);
        }

        @Override
        public RoomLevelBean[] newArray(int size) {
            return new RoomLevelBean[size];
        }
    };
}
