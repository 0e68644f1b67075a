/*
 * Mutable value object of channel, room uid, uid, type and share uid strings plus a new-user flag.
 * CoreLinkedCoreImpl passes it to listeners either at once or after login. Unlike the classes in
 * the initial package, it is not Serializable.
 */
package com.xiaofeng.xchat_core.linked;

public class CoreLinkedInfo {

    private String mChannel;
    private String mRoomUid;
    private String mUid;
    private String mType;
    /**
     * Lacks the m prefix, so its accessors are isNewUser and setNewUser rather than the getm and
     * setm forms.
     */
    private boolean isNewUser;
    private String mShareUid;

    public String getmChannel() {
        return mChannel;
    }

    public String getmRoomUid() {
        return mRoomUid;
    }

    public String getmShareUid() {
        return mShareUid;
    }

    public String getmType() {
        return mType;
    }

    public String getmUid() {
        return mUid;
    }

    public boolean isNewUser() {
        return isNewUser;
    }

    public void setNewUser(boolean newUser) {
        isNewUser = newUser;
    }

    public void setmChannel(String mChannel) {
        this.mChannel = mChannel;
    }

    public void setmRoomUid(String mRoomUid) {
        this.mRoomUid = mRoomUid;
    }

    public void setmShareUid(String mShareUid) {
        this.mShareUid = mShareUid;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
    }

    @Override
    public String toString() {
        // Prints every field, including any that are null, for logging.
        return "LinkedInfo{" +
                "channel='" + mChannel + '\'' +
                ", roomUid='" + mRoomUid + '\'' +
                ", uid='" + mUid + '\'' +
                ", type='" + mType + '\'' +
                ", isNewUser=" + isNewUser +
                ", shareUid='" + mShareUid + '\'' +
                '}';
    }
}
