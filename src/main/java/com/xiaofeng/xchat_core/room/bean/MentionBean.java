package com.xiaofeng.xchat_core.room.bean;

/**
 * A text with mentions: the text and its mentions as JSON (a list of {@link MentionUserBean}).
 */
public class MentionBean {

    private final String content;
    private final String atUser;

    public MentionBean(String content, String atUser) {
        this.content = content;
        this.atUser = atUser;
    }

    public String getContent() {
        return content;
    }

    public String getAtUser() {
        return atUser;
    }
}
