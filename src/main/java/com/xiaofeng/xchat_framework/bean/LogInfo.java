/*
 * Plain data holder for one log entry made of a module, a tag and a message. It is created empty
 * and filled with setters, or built in one call, and @Keep stops code shrinking from removing it.
 */
package com.xiaofeng.xchat_framework.bean;

import androidx.annotation.Keep;

@Keep
public class LogInfo {
    private String logModule;
    private String tag;
    private String msg;

    public LogInfo() {
    }

    public String getLogModule() {
        return logModule;
    }

    public String getMsg() {
        return msg;
    }

    public String getTag() {
        return tag;
    }

    public void setLogModule(String logModule) {
        this.logModule = logModule;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Arguments go in the order module, tag, message; all three are Strings, so a swapped order
     * still compiles.
     */
    public LogInfo(String logModule, String tag, String msg) {
        this.logModule = logModule;
        this.tag = tag;
        this.msg = msg;
    }
}
