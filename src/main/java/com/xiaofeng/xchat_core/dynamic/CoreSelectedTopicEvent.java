/*
 * Event carrying a list of selected topics; the constructor and setter store the given list
 * reference as is, so a null or later edits to that list pass straight through.
 */
package com.xiaofeng.xchat_core.dynamic;

import com.xiaofeng.xchat_core.bean.CoreTopicInfo;

import java.util.List;

public class CoreSelectedTopicEvent {
    private List<CoreTopicInfo> topicInfos;

    public CoreSelectedTopicEvent(List<CoreTopicInfo> topicInfos) {
        this.topicInfos = topicInfos;
    }

    public List<CoreTopicInfo> getTopicInfos() {
        return topicInfos;
    }

    public void setTopicInfos(List<CoreTopicInfo> topicInfos) {
        this.topicInfos = topicInfos;
    }
}
