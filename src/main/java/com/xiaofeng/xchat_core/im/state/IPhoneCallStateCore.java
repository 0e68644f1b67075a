package com.xiaofeng.xchat_core.im.state;

import com.xiaofeng.xchat_framework.coremanager.BaseCore;

/**
 * Whether the phone is in a call (room audio yields to calls).
 */
public interface IPhoneCallStateCore extends BaseCore {

    /**
     * TelephonyManager's CALL_STATE_IDLE, RINGING or OFFHOOK.
     */
    int getPhoneState();

    boolean isInCall();
}
