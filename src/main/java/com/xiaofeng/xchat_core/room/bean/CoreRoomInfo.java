/*
 * Holds one room's settings and live state as a mutable bean, filled either field by field through
 * setters or all at once from a server JSON object by the JSONObject constructor. The JSON
 * constructor reads every key with the opt* accessors, so an absent key yields 0, false or an
 * empty string instead of an exception. It hands only the nested roomLevelExpInfoDTO object to
 * Gson. The int constructor sets just the room type and leaves everything else at Java defaults or
 * field initializers. Two predicates derive game state from gameRoom and gameId, and toString
 * joins most fields into one string.
 */
package com.xiaofeng.xchat_core.room.bean;

import com.google.gson.Gson;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

/**
 * 房间信息
 */
public class CoreRoomInfo {

    /**
     * 聊天室房间
     */
    public static final int ROOMTYPE_CHAT = 1;

    /**
     * 生日房
     */
    public static final int ROOMTYPE_BIRTHDAY = 2;

    /**
     * 普通房
     */
    public static final int ROOMTYPE_HOME_PARTY_NORMAL = 0;

    /**
     * 活动房
     */
    public static final int ROOMTYPE_HOME_PARTY_ACTIVE_GAME = 1;

    /**
     * 如果房间类型来历不明先这样对待
     */
    public static final int ROOMTYPE_HOME_PARTY_DEFAULT = -1;

    /**
     * 房间背景图
     */
    private String backPic;
    /**
     * 热度值
     */
    private int hot;

    /**
     * Int flag read from the key of the same name; like the other numeric fields, it is 0 when the
     * server omits it.
     */
    private int isPermitRoom;
    /**
     * 聊天室显示表情
     */
    public int chatroomShowEmoji;
    /**
     * 聊天室显示幸运值
     */
    public int chatroomShowLuckyNum =1;
    /**
     * 在线人数
     */
    public int onlineNum;
    /**
     * 房间描述
     */
    private String roomDesc;
    /**
     * 房间ID
     */
    private long roomId;
    /**
     * Kept apart from roomTips; each is read from its own JSON key, and neither is derived from
     * the other.
     */
    private String roomNotice;
    /**
     * 房间密码
     */
    public String roomPwd;
    /**
     * 房间的标签
     */
    private String roomTag;
    /**
     * 房间的标签id
     */
    public int tagId;
    /**
     * 房间标签img
     */
    public String tagPict;
    /**
     * 房间标题
     */
    public String title;
    /**
     * Compared against the ROOMTYPE constants, but ROOMTYPE_CHAT and
     * ROOMTYPE_HOME_PARTY_ACTIVE_GAME are both 1, so the number alone does not say which of those
     * two is meant. The JSON constructor gives 0 when the key is missing, which matches
     * ROOMTYPE_HOME_PARTY_NORMAL.
     */
    private int roomType;
    /**
     * 房主uid
     */
    private long uid;
    private boolean valid;
    // 房主头像
    private String avatar;
    /**
     * Read from its own JSON key, independent of avatar; nothing here copies one into the other.
     */
    private String originAvatar;
    /**
     * 房间频道ID
     */
    private long channelId;
    /**
     * 房间背景图片URL
     */
    private String backPicUrl;
    /**
     * 房间等级
     */
    public  int level;
    /**
     * 国家缩写
     */
    private String countryAbbreviation;
    /**
     * 国家名称
     */
    private String countryName;
    /**
     * 国旗图片
     */
    private String countryIcon;
    /**
     * 入场费用
     */
    private int membershipFee;
    /**
     * 转运消耗
     */
    private int diceCount;
    /**
     * 游客上麦开关
     */
    private int touristsMic;
    /**
     * 游客发消息开关
     */
    private int touristsSendMsg;
    /**
     * 游客发图片开关
     */
    private int touristsSendEmoji;
    /**
     * 玩法介绍
     */
    private String playInfo;
    /**
     * 玩法介绍图片
     */
    private String playInfoImg;
    /**
     * 头饰id
     */
    protected long roomHeadWearId;
    /**
     * 封面id
     */
    protected long roomCoverId;
    /**
     * 玩法介绍图片宽度
     */
    private int playInfoImgWidth;
    /**
     * 玩法介绍图片高度
     */
    private int playInfoImgHeight;
    /**
     * 房间公告
     */
    private String roomTips;
    /**
     * 礼物特效开关
     */
    private int giftEffectSwitch;
    /**
     * 公屏发言开关
     */
    private int publicChatSwitch;

    /**
     * 礼物卡片开关
     */
    private int giftCardSwitch;
    /**
     * 房间管理员数量
     */
    private int roomManagerNum;
    /**
     * 房间管理员上限数量
     */
    private int maxRoomManagerNum;

    /**
     * Package-private. It is set by setRoomLevelExpInfoDTO or by the JSON constructor, which
     * parses the nested object with Gson. It stays null when the key is missing, holds a
     * non-object value, or Gson fails.
     */
    RoomLevelBean roomLevelExpInfoDTO;
    /**
     * 语聊房 表示房间的麦位数量
     */
    private int micPosCount;
    /**
     * 房间音频音量大小
     */
    private int audioLevel;
    /**
     * 魅力值开关
     */
    private int charmOpen;

    /**
     * 游戏房标志
     */
    private int gameRoom;
    /**
     * 游戏id
     */
    private int gameId;

    /**
     * 锁房状态
     */
    private int lockRoom;
    /**
     * 是否验证了密码
     */
    private boolean isVerifyPwd;
    /**
     * 房间密码
     */
    private String password;
    /**
     * 房间音频声道
     */
    private int audioChannel;
    /**
     * Not read by the JSON constructor, so it is 0 unless setErbanNo is called; toString still
     * prints it.
     */
    private long erbanNo;

    /**
     * 创建游戏的用户uid
     */
    private long gameCreateUid;
    /**
     * Public and read with optInt, so a missing key gives 0; there is no getter or setter, so
     * callers use the field directly.
     */
    public int uniqueRoomId;
    /**
     * Set only by the JSON constructor; there is a getter but no setter.
     */
    private int uniqueUserId;

    public int getAudioChannel() {
        return audioChannel;
    }

    /**
     * audioLevel is not read by the JSON constructor, so this returns 0 unless setAudioLevel was
     * called first.
     */
    public int getAudioLevel() {
        return audioLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBackPic() {
        return backPic;
    }

    public String getBackPicUrl() {
        return backPicUrl;
    }

    public long getChannelId() {
        return channelId;
    }

    /**
     * charmOpen is not read by the JSON constructor either; after JSON parsing it stays 0 until
     * setCharmOpen runs.
     */
    public int getCharmOpen() {
        return charmOpen;
    }

    /**
     * The field initializer sets 1, and the int constructor keeps it. The JSON constructor
     * overwrites it with optInt, so a response without the key yields 0, not 1.
     */
    public int getChatroomShowLuckyNum() {
        return chatroomShowLuckyNum;
    }

    public String getCountryAbbreviation() {
        return countryAbbreviation;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getDiceCount() {
        return diceCount;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    /**
     * 创建游戏的用户uid
     */
    public long getGameCreateUid() {
        return gameCreateUid;
    }

    public int getGameId() {
        return gameId;
    }

    public int getGameRoom() {
        return gameRoom;
    }

    public int getGiftCardSwitch() {
        return giftCardSwitch;
    }

    public int getGiftEffectSwitch() {
        return giftEffectSwitch;
    }

    public int getHot() {
        return hot;
    }

    public int getIsPermitRoom() {
        return isPermitRoom;
    }

    /**
     * True only when gameId is exactly 34. It ignores gameRoom, so it can be true while
     * isActiveGame is false.
     */
    public boolean isActiveFootballGame() {
        return gameId == 34;
    }

    /**
     * True only when gameRoom is exactly 1; any other value, including the 0 a missing JSON key
     * gives, means not a game room.
     */
    public boolean isActiveGame() {
        return gameRoom == 1;
    }


    public int getLevel() {
        return level;
    }

    public int getLockRoom() {
        return lockRoom;
    }

    public int getMaxRoomManagerNum() {
        return maxRoomManagerNum;
    }

    public int getMembershipFee() {
        return membershipFee;
    }

    /**
     * Returns micPosCount. The accessor pair uses the name MicCount, while the JSON key and the
     * field use micPosCount.
     */
    public int getMicCount() {
        return micPosCount;
    }

    /**
     * 获取在线人数
     */
    public int getOnlineNum() {
        // onlineNum is also a public field, so its value can change without setOnlineNum being
        // called.
        return onlineNum;
    }

    public String getOriginAvatar() {
        return originAvatar;
    }

    /**
     * password and roomPwd are separate fields read from separate keys, "password" and "roomPwd".
     * Reading one does not give the other, and password has no setter.
     */
    public String getPassword() {
        return password;
    }

    public String getPlayInfo() {
        return playInfo;
    }

    public String getPlayInfoImg() {
        return playInfoImg;
    }

    public int getPlayInfoImgHeight() {
        return playInfoImgHeight;
    }

    public int getPlayInfoImgWidth() {
        return playInfoImgWidth;
    }

    public int getPublicChatSwitch() {
        return publicChatSwitch;
    }

    public String getRoomDesc() {
        return roomDesc;
    }

    public long getRoomHeadWearId() {
        return roomHeadWearId;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * May be null; see the field for when that happens.
     */
    public RoomLevelBean getRoomLevelExpInfoDTO() {
        return roomLevelExpInfoDTO;
    }

    public int getRoomManagerNum() {
        return roomManagerNum;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public String getRoomPwd() {
        return roomPwd;
    }

    public String getRoomTag() {
        return roomTag;
    }

    public String getRoomTips() {
        return roomTips;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getTagId() {
        return tagId;
    }

    public String getTagPict() {
        return tagPict;
    }

    public String getTitle() {
        return title;
    }

    public int getTouristsMic() {
        return touristsMic;
    }

    public int getTouristsSendEmoji() {
        return touristsSendEmoji;
    }

    public int getTouristsSendMsg() {
        return touristsSendMsg;
    }

    public long getUid() {
        return uid;
    }

    public int getUniqueUserId() {
        return uniqueUserId;
    }

    /**
     * Comes from optBoolean, so a missing or non-boolean value reads as false.
     */
    public boolean isValid() {
        return valid;
    }

    /**
     * No setter exists, so only the JSON constructor sets this; otherwise it is false.
     */
    public boolean isVerifyPwd() {
        return isVerifyPwd;
    }

    public void setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
    }

    public void setAudioLevel(int audioLevel) {
        this.audioLevel = audioLevel;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBackPic(String backPic) {
        this.backPic = backPic;
    }

    public void setBackPicUrl(String backPicUrl) {
        this.backPicUrl = backPicUrl;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setCharmOpen(int charmOpen) {
        this.charmOpen = charmOpen;
    }

    public void setChatroomShowLuckyNum(int chatroomShowLuckyNum) {
        this.chatroomShowLuckyNum = chatroomShowLuckyNum;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setGameRoom(int gameRoom) {
        this.gameRoom = gameRoom;
    }

    public void setGiftCardSwitch(int giftCardSwitch) {
        this.giftCardSwitch = giftCardSwitch;
    }

    public void setGiftEffectSwitch(int giftEffectSwitch) {
        this.giftEffectSwitch = giftEffectSwitch;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setIsPermitRoom(int isPermitRoom) {
        this.isPermitRoom = isPermitRoom;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMaxRoomManagerNum(int maxRoomManagerNum) {
        this.maxRoomManagerNum = maxRoomManagerNum;
    }

    public void setMicCount(int micPosCount) {
        this.micPosCount = micPosCount;
    }


    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public void setOriginAvatar(String originAvatar) {
        this.originAvatar = originAvatar;
    }

    public void setPlayInfo(String playInfo) {
        this.playInfo = playInfo;
    }

    public void setPlayInfoImg(String playInfoImg) {
        this.playInfoImg = playInfoImg;
    }

    public void setPlayInfoImgHeight(int playInfoImgHeight) {
        this.playInfoImgHeight = playInfoImgHeight;
    }

    public void setPlayInfoImgWidth(int playInfoImgWidth) {
        this.playInfoImgWidth = playInfoImgWidth;
    }

    public void setPublicChatSwitch(int publicChatSwitch) {
        this.publicChatSwitch = publicChatSwitch;
    }

    public void setRoomDesc(String roomDesc) {
        this.roomDesc = roomDesc;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomLevelExpInfoDTO(RoomLevelBean roomLevelExpInfoDTO) {
        this.roomLevelExpInfoDTO = roomLevelExpInfoDTO;
    }

    public void setRoomManagerNum(int roomManagerNum) {
        this.roomManagerNum = roomManagerNum;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public void setRoomPwd(String roomPwd) {
        this.roomPwd = roomPwd;
    }

    public void setRoomTag(String roomTag) {
        this.roomTag = roomTag;
    }

    public void setRoomTips(String roomTips) {
        this.roomTips = roomTips;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagPict(String tagPict) {
        this.tagPict = tagPict;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    /**
     * Prints most scalar fields as key=value pairs, quoting only some strings. avatar,
     * originAvatar, password, hot, level, lockRoom, gameRoom and the nested level object are left
     * out.
     */
    @Override
    public String toString() {
        return "CoreRoomConsumeInfo{" +
                "roomType=" + roomType +
                ",giftCardSwitch=" + giftCardSwitch+
                ", uid=" + uid +
                ", roomId=" + roomId +
                ", title='" + title +"\'" +
                ", charmOpen=" + charmOpen +
                ", roomNotice='" + roomNotice + '\'' +
                ", roomDesc='" + roomDesc + '\'' +
                ", backPic='" + backPic + '\'' +
                ", backPicUrl='" + backPicUrl + '\'' +
                ", playInfo='" + playInfo + '\'' +
                ", giftEffectSwitch=" + giftEffectSwitch +
                ", publicChatSwitch=" + publicChatSwitch +
                ", audioLevel=" + audioLevel +
                ", valid=" + valid +
                ", isPermitRoom=" + isPermitRoom +
                ", audioChannel=" + audioChannel +
                ", erbanNo=" + erbanNo +
                ", roomPwd='" + roomPwd + '\'' +
                ", roomTag='" + roomTag + '\'' +
                ", tagId=" + tagId +
                ", tagPict='" + tagPict + '\'' +
                ", onlineNum=" + onlineNum +
                ", roomTips=" + roomTips +
                ", channelId=" + channelId +

                ", countryAbbreviation=" + countryAbbreviation +
                ", countryName=" + countryName +

                ", membershipFee=" + membershipFee +
                ", diceCount=" + diceCount +
                ", touristsMic=" + touristsMic +
                ", touristsSendMsg=" + touristsSendMsg +
                ", touristsSendEmoji=" + touristsSendEmoji +
                ", countryIcon=" + countryIcon +
                ", mActiveGameId=" + gameId +

                '}';
    }

    /**
     * Only roomType is assigned. String fields stay null rather than empty, numbers stay 0, and
     * chatroomShowLuckyNum stays at its initializer value of 1.
     */
    public CoreRoomInfo(int roomType) {
        super();
        this.roomType = roomType;
    }

    /**
     * Copies each known key into the matching field without validation. When EmptyUtils.isNotEmpty
     * rejects json, no field is touched, so roomType is 0 and chatroomShowLuckyNum is 1.
     */
    public CoreRoomInfo(JSONObject json) {
        if (EmptyUtils.isNotEmpty(json)) {
            // optString falls back to an empty string for a missing key, so string fields filled
            // here are "" rather than null when the server omits them.
            backPic = json.optString("backPic");
            // optInt and optLong fall back to 0 for a missing or non-numeric value. For example,
            // an absent "hot" leaves hot at 0.
            hot = json.optInt("hot");
            isPermitRoom = json.optInt("isPermitRoom");
            onlineNum = json.optInt("onlineNum");
            roomDesc = json.optString("roomDesc");
            roomId = json.optLong("roomId");
            roomNotice = json.optString("roomNotice");
            roomPwd = json.optString("roomPwd");
            roomTag = json.optString("roomTag");
            tagId = json.optInt("tagId");
            tagPict = json.optString("tagPict");
            title = json.optString("title");
            roomType = json.optInt("roomType");
            uid = json.optLong("uid");
            // optBoolean falls back to false, so a room is treated as not valid unless the server
            // sends true.
            valid = json.optBoolean("valid");
            avatar = json.optString("avatar");
            originAvatar = json.optString("originAvatar");
            micPosCount = json.optInt("micPosCount");
            countryAbbreviation = json.optString("countryAbbreviation");
            countryName = json.optString("countryName");
            countryIcon = json.optString("countryIcon");
            membershipFee = json.optInt("membershipFee");
            diceCount = json.optInt("diceCount");
            touristsMic = json.optInt("touristsMic");
            touristsSendMsg = json.optInt("touristsSendMsg");
            touristsSendEmoji = json.optInt("touristsSendEmoji");
            playInfo = json.optString("playInfo");
            playInfoImg = json.optString("playInfoImg");
            playInfoImgWidth = json.optInt("playInfoImgWidth");
            playInfoImgHeight = json.optInt("playInfoImgHeight");
            roomTips = json.optString("roomTips");
            giftEffectSwitch = json.optInt("giftEffectSwitch");
            publicChatSwitch = json.optInt("publicChatSwitch");
            giftCardSwitch = json.optInt("giftCardSwitch");
            channelId = json.optLong("channelId");
            roomManagerNum = json.optInt("roomManagerNum");
            maxRoomManagerNum = json.optInt("maxRoomManagerNum");
            chatroomShowEmoji = json.optInt("chatroomShowEmoji");
            // This replaces the initializer value 1 even when the key is absent, because optInt
            // then returns 0.
            chatroomShowLuckyNum = json.optInt("chatroomShowLuckyNum");
            lockRoom = json.optInt("lockRoom");
            isVerifyPwd = json.optBoolean("isVerifyPwd");
            password = json.optString("password");
            gameRoom = json.optInt("gameRoom");
            gameId = json.optInt("gameId");
            roomHeadWearId = json.optLong("roomHeadWearId");
            gameCreateUid = json.optLong("gameCreateUid");
            roomCoverId = json.optLong("roomCoverId");
            level = json.optInt("level");
            backPicUrl = json.optString("backPicUrl");
            audioChannel = json.optInt("audioChannel");
            uniqueRoomId = json.optInt("uniqueRoomId");
            uniqueUserId = json.optInt("uniqueUserId");
            // optJSONObject returns null for an absent key or a non-object value, and the check
            // below then skips Gson.
            JSONObject roomLeveInfo = json.optJSONObject("roomLevelExpInfoDTO");
            if (roomLeveInfo != null) {
                // Any Gson failure is caught and dropped. roomLevelExpInfoDTO stays null while
                // every field assigned above keeps its parsed value.
                try {
                    // The nested object is turned back into a string and mapped onto RoomLevelBean
                    // by field names; a new Gson is built on each call.
                    Gson gson = new Gson();
                    roomLevelExpInfoDTO = gson.fromJson(roomLeveInfo.toString(), RoomLevelBean.class);
                } catch (Exception e) {
                }
            }
        }
    }
}
