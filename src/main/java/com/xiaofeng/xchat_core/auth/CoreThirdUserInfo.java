/*
 * Serializable bean for a third-party user's profile: birth, gender, icon and name, with plain
 * getters and setters and no checks.
 */
package com.xiaofeng.xchat_core.auth;

import java.io.Serializable;

public class CoreThirdUserInfo implements Serializable {

    /**
     * Held as a long, 0 when unset; gender, icon and name stay null until set.
     */
    private long birth;
    private String userGender;
    private String userIcon;
    private String userName;


    public long getBirth() {
        return birth;
    }

    public String getUserGender() {
        return userGender;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setBirth(long birth) {
        this.birth = birth;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
