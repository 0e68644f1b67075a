/*
 * Holds a reply in one of two shapes: text built from rich-text name and content plus plain
 * strings, or a url with a width and height. Each constructor fills only its own shape's fields
 * and leaves the others at null or 0, and the setters let callers fill or mix any fields
 * afterwards. mSendType is stored as given and is not checked against which constructor was used.
 */
package com.xiaofeng.xchat_core.bean;

import android.text.SpannableStringBuilder;

public class CoreReplyBean {
    private int mSendType;
    /**
     * SpannableStringBuilder is mutable and is kept by reference, so later edits made through the
     * caller's reference show up here.
     */
    private SpannableStringBuilder mReplyName;
    private SpannableStringBuilder mReplyContent;
    private String mAtUsers;

    private String mContent;
    private String mName;
    private int mNobleId;

    private String mUrl;
    private int mWidth;
    private int mHeight;

    /**
     * Leaves every field at null or 0, for filling through the setters.
     */
    public CoreReplyBean(){}
    public CoreReplyBean(int sendType,SpannableStringBuilder replyName,
                         SpannableStringBuilder replyContent,String atUsers,String content,String name,int nobleId){
        mSendType = sendType;
        mReplyName = replyName;
        mReplyContent = replyContent;
        mAtUsers = atUsers;
        mContent = content;
        mName = name;
        mNobleId = nobleId;
    }
    /**
     * Url-carrying shape: mReplyContent, mAtUsers, mContent, mName and mNobleId stay null or 0.
     */
    public CoreReplyBean(int sendType,SpannableStringBuilder replyName,String url,int width,int height){
        mSendType = sendType;
        mReplyName = replyName;
        mUrl = url;
        mWidth = width;
        mHeight = height;
    }
    public String getAtUsers() {
        return mAtUsers;
    }

    public String getContent() {
        return mContent;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getName() {
        return mName;
    }

    public int getNobleId() {
        return mNobleId;
    }

    public SpannableStringBuilder getReplyContent() {
        return mReplyContent;
    }

    public SpannableStringBuilder getReplyName() {
        return mReplyName;
    }

    public int getSendType() {
        return mSendType;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setAtUsers(String atUsers) {
        mAtUsers = atUsers;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setNobleId(int nobleId) {
        mNobleId = nobleId;
    }

    public void setReplyContent(SpannableStringBuilder replyContent) {
        mReplyContent = replyContent;
    }

    public void setReplyName(SpannableStringBuilder replyName) {
        mReplyName = replyName;
    }

    public void setSendType(int sendType) {
        mSendType = sendType;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    /**
     * Lists the send type, reply name and content, url and size; the at-users, content, name and
     * noble id fields are not included in the output.
     */
    @Override
    public String toString() {
        return "CoreReplyBean{" +
                "mSendType=" + mSendType +
                ", mReplyName=" + mReplyName +
                ", mReplyContent=" + mReplyContent +
                ", mUrl=" + mUrl +
                ", mWidth=" + mWidth +
                ", mHeight=" + mHeight +
                '}';
    }
}
