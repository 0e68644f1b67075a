/*
 * Pairs one feedback record with its list of detail entries, as plain holders set and read through
 * accessors.
 */
package com.xiaofeng.xchat_core.bean;

import java.util.Arrays;
import java.util.List;

public class FeedbackInfoBean {
    FeedbackHistoryBean feedback;
    List<FeedbackDetailsBean> list;

    public FeedbackHistoryBean getFeedback() {
        return feedback;
    }

    public List<FeedbackDetailsBean> getList() {
        return list;
    }

    public void setFeedback(FeedbackHistoryBean feedback) {
        this.feedback = feedback;
    }

    public void setList(List<FeedbackDetailsBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Needs both fields set, since it calls methods on feedback and list directly; the list's
        // elements are appended after the record's text.
        return feedback.toString() + Arrays.toString(list.toArray());
    }
}
