package com.xiaofeng.xchat_core.im.message;

import com.xiaofeng.xchat_framework.coremanager.BaseCore;

/**
 * The private chats' unread counts.
 */
public interface IIMMessageCore extends BaseCore {

    /**
     * Unread messages over all chats.
     */
    int queryUnreadMsg();

    /**
     * Marks every chat read.
     */
    void clearAllUnreadMsg();
}
