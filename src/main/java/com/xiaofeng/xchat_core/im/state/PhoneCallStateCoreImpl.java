/*
 * Tracks the phone's call state through a TelephonyManager listener registered in the constructor
 * and answers reads from the last state it delivered. If there is no context or TelephonyManager,
 * or if registration throws a RuntimeException, the state stays idle.
 */
package com.xiaofeng.xchat_core.im.state;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;

/**
 * Follows the phone's call state. Without the permission to read it, the phone counts as idle.
 */
public class PhoneCallStateCoreImpl extends BaseCoreManager implements IPhoneCallStateCore {

    /**
     * Written on the listener's callback thread and read from any caller, hence volatile. It
     * starts idle, so isInCall is false until the first callback arrives.
     */
    private volatile int mState = TelephonyManager.CALL_STATE_IDLE;

    @SuppressWarnings("deprecation")
    public PhoneCallStateCoreImpl() {
        try {
            Context context = getContext();
            // When there is no context or no telephony service, nothing is registered and the
            // phone counts as idle.
            TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String phoneNumber) {
                        mState = state;
                    }
                }, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (RuntimeException e) {
            // No permission to read the call state.
        }
    }

    @Override
    public int getPhoneState() {
        return mState;
    }

    @Override
    public boolean isInCall() {
        // RINGING counts as in a call as well as OFFHOOK; only IDLE gives false.
        return mState != TelephonyManager.CALL_STATE_IDLE;
    }
}
