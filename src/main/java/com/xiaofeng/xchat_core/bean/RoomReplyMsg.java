/*
 * Holds a chat reply's content, nickname, a nobility id, a send type and an at-mention string,
 * built either from explicit values or by parsing a JSON string.
 */
package com.xiaofeng.xchat_core.bean;

import android.text.TextUtils;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class RoomReplyMsg {
    /**
     * 内容
     */
    private String content;

    /**
     * 回复的昵称
     */
    private String nickname;

    /**
     * 贵族id
     */
    private int nobleId;

    private int sendType;

    /**
     * 艾特了那些用户
     */
    private String atUsers;

    public RoomReplyMsg() {

    }

    public String getAtUsers() {
        return atUsers;
    }

    public String getContent() {
        return content;
    }

    public String getNickname() {
        return nickname;
    }

    public int getNobleId() {
        return nobleId;
    }

    public int getSendType() {
        return sendType;
    }

    public void setAtUsers(String atUsers) {
        this.atUsers = atUsers;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNobleId(int nobleId) {
        this.nobleId = nobleId;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    public RoomReplyMsg(String content, String nickname, int nobleId, int sendType, String atUsers) {
        this.content = content;
        this.nickname = nickname;
        this.nobleId = nobleId;
        this.sendType = sendType;
        this.atUsers = atUsers;
    }

    /**
     * A null or empty string, or text that is not valid JSON, leaves every field at its default
     * (null strings, zero ints), because the parse exception is only printed.
     */
    public RoomReplyMsg(String jsonStr) {
        if(!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject =new JSONObject(jsonStr);
                if (EmptyUtils.isNotEmpty(jsonObject)){
                    // optString yields an empty string and optInt yields 0 for a missing key, so a
                    // parsed message has no null strings; for example, {"content":"hi"} gives
                    // nickname "", nobleId 0 and atUsers "".
                    content = jsonObject.optString("content");
                    nickname = jsonObject.optString("nickname");
                    nobleId = jsonObject.optInt("nobleId");
                    sendType = jsonObject.optInt("sendType");
                    atUsers = jsonObject.optString("atUsers");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
