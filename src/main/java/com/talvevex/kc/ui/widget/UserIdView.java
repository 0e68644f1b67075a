/*
 * Shows one id text view inflated from view_user_id, styled once at construction from the user_id
 * attributes for background, text color and pixel text size.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.xiaofeng.erban.R;

public class UserIdView extends ConstraintLayout {

    protected Context context;
    private TextView idView;
    /**
     * This initializer is overwritten by readAttributes, which runs after field initialization and
     * yields 0 when the attribute is absent.
     */
    private int textColor = 0xFFFFFF;
    private int textSize;
    private int backgroundRes;

    public UserIdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    public UserIdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.user_id);
        // 0 means unset for all three attributes, so initView keeps the layout's own styling for
        // them; a transparent-black color of 0 is never applied.
        textColor = typedArray.getColor(R.styleable.user_id_textColor, 0);
        textSize = typedArray.getDimensionPixelOffset(R.styleable.user_id_textSize, 0);
        backgroundRes = typedArray.getResourceId(R.styleable.user_id_backgroundRes, 0);
        typedArray.recycle();
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(com.ayome.sg.R.layout.view_user_id, this);
        idView = findViewById(com.ayome.sg.R.id.tv_id);

        if (backgroundRes != 0) idView.setBackgroundResource(backgroundRes);
        if (textColor != 0) idView.setTextColor(textColor);
        // getDimensionPixelOffset already returned pixels, so COMPLEX_UNIT_PX avoids scaling the
        // size again.
        if (textSize != 0) idView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

}
