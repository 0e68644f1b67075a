/*
 * Serializable holder for a picture string, a link string and an integer type, with getters,
 * setters and a toString for logging; CoreInitInfo keeps one as splashVo.
 */
package com.xiaofeng.xchat_core.initial;

import java.io.Serializable;

public class CoreSplashComponent implements Serializable {

    private String mPict;
    private String mLink;
    /**
     * Defaults to 0 until setmType is called; no check limits which values are accepted.
     */
    private int mType;

    public String getmLink() {
        return mLink;
    }

    public String getmPict() {
        return mPict;
    }

    public int getmType() {
        return mType;
    }

    public void setmLink(String mLink) {
        this.mLink = mLink;
    }

    public void setmPict(String mPict) {
        this.mPict = mPict;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    @Override
    public String toString() {
        return "SplashComponent{" +
                "pict='" + mPict + '\'' +
                ", link='" + mLink + '\'' +
                ", type=" + mType +
                '}';
    }
}
