/*
 * Carries a room management notice made of a chat room member, a text content and a convert_date
 * value. The member travels as a Gson-produced JSON string inside the payload: packData serializes
 * it with Gson, and parseData reads it back as a string before Gson rebuilds the object.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

/**
 * 房间管理的通知
 */

public class CoreRoomManageMsgAttachment extends CoreIMCustomAttachment {

    private CoreIMChatRoomMember member;        //成员
    private String content;         // 内容
    private long convert_date;

    /**
     * Unlike the other attachments, this constructor takes a single type and assigns the inherited
     * type field directly instead of calling the two-argument super constructor.
     */
    public CoreRoomManageMsgAttachment(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public long getConvert_date() {
        return convert_date;
    }

    public CoreIMChatRoomMember getMember() {
        return member;
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = new JSONObject();
        object.put("member", new Gson().toJson(member));
        object.put("content", content);
        object.put("convert_date", convert_date);
        return object;
    }

    @Override
    protected void parseData(JSONObject jsonObject) {
        // Fields are filled only when EmptyUtils reports the object as non-empty. convert_date is
        // optional and, when absent, keeps its current value, which is 0 on a new instance.
        if (EmptyUtils.isNotEmpty(jsonObject)) {
            member = new Gson().fromJson(jsonObject.getString("member"), CoreIMChatRoomMember.class);
            content = jsonObject.getString("content");
            if (jsonObject.containsKey("convert_date")) {
                convert_date = jsonObject.getLong("convert_date");
            }
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConvert_date(long convert_date) {
        this.convert_date = convert_date;
    }

    public void setMember(CoreIMChatRoomMember member) {
        this.member = member;
    }
}
