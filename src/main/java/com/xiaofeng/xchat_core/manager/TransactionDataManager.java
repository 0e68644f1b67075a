/*
 * Holds one process-wide SessionCustomizationHelper in a static field; callers set it and read it
 * back, and clear drops the reference so later reads return null until it is set again.
 */
package com.xiaofeng.xchat_core.manager;

import com.xiaofeng.msgChat.session.SessionCustomizationHelper;

public class TransactionDataManager {

    private static SessionCustomizationHelper mSessionCustomizationHelper;

    public static void clear(){
        mSessionCustomizationHelper = null;
    }

    public static SessionCustomizationHelper getSessionCustomizationHelper(){
        return mSessionCustomizationHelper;
    }

    public static void setSessionCustomizationHelper(SessionCustomizationHelper helper){
        mSessionCustomizationHelper = helper;
    }
}
