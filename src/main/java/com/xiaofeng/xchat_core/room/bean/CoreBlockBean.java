/*
 * Serializable block record built from a JSONObject: the blocked user's ids, nick, avatar and
 * execution time, plus the same identity fields for the operator. The only constructor copies each
 * key into its field, and the setters can change most fields afterwards. unique_user_id is the
 * exception: it can be set only by the constructor, since it has a getter but no setter. When
 * EmptyUtils.isNotEmpty rejects the object, every field keeps its Java default of 0 or null.
 */
package com.xiaofeng.xchat_core.room.bean;

import androidx.annotation.Keep;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.io.Serializable;

import org.json.JSONObject;

@Keep
public class CoreBlockBean implements Serializable {

    private long uid;
    private long account;
    private long erban_no;
    private String nick;
    private String avatar;
    private long exe_time;
    /**
     * Read as an int, unlike the other ids, which are long; it is exposed only through
     * getUniqueUserId.
     */
    private int unique_user_id;
    private long operator_uid;
    private long operator_erban_no;
    private String operator_nick;
    private String operator_avatar;



    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getAccount() {
        return account;
    }

    public void setAccount(long account) {
        this.account = account;
    }

    public long getErban_no() {
        return erban_no;
    }

    public void setErban_no(long erban_no) {
        this.erban_no = erban_no;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getExe_time() {
        return exe_time;
    }

    public void setExe_time(long exe_time) {
        this.exe_time = exe_time;
    }

    public int getUniqueUserId() {
        return unique_user_id;
    }

    public long getOperator_uid() {
        return operator_uid;
    }

    public void setOperator_uid(long operator_uid) {
        this.operator_uid = operator_uid;
    }

    public long getOperator_erban_no() {
        return operator_erban_no;
    }

    public void setOperator_erban_no(long operator_erban_no) {
        this.operator_erban_no = operator_erban_no;
    }

    public String getOperator_nick() {
        return operator_nick;
    }

    public void setOperator_nick(String operator_nick) {
        this.operator_nick = operator_nick;
    }

    public String getOperator_avatar() {
        return operator_avatar;
    }

    public void setOperator_avatar(String operator_avatar) {
        this.operator_avatar = operator_avatar;
    }

    /**
     * Each key is read with optLong, optInt or optString, so an absent key gives 0 for numbers and
     * an empty string for text rather than throwing.
     */
    public CoreBlockBean(String source, JSONObject object) {
        if (EmptyUtils.isNotEmpty(object)) {
            // Example: with {"uid":12,"nick":"a"}, uid becomes 12 and nick "a", while every other
            // numeric field is 0 and every other text field is empty.
            uid = object.optLong("uid");
            account = object.optLong("account");
            erban_no = object.optLong("erban_no");
            nick = object.optString("nick");
            avatar=object.optString("avatar");
            exe_time=object.optLong("exe_time");
            unique_user_id=object.optInt("unique_user_id");
            operator_uid=object.optLong("operator_uid");
            operator_erban_no=object.optLong("operator_erban_no");
            operator_nick=object.optString("operator_nick");
            operator_avatar=object.optString("operator_avatar");

        }
    }

}
