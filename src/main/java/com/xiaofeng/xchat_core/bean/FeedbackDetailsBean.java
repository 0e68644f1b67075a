/*
 * Holds one message in a feedback conversation: the sender and receiver uids and avatars, the text
 * and a ctime number. It reports a list item type based on who sent it, which a multi-type adapter
 * can read through MultiItemEntity. @Keep tells code shrinking to retain the class and its
 * members.
 */
package com.xiaofeng.xchat_core.bean;

import androidx.annotation.Keep;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;

@Keep
public class FeedbackDetailsBean implements MultiItemEntity {

    private long id;
    private long feedbackId;
    private long fromUid;
    private long toUid;
    private String content;
    private String fromAvatar;
    private String toAvatar;
    private long ctime;

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }

    public long getFeedbackId() {
        return feedbackId;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public long getFromUid() {
        return fromUid;
    }

    public long getId() {
        return id;
    }

    @Override
    public int getItemType() {
        // Compares the sender with the uid the auth core reports at call time. For example, with
        // current uid 42, fromUid 42 gives 0 and fromUid 7 gives 1, and the result changes if the
        // logged-in uid changes between calls.
        if (fromUid == CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()){
            return 0;
        }else {
            return 1;
        }
    }

    public String getToAvatar() {
        return toAvatar;
    }

    public long getToUid() {
        return toUid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setFeedbackId(long feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setToAvatar(String toAvatar) {
        this.toAvatar = toAvatar;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }
}
