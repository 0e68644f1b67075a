/*
 * Mutable holder for eight headline values, filled either through its setters or from a Parcel.
 * writeToParcel and the protected Parcel constructor are the two halves of one round trip, and
 * CREATOR is the hook the Android framework calls to run the second half.
 */
package com.xiaofeng.xchat_core.home;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Headline entry passed between components as a Parcelable. It travels as eight values in a fixed
 * order.
 */
public class CoreHeadlinesInfo implements Parcelable {
    /**
     * Sent as a long and placed last in the parcel, while the other four numbers travel as ints.
     */
    private long uid;
    private int level;
    private String content;
    private String nick;
    private String avatar;
    private int goldNum;
    private int remainingTime; //剩余时间
    private int charm;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getCharm() {
        return charm;
    }

    public void setCharm(int charm) {
        this.charm = charm;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor, so no special marshalling flag applies.
        return 0;
    }

    @Override
    public String toString() {
        // Prints only content, nick, avatar, goldNum and remainingTime, so uid, level and charm
        // never show up in logs built from it.
        return "CoreHeadlinesInfo{" +
                "content='" + content + '\'' +
                ", nick='" + nick + '\'' +
                ", avatar='" + avatar + '\'' +
                ", goldNum=" + goldNum +
                ", remainingTime=" + remainingTime +
                '}';
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly: three
     * strings, then goldNum, remainingTime, level, charm and uid. Adding, removing or swapping a field
     * on one side only shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString gives null back, so unset strings survive
        // the round trip as null.
        dest.writeString(this.content);
        dest.writeString(this.nick);
        dest.writeString(this.avatar);
        dest.writeInt(this.goldNum);
        dest.writeInt(this.remainingTime);
        dest.writeInt(this.level);
        dest.writeInt(this.charm);
        dest.writeLong(this.uid);
    }

    /**
     * Leaves every number at zero and every string null until the setters fill them.
     */
    public CoreHeadlinesInfo() {
    }

    /**
     * Invoked by CREATOR.createFromParcel and reads the values back in the same order
     * writeToParcel wrote them.
     */
    protected CoreHeadlinesInfo(Parcel in) {
        this.content = in.readString();
        this.nick = in.readString();
        this.avatar = in.readString();
        this.goldNum = in.readInt();
        this.remainingTime = in.readInt();
        this.level = in.readInt();
        this.charm = in.readInt();
        this.uid = in.readLong();
    }

    /**
     * Android finds this field by its exact name and static modifier when unparcelling, so
     * renaming it or making it non-static stops the class from being read.
     */
    public static final Parcelable.Creator<CoreHeadlinesInfo> CREATOR = new Parcelable.Creator<CoreHeadlinesInfo>() {
        @Override
        public CoreHeadlinesInfo createFromParcel(Parcel source) {
            return new CoreHeadlinesInfo(source);
        }

        @Override
        public CoreHeadlinesInfo[] newArray(int size) {
            // Returns an array of nulls that the framework fills itself.
            return new CoreHeadlinesInfo[size];
        }
    };
}
