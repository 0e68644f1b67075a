package com.xiaofeng.xchat_core.room.bean;

import java.io.Serializable;

/**
 * A round of the finger-guessing game in the record: who (nick, avatar), what (subject), the gift
 * staked and how many, and when.
 */
public class CoreFingerGuessingGameRecordInfo implements Serializable {

    private long uid;
    private String nick;
    private String avatar;
    private String subject;
    private String giftName;
    private String giftUrl;
    private int num;
    private long createTime;

    public long getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSubject() {
        return subject;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getNum() {
        return num;
    }

    public long getCreateTime() {
        return createTime;
    }
}
