package com.xiaofeng.xchat_core.room.bean;

import java.io.Serializable;

/**
 * One mention in a text: who (uid, nick) and where ([start, end) in the text). Sorts by start.
 */
public class MentionUserBean implements Comparable<MentionUserBean>, Serializable {

    private long uid;
    private String nick;
    private int start;
    private int end;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    @Override
    public int compareTo(MentionUserBean o) {
        return o == null ? 1 : Integer.compare(start, o.start);
    }
}
