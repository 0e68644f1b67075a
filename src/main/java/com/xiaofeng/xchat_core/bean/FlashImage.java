/*
 * Describes one image with an id, a default picture, optional per-locale pictures, a skip target
 * and a usable flag.
 */
package com.xiaofeng.xchat_core.bean;

import android.text.TextUtils;

import com.xiaofeng.xchat_framework.utils.LocaleUtils;

public class FlashImage {
    public FlashImage(int id, String pic) {
        this.id = id;
        this.pic = pic;
    }

    public FlashImage(int id, String pic, String skipUrl) {
        this.id = id;
        this.pic = pic;
        this.skipUrl = skipUrl;
    }

    int id;
    String pic;

    /**
     * Start empty so getPic falls back to pic until they hold text.
     */
    String picSa = "";
    String picTr = "";

    String skipUrl = "";

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    int skipType = 0;
    long endTime;
    boolean isUsing = true;//图片是否可以使用

    /**
     * Picks the picture by the current language tag: "ar_SA" returns picSa and "tr_TR" returns
     * picTr, but only when that value is non-empty; any other tag, or an empty localized value,
     * returns pic.
     */
    public String getPic() {
        if (LocaleUtils.getLanguageTag().equals("ar_SA")) {
            if (!TextUtils.isEmpty(picSa)){
                return picSa;
            }
        }else if (LocaleUtils.getLanguageTag().equals("tr_TR")) {
            if (!TextUtils.isEmpty(picTr)){
                return picTr;
            }
        }
        return pic;
    }

    public void setUsing(boolean using) {
        isUsing = using;
    }

    public boolean isUsing() {
        return isUsing;
    }

    public int getId() {
        return id;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
