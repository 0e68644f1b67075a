/*
 * Core contract to submit a CoreLinkedInfo and read the one held pending.
 */
package com.xiaofeng.xchat_core.linked;

import com.xiaofeng.xchat_framework.coremanager.BaseCore;

public interface ICoreLinkedCore extends BaseCore {
    CoreLinkedInfo getmLinkedInfo();

    void setmLinkedInfo(CoreLinkedInfo linkedInfo);
}
