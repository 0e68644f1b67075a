/*
 * A compound view pairing an icon with a number on a fixed background. The icon is taken from the
 * diamond_view icon attribute when the view is built. setNum later shows the count exactly as
 * given, with no formatting.
 */
package com.talvevex.kc.ui.pay.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.xiaofeng.erban.R;

public class DiamondNumView extends ConstraintLayout {

    protected Context context;

    private ImageView iconView;

    private TextView numView;

    private Drawable icon;

    public DiamondNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This must come before initView, which applies the icon read here.
        loadAttributes(context, attrs);
        this.initView(context);
    }

    public DiamondNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
        this.initView(context);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.diamond_view);

        icon =  ta.getDrawable(R.styleable.diamond_view_icon);

        // The TypedArray is recycled once its drawable has been taken.
        ta.recycle();
    }

    protected void initView(Context context) {
        this.context = context;

        LayoutInflater.from(context).inflate(com.ayome.sg.R.layout.view_diamond_num, this);

        iconView = (ImageView) findViewById(com.ayome.sg.R.id.imgv_icon);
        numView = (TextView) findViewById(com.ayome.sg.R.id.tv_num);

        // A missing attribute leaves icon null, which keeps the layout's own image.
        if (icon != null) {
            iconView.setImageDrawable(icon);
        }

        Drawable drawable = ContextCompat.getDrawable(this.context, com.ayome.sg.R.drawable.bg_pay_diamond_num);
        // This is applied after super(), so it overrides a background from XML attributes.
        setBackground(drawable);
    }

    public void setNum(String num) {
        // Does nothing if the number view was not found in the layout.
        if (numView == null) {
            return ;
        }

        numView.setText(num);
    }
}
