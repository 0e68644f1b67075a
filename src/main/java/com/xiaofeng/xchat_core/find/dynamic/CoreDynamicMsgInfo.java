/*
 * Holds one message tied to a moment. It records the sender's uid, nick, avatar and gender, the
 * moment's id, owner uid, text and picture, the message text and creation date, and a type code
 * and read status. It is a plain bean with a getter and setter per field and no logic, and unlike
 * most beans in this package it is not Serializable.
 */
package com.xiaofeng.xchat_core.find.dynamic;

public class CoreDynamicMsgInfo {

    /**
     * momentUid and fromUid are int while uid is long, so an id above 2147483647 fits in uid but
     * cannot be held in these two fields.
     */
    private int momentUid;
    private String fromNick;
    private int id;
    private String context;
    private long createDate;
    private String momentContext;
    private long uid;
    private int momentId;
    private String fromAvatar;
    /**
     * This is a separate int id, and nothing in this class relates it to id or momentId.
     */
    private int playerId;
    private int fromUid;
    private int fromGender;
    /**
     * type and readStatus are raw int codes, and the class defines no constants or checks for
     * their values.
     */
    private int type;
    private int readStatus;
    private String momentPic;

    public String getContext() {
        return context;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public int getFromGender() {
        return fromGender;
    }

    public String getFromNick() {
        return fromNick;
    }

    public int getFromUid() {
        return fromUid;
    }

    public int getId() {
        return id;
    }

    public String getMomentContext() {
        return momentContext;
    }

    public int getMomentId() {
        return momentId;
    }

    public String getMomentPic() {
        return momentPic;
    }

    public int getMomentUid() {
        return momentUid;
    }

    public int getPlayerId() {
        return playerId;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromGender(int fromGender) {
        this.fromGender = fromGender;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setFromUid(int fromUid) {
        this.fromUid = fromUid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMomentContext(String momentContext) {
        this.momentContext = momentContext;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    public void setMomentPic(String momentPic) {
        this.momentPic = momentPic;
    }

    public void setMomentUid(int momentUid) {
        this.momentUid = momentUid;
    }

    public void setPlayerId(int playerId) {
        this.playerId = playerId;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
