/*
 * A grid view that measures its full height so it can sit inside a scrolling parent. onMeasure
 * replaces the given height limit with the largest AT_MOST size. Touch events are recorded and
 * always passed on to GridView's own handling.
 */
package com.xiaofeng.xchat_framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 高度随 item 数量展开的 GridView
 */
public class ExpandGridView extends GridView {

    private long lastTouchTime;

    public ExpandGridView(Context context) {
        super(context);
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface CallBack {
    }

    public void setCallBack(CallBack callBack) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    /*使 GridView 的高度按 item 数量计算，否则不能在 ScrollView 中正常使用*/
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 1, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each action, handled or not, ends in super.onTouchEvent, so scrolling and item clicks
        // behave as in GridView.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                System.currentTimeMillis();
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
