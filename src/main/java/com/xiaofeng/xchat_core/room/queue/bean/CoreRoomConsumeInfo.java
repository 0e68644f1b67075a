/*
 * A read-only row of a room's spending ranking. It has getters and no setters, so its fields are
 * filled from outside this class.
 */
package com.xiaofeng.xchat_core.room.queue.bean;

import java.io.Serializable;

/**
 * A user in the room's spending ranking: who, their levels and the gold they spent (sumGold).
 */
public class CoreRoomConsumeInfo implements Serializable {

    private long uid;
    private long erbanNo;
    private String nick;
    private String avatar;
    private int gender;
    private int experLevel;
    private int charmLevel;
    /**
     * Total gold spent. No rank is stored, so the order comes from the list the row arrives in.
     */
    private long sumGold;

    public long getUid() {
        return uid;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public long getSumGold() {
        return sumGold;
    }
}
