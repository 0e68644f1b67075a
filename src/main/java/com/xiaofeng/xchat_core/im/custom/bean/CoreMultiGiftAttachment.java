/*
 * Represents a gift sent to several receivers in one message: one CoreMultiGiftReceiveInfo per
 * receiver plus shared fields such as send time, target type, room details and an optional
 * treasure box. parseData builds each receiver from the "list" array, copying only the keys that
 * are present, then reads the shared fields the same way; packData writes the list and room fields
 * back under matching keys. getMsgMultiGiftReceiveInfo returns one receiver to show, either one
 * set explicitly or the first in the list. charmLevel, experLevel and uid are neither packed nor
 * parsed here and change only through their setters.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_core.gift.CoreMultiGiftReceiveInfo;

import java.util.ArrayList;
import java.util.List;

public class CoreMultiGiftAttachment extends CoreIMCustomAttachment {


    private int charmLevel;
    private int experLevel;
    private long giftSendTime;
    /**
     * A receiver chosen through setMsgMultiGiftReceiveInfo; when it is null,
     * getMsgMultiGiftReceiveInfo falls back to the list.
     */
    private CoreMultiGiftReceiveInfo msgMultiGiftRecieveInfo;
    private List<CoreMultiGiftReceiveInfo> multiGiftRecieveInfoList;
    private String roomAvatar;
    /**
     * roomId and roomUid are kept as strings at this level, while each receiver entry stores its
     * own roomId and roomUid as longs.
     */
    private String roomId;
    private String roomTitle;
    private String roomUid;
    private int toType;
    private TreasureBoxBean treasureBox;
    private String uid;

    public CoreMultiGiftAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    public int getCharmLevel() {
        return charmLevel;
    }

    @Override
    public int getExperLevel() {
        return experLevel;
    }

    public long getGiftSendTime() {
        return giftSendTime;
    }

    public CoreMultiGiftReceiveInfo getMsgMultiGiftReceiveInfo() {
        //未单独设置时取list的第一项
        if (msgMultiGiftRecieveInfo == null) {
            // Returns null when there is neither an explicit receiver nor a non-empty list; with a
            // list of three receivers and nothing set, it returns the first receiver.
            if (multiGiftRecieveInfoList != null && multiGiftRecieveInfoList.size() > 0) {
                return multiGiftRecieveInfoList.get(0);
            }
        }
        return msgMultiGiftRecieveInfo;
    }

    public List<CoreMultiGiftReceiveInfo> getMultiGiftReceiveInfoList() {
        return multiGiftRecieveInfoList;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public int getToType() {
        return toType;
    }

    public TreasureBoxBean getTreasureBox() {
        return treasureBox;
    }

    public String getUid() {
        return uid;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        JSONArray array = new JSONArray();
        // The receiver objects are placed into the array as Java beans rather than being converted
        // to JSON objects first.
        array.addAll(multiGiftRecieveInfoList);
        data.put("list", array);
        // giftSendTime and toType are primitives, so a fresh object writes 0 for both.
        data.put("giftSendTime", giftSendTime);
        data.put("toType", toType);
        data.put("roomId", roomId);
        data.put("roomTitle", roomTitle);
        data.put("roomAvatar", roomAvatar);
        // The TreasureBoxBean is stored as an object here, whereas parseData rebuilds it from a
        // JSONObject through its constructor.
        data.put("treasureBox", treasureBox);
        data.put("roomUid", roomUid);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Each parse starts a new list, so it replaces receivers from an earlier parse or from
        // setMultiGiftReceiveInfoList.
        multiGiftRecieveInfoList = new ArrayList<>();
        JSONArray array = data.getJSONArray("list");
        for (int i = 0; i < array.size(); i++) {
            JSONObject object = array.getJSONObject(i);
            CoreMultiGiftReceiveInfo msg = new CoreMultiGiftReceiveInfo();
            // Each receiver field is copied only when its key exists, so an absent key leaves that
            // field at the CoreMultiGiftReceiveInfo default.
            if (object.containsKey("uid")) {
                msg.setUid(object.getLong("uid"));
            }
            if (object.containsKey("nick")) {
                msg.setNick(object.getString("nick"));
            }
            if (object.containsKey("giftId")) {
                msg.setGiftId(object.getInteger("giftId"));
            }
            // The payload key "userLevel" is stored as the receiver's experLevel.
            if (object.containsKey("userLevel")) {
                msg.setExperLevel(object.getInteger("userLevel"));
            }
            if (object.containsKey("avatar")) {
                msg.setAvatar(object.getString("avatar"));
            }
            if (object.containsKey("giftNum")) {
                msg.setGiftNum(object.getIntValue("giftNum"));
            }
            if (object.containsKey("targetNick")) {
                msg.setTargetNick(object.getString("targetNick"));
            }
            if (object.containsKey("targetAvatar")) {
                msg.setTargetAvatar(object.getString("targetAvatar"));
            }
            if (object.containsKey("targetUid")) {
                msg.setTargetUid(object.getLong("targetUid"));
            }
            if (object.containsKey("goldNum")) {
                msg.setGoldNum(object.getLong("goldNum"));
            }
            if (object.containsKey("comboId")) {
                msg.setComboId(object.getString("comboId"));
            }
            if (object.containsKey("comboNum")) {
                msg.setComboNum(object.getIntValue("comboNum"));
            }
            if (object.containsKey("roomId")) {
                msg.setRoomId(object.getLong("roomId"));
            }
            if (object.containsKey("uniqueRoomId")) {
                msg.setUniqueRoomId(object.getLong("uniqueRoomId"));
            }
            if (object.containsKey("roomUid")) {
                msg.setRoomUid(object.getLong("roomUid"));
            }
            if (object.containsKey("roomTitle")) {
                msg.setRoomTitle(object.getString("roomTitle"));
            }
            if (object.containsKey("roomLock")) {
                msg.setRoomLock(object.getIntValue("roomLock"));
            }
            if (object.containsKey("sendGiftLevel")) {
                msg.setSendGiftLevel(object.getIntValue("sendGiftLevel"));
            }
            if (object.containsKey("awardGoldNum")) {
                msg.setAwardGoldNum(object.getLong("awardGoldNum"));
            }
            if (object.containsKey("erbanNo")) {
                msg.setErbanNo(object.getLong("erbanNo"));
            }
            if (object.containsKey("targetErbanNo")) {
                msg.setTargetErbanNo(object.getLong("targetErbanNo"));
            }
            if (object.containsKey("isCpGift")) {
                msg.setIsCpGift(object.getInteger("isCpGift"));
            }
            if (object.containsKey("cpLevel")) {
                msg.setCpLevel(object.getInteger("cpLevel"));
            }
            if (object.containsKey("brotherLevel")) {
                msg.setBrotherLevel(object.getInteger("brotherLevel"));
            }
            if (object.containsKey("cpUid")) {
                msg.setCpUid(object.getLong("cpUid"));
            }
            if (object.containsKey("cpNick")) {
                msg.setCpNick(object.getString("cpNick"));
            }
            if (object.containsKey("cpAvatar")) {
                msg.setCpAvatar(object.getString("cpAvatar"));
            }
            if (object.containsKey("msgId")) {
                msg.setMsgId(object.getString("msgId"));
            }
            // Receivers keep the order of the "list" array, which is why index 0 is the fallback
            // in getMsgMultiGiftReceiveInfo.
            multiGiftRecieveInfoList.add(msg);
        }
        // The shared fields are optional too: a missing key keeps the value already held, which is
        // the type default on a fresh object.
        if (data.containsKey("giftSendTime")) {
            giftSendTime = data.getLong("giftSendTime");
        }
        if (data.containsKey("toType")) {
            toType = data.getIntValue("toType");
        }
        if (data.containsKey("roomId")) {
            roomId = data.getString("roomId");
        }
        if (data.containsKey("roomTitle")) {
            roomTitle = data.getString("roomTitle");
        }
        if (data.containsKey("roomAvatar")) {
            roomAvatar = data.getString("roomAvatar");
        }
        // treasureBox is built only when its key exists; otherwise it stays as it was.
        if (data.containsKey("treasureBox")) {
            treasureBox = new TreasureBoxBean(data.getJSONObject("treasureBox"));
        }
        if (data.containsKey("roomUid")) {
            roomUid = data.getString("roomUid");
        }
    }

    @Override
    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    @Override
    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public void setGiftSendTime(long giftSendTime) {
        this.giftSendTime = giftSendTime;
    }

    public void setMsgMultiGiftReceiveInfo(CoreMultiGiftReceiveInfo msgMultiGiftRecieveInfo) {
        this.msgMultiGiftRecieveInfo = msgMultiGiftRecieveInfo;
    }

    public void setMultiGiftReceiveInfoList(List<CoreMultiGiftReceiveInfo> multiGiftRecieveInfoList) {
        this.multiGiftRecieveInfoList = multiGiftRecieveInfoList;
    }

    public void setRoomAvatar(String roomAvatar) {
        this.roomAvatar = roomAvatar;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public void setToType(int toType) {
        this.toType = toType;
    }

    public void setTreasureBox(TreasureBoxBean treasureBox) {
        this.treasureBox = treasureBox;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
