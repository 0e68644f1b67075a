/*
 * Holds one feedback or report entry parsed from a JSON object. It covers the reporter's ids, the
 * reported user's uid, number, nick and avatar, the reported room's id, title and avatar, the
 * content, three URLs, reply flags and times. Getters expose the id, the reported target's fields
 * and the room fields. The reporter ids, content, URLs, reply flags and times are stored, but this
 * class gives them no accessor.
 */
package com.talvevex.kc.bean;

import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

public class FeedbackBean2 {
    private long id;
    private long uid; //用户uid
    private long erbanNo;
    private int type;
    private int feedbackType;
    private long feedbackUid;
    private long feedbackErbanNo;
    private String feedbackNick;
    private String feedbackAvatar;
    private long feedbackRoomId;
    private String roomTitle;
    private String roomAvatar;
    private String content;
    private String url1;
    private String url2;
    private String url3;
    private int firstReply;
    private int isReply;
    private int ctime;
    private int updateTime;
    private int feedbackUniqueUserId;

    /**
     * Leaves every field at its default, with null strings and zero numbers.
     */
    public FeedbackBean2() {
    }

    public String getFeedbackAvatar() {
        return feedbackAvatar;
    }

    public long getFeedbackErbanNo() {
        return feedbackErbanNo;
    }

    public String getFeedbackNick() {
        return feedbackNick;
    }

    public long getFeedbackRoomId() {
        return feedbackRoomId;
    }

    public int getFeedbackType() {
        return feedbackType;
    }

    public long getFeedbackUid() {
        return feedbackUid;
    }

    public int getFeedbackUniqueUserId() {
        return feedbackUniqueUserId;
    }

    public long getId() {
        return id;
    }

    public String getRoomAvatar() {
        return roomAvatar;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    /**
     * Each JSON key fills the field with the same name. Missing keys give 0 or an empty string,
     * and an empty object leaves the defaults in place.
     */
    public FeedbackBean2(JSONObject obj) {
        if (EmptyUtils.isNotEmpty(obj)) {
            id = obj.optLong("id");
            uid = obj.optLong("uid");
            erbanNo = obj.optLong("erbanNo");
            type = obj.optInt("type");
            // type and feedbackType are read from separate keys and kept as distinct values.
            feedbackType = obj.optInt("feedbackType");
            feedbackUid = obj.optLong("feedbackUid");
            feedbackErbanNo = obj.optLong("feedbackErbanNo");
            feedbackNick = obj.optString("feedbackNick");
            feedbackAvatar = obj.optString("feedbackAvatar");
            feedbackRoomId = obj.optLong("feedbackRoomId");
            roomTitle = obj.optString("roomTitle");
            roomAvatar = obj.optString("roomAvatar");
            content = obj.optString("content");
            url1 = obj.optString("url1");
            url2 = obj.optString("url2");
            url3 = obj.optString("url3");
            firstReply = obj.optInt("firstReply");
            isReply = obj.optInt("isReply");
            ctime = obj.optInt("ctime");
            updateTime = obj.optInt("updateTime");
            // Read with optInt into an int, unlike the long ids above it.
            feedbackUniqueUserId = obj.optInt("feedbackUniqueUserId");
        }
    }
}
