/*
 * Serializable record for one gift level: a level number, a picture URL, an unlock count and a
 * second URL string, with plain accessors; ICoreGiftCore returns these from its level lookups.
 */
package com.xiaofeng.xchat_core.gift;

import java.io.Serializable;

public class GiftLevelList implements Serializable {

    private int level;
    private String picUrl;
    private int unlockNum;
    private String vggUrl;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getUnlockNum() {
        return unlockNum;
    }

    public void setUnlockNum(int unlockNum) {
        this.unlockNum = unlockNum;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public void setVggUrl(String vggUrl) {
        this.vggUrl = vggUrl;
    }

}
