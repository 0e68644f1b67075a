package com.talvevex.kc.room.utils;

import android.text.Editable;

import com.xiaofeng.xchat_core.room.bean.MentionBean;
import com.xiaofeng.xchat_core.room.bean.MentionUserBean;
import com.xiaofeng.xchat_framework.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import aj.MentionMessage;

/**
 * Reads the @mentions (see {@link MentionMessage}) out of the room input.
 */
public class MentionHelper {

    private MentionMessage.MentionSpan[] getSpans(Editable text) {
        if (text == null) {
            return new MentionMessage.MentionSpan[0];
        }
        return text.getSpans(0, text.length(), MentionMessage.MentionSpan.class);
    }

    public boolean hasMention(Editable text) {
        return getSpans(text).length > 0;
    }

    /**
     * The trimmed text and its mentions as JSON (uid, nick and [start, end) in that text), as the
     * receiving side reads them. Null for blank text.
     */
    public MentionBean parseMention(Editable text) {
        if (text == null) {
            return null;
        }
        String raw = text.toString();
        String content = raw.trim();
        if (content.isEmpty()) {
            return null;
        }
        int lead = raw.indexOf(content);
        List<MentionUserBean> users = new ArrayList<>();
        for (MentionMessage.MentionSpan span : getSpans(text)) {
            int start = text.getSpanStart(span) - lead;
            int end = text.getSpanEnd(span) - lead;
            if (start < 0 || end > content.length() || start >= end) {
                continue;
            }
            MentionUserBean user = new MentionUserBean();
            user.setUid(span.getUid());
            user.setNick(span.getNick());
            user.setStart(start);
            user.setEnd(end);
            users.add(user);
        }
        Collections.sort(users);
        return new MentionBean(content, users.isEmpty() ? "" : JsonUtils.toJson(users));
    }

    /** The number of characters that the mentions take in the text. */
    public int getMentionLength(Editable text) {
        int length = 0;
        for (MentionMessage.MentionSpan span : getSpans(text)) {
            length += Math.max(0, text.getSpanEnd(span) - text.getSpanStart(span));
        }
        return length;
    }

    /** Forgets the nicks mentioned since the last send. */
    public void clear() {
        StringCache.Companion.getItems().clear();
    }
}
