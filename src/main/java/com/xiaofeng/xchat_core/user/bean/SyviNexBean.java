/*
 * Holds one dress item as plain fields and works out which of its fields apply to the item's kind.
 * getRealType comes first: a non-null dressBubbleFloat supplies the type, and otherwise exactType
 * does. getRealId and getItemType branch on that result, so attaching a bubble/float object
 * changes which id they read and which list layout the item gets. getRealName checks
 * dressBubbleFloat and then exactType directly. The setters store values without checks, so a bean
 * filled in by parsing ends up with whatever mix of kind fields the payload carried.
 */
package com.xiaofeng.xchat_core.user.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xiaofeng.xchat_core.bean.dress.ColorConfDTO;
import com.xiaofeng.xchat_core.bean.dress.RainbowNickBean;

import java.util.List;

/**
 * One item of the dress store or of the user's own dresses. exactType tells the kind: 0 head
 * wear, 1 car, 2 bubble, 3 entry float, 4 gift, 6 rainbow nick, 8 data card, 10 mic wave. Bubbles
 * and floats carry their data in dressBubbleFloat, gifts in the gift fields; the real* getters
 * pick the value of the item's kind.
 */
public class SyviNexBean implements MultiItemEntity {

    /**
     * Fallback id: used for kinds 6, 8, 10 and any unknown kind, and for kinds 2 and 3 when
     * dressBubbleFloat is null.
     */
    private int id;
    private String name;
    /**
     * 确切的类型
     */
    private int exactType;
    private String picUrl;
    private String vggUrl;
    private String staticCover;
    private String effectUrl;
    private boolean dynamicHeader;
    /**
     * Read by getRealId for kind 0 and cast to int there.
     */
    private long headwearId;
    private int carId;

    private int giftId;
    private String giftName;
    private String giftUrl;
    private boolean hasVggPic;
    /**
     * 礼物数量
     */
    private long num;

    private int goldPrice;
    private int dailyGoldPrice;
    /**
     * 是否可购买
     */
    private boolean allowPurse;
    /**
     * 1 已拥有, 2 使用中
     */
    private int isPurse;
    /**
     * 用户获得该装扮的时间授权期限，该时间为剩余时间
     */
    private String remainingUsefulTime;
    /**
     * 还剩多少级
     */
    private int leftLevel;
    /**
     * 1 用户等级, 其他 CP等级
     */
    private int levelType;
    private List<BuyTime> buyDayList;

    private String explain;
    private int canSkip;
    private String skipUrl;
    private int topDistance;

    /**
     * When non-null, its type wins over exactType, and its name wins in getRealName; its id wins
     * for kinds 2 and 3.
     */
    private DressBubbleFloat dressBubbleFloat;
    private List<ColorConfDTO> colorConfDTOList;
    private RainbowNickBean rainbowBean;

    private String uploaderNick;
    private String uploaderAvatar;
    private int uploaderColorNameId;
    private int uploaderNobleId;

    private boolean selectStatus;

    /**
     * With no setter calls exactType stays 0, so getRealType reports head wear and getRealId
     * returns headwearId cast to int, which is 0.
     */
    public SyviNexBean() {
    }

    /**
     * A backpack gift.
     */
    public SyviNexBean(int giftId) {
        this.giftId = giftId;
        // Kind 4 makes getRealId return giftId and getRealName return giftName; every other field
        // keeps its default.
        this.exactType = 4;
    }

    /**
     * Example: exactType 4 with a dressBubbleFloat whose type is 2 returns 2, so the item is
     * handled as a bubble.
     */
    public int getRealType() {
        if (dressBubbleFloat != null) {
            return dressBubbleFloat.getRealType();
        }
        return exactType;
    }

    /**
     * Follows getRealType, not exactType. With a dressBubbleFloat whose type is 4, the result is
     * this bean's giftId.
     */
    public int getRealId() {
        switch (getRealType()) {
            case 0:
                return (int) headwearId;
            case 1:
                return carId;
            case 2:
            case 3:
                // A bubble or float that has no dressBubbleFloat falls back to this bean's own id.
                return dressBubbleFloat != null ? dressBubbleFloat.getId() : id;
            case 4:
                return giftId;
            default:
                return id;
        }
    }

    /**
     * The order decides which name is shown: a dressBubbleFloat name wins even when exactType is
     * 4. Only with no float does exactType 4 select giftName, and every other case returns name.
     */
    public String getRealName() {
        if (dressBubbleFloat != null) {
            return dressBubbleFloat.getName();
        }
        if (exactType == 4) {
            return giftName;
        }
        return name;
    }

    /**
     * Never returns null, so callers can set it as text directly.
     */
    public String getRealContent() {
        return explain == null ? "" : explain;
    }

    /**
     * For sale, and no level left to reach.
     */
    public boolean couldReallyBuy() {
        // A leftLevel of 0 or less counts as reached. Example: allowPurse true and leftLevel 2
        // gives false.
        return allowPurse && leftLevel <= 0;
    }

    /**
     * Value the multi-item list adapter uses to pick a layout. Only real types 2, 6 and 8 keep
     * their own value; everything else maps to 0. For example, a float (3), a car (1) and a gift
     * (4) all share layout 0.
     */
    @Override
    public int getItemType() {
        int type = getRealType();
        if (type == 2 || type == 6 || type == 8) {
            return type;
        }
        return 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExactType() {
        return exactType;
    }

    public void setExactType(int exactType) {
        this.exactType = exactType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

    public String getStaticCover() {
        return staticCover;
    }

    public void setStaticCover(String staticCover) {
        this.staticCover = staticCover;
    }

    public String getEffectUrl() {
        return effectUrl;
    }

    public void setEffectUrl(String effectUrl) {
        this.effectUrl = effectUrl;
    }

    public boolean getDynamicHeader() {
        return dynamicHeader;
    }

    public void setDynamicHeader(boolean dynamicHeader) {
        this.dynamicHeader = dynamicHeader;
    }

    public long getHeadwearId() {
        return headwearId;
    }

    public void setHeadwearId(long headwearId) {
        this.headwearId = headwearId;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public boolean isHasVggPic() {
        return hasVggPic;
    }

    public void setHasVggPic(boolean hasVggPic) {
        this.hasVggPic = hasVggPic;
    }

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public int getDailyGoldPrice() {
        return dailyGoldPrice;
    }

    public void setDailyGoldPrice(int dailyGoldPrice) {
        this.dailyGoldPrice = dailyGoldPrice;
    }

    public boolean getAllowPurse() {
        return allowPurse;
    }

    public void setAllowPurse(boolean allowPurse) {
        this.allowPurse = allowPurse;
    }

    /**
     * Returns the raw state code rather than a boolean; it stays 0 when the server sends none.
     */
    public int isPurse() {
        return isPurse;
    }

    public void setPurse(int isPurse) {
        this.isPurse = isPurse;
    }

    public String getRemainingUsefulTime() {
        return remainingUsefulTime;
    }

    public void setRemainingUsefulTime(String remainingUsefulTime) {
        this.remainingUsefulTime = remainingUsefulTime;
    }

    public int getLeftLevel() {
        return leftLevel;
    }

    public void setLeftLevel(int leftLevel) {
        this.leftLevel = leftLevel;
    }

    public int getLevelType() {
        return levelType;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public List<BuyTime> getBuyDayList() {
        return buyDayList;
    }

    public void setBuyDayList(List<BuyTime> buyDayList) {
        this.buyDayList = buyDayList;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public int getCanSkip() {
        return canSkip;
    }

    public void setCanSkip(int canSkip) {
        this.canSkip = canSkip;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public int getTopDistance() {
        return topDistance;
    }

    public void setTopDistance(int topDistance) {
        this.topDistance = topDistance;
    }

    public DressBubbleFloat getDressBubbleFloat() {
        return dressBubbleFloat;
    }

    /**
     * Setting this to non-null changes what getRealType, getRealId, getRealName and getItemType
     * return.
     */
    public void setDressBubbleFloat(DressBubbleFloat dressBubbleFloat) {
        this.dressBubbleFloat = dressBubbleFloat;
    }

    public List<ColorConfDTO> getColorConfDTOList() {
        return colorConfDTOList;
    }

    public void setColorConfDTOList(List<ColorConfDTO> colorConfDTOList) {
        this.colorConfDTOList = colorConfDTOList;
    }

    public RainbowNickBean getRainbowBean() {
        return rainbowBean;
    }

    public void setRainbowBean(RainbowNickBean rainbowBean) {
        this.rainbowBean = rainbowBean;
    }

    public String getUploaderNick() {
        return uploaderNick;
    }

    public void setUploaderNick(String uploaderNick) {
        this.uploaderNick = uploaderNick;
    }

    public String getUploaderAvatar() {
        return uploaderAvatar;
    }

    public void setUploaderAvatar(String uploaderAvatar) {
        this.uploaderAvatar = uploaderAvatar;
    }

    public int getUploaderColorNameId() {
        return uploaderColorNameId;
    }

    public void setUploaderColorNameId(int uploaderColorNameId) {
        this.uploaderColorNameId = uploaderColorNameId;
    }

    public int getUploaderNobleId() {
        return uploaderNobleId;
    }

    public void setUploaderNobleId(int uploaderNobleId) {
        this.uploaderNobleId = uploaderNobleId;
    }

    public boolean isSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(boolean selectStatus) {
        this.selectStatus = selectStatus;
    }
}
