/*
 * Carries a type code, one id and a block status that only the three-argument constructor sets;
 * there are no setters, and the no-argument constructor leaves all three at zero.
 */
package com.xiaofeng.xchat_core.events;

public class BlockEvent {

    private int type;
    /**
     * getRoomId and getUid both return this single field, and nothing in the class tells the two
     * apart.
     */
    private long id;
    private int blockStatus;

    public BlockEvent() {
    }

    public int getBlockStatus() {
        return blockStatus;
    }

    public long getRoomId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return id;
    }

    public BlockEvent(int type, long id, int blockStatus) {
        this.type = type;
        this.id = id;
        this.blockStatus = blockStatus;
    }
}
