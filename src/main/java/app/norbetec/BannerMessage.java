/*
 * Holds the data for one room banner or animation item, keeping the fields for several banner
 * kinds side by side. Each constructor fills only the fields of one kind and sets the inherited
 * type code: 1 for a game tip, 3 for a plain gift, 4 and 5 for the two other multi-gift forms, 6
 * for a CP or brother gift, 7 for a lucky bag and 8 for a treasure box. Fields a constructor does
 * not touch keep Java defaults. Chained setters add room details afterwards, and BannerController
 * reads the type to decide what a tap does.
 */
package app.norbetec;

import app.anim.AnimationInfo;

/**
 * 维护房间动画信息
 */
public class BannerMessage extends AnimationInfo {
    private int gameId;
    private String userHead;
    private String content;
    private String gameHead;
    private String nick;
    private String msgId;
    private int giftId;
    private int giftNum;
    private String targetNick;
    private long roomId;
    private String roomAvatar;
    private String gameIcon;
    private boolean brotherGift;
    private int brotherLevel;
    private int cpLevel;
    /**
     * 房间事件提示
     */
    private String tip;
    private long roomUid;
    private String roomTitle; //房间名称
    private long blessingBagId; //福袋id
    private long uniqueRoomId;
    private int drawSecond;
    private int boxLevel;
    private long serverTime;
    private long amount;
    private int sendGiftLevel;
    private int roomLock;
    private boolean customGift;
    private boolean all;

    public BannerMessage() {
    }

    /**
     * Setters that return this allow the controller to chain them; setUniqueRoomId is the only one
     * that does not.
     */
    public BannerMessage setNick(String nick) {
        this.nick = nick;
        return this;
    }

    public BannerMessage setRoomLock(int roomLock) {
        this.roomLock = roomLock;
        return this;
    }

    public BannerMessage setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
        return this;
    }

    public BannerMessage setRoomUid(long roomUid) {
        this.roomUid = roomUid;
        return this;
    }

    public BannerMessage setSendGiftLevel(int sendGiftLevel) {
        this.sendGiftLevel = sendGiftLevel;
        return this;
    }

    public BannerMessage setTargetNick(String targetNick) {
        this.targetNick = targetNick;
        return this;
    }

    public void setUniqueRoomId(long uniqueRoomId) {
        this.uniqueRoomId = uniqueRoomId;
    }

    public long getAmount() {
        return amount;
    }

    public int getBoxLevel() {
        return boxLevel;
    }

    public int getBrotherLevel() {
        return brotherLevel;
    }

    public int getCpLevel() {
        return cpLevel;
    }

    public String getGameHead() {
        return gameHead;
    }

    public int getGameId() {
        return gameId;
    }

    public int getGiftId() {
        return giftId;
    }

    public int getGiftNum() {
        return giftNum;
    }

    /**
     * Returns roomAvatar, which the gift and treasure-box constructors fill; the game-tip and
     * lucky-bag constructors keep their avatar in userHead instead.
     */
    public String getAvatar() {
        return roomAvatar;
    }

    public String getContent() {
        return content;
    }

    public String getNick() {
        return nick;
    }

    public int getSendGiftLevel() {
        return sendGiftLevel;
    }

    public String getTip() {
        return tip;
    }

    public long getBlessingBagId() {
        return blessingBagId;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getRoomId() {
        return roomId;
    }

    public int getRoomLock() {
        return roomLock;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    public long getRoomUid() {
        return roomUid;
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * Prefers uniqueRoomId when positive: uniqueRoomId 0 with roomId 123 gives 123, and
     * uniqueRoomId 8801 gives 8801.
     */
    public long getJumpRoomId() {
        return uniqueRoomId > 0 ? uniqueRoomId : roomId;
    }

    public String getGameIcon() {
        return gameIcon;
    }

    public String getTargetNick() {
        return targetNick;
    }

    public String getUserHead() {
        return userHead;
    }

    public boolean isBrotherGift() {
        return brotherGift;
    }

    public boolean isCustomGift() {
        return customGift;
    }

    public boolean isAll() {
        return all;
    }

    public BannerMessage setCustomGift(boolean customGift) {
        this.customGift = customGift;
        return this;
    }

    public BannerMessage setAll(boolean all) {
        this.all = all;
        return this;
    }

    @Override
    public int level() {
        // Reports the level kept by the inherited setLevel, which the controller fills from
        // toBannerLevel.
        return getLevel();
    }

    @Override
    public String toString() {
        // Prints only the game-tip fields, under the label shown.
        return "GameBean{" +
                " gameId: " + gameId +
                " userHead: " + userHead +
                " content: " + content +
                " gameHead: " + gameHead +
                "}";
    }

    public BannerMessage(int gameId, String userHead, int content, String gameHead, String nick) {
        this.gameId = gameId;
        this.userHead = userHead;
        // The gold amount is kept as text, so 500 becomes "500".
        this.content = String.valueOf(content);
        this.gameHead = gameHead;
        this.nick = nick;
        setType(1);
    }

    public BannerMessage(String msgId, long roomId, String avatar, String giftAmount, int giftId, int giftNum) {
        this.msgId = msgId;
        this.roomId = roomId;
        this.roomAvatar = avatar;
        // The fourth argument is kept in gameIcon; the controller passes the receiver's avatar
        // here.
        this.gameIcon = giftAmount;
        this.giftId = giftId;
        this.giftNum = giftNum;
        setType(3);
    }

    public BannerMessage(String msgId, long roomId, int giftAmount, int giftNum, String nick, String avatar) {
        this.msgId = msgId;
        this.roomId = roomId;
        this.nick = nick;
        this.roomAvatar = avatar;
        // The int named giftAmount is stored as the gift id, and the controller passes the gift
        // id.
        this.giftId = giftAmount;
        this.giftNum = giftNum;
        setType(4);
    }

    public BannerMessage(String msgId, long roomId, int giftAmount, int giftNum, String nick, String avatar, long amount) {
        this.msgId = msgId;
        this.roomId = roomId;
        this.nick = nick;
        this.roomAvatar = avatar;
        this.giftId = giftAmount;
        this.giftNum = giftNum;
        // Same as the type 4 form plus the awarded gold amount, which makes it type 5.
        this.amount = amount;
        setType(5);
    }

    public BannerMessage(String msgId, long roomId, String avatar, String giftAmount, int giftId, int giftNum, int level, boolean isBrotherGift) {
        this.msgId = msgId;
        this.roomId = roomId;
        this.roomAvatar = avatar;
        this.gameIcon = giftAmount;
        this.giftId = giftId;
        this.giftNum = giftNum;
        this.brotherGift = isBrotherGift;

        // The single level argument goes to brotherLevel or cpLevel depending on the brother flag,
        // so the other one stays 0.
        if(isBrotherGift){
            this.brotherLevel = level;
        }else {
            this.cpLevel = level;
        }

        setType(6);
    }

    public BannerMessage(int secend, long uid, long roomId, String nick, String avatar, int type) {
        this.drawSecond = secend;
        // By position the second argument becomes roomId and the third roomUid; the controller
        // passes the room id, then the room uid. Title, room avatar and box level land in
        // roomTitle, roomAvatar and boxLevel.
        this.roomId = uid;
        this.roomUid = roomId;
        this.roomTitle = nick;
        this.roomAvatar = avatar;
        this.boxLevel = type;
        setType(8);
    }

    /**
     * 专属聊天室福袋
     */
    public BannerMessage(String msgId, String avatar, String nick, long coinNum, long roomId, long roomUid, String roomTitle, String tip, long blessingBagId, long serverTime) {
        this.msgId = msgId;
        this.userHead = avatar;
        this.nick = nick;
        this.amount = coinNum;
        this.roomId = roomId;
        this.roomUid = roomUid;
        this.roomTitle = roomTitle;
        this.tip = tip;
        this.serverTime = serverTime;
        this.blessingBagId = blessingBagId;
        setType(7);
    }

}
