/*
 * A horizontal, centred LinearLayout that marks one page among a row of dot views. The
 * constructors run init once, which converts the dot size and spacing from dp to pixels.
 * setSelectedPage then restyles every dot held in the dots list.
 */
package com.talvevex.kc.room.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.ayome.sg.R;

import com.xiaofeng.xchat_framework.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Dots are kept in the dots list in page order, so a dot's index in the list is the page number
 * that setSelectedPage compares against.
 */
public class PageIndicatorViewLayout extends LinearLayout {

    private Context context = null;
    private int dotWidth = 6;//点的宽度
    private int dotSpacing = 4;//点的间距
    private List<View> dots = new ArrayList<>();//点的集合


    public PageIndicatorViewLayout(Context context) {
        this(context, null);
    }

    public PageIndicatorViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so init runs exactly once per instance and each dp
     * value is converted only once.
     */
    public PageIndicatorViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);//设置容器布局 gravity（属性值）
        setOrientation(LinearLayout.HORIZONTAL);//排列方式 水平

        dotWidth = DensityUtil.dpToPx(context, dotWidth);
        dotSpacing = DensityUtil.dpToPx(context, dotSpacing);

    }

    /**
     * 滑动监听的 被选中事件
     */
    public void setSelectedPage(int selectedPage) {
        // Every dot is reset on each call, so at most one dot shows the visible drawable. A
        // negative or too-large selectedPage leaves all dots invisible, and an empty list does
        // nothing.
        for (int i = 0; i < dots.size(); i++) {
            if (i == selectedPage) {
                dots.get(i).setBackgroundResource(R.drawable.shape_indicator_present_visible);
            } else {
                dots.get(i).setBackgroundResource(R.drawable.shape_indicator_present_invisible);
            }
        }
    }

}
