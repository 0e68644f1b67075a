/*
 * Wraps a RainbowTextView inflated from view_marquee_textview and drives it as a marquee. Styling
 * read from the marquee_view attributes is applied once in init, and the text setters also mark
 * the inner view selected, which TextView's marquee needs before it scrolls. setNickAuto and
 * setRainbowNick hand nickname formatting to RainbowTextView. onMeasure can cap the width so long
 * text scrolls rather than widening the view.
 */
package com.xiaofeng.xchat_core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.bean.dress.RainbowNickBean;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;

/**
 * marquee 文字
 */
public class MarqueeTextView extends FrameLayout {
    private Context mContext;
    private RainbowTextView tv;
    private int textColor;
    private int textSize;
    private boolean mAutoSize;
    private int mGravity;
    private int mTextDirection;
    private int mMaxWidth;
    /**
     * Runs before init; the constructors assign mContext first because the default maximum width
     * is the screen width taken from it. The one-argument constructor skips this, leaving color,
     * size and max width at 0 and auto width off.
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

    public MarqueeTextView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttrs(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAttrs(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_marquee_textview, this, true);
        tv = findViewById(R.id.tv);
        // A value of 0 means the attribute was not set, so the layout's own color or size stays.
        if (textColor!=0){
            tv.setTextColor(textColor);
        }
        if (textSize!=0){
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
        }

        FrameLayout.LayoutParams layoutParams = (LayoutParams) tv.getLayoutParams();
        if (layoutParams!=null){
            // Gravity 1 is left, 2 is center; any other value keeps the layout's gravity.
            if (mGravity == 1){
                layoutParams.gravity = Gravity.LEFT;
                tv.setLayoutParams(layoutParams);
            }else if(mGravity == 2){
                layoutParams.gravity = Gravity.CENTER;
                tv.setLayoutParams(layoutParams);
            }
        }

        setRightConfig();
        tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public void setConfig(final int textDirection, final int offset, final int velocikt) {
        tv.setConfigTest(textDirection, offset, velocikt);
    }

    public void setNickAuto(int level, String sex, CharSequence nick) {
        tv.setSelected(true);
        // A level above 0 goes to RainbowTextView; otherwise nick goes through
        // setContent(CharSequence), which ignores null and keeps the old text.
        if (level > 0) {
            tv.setNickAuto(level, sex, nick);
        } else {
            setContent(nick);
        }
    }

    public void setNickAuto(int maxNickLength, CharSequence nick) {
        tv.setSelected(true);
        if (maxNickLength > 0) {
            tv.setNickAuto(maxNickLength, nick);
        } else {
            setContent(nick);
        }
    }

    /**
     * Unlike the CharSequence overload, a null String is passed on to setText.
     */
    public void setContent(String content) {
        if (tv != null) {
            tv.setText(content);
            tv.setSelected(true);
        }
    }

    public void setContent(CharSequence content) {
        if (tv != null && content != null) {
            tv.setText(content);
            tv.setSelected(true);
        }
    }

    public void setShadow() {
        if (tv != null) tv.setShadowLayer(1f, 1f, 1f, Color.BLACK);
    }

    public void setTypeface(Typeface typeface) {
        if (tv != null) {
            tv.setTypeface(typeface);
        }
    }

    public RainbowTextView getTextView() {
        return tv;
    }

    /**
     * Without a bean, the first argument itself becomes the text.
     */
    public void setRainbowNick(String levelIconUrl, RainbowNickBean bean) {
        if (bean != null) {
            tv.setNickRainbow(bean, levelIconUrl);
        } else {
            tv.setText(levelIconUrl);
        }
        tv.setSelected(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an AT_MOST spec wider than mMaxWidth is narrowed: with a parent limit of 1080 px
        // and mMaxWidth 600, the child gets AT_MOST 600; EXACTLY and UNSPECIFIED specs pass
        // through.
        if (mAutoSize && mMaxWidth>0){
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            if(mode == MeasureSpec.AT_MOST && width > mMaxWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Applies fixed setConfigTest values only in an Arabic locale; other locales keep the inner
     * view's configuration.
     */
    public void setRightConfig() {
        if (LocaleUtils.isArabic()) {
            tv.setConfigTest(4, 0, 3);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }
}
