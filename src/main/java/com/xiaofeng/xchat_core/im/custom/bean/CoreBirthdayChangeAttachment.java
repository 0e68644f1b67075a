/*
 * Custom IM attachment carrying a uid, a text content, an optional info string and an optional
 * multi-content bean. packData writes uid, multiContent, content and info to JSON, and parseData
 * reads them back. When the info or multiContent key is missing, parseData keeps the field's
 * earlier value. The member field is set only through its setter and is neither packed nor parsed.
 */
package com.xiaofeng.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;

public class CoreBirthdayChangeAttachment extends CoreIMCustomAttachment {
    private long uid;
    private CoreToastAttachment.MultiContentBean multicontent;
    private String info;
    private String content;
    private CoreIMChatRoomMember member;

    public String getContent() {
        return content;
    }

    public String getInfo() {
        return info;
    }

    public CoreIMChatRoomMember getMember() {
        return member;
    }

    public CoreToastAttachment.MultiContentBean getMultiContent() {
        return multicontent;
    }

    public long getUid() {
        return uid;
    }

    public CoreBirthdayChangeAttachment(int first, int second) {
        super(first, second);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("uid", this.uid);
        // The bean is passed through a JSON string so that the packed value is a JSONObject, not
        // the bean itself.
        data.put("multiContent", JSON.parseObject(JSON.toJSONString(this.multicontent)));
        data.put("content", this.content);
        data.put("info", this.info);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // uid is read without a key check, unlike info and multiContent.
        this.uid = data.getLong("uid");
        if (data.containsKey("multiContent")) {
            this.multicontent = JSON.parseObject(data.getString("multiContent"), CoreToastAttachment.MultiContentBean.class);
        }

        if (data.containsKey("info")) {
            this.info = data.getString("info");
        }

        // content is also read without a key check, so a missing key leaves it null.
        this.content = data.getString("content");
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMember(CoreIMChatRoomMember member) {
        this.member = member;
    }

    public void setMultiContent(CoreToastAttachment.MultiContentBean multiContent) {
        this.multicontent = multiContent;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
