/*
 * A mutable record for a card item: price, id and name, type and status codes, shelf and sort
 * placement, three explanation texts, resource and skip URLs, and a creation time. Values go in
 * through setters and come out through getters, with no logic linking them. Shelf id and store
 * sort each have an Integer and an int setter over one int field.
 */
package com.xiaofeng.xchat_core.bean.dress;

public class InfoCard {

    private int allowPurse;

    private int canSkip;

    private int cardType;

    private long createTime;

    private String explainSa;

    private String explainTr;

    private String explainUs;

    private int goldPrice;

    private int id;

    private int leftLevel;

    private String name;


    private int permanent;

    private String resUrl;

    private int shelfId;

    private int shelfType;

    private String skipUrl;

    private int status;

    private int storeSort;

    private int topDistance;

    public int getAllowPurse() {
        return allowPurse;
    }

    public int getCanSkip() {
        return canSkip;
    }

    public int getCardType() {
        return cardType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getExplainSa() {
        return explainSa;
    }

    public String getExplainTr() {
        return explainTr;
    }

    public String getExplainUs() {
        return explainUs;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public int getId() {
        return id;
    }

    public int getLeftLevel() {
        return leftLevel;
    }

    public String getName() {
        return name;
    }

    public int getPermanent() {
        return permanent;
    }

    public String getResUrl() {
        return resUrl;
    }

    /**
     * Returns the int field boxed as an Integer, so the result is never null; a fresh instance
     * yields 0.
     */
    public Integer getShelfId() {
        return shelfId;
    }

    public int getShelfType() {
        return shelfType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Boxed like getShelfId, so the result is never null and defaults to 0.
     */
    public Integer getStoreSort() {
        return storeSort;
    }

    public int getTopDistance() {
        return topDistance;
    }

    public void setAllowPurse(int allowPurse) {
        this.allowPurse = allowPurse;
    }

    public void setCanSkip(int canSkip) {
        this.canSkip = canSkip;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setExplainSa(String explainSa) {
        this.explainSa = explainSa;
    }

    public void setExplainTr(String explainTr) {
        this.explainTr = explainTr;
    }

    public void setExplainUs(String explainUs) {
        this.explainUs = explainUs;
    }

    public void setGoldPrice(int goldPrice) {
        this.goldPrice = goldPrice;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLeftLevel(int leftLevel) {
        this.leftLevel = leftLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPermanent(int permanent) {
        this.permanent = permanent;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    /**
     * Unboxes its argument into the int field, so passing null throws a NullPointerException.
     */
    public void setShelfId(Integer shelfId) {
        this.shelfId = shelfId;
    }

    public void setShelfType(int shelfType) {
        this.shelfType = shelfType;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Unboxes like setShelfId(Integer); a null argument throws a NullPointerException.
     */
    public void setStoreSort(Integer storeSort) {
        this.storeSort = storeSort;
    }

    public void setTopDistance(int topDistance) {
        this.topDistance = topDistance;
    }

    /**
     * A call with a primitive int argument resolves to this overload rather than the Integer one,
     * so no boxing takes place.
     */
    public void setShelfId(int shelfId) {
        this.shelfId = shelfId;
    }

    public void setStoreSort(int storeSort) {
        this.storeSort = storeSort;
    }
}
