/*
 * Same wrapper as MarqueeTextView but around a plain TextView from the same view_marquee_textview
 * layout, without nickname formatting or locale-dependent scroll settings. Attributes from
 * marquee_view style the inner view once in init, setContent selects it so the marquee scrolls,
 * and onMeasure caps the width when auto width is on.
 */
package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;

/**
 * marquee 普通文字
 */
public class MarqueeTextViewV3 extends FrameLayout {
    private Context mContext;
    private TextView tv;
    private int textColor;
    private int textSize;
    private boolean mAutoSize;
    private int mGravity;
    private int mTextDirection;
    private int mMaxWidth;
    /**
     * The constructors set mContext before this runs, because the screen-width default for
     * mMaxWidth depends on it. The one-argument constructor never calls this, so mMaxWidth stays 0
     * there and the width cap is off.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.marquee_view);
        textColor = a.getColor(R.styleable.marquee_view_marquee_text_color, 0);
        textSize = a.getDimensionPixelOffset(R.styleable.marquee_view_marquee_text_size, 0);
        mAutoSize = a.getBoolean(R.styleable.marquee_view_marquee_auto_width,false);
        mGravity = a.getInt(R.styleable.marquee_view_marquee_layout_gravity,0);
        mTextDirection = a.getInt(R.styleable.marquee_view_marquee_text_direction,0);
        mMaxWidth = a.getDimensionPixelOffset(R.styleable.marquee_view_marquee_max_size, ScreenUtils.getScreenWidthPx(mContext));
        a.recycle();
    }

    public MarqueeTextViewV3(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MarqueeTextViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttrs(context, attrs);
        init();
    }

    public MarqueeTextViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(context, attrs);
        init();
    }

    /**
     * Inflating with attachToRoot true adds the layout to this frame before tv is looked up.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_marquee_textview, this, true);
        tv = findViewById(R.id.tv);
        // Zero stands for an unset attribute and leaves the layout's value.
        if (textColor!=0){
            tv.setTextColor(textColor);
        }
        if (textSize!=0){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }

        FrameLayout.LayoutParams layoutParams = (LayoutParams) tv.getLayoutParams();
        if (layoutParams!=null){
            // 1 selects left, 2 center; other values leave the layout's gravity.
            if (mGravity == 1){
                layoutParams.gravity = Gravity.LEFT;
                tv.setLayoutParams(layoutParams);
            }else if(mGravity == 2){
                layoutParams.gravity = Gravity.CENTER;
                tv.setLayoutParams(layoutParams);
            }
        }

        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public void setContent(String content) {
        if (tv != null) {
            tv.setText(content);
            tv.setSelected(true);
        }
    }

    /**
     * A null CharSequence is ignored, keeping the current text; the String overload passes null
     * on.
     */
    public void setContent(CharSequence content) {
        if (tv != null && content != null) {
            tv.setText(content);
            tv.setSelected(true);
        }
    }

    public void setTypeface(Typeface typeface) {
        if (tv != null) {
            tv.setTypeface(typeface);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Narrows only AT_MOST specs above mMaxWidth: AT_MOST 900 with mMaxWidth 500 becomes
        // AT_MOST 500, while AT_MOST 400 or an EXACTLY spec is unchanged.
        if (mAutoSize && mMaxWidth>0){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            if(mode == MeasureSpec.AT_MOST && width > mMaxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
