package com.xiaofeng.msgChat.session.constant;

/**
 * EventBus event: the screens whose name contains activityName close.
 */
public class FinishActivityEvent {

    private final String activityName;

    public FinishActivityEvent(String activityName) {
        this.activityName = activityName == null ? "" : activityName;
    }

    public String getActivityName() {
        return activityName;
    }
}
