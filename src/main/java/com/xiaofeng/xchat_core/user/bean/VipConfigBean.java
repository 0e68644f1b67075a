/*
 * Describes the configuration of one VIP tier: its id, linked head-frame id, name, two gold
 * amounts, an experience multiplier and a set of int switches for privileges. Instances come
 * either from the setters or from the JSON constructor, which copies each field from the JSON key
 * of the same name. Apart from name, downUrl and upgradeSpeed, every value is a whole number. The
 * switches are ints rather than booleans, and their meaning is left to the code that reads them.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class VipConfigBean {
    private int id;            //档次ID
    private long floatId;        //头像框ID
    private String name;        //等级名称
    /**
     * Read with optInt along with renewGold, which truncates a fractional JSON number, so 12.9 in
     * the JSON is stored as 12.
     */
    private int openGold;
    private int renewGold;
    private int chatSendImg;    //聊天发送图片
    /**
     * Read with optDouble, whose default for a missing key is NaN rather than 0, so a missing key
     * also makes any product with this value NaN.
     */
    private double upgradeSpeed;//等级经验加速倍数
    private int showBadgeNum;//是否展示贵族角标
    private int enterHide;    //进房隐身
    private int rankHide;    //排行隐身
    private int noGag;            //被禁言时控制发言
    private int noKick;        //防止被踢
    private int gifHeadImg;    //头像使用动图
    private int gifRoomImg;    //房间背景使用动图
    private int roomAnnouncementImg;//设置房间公告使用动图
    private String downUrl; //利益URL

    public VipConfigBean() {
    }

    public int getChatSendImg() {
        return chatSendImg;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public int getEnterHide() {
        return enterHide;
    }

    public long getFloatId() {
        return floatId;
    }

    public int getGifHeadImg() {
        return gifHeadImg;
    }

    public int getGifRoomImg() {
        return gifRoomImg;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNoGag() {
        return noGag;
    }

    public int getNoKick() {
        return noKick;
    }

    public int getOpenGold() {
        return openGold;
    }

    public int getRankHide() {
        return rankHide;
    }

    public int getRenewGold() {
        return renewGold;
    }

    public int getRoomAnnouncementImg() {
        return roomAnnouncementImg;
    }

    public int getShowBadgeNum() {
        return showBadgeNum;
    }

    public double getUpgradeSpeed() {
        return upgradeSpeed;
    }

    public void setChatSendImg(int chatSendImg) {
        this.chatSendImg = chatSendImg;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public void setEnterHide(int enterHide) {
        this.enterHide = enterHide;
    }

    public void setFloatId(long floatId) {
        this.floatId = floatId;
    }

    public void setGifHeadImg(int gifHeadImg) {
        this.gifHeadImg = gifHeadImg;
    }

    public void setGifRoomImg(int gifRoomImg) {
        this.gifRoomImg = gifRoomImg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoGag(int noGag) {
        this.noGag = noGag;
    }

    public void setNoKick(int noKick) {
        this.noKick = noKick;
    }

    public void setOpenGold(int openGold) {
        this.openGold = openGold;
    }

    public void setRankHide(int rankHide) {
        this.rankHide = rankHide;
    }

    public void setRenewGold(int renewGold) {
        this.renewGold = renewGold;
    }

    public void setRoomAnnouncementImg(int roomAnnouncementImg) {
        this.roomAnnouncementImg = roomAnnouncementImg;
    }

    public void setShowBadgeNum(int showBadgeNum) {
        this.showBadgeNum = showBadgeNum;
    }

    public void setUpgradeSpeed(double upgradeSpeed) {
        this.upgradeSpeed = upgradeSpeed;
    }

    /**
     * When EmptyUtils rejects the object, all fields stay at their Java defaults, including
     * upgradeSpeed at 0.0. Otherwise a missing key gives 0 or "", except upgradeSpeed, which
     * becomes NaN. floatId is read with optLong, so an id above the int range is kept.
     */
    public VipConfigBean(JSONObject jsonObject){
        if(EmptyUtils.isNotEmpty(jsonObject)){
            this.floatId = jsonObject.optLong("floatId");
            this.id = jsonObject.optInt("id");
            this.name = jsonObject.optString("name");
            this.openGold = jsonObject.optInt("openGold");
            this.renewGold = jsonObject.optInt("renewGold");
            this.chatSendImg = jsonObject.optInt("chatSendImg");
            this.upgradeSpeed = jsonObject.optDouble("upgradeSpeed");
            this.showBadgeNum = jsonObject.optInt("showBadgeNum");
            this.enterHide = jsonObject.optInt("enterHide");
            this.rankHide = jsonObject.optInt("rankHide");
            this.noGag = jsonObject.optInt("noGag");
            this.noKick = jsonObject.optInt("noKick");
            this.gifHeadImg = jsonObject.optInt("gifHeadImg");
            this.gifRoomImg = jsonObject.optInt("gifRoomImg");
            this.roomAnnouncementImg = jsonObject.optInt("roomAnnouncementImg");
            this.downUrl = jsonObject.optString("downUrl");
        }

    }
}
