/*
 * Plain holder for one red packet: the sender's uid, nick and avatar, creation time, count, id,
 * remarks and total amount. Fields are package-private and exposed through getter and setter
 * pairs. There is no logic or validation, and the class is not Serializable.
 */
package com.xiaofeng.xchat_core.room.bean;

public class CoreRedPacketBean {

        /**
         * avatar : string
         * createTime : 0
         * nick : string
         * number : 0
         * redId : string
         * remarks : string
         * totalAmount : 0
         * uid : 0
         */

        String avatar;
        /**
         * Held as a long, like uid, while number and totalAmount are int and so cannot hold values
         * above Integer.MAX_VALUE.
         */
        long createTime;
        String nick;
        int number;
        String redId;
        String remarks;
        int totalAmount;
        long uid;
        /**
         * Has neither a getter nor a setter, so only code in this package can read or write it.
         */
        int hariType;

        public String getAvatar() {
            return avatar;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getNick() {
            return nick;
        }

        public int getNumber() {
            return number;
        }

        public String getRedId() {
            return redId;
        }

        public String getRemarks() {
            return remarks;
        }

        public int getTotalAmount() {
            return totalAmount;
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

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public void setRedId(String redId) {
            this.redId = redId;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setTotalAmount(int totalAmount) {
            this.totalAmount = totalAmount;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }
}
