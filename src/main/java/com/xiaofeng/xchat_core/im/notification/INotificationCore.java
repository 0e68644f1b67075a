package com.xiaofeng.xchat_core.im.notification;

import com.xiaofeng.xchat_framework.coremanager.BaseCore;

/**
 * The IM's custom notifications (server notices: wallet changes, gift levels, config updates).
 */
public interface INotificationCore extends BaseCore {

    void observeCustomNotification(boolean register);
}
