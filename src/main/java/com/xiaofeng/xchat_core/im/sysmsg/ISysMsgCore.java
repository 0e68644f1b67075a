package com.xiaofeng.xchat_core.im.sysmsg;

import com.xiaofeng.xchat_framework.coremanager.BaseCore;

/**
 * The IM's system messages (friend and team requests).
 */
public interface ISysMsgCore extends BaseCore {

    void registSystemMessageObserver(boolean register);

    boolean isObserving();
}
