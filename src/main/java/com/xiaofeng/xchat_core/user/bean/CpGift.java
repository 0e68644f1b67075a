/*
 * Plain data holder for one gift: id, name, price, image and effect resource URLs, a type code,
 * flags for gift kinds and features, noble ownership, experience gain, a selection flag and a
 * sequence number. There is no parsing code and only the default constructor, so fields start at
 * 0, false or null until they are set. Boolean fields named with an "is" prefix get accessors
 * without a doubled prefix, while the "has" flags use "isHas..." getters.
 */
package com.xiaofeng.xchat_core.user.bean;

public class CpGift {
    private int giftId;//礼物ID
    private String giftUrl;
    private String vggUrl;//特效资源地址
    private boolean hasVggPic;//是否是vgg图
    private String giftName; // 礼物名称
    private int goldPrice; // 礼物金额
    /**
     * 礼物类型
     */
    private int giftType;
    /**
     * The getter and setter for these three flags drop the "is" prefix (isExpressGift(),
     * setExpressGift). Bean-style mapping therefore sees the property as "expressGift", not
     * "isExpressGift".
     */
    private boolean isExpressGift;//是否是表情礼物
    private boolean isMagicGift;//是否是魔法礼物
    private boolean isNobleGift;//是否是贵族礼物
    /**
     * nobleId and nobleName are stored apart from isNobleGift; nothing here keeps the three
     * consistent.
     */
    private int nobleId;//贵族礼物Id
    private String nobleName;//贵族礼物Name
    private int gainUserExp;//赠送礼物可增加经验
    private boolean hasEffect;//礼物是否有效果
    private boolean hasTimeLimit;//礼物是否有有效期
    private boolean hasLatest;//是否是新礼物
    /**
     * A mutable selection flag changed through setSelectStatus, kept apart from the gift's own
     * data.
     */
    private boolean selectStatus;
    /**
     * Only stored and returned; nothing in this class orders gifts by it.
     */
    private int seqNo;

    public int getGainUserExp() {
        return gainUserExp;
    }

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public int getNobleId() {
        return nobleId;
    }

    public String getNobleName() {
        return nobleName;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public boolean isExpressGift() {
        return isExpressGift;
    }

    public boolean isHasEffect() {
        return hasEffect;
    }

    public boolean isHasLatest() {
        return hasLatest;
    }

    public boolean isHasTimeLimit() {
        return hasTimeLimit;
    }

    public boolean isHasVggPic() {
        return hasVggPic;
    }

    public boolean isMagicGift() {
        return isMagicGift;
    }

    public boolean isNobleGift() {
        return isNobleGift;
    }

    public boolean isSelectStatus() {
        return selectStatus;
    }

    public void setExpressGift(boolean expressGift) {
        isExpressGift = expressGift;
    }

    public void setGainUserExp(int gainUserExp) {
        this.gainUserExp = gainUserExp;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftType(int giftType) {
        this.giftType = giftType;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public void setHasEffect(boolean hasEffect) {
        this.hasEffect = hasEffect;
    }

    public void setHasLatest(boolean hasLatest) {
        this.hasLatest = hasLatest;
    }

    public void setHasTimeLimit(boolean hasTimeLimit) {
        this.hasTimeLimit = hasTimeLimit;
    }

    public void setHasVggPic(boolean hasVggPic) {
        this.hasVggPic = hasVggPic;
    }

    public void setMagicGift(boolean magicGift) {
        isMagicGift = magicGift;
    }

    public void setNobleGift(boolean nobleGift) {
        isNobleGift = nobleGift;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setNobleName(String nobleName) {
        this.nobleName = nobleName;
    }

    public void setSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }
}
