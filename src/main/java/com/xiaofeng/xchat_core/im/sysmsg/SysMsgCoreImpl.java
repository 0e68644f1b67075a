package com.xiaofeng.xchat_core.im.sysmsg;

import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;

/**
 * System messages of the IM. The app takes no friend or team requests through the IM (follows and
 * families go through its own API), so there is nothing to do with them beyond noting that they
 * are watched.
 */
public class SysMsgCoreImpl extends BaseCoreManager implements ISysMsgCore {

    private boolean mObserving;

    @Override
    public void registSystemMessageObserver(boolean register) {
        mObserving = register;
    }

    @Override
    public boolean isObserving() {
        return mObserving;
    }
}
