/*
 * Carries a notice about the current user: gift contribution, lucky-gift experience, level and
 * experience change, activity entries, a treasure box and a football player list. parseData fills
 * the fields from the incoming payload, builds the nested UserLevelInfo and TreasureBoxDetailBean
 * from their sub-objects, and turns the two JSON arrays into typed lists through Gson. packData
 * writes the same fields back under matching keys, with the timestamp stored under the singular
 * key "timestamp". During parsing the outer timestamp is copied into the treasure box detail, so
 * the box carries the time of the notice that delivered it.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xiaofeng.xchat_core.bean.FestivalEntry;
import com.xiaofeng.xchat_framework.utils.JsonUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 自己的信息的 通知
 */

public class CoreMySelfAttachment extends CoreIMCustomAttachment {

    /**
     * 贡献和累计爆金币数量通知
     */
    private long contribution;      // 贡献
    /**
     * Read from and written to the key "timestamp", not "timestamps"; parseData also copies it
     * into the treasure box detail.
     */
    private long timestamps;        // 时间戳
    private long luckyGiftAlsoGainExp;   // 爆金币礼物可获得的个人经验值

    /**
     * 个人经验值变化
     */
    private UserLevelInfo userLevelInfo;

    private long addUserExp;    //用户增加经验值
    private double expAddition; //用户经验值加成

    /**
     * 活动标记
     */
    private List<FestivalEntry> activityEntry;
    /**
     * 宝箱详情
     */
    private TreasureBoxDetailBean treasureBoxDetail;


    /**
     * Filled only from a non-empty "footballPlayerList" array; it stays null when the key is
     * absent, the array is empty or Gson cannot convert it.
     */
    private List<FootballPlayerInfo> footballPlayerList;

    public CoreMySelfAttachment(int first, int second) {
        super(first, second);
    }

    /**
     * Converts the array by serializing it to text and handing that to Gson with a
     * List<FestivalEntry> type token. An empty array and a conversion error both give null, so for
     * example [] and a malformed element end the same way, and callers must check for null rather
     * than for an empty list.
     */
    private List<FestivalEntry> getEntry(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }
        List<FestivalEntry> festivalEntries = null;
        try {
            festivalEntries = new Gson().fromJson(jsonArray.toString(),
                    new TypeToken<List<FestivalEntry>>() {
                    }.getType());
        } catch (Exception e) {
            festivalEntries = null;
        }
        return festivalEntries;
    }

    /**
     * Same conversion as getEntry but for FootballPlayerInfo; null, empty and unconvertible input
     * all give null.
     */
    private List<FootballPlayerInfo> getFootballPlayerList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.size() == 0) {
            return null;
        }
        List<FootballPlayerInfo> footballPlayer = null;
        try {
            footballPlayer = new Gson().fromJson(jsonArray.toString(),
                    new TypeToken<List<FootballPlayerInfo>>() {
                    }.getType());
        } catch (Exception e) {
            footballPlayer = null;
        }
        return footballPlayer;
    }

    public List<FestivalEntry> getActivityEntry() {
        return activityEntry;
    }

    public long getAddUserExp() {
        return addUserExp;
    }

    public long getContribution() {
        return contribution;
    }

    public double getExpAddition() {
        return expAddition;
    }

    public long getLuckyGiftAlsoGainExp() {
        return luckyGiftAlsoGainExp;
    }

    public long getTimestamps() {
        return timestamps;
    }

    public TreasureBoxDetailBean getTreasureBoxDetail() {
        return treasureBoxDetail;
    }

    public UserLevelInfo getUserLevelInfo() {
        return userLevelInfo;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("contribution", contribution);
        // The field named timestamps goes out under the key "timestamp", which is the key
        // parseData reads.
        object.put("timestamp", timestamps);
        object.put("luckyGiftAlsoGainExp", luckyGiftAlsoGainExp);
        object.put("userLevelInfo", userLevelInfo);


        object.put("addUserExp", addUserExp);
        object.put("expAddition", expAddition);
        object.put("activityEntry", activityEntry);
        object.put("treasureBoxDetail", treasureBoxDetail);
        // Unlike activityEntry, which is put in as the list object, the football list is first
        // turned into a string by JsonUtils.
        object.put("footballPlayerList", JsonUtils.toJson(footballPlayerList));

        return object;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // Guarded keys keep the field's current value when missing, so on a freshly built
        // attachment contribution stays 0.
        if (jsonObject.containsKey("contribution")) {
            contribution = jsonObject.getLong("contribution");
        }
        // Unlike the guarded keys, timestamp, luckyGiftAlsoGainExp and userLevelInfo are read
        // without a presence check. The timestamp has to be read here, before the treasure box
        // block, because that block copies it.
        timestamps = jsonObject.getLong("timestamp");
        luckyGiftAlsoGainExp = jsonObject.getLong("luckyGiftAlsoGainExp");
        // UserLevelInfo accepts a null sub-object and then leaves all its numbers at 0.
        userLevelInfo = new UserLevelInfo(jsonObject.getJSONObject("userLevelInfo"));


        if (jsonObject.containsKey("addUserExp")) {
            addUserExp = jsonObject.getLong("addUserExp");
        }

        if (jsonObject.containsKey("expAddition")) {
            expAddition = jsonObject.getDouble("expAddition");
        }

        if (jsonObject.containsKey("activityEntry")) {
            activityEntry = getEntry(jsonObject.getJSONArray("activityEntry"));
        }

        if (jsonObject.containsKey("treasureBoxDetail")) {
            treasureBoxDetail = new TreasureBoxDetailBean(jsonObject.getJSONObject("treasureBoxDetail"));
            // The nested box gets its time from the outer notice, since its constructor does not
            // read one from its own JSON.
            treasureBoxDetail.setTimestamps(timestamps);
        }


        if (jsonObject.containsKey("footballPlayerList")) {
            footballPlayerList = getFootballPlayerList(jsonObject.getJSONArray("footballPlayerList"));
        }
    }

    public void setAddUserExp(long addUserExp) {
        this.addUserExp = addUserExp;
    }

    public void setContribution(long contribution) {
        this.contribution = contribution;
    }

    public void setExpAddition(double expAddition) {
        this.expAddition = expAddition;
    }

    public void setLuckyGiftAlsoGainExp(long luckyGiftAlsoGainExp) {
        this.luckyGiftAlsoGainExp = luckyGiftAlsoGainExp;
    }

    public void setTimestamps(long timestamps) {
        this.timestamps = timestamps;
    }

    public void setTreasureBoxDetail(TreasureBoxDetailBean treasureBoxDetail) {
        this.treasureBoxDetail = treasureBoxDetail;
    }

    public void setUserLevelInfo(UserLevelInfo userLevelInfo) {
        this.userLevelInfo = userLevelInfo;
    }

    /**
     * 宝箱详情
     */
    public static class TreasureBoxDetailBean implements Serializable {

        private TreasureBoxBean treasureBox;
        private int drawSecond;//单位秒
        private long timestamps;

        public int getDrawSecond() {
            return drawSecond;
        }

        public long getTimestamps() {
            return timestamps;
        }

        public TreasureBoxBean getTreasureBox() {
            return treasureBox;
        }

        public void setDrawSecond(int drawSecond) {
            this.drawSecond = drawSecond;
        }

        public void setTimestamps(long timestamps) {
            this.timestamps = timestamps;
        }

        public void setTreasureBox(TreasureBoxBean treasureBox) {
            this.treasureBox = treasureBox;
        }

        /**
         * A null object leaves treasureBox null and drawSecond at 0; otherwise both are read from
         * their keys. In either case timestamps stays unset until the outer parseData assigns it.
         */
        public TreasureBoxDetailBean(JSONObject jsonObject) {
            if (jsonObject != null) {
                treasureBox = new TreasureBoxBean(jsonObject.getJSONObject("treasureBox"));
                drawSecond = jsonObject.getInteger("drawSecond");
            }
        }

    }

    /**
     * Holds the numbers from the "userLevelInfo" sub-object, read by key in the constructor; any
     * field not read keeps its default of 0.
     */
    public static class UserLevelInfo implements Serializable {

        private long exp;
        private int level;
        private int isMaxLevel;
        private long nextStartExp;
        private long startExp;

        public UserLevelInfo(JSONObject jsonObject) {
            if (jsonObject != null) {
                exp = jsonObject.getLong("exp");
                level = jsonObject.getInteger("level");
                // isMaxLevel is optional and stays 0 when missing; the other four keys are read
                // without a check.
                if (jsonObject.containsKey("isMaxLevel")) {
                    isMaxLevel = jsonObject.getInteger("isMaxLevel");
                }
                nextStartExp = jsonObject.getLong("nextStartExp");
                startExp = jsonObject.getLong("startExp");
            }
        }

        public long getExp() {
            return exp;
        }

        public int getLevel() {
            return level;
        }

        /**
         * Returns the stored isMaxLevel integer as is; it is not converted to a boolean.
         */
        public int getMaxLevel() {
            return isMaxLevel;
        }

        public long getNextStartExp() {
            return nextStartExp;
        }

        public long getStartExp() {
            return startExp;
        }

        public void setExp(long exp) {
            this.exp = exp;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setMaxLevel(int isMaxLevel) {
            this.isMaxLevel = isMaxLevel;
        }

        public void setNextStartExp(long nextStartExp) {
            this.nextStartExp = nextStartExp;
        }

        public void setStartExp(long startExp) {
            this.startExp = startExp;
        }
    }


    public List<FootballPlayerInfo> getFootballPlayerList() {
        return footballPlayerList;
    }

    /**
     * Filled only by Gson from each element of the football array. Gson sets camp and roomId by
     * field name as well, but only uid has a getter.
     */
    public static class FootballPlayerInfo implements Serializable {
        private int camp;
        private long roomId;
        private long uid;

        public long getUid() {
            return uid;
        }
    }
}
