/*
 * Holds one badge entry parsed from a JSON object and tells a multi-type list adapter which row
 * layout to use through getItemType. The constructor reads badgeId, level, isUse and unlock;
 * isSelect, isShowLeveIcon and unlockGold are set by callers only.
 */
package com.xiaofeng.xchat_core.widget.badge;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class BadgeBean implements Serializable, MultiItemEntity {
    //徽章id
    private long badgeId;
    //徽章级别
    private int level;
    //是否佩戴
    private int isUse;
    //是否解锁
    private int unlock;

    /**
     * UI-side state not read from JSON; the level icon is shown by default.
     */
    private boolean isSelect;
    private boolean isShowLeveIcon = true;
    private long unlockGold;

    public BadgeBean(JSONObject jsonObject) {
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            this.badgeId = jsonObject.optLong("badgeId");
            this.level = jsonObject.optInt("level");
            this.isUse = jsonObject.optInt("isUse");
            // When the key is missing, unlock keeps its default 0, and getBadgeTab in BadgeUtils
            // skips any badge whose unlock is not 1.
            if (jsonObject.has("unlock")) {
                this.unlock = jsonObject.optInt("unlock");
            }
        }
    }

    public long getBadgeId() {
        return badgeId;
    }

    public int getLevel() {
        return level;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setBadgeId(long badgeId) {
        this.badgeId = badgeId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    @Override
    public int getItemType() {
        // Any nonzero isUse, such as 1 or 2, maps to view type 1; only 0 maps to type 0.
        if (isUse == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    public boolean isShowLeveIcon() {
        return isShowLeveIcon;
    }

    public void setShowLeveIcon(boolean showLeveIcon) {
        isShowLeveIcon = showLeveIcon;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getUnlock() {
        return unlock;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    public long getUnlockGold() {
        return unlockGold;
    }

    public void setUnlockGold(long unlockGold) {
        this.unlockGold = unlockGold;
    }
}
