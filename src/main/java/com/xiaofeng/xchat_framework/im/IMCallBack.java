/*
 * Base for IM request callbacks. Each instance takes a fixed id from a static counter shared by
 * all instances, and subclasses receive either the success text or an error code and message.
 */
package com.xiaofeng.xchat_framework.im;

public abstract class IMCallBack {
    static public int mCallbackIndex = 0;
    private final int mCallbackId;

    public IMCallBack() {
        mCallbackId = mCallbackIndex++;
        // The counter wraps to 0 once it reaches Integer.MAX_VALUE, so no id is ever MAX_VALUE;
        // with the counter at MAX_VALUE-1, the id is MAX_VALUE-1 and the counter resets to 0.
        if (mCallbackIndex == Integer.MAX_VALUE){
            mCallbackIndex = 0;
        }
    }

    public int getmCallbackId() {
        return mCallbackId;
    }

    public abstract void onSuccess(String msg);

    public abstract void onError(int error, String msg);

}
