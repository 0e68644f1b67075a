/*
 * A frame that inflates a layout holding a label and shows given text in it. setContent sets the
 * text, then measures and lays out the label itself at a fixed 103 by 19 dp. The label therefore
 * has a size and bounds straight away, not only after the parent's next layout pass.
 */
package com.xiaofeng.xchat_framework.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.utils.AppUtil;

public class SvgaTextView extends FrameLayout{
    private ConstraintLayout frameLayout;
    private TextView tvTag;

    protected Context context;
    public SvgaTextView(Context context) {
        super(context);
        initView(context);
    }

    public SvgaTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Both constructors call this before any setter can run. The setters still check tvTag for
     * null in case the inflated layout lacks the tv_tag id.
     */
    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_svga_test,this);
        frameLayout = findViewById(R.id.flyt_frame);
        tvTag = findViewById(R.id.tv_tag);
    }

    public void setContent(CharSequence content) {
        if(tvTag!=null){
            tvTag.setText(content);
            // Longer text does not widen the label: EXACTLY specs fix it at 103 by 19 dp, and
            // layout then places it at the top-left corner (0, 0).
            tvTag.measure(View.MeasureSpec.makeMeasureSpec(AppUtil.dpToPx(103), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(AppUtil.dpToPx(19), View.MeasureSpec.EXACTLY));
            tvTag.layout(0, 0, tvTag.getMeasuredWidth(), tvTag.getMeasuredHeight());
        }
    }

    public void setTextDir(int textDirection) {
    }

    public void setTypeface(Typeface t){
        if(tvTag!=null){
            tvTag.setTypeface(t);
        }
    }
}
