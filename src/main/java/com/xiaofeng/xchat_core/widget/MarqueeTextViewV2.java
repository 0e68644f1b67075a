/*
 * Single-line text view that always scrolls as a marquee: isSelected always returns true, so no
 * selection call is needed, and a repeat limit of -1 repeats the scroll without end. Only LTR
 * locales force left-to-right text direction; others keep the default.
 */
package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.xiaofeng.xchat_framework.utils.LocaleUtils;

public class MarqueeTextViewV2 extends AppCompatTextView {

    public MarqueeTextViewV2(Context context) {
        super(context);
        initView();
    }

    public MarqueeTextViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarqueeTextViewV2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 设置view
     */
    public void initView(){
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        if(LocaleUtils.isLtr()) {
            setTextDirection(View.TEXT_DIRECTION_LTR);
        }
    }

    @Override
    public boolean isSelected() {
        return true; //一定要强制滚动
    }
}
