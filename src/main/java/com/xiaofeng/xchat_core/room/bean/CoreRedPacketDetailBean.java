/*
 * Holds the detail of one red packet: a PacketDTODTO with the packet's own fields and a list of
 * CoreRedPacketListBean entries of the same shape. Both parts are plain fields read and written
 * through accessors, with no checks or derived values, so either may be null until its setter
 * runs.
 */
package com.xiaofeng.xchat_core.room.bean;

import java.util.List;

public class CoreRedPacketDetailBean {


    private PacketDTODTO packetDTO;
    private List<CoreRedPacketListBean> redPacketDTOList;

    public PacketDTODTO getPacketDTO() {
        return packetDTO;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this bean.
     */
    public List<CoreRedPacketListBean> getRedPacketDTOList() {
        return redPacketDTOList;
    }

    public void setPacketDTO(PacketDTODTO packetDTO) {
        this.packetDTO = packetDTO;
    }

    public void setRedPacketDTOList(List<CoreRedPacketListBean> redPacketDTOList) {
        this.redPacketDTOList = redPacketDTOList;
    }


    /**
     * Carries the same fields as CoreRedPacketListBean plus id, but types id and receive as
     * Object, so their runtime type depends on whatever filled them; test with instanceof before
     * treating receive as the int the list bean holds.
     */
    public static class PacketDTODTO {

        private String avatar;
        /**
         * Primitive fields such as createTime, number, roomId, totalAmount and uid read 0 when
         * never set, which cannot be told apart from a real zero.
         */
        private long createTime;
        private int hariType;
        private Object id;
        private String nick;
        private int number;
        private Object receive;
        private String redId;
        private String remarks;
        private long roomId;
        private int totalAmount;
        private int type;
        private long uid;

        public String getAvatar() {
            return avatar;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getHariType() {
            return hariType;
        }

        public Object getId() {
            return id;
        }

        public String getNick() {
            return nick;
        }

        public int getNumber() {
            return number;
        }

        public Object getReceive() {
            return receive;
        }

        public String getRedId() {
            return redId;
        }

        public String getRemarks() {
            return remarks;
        }

        public long getRoomId() {
            return roomId;
        }

        public int getTotalAmount() {
            return totalAmount;
        }

        public int getType() {
            return type;
        }

        public long getUid() {
            return uid;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setHariType(int hariType) {
            this.hariType = hariType;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setReceive(Object receive) {
            this.receive = receive;
        }

        public void setRedId(String redId) {
            this.redId = redId;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setRoomId(long roomId) {
            this.roomId = roomId;
        }

        public void setTotalAmount(int totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
    }

}
