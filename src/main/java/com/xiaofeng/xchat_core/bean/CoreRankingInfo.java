package com.xiaofeng.xchat_core.bean;

import java.io.Serializable;

/**
 * One row of a ranking list (rankVoList): the user and the value they are ranked by.
 */
public class CoreRankingInfo implements Serializable {

    public long uid;
    public long erbanNo;
    public String nick;
    public String avatar;
    public int gender;
    public int experLevel;
    public int charmLevel;
    public int nobleId;
    public double totalNum;
    public int rank;

    @Override
    public String toString() {
        return "CoreRankingInfo{uid=" + uid + ", nick='" + nick + "', totalNum=" + totalNum + ", rank=" + rank + "}";
    }
}
