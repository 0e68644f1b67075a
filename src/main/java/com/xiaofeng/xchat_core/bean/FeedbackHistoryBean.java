/*
 * Holds one feedback record and moves it across Android Parcels. writeToParcel writes sixteen
 * values in a fixed order. The Parcel constructor used by CREATOR and readFromParcel both read
 * them back in exactly that order. A field added, removed or reordered in one of the three must
 * change the same way in the other two, or every later value is read from the wrong slot.
 * Otherwise the fields are plain values with getters and setters and no checks.
 */
package com.xiaofeng.xchat_core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FeedbackHistoryBean implements Parcelable {
    private long id;
    private long uid;
    /**
     * 用户的ERB号
     */
    private long erbanNo;
    /**
     * Stored and parcelled as a raw int; the class gives its values no meaning and checks no
     * range.
     */
    private int type;
    /**
     * Kept apart from uid: the record carries two user ids, uid and feedbackUid, each parcelled as
     * its own long.
     */
    private long feedbackUid;
    private long feedbackErbanNo;
    /**
     * 反馈内容
     */
    private String content;
    /**
     * 图片1
     */
    private String url1;
    /**
     * 图片2
     */
    private String url2;
    /**
     * 图片3
     */
    private String url3;
    /**
     * firstReply, isReply, isStop and isNew are plain ints, not booleans, so each is written with
     * writeInt and read with readInt at its own position.
     */
    private int firstReply;
    private int isReply;
    private int isStop;
    private int isNew;
    /**
     * 创建时间
     */
    private long ctime;
    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * Returns 0 because no field is a file descriptor, so the Parcel needs no special-object flag
     * for this record.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.uid);
        dest.writeLong(this.erbanNo);
        dest.writeInt(this.type);
        dest.writeLong(this.feedbackUid);
        dest.writeLong(this.feedbackErbanNo);
        // writeString accepts null, so a missing content or image url round-trips as null rather
        // than failing.
        dest.writeString(this.content);
        dest.writeString(this.url1);
        dest.writeString(this.url2);
        dest.writeString(this.url3);
        dest.writeInt(this.firstReply);
        dest.writeInt(this.isReply);
        dest.writeInt(this.isStop);
        dest.writeInt(this.isNew);
        dest.writeLong(this.ctime);
        dest.writeLong(this.updateTime);
    }

    /**
     * Overwrites every field of an existing instance in the same order as the constructor, so it
     * can refill a reused object; the Parcel must be positioned at the start of a record written
     * by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.uid = source.readLong();
        this.erbanNo = source.readLong();
        this.type = source.readInt();
        this.feedbackUid = source.readLong();
        this.feedbackErbanNo = source.readLong();
        this.content = source.readString();
        this.url1 = source.readString();
        this.url2 = source.readString();
        this.url3 = source.readString();
        this.firstReply = source.readInt();
        this.isReply = source.readInt();
        this.isStop = source.readInt();
        this.isNew = source.readInt();
        this.ctime = source.readLong();
        this.updateTime = source.readLong();
    }

    /**
     * Leaves all numbers at 0 and all strings null until setters run.
     */
    public FeedbackHistoryBean() {
    }

    /**
     * Used by CREATOR; reads in write order, so the fourth value read is type, the int written
     * right after erbanNo.
     */
    protected FeedbackHistoryBean(Parcel in) {
        this.id = in.readLong();
        this.uid = in.readLong();
        this.erbanNo = in.readLong();
        this.type = in.readInt();
        this.feedbackUid = in.readLong();
        this.feedbackErbanNo = in.readLong();
        this.content = in.readString();
        this.url1 = in.readString();
        this.url2 = in.readString();
        this.url3 = in.readString();
        this.firstReply = in.readInt();
        this.isReply = in.readInt();
        this.isStop = in.readInt();
        this.isNew = in.readInt();
        this.ctime = in.readLong();
        this.updateTime = in.readLong();
    }

    /**
     * Android calls createFromParcel to rebuild a record on the receiving side and newArray to
     * size typed arrays of records.
     */
    public static final Creator<FeedbackHistoryBean> CREATOR = new Creator<FeedbackHistoryBean>() {
        @Override
        public FeedbackHistoryBean createFromParcel(Parcel source) {
            return new FeedbackHistoryBean(source);
        }

        @Override
        public FeedbackHistoryBean[] newArray(int size) {
            return new FeedbackHistoryBean[size];
        }
    };

    @Override
    public String toString() {
        // Prints every field, with strings in single quotes, so a null string appears as 'null'.
        return "FeedbackHistoryBean{" +
                "id=" + id +
                ", uid=" + uid +
                ", erbanNo=" + erbanNo +
                ", type=" + type +
                ", feedbackUid=" + feedbackUid +
                ", feedbackErbanNo=" + feedbackErbanNo +
                ", content='" + content + '\'' +
                ", url1='" + url1 + '\'' +
                ", url2='" + url2 + '\'' +
                ", url3='" + url3 + '\'' +
                ", firstReply=" + firstReply +
                ", isReply=" + isReply +
                ", isStop=" + isStop +
                ", isNew=" + isNew +
                ", ctime=" + ctime +
                ", updateTime=" + updateTime +
                '}';
    }

    public long getId() {
        return id;
    }

    public long getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public long getFeedbackUid() {
        return feedbackUid;
    }

    public String getContent() {
        return content;
    }

    public String getUrl1() {
        return url1;
    }

    public String getUrl2() {
        return url2;
    }

    public String getUrl3() {
        return url3;
    }

    public int getFirstReply() {
        return firstReply;
    }

    public int getIsReply() {
        return isReply;
    }

    public int getIsStop() {
        return isStop;
    }

    public long getCtime() {
        return ctime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public long getFeedbackErbanNo() {
        return feedbackErbanNo;
    }

    public int getIsNew() {
        return isNew;
    }


    public void setId(long id) {
        this.id = id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFeedbackUid(long feedbackUid) {
        this.feedbackUid = feedbackUid;
    }

    public void setFeedbackErbanNo(long feedbackErbanNo) {
        this.feedbackErbanNo = feedbackErbanNo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl1(String url1) {
        this.url1 = url1;
    }

    public void setUrl2(String url2) {
        this.url2 = url2;
    }

    public void setUrl3(String url3) {
        this.url3 = url3;
    }

    public void setFirstReply(int firstReply) {
        this.firstReply = firstReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public void setIsStop(int isStop) {
        this.isStop = isStop;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
