/*
 * Carries a gift notice shown to every online user in a room. parseData serializes the payload
 * with fastjson and lets Gson fill a SendGiftInfo from the top-level keys, matching them by field
 * name.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

/**
 * 房间内全服在线用户的礼物
 */

public class CoreRoomNoticeSendGiftAttachment extends CoreIMCustomAttachment {

    private SendGiftInfo roomNoticeInfo;

    public CoreRoomNoticeSendGiftAttachment(int first, int second) {
        super(first, second);
    }

    public SendGiftInfo getRoomNoticeInfo() {
        return roomNoticeInfo;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // Each parse replaces roomNoticeInfo with a new object, and any field whose key is missing
        // keeps its initializer value.
        roomNoticeInfo = new Gson().fromJson(jsonObject.toJSONString(), SendGiftInfo.class);
    }

    /**
     * Gson creates this class through its implicit no-argument constructor, so field initializers
     * run and roomUid starts at -1 before the payload is applied.
     */
    public static class SendGiftInfo {

        private String giftName;
        private String title;
        private int count;
        private String receiveNick;
        private String sendNick;
        private int goldPrice;
        /**
         * isFull and giftUrl have no accessors here, but Gson still sets them from matching
         * payload keys.
         */
        private boolean isFull;
        /**
         * Receiver ids arrive as an array of strings, unlike sendUid and roomUid, which are longs.
         */
        private String[] receiveUid;
        /**
         * -1 remains when the payload has no roomUid key, so a result of -1 means the key was
         * absent or carried -1.
         */
        private long roomUid = -1; // 房主id
        private int bgStyleId;
        /**
         * 礼物Url
         */
        private String giftUrl;
        private long sendUid;

        public int getBgStyleId() {
            return bgStyleId;
        }

        public int getCount() {
            return count;
        }

        public String getGiftName() {
            return giftName;
        }

        public int getGoldPrice() {
            return goldPrice;
        }

        public String getReceiveNick() {
            return receiveNick;
        }

        public String[] getReceiveUid() {
            return receiveUid;
        }

        public long getRoomUid() {
            return roomUid;
        }

        public String getSendNick() {
            return sendNick;
        }

        public long getSendUid() {
            return sendUid;
        }

        public String getTitle() {
            return title;
        }

        public void setBgStyleId(int bgStyleId) {
            this.bgStyleId = bgStyleId;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public void setGoldPrice(int goldPrice) {
            this.goldPrice = goldPrice;
        }

        public void setReceiveNick(String receiveNick) {
            this.receiveNick = receiveNick;
        }

        public void setReceiveUid(String[] receiveUid) {
            this.receiveUid = receiveUid;
        }

        public void setRoomUid(long roomUid) {
            this.roomUid = roomUid;
        }

        public void setSendNick(String sendNick) {
            this.sendNick = sendNick;
        }

        public void setSendUid(long sendUid) {
            this.sendUid = sendUid;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

}
