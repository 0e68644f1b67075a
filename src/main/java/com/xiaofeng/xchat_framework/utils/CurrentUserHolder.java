package com.xiaofeng.xchat_framework.utils;

/**
 * The uid of the signed-in user, set when the account is loaded (0 when nobody is signed in).
 */
public class CurrentUserHolder {

    public static volatile long uid;
}
