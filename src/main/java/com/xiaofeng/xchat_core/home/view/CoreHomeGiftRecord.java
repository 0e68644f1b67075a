/*
 * Holds a list of gift records; each record names a gift, its count and picture, and the avatar
 * and nickname of both the sending and the receiving user. The values are only stored and returned
 * through plain getters and setters, with no checks or conversions.
 */
package com.xiaofeng.xchat_core.home.view;

import java.util.List;

public class CoreHomeGiftRecord {

    /**
     * Stays null until setRecordList is called, and getRecordList hands back the same list
     * reference that was set.
     */
    private List<RecordListDTO> recordList;

    public List<RecordListDTO> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<RecordListDTO> recordList) {
        this.recordList = recordList;
    }

    public static class RecordListDTO {

        private String giftName;
        /**
         * A primitive int, so it reads 0 when no count was ever set.
         */
        private int giftNum;
        private String giftPict;
        private String srcAvatar;
        private String srcNick;
        private String targetAvatar;
        private String targetNick;

        public String getGiftName() {
            return giftName;
        }

        public int getGiftNum() {
            return giftNum;
        }

        public String getGiftPict() {
            return giftPict;
        }

        public String getSrcAvatar() {
            return srcAvatar;
        }

        public String getSrcNick() {
            return srcNick;
        }

        public String getTargetAvatar() {
            return targetAvatar;
        }

        public String getTargetNick() {
            return targetNick;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setGiftNum(int giftNum) {
            this.giftNum = giftNum;
        }

        public void setGiftPict(String giftPict) {
            this.giftPict = giftPict;
        }

        public void setSrcAvatar(String srcAvatar) {
            this.srcAvatar = srcAvatar;
        }

        public void setSrcNick(String srcNick) {
            this.srcNick = srcNick;
        }

        public void setTargetAvatar(String targetAvatar) {
            this.targetAvatar = targetAvatar;
        }

        public void setTargetNick(String targetNick) {
            this.targetNick = targetNick;
        }
    }
}
