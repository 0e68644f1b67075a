/*
 * Describes one moment in a feed. It holds the author's profile fields, text in context, title and
 * description, pictures as both picUrl and picList, an audio tape with its duration, and like,
 * comment and gift summaries, plus top and recommend values. The static BASE_TYPE_ int codes sit
 * beside the data, but nothing in the class reads them. Unlike CoreCommentBean and
 * CoreMomentGiftBean, it does not implement Serializable.
 */
package com.xiaofeng.xchat_core.find.dynamic;

import java.util.List;

/**
 * 动态信息实体类
 *
 */
public class CoreDynamicInfo {

    /**
     * USER is 3, ATTENTION is 2, and NEWS and RECOMMEND are both 1, so a comparison against 1
     * matches either name, and the two cannot be separate case labels in one switch.
     */
    public static final int BASE_TYPE_USER = 3;
    public static final int BASE_TYPE_NEWS = 1;
    public static final int BASE_TYPE_ATTENTION = 2;
    public static final int BASE_TYPE_RECOMMEND = 1;

    /**
     * The topic group uses 5, 6 and 7, which do not overlap the values above.
     */
    public static final int BASE_TYPE_TOPIC = 7;
    public static final int BASE_TYPE_TOPIC_NEWS = 5;
    public static final int BASE_TYPE_TOPIC_RECOMMEND = 6;

    /**
     * This is a boxed Integer, so it may be null, and unboxing it, as in int t = getTopicId(),
     * throws NullPointerException while it is unset.
     */
    private Integer topicId;
    private String title;
    private String description;
    private long uid;
    /**
     * This is a nested gift summary; giftNum below is a separate int, and nothing here keeps it
     * equal to momentGift's totalNum.
     */
    private CoreMomentGiftBean momentGift;
    private int giftNum;
    private int top;
    private String nick;
    private long createDate;
    private int gender;
    private int recommend;
    private int id;
    private long updateDate;
    private int playerNum;
    private String avatar;
    /**
     * isLike and isFans both default to false and follow the same pattern: getters named isLike
     * and isFans, and setters named setLike and setFans.
     */
    private boolean isLike;
    private int likeNum;
    /**
     * A single picture URL kept beside picList; the two are set independently, so either can be
     * null while the other is filled.
     */
    private String picUrl;
    private String tape;
    private int tapeDuration;
    /**
     * Comment entries as CoreCommentBean objects; playerNum is set separately and is not derived
     * from this list's size, so a count of 12 can sit beside a list of 3.
     */
    private List<CoreCommentBean> playerList;
    private List<CoreDynamicPictureInfo>  picList;
    private boolean isFans;
    private String context;
    private int charmLevel;
    private int experLevel;
    /**
     * Stored as a String while uid is a long, so comparing the two needs a conversion.
     */
    private String roomUid;
    private boolean isPlayingAudio;

    public String getAvatar() {
        return avatar;
    }

    public int getCharmLevel() {
        return charmLevel;
    }

    public String getContext() {
        return context;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public int getExperLevel() {
        return experLevel;
    }

    public int getGender() {
        return gender;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getId() {
        return id;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public CoreMomentGiftBean getMomentGift() {
        return momentGift;
    }

    public String getNick() {
        return nick;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public List<CoreDynamicPictureInfo> getPicList() {
        return picList;
    }

    public List<CoreCommentBean> getPlayerList() {
        return playerList;
    }

    public int getPlayerNum() {
        return playerNum;
    }

    public int getRecommend() {
        return recommend;
    }

    public String getRoomUid() {
        return roomUid;
    }

    public String getTape() {
        return tape;
    }

    public int getTapeDuration() {
        return tapeDuration;
    }

    public String getTitle() {
        return title;
    }

    public int getTop() {
        return top;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public long getUid() {
        return uid;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public boolean isFans() {
        return isFans;
    }

    public boolean isLike() {
        return isLike;
    }

    public boolean isPlayingAudio() {
        return isPlayingAudio;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCharmLevel(int charmLevel) {
        this.charmLevel = charmLevel;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExperLevel(int experLevel) {
        this.experLevel = experLevel;
    }

    public void setFans(boolean fans) {
        isFans = fans;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGiftNum(int giftNum) {
        this.giftNum = giftNum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setMomentGift(CoreMomentGiftBean momentGift) {
        this.momentGift = momentGift;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPicList(List<CoreDynamicPictureInfo> picList) {
        this.picList = picList;
    }

    public void setPlayerList(List<CoreCommentBean> playerList) {
        this.playerList = playerList;
    }

    public void setPlayerNum(int playerNum) {
        this.playerNum = playerNum;
    }

    public void setPlayingAudio(boolean playingAudio) {
        isPlayingAudio = playingAudio;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public void setRoomUid(String roomUid) {
        this.roomUid = roomUid;
    }

    public void setTape(String tape) {
        this.tape = tape;
    }

    public void setTapeDuration(int tapeDuration) {
        this.tapeDuration = tapeDuration;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }


}
