/*
 * Records one order id sighting for the duplicate-order cache: a tag, the request and return
 * times, the order id and its parameters. It has no getters; GoogleServiceIdCacheManager fills it
 * through the setters and turns it into JSON.
 */
package com.pelvevex.erban_main.beans;

import androidx.annotation.Keep;

@Keep
public class GoogleOrderBean {
    private String mTag;
    private long mRequestTime;
    private long mReturnTime;
    private String mOrderId;
    private String mParam;

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public void setmParam(String mParam) {
        this.mParam = mParam;
    }

    public void setmRequestTime(long mRequestTime) {
        this.mRequestTime = mRequestTime;
    }

    public void setmReturnTime(long mReturnTime) {
        this.mReturnTime = mReturnTime;
    }

    public void setmTag(String mTag) {
        this.mTag = mTag;
    }

    public GoogleOrderBean() {
    }

    /**
     * The argument order differs from the field order: orderId comes second, before the two times.
     */
    public GoogleOrderBean(String tag, String orderId, long requestTime,long returnTime,String param) {
        this.mTag = tag;
        this.mRequestTime = requestTime;
        this.mReturnTime = returnTime;
        this.mOrderId = orderId;
        this.mParam = param;
    }
}
