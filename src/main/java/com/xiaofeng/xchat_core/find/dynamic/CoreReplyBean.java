/*
 * Holds one reply, with the replier's uid, nick, avatar and gender, the reply text, createDate, an
 * id and playerNick. It is Serializable, and it uses a Gson annotation to map one JSON key onto a
 * field with a different Java name.
 */
package com.xiaofeng.xchat_core.find.dynamic;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CoreReplyBean implements Serializable {

    private long replyUid;
    private long createDate;
    private String replyNick;
    private String replyContext;
    private String replyAvatar;
    private String playerNick;
    private int id;


    /**
     * Gson reads and writes this field under the JSON key replyGender, so JSON that only has a
     * gender key leaves it at 0. getGender and setGender still use the Java name.
     */
    @SerializedName("replyGender")
    private int gender;

    public long getCreateDate() {
        return createDate;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getPlayerNick() {
        return playerNick;
    }

    public String getReplyAvatar() {
        return replyAvatar;
    }

    public String getReplyContext() {
        return replyContext;
    }

    public String getReplyNick() {
        return replyNick;
    }

    public long getReplyUid() {
        return replyUid;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlayerNick(String playerNick) {
        this.playerNick = playerNick;
    }

    public void setReplyAvatar(String replyAvatar) {
        this.replyAvatar = replyAvatar;
    }

    public void setReplyContext(String replyContext) {
        this.replyContext = replyContext;
    }

    public void setReplyNick(String replyNick) {
        this.replyNick = replyNick;
    }

    public void setReplyUid(long replyUid) {
        this.replyUid = replyUid;
    }
}
