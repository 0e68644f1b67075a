/*
 * Holds one user entry returned by a search, read from a JSONObject in the constructor and exposed
 * through plain getters and setters. Every field is a primitive or a String, so Java serialization
 * of the object needs nothing extra.
 */
package com.talvevex.kc.bean;

import androidx.annotation.Keep;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

@Keep
public class AddAdaminSearchBean implements Serializable {

    private long erbanNo;
    private long uid;
    private String nick;
    private String avatar;
    private int gender;
    private int defUser;
    private String countryAbbreviation;
    private boolean isRoomManager;


    public AddAdaminSearchBean(JSONObject jsonObject) {
        // When EmptyUtils reports the object as empty, the constructor returns at once and every
        // field keeps its Java default: 0, null or false.
        if (!EmptyUtils.isNotEmpty(jsonObject)) return;

        // Each opt call falls back to 0, an empty string or false when its key is missing, so a
        // partial object still builds. nick and avatar are therefore null only after the early
        // return and "" after a missing key, and a caller checking them should test for both.
        erbanNo = jsonObject.optLong("erbanNo");
        uid = jsonObject.optLong("uid");
        nick = jsonObject.optString("nick");
        avatar = jsonObject.optString("avatar");
        gender = jsonObject.optInt("gender");
        defUser = jsonObject.optInt("defUser");
        countryAbbreviation = jsonObject.optString("countryAbbreviation");
        isRoomManager = jsonObject.optBoolean("isRoomManager");
    }


    public String getAvatar() {
        return avatar;
    }

    public String getCountryAbbreviation() {
        return countryAbbreviation;
    }

    public int getDefUser() {
        return defUser;
    }

    public long getErbanNo() {
        return erbanNo;
    }

    public int getGender() {
        return gender;
    }

    public String getNick() {
        return nick;
    }

    public long getUid() {
        return uid;
    }

    public boolean isRoomManager() {
        return isRoomManager;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCountryAbbreviation(String countryAbbreviation) {
        this.countryAbbreviation = countryAbbreviation;
    }

    public void setDefUser(int defUser) {
        this.defUser = defUser;
    }

    public void setErbanNo(long erbanNo) {
        this.erbanNo = erbanNo;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * The setter drops the "is" prefix but writes the same isRoomManager field that
     * isRoomManager() returns.
     */
    public void setRoomManager(boolean roomManager) {
        isRoomManager = roomManager;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
