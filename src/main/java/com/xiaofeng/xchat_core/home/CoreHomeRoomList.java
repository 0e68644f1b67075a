/*
 * Serializable container for three lists of CoreHomeRoom. Each list has a plain getter and setter
 * with no copying or null handling, so a list may be null until set.
 */
package com.xiaofeng.xchat_core.home;

import java.io.Serializable;
import java.util.List;

public class CoreHomeRoomList implements Serializable {

    /**
     * Serializing this holder also writes the rooms in each list, so they must be serializable as
     * well.
     */
    private List<CoreHomeRoom> recomRooms;//推荐房间
    private List<CoreHomeRoom> chatRooms;//语音房
    private List<CoreHomeRoom> gameRooms;//游戏房

    public List<CoreHomeRoom> getRecomRooms() {
        return recomRooms;
    }

    public void setRecomRooms(List<CoreHomeRoom> recomRooms) {
        this.recomRooms = recomRooms;
    }

    public List<CoreHomeRoom> getChatRooms() {
        return chatRooms;
    }

    public void setChatRooms(List<CoreHomeRoom> chatRooms) {
        this.chatRooms = chatRooms;
    }

    public List<CoreHomeRoom> getGameRooms() {
        return gameRooms;
    }

    public void setGameRooms(List<CoreHomeRoom> gameRooms) {
        this.gameRooms = gameRooms;
    }
}
