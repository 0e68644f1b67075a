/*
 * Text view that forces left-to-right text direction under a left-to-right locale and, when
 * gift-back mode is on, adds room below the text based on how much width the last line leaves
 * free.
 */
package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

public class LTRTextView extends androidx.appcompat.widget.AppCompatTextView {
    public LTRTextView(Context context) {
        super(context);
        init();
    }

    public LTRTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LTRTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Under a right-to-left locale the inherited text direction is kept.
        if (LocaleUtils.isLtr()) {
            setTextDirection(View.TEXT_DIRECTION_LTR);
        }
    }

    private boolean isGiftBack;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isGiftBack) {
            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            Layout layout = getLayout();
            if (layout != null) {
                int lines = layout.getLineCount();
                if (lines > 0) {
                    //最后一行的宽和文字的高度
                    int lastLineWidth = (int) layout.getLineWidth(lines - 1);
                    int lastLineTop = layout.getLineTop(lines - 1);
                    int lastLineBottom = layout.getLineBottom(lines - 1);
                    int lastLineHeight = lastLineBottom - lastLineTop;

                    // If dpToPx(90) gives 180 px and the view is 600 px wide, a 550 px last line
                    // leaves 50 px, less than 180, so a whole line height plus dpToPx(12) is
                    // added; a 300 px last line leaves 300 px, so only dpToPx(6) is added for one
                    // line, or dpToPx(10) for several.
                    int lastRemainingWidth = getMeasuredWidth() - lastLineWidth;
                    if (AppUtil.dpToPx(90) > lastRemainingWidth) {//这个情况下，需要额外新加一行
                        measuredHeight += lastLineHeight + AppUtil.dpToPx(12);
                    } else {
                        if (lines == 1) {
                            measuredHeight += AppUtil.dpToPx(6);
                        } else {
                            measuredHeight += AppUtil.dpToPx(10);
                        }
                    }
                }
            }
            // The width stays as measured; only the height grows.
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    public void setGiftBack(boolean giftBack) {
        isGiftBack = giftBack;
    }
}
