package com.synenix.chat.util;

/**
 * The first-chat gift offer as the session config and the live socket announce it: whether it
 * is on, the gift, the users it goes to, its count and limit, and whether it is used up.
 */
public class FirstChatGiftManager {
    private static final FirstChatGiftManager INSTANCE = new FirstChatGiftManager();
    private boolean enabled;
    private String firstChatGift;
    private String giftNames;
    private int count;
    private int limit;
    private boolean finished;

    public static FirstChatGiftManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getFirstChatGift() {
        return firstChatGift;
    }

    public void setFirstChatGift(String firstChatGift) {
        this.firstChatGift = firstChatGift;
    }

    public String getGiftNames() {
        return giftNames;
    }

    public void setGiftNames(String giftNames) {
        this.giftNames = giftNames;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
