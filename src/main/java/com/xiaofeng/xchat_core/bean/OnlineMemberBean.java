/*
 * Holds a member's account number and avatar string, filled from a JSON object or through setters.
 */
package com.xiaofeng.xchat_core.bean;

import org.json.JSONObject;

public class OnlineMemberBean {

    private long account;
    private String avatar;

    public long getAccount() {
        return account;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAccount(long account) {
        this.account = account;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public OnlineMemberBean(JSONObject data) {

        // Null data leaves account 0 and avatar null; absent keys give 0 and an empty string.
        if (data != null) {
            account=data.optLong("account");

         avatar=data.optString("avatar");
        }
    }
}
