/*
 * Holds one record of an id, a version string, an integer status, a long creation time and a JSON
 * string, exposed through plain getters and setters. It is Serializable so the whole record can be
 * passed or stored at once, and CoreInitInfo carries one in its faceJson field.
 */
package com.xiaofeng.xchat_core.initial;

import java.io.Serializable;

public class CoreFaceComponent implements Serializable {

    private int mId;
    private String mVersion;
    private int mStatus;
    private long mCreateTime;
    /**
     * Kept as an unparsed string; nothing here reads or validates its content, and it stays null
     * until setmJson is called.
     */
    private String mJson;

    public long getmCreateTime() {
        return mCreateTime;
    }

    public int getmId() {
        return mId;
    }

    public String getmJson() {
        return mJson;
    }

    public int getmStatus() {
        return mStatus;
    }

    public String getmVersion() {
        return mVersion;
    }

    public void setmCreateTime(long mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public void setmJson(String mJson) {
        this.mJson = mJson;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setmVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    @Override
    public String toString() {
        return "FaceComponent{" +
                "id=" + mId +
                ", version='" + mVersion + '\'' +
                ", status=" + mStatus +
                ", createTime=" + mCreateTime +
                ", json='" + mJson + '\'' +
                '}';
    }
}
