/*
 * SVGAImageView with an extra object slot, separate from View's own tag; getMyTag returns whatever
 * setMyTag last stored, and null before any call.
 */
package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.opensource.svgaplayer.SVGAImageView;

public class MySVGAImageView extends SVGAImageView {

    private Object mMyTag;

    public MySVGAImageView(Context context) {
        super(context);
    }

    public MySVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySVGAImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public Object getMyTag() {
        return mMyTag;
    }

    public void setMyTag(Object myTag) {
        mMyTag = myTag;
    }
}
