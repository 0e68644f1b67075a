package com.talvevex.kc.ui.me.adminroom.bean;

import java.util.List;

/**
 * The rooms that the user manages, as the admin-room list returns them.
 */
public class AdminRoomListBean {

    private List<RoomListBean> roomList;

    public List<RoomListBean> getRoomList() {
        return roomList;
    }

    public void setRoomList(List<RoomListBean> roomList) {
        this.roomList = roomList;
    }

    /**
     * One managed room: its id, title and cover.
     */
    public static class RoomListBean {
        private long roomId;
        private String title;
        private String avatar;

        public long getRoomId() {
            return roomId;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
