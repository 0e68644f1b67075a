/*
 * Holds two badge counters read from a JSON object. A null or empty object leaves both counters at
 * 0.
 */
package com.xiaofeng.xchat_core.widget.badge;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class UserBadgeCount implements Serializable {
    private int badgeCount;
    private int userBadgeCount;

    public UserBadgeCount(JSONObject jb) {
        if (EmptyUtils.isNotEmpty(jb)) {
            // optInt yields 0 when the key is missing or its value is not a number, so absent
            // fields read as 0 instead of throwing.
            badgeCount = jb.optInt("badgeCount");
            userBadgeCount = jb.optInt("userBadgeCount");
        }
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public int getUserBadgeCount() {
        return userBadgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setUserBadgeCount(int userBadgeCount) {
        this.userBadgeCount = userBadgeCount;
    }
}
