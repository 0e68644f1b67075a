/*
 * Offers a static log entry point whose body does nothing with the message.
 */
package com.xiaofeng.xchat_framework.utils;

public class LogStub {

    public static void log(String msg){

    }


}
