/*
 * Shows left, top and right compound drawables at fixed pixel sizes read from custom attributes,
 * with 20dp per side as the default. onMeasure sets each drawable's bounds, and onDraw hands the
 * drawables to setCompoundDrawables, which uses the bounds already set. The setters replace one
 * drawable, fill in a 20dp size if that side has none yet, and redraw.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xiaofeng.erban.R;

public class TextDrawableTextView extends AppCompatTextView {
    private Drawable leftDrawable;
    private Drawable rightDrawable;
    private Drawable topDrawable;
    /**
     * A size stays 0 until XML supplies that side's drawable or a setter runs. defaultSize relies
     * on 0 meaning "never set".
     */
    private int leftWidth;
    private int leftHeight;
    private int rightWidth;
    private int rightHeight;
    private int topWidth;
    private int topHeight;
    /**
     * Kept for the resource-id setters and for defaultSize.
     */
    private Context context;

    public TextDrawableTextView(Context context) {
        // Chains through the two-argument constructor to the three-argument one, which stores
        // context and reads the attributes.
        this(context, null);
        this.context = context;

    }

    public TextDrawableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public TextDrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attributeSet) {
        // Reads only the drawable and size attributes. The bottom position is never filled.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.TextDrawable);
        leftDrawable = typedArray.getDrawable(R.styleable.TextDrawable_leftDrawable);
        rightDrawable = typedArray.getDrawable(R.styleable.TextDrawable_rightDrawable);
        topDrawable = typedArray.getDrawable(R.styleable.TextDrawable_topDrawable);
        if (leftDrawable != null) {
            // The width and height attributes are read only when that side's drawable exists, so a
            // size given without a drawable is ignored.
            leftWidth = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_leftWidth, dpToPx(context, 20));
            leftHeight = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_leftHeight, dpToPx(context, 20));
        }
        if (rightDrawable != null) {
            rightWidth = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_rightWidth, dpToPx(context, 20));
            rightHeight = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_rightHeight, dpToPx(context, 20));
        }
        if (topDrawable != null) {
            topWidth = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_topWidth, dpToPx(context, 20));
            topHeight = typedArray.getDimensionPixelOffset(R.styleable.TextDrawable_topHeight, dpToPx(context, 20));
        }
    }

    public int dpToPx(Context context, float dpValue) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 20dp at density 2.75 gives 55 + 0.5 = 55.5,
        // truncated to 55.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * setCompoundDrawables needs the bounds from onMeasure, and the bottom slot is always passed
     * as null.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //重写onDraw方法,需要调用到父类的onDraw方法
        super.onDraw(canvas);

        //使用setCompoundDrawables  drawRight是右侧的图标
        setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Bounds are set after the super measure, so the drawables keep the configured sizes
        // rather than their intrinsic sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //调用setBounds设置图片的宽高
        if (leftDrawable != null) {
            leftDrawable.setBounds(0, 0, leftWidth, leftHeight);
        }
        if (rightDrawable != null) {
            rightDrawable.setBounds(0, 0, rightWidth, rightHeight);
        }
        if (topDrawable != null) {
            topDrawable.setBounds(0, 0, topWidth, topHeight);
        }
    }

    /**
     * Replaces the top drawable, same as setDrawableTop(int). A size already set from XML or an
     * earlier call is kept.
     */
    public void setDrawable(Drawable drawable) {
        this.topDrawable = drawable;
        topWidth = defaultSize(topWidth);
        topHeight = defaultSize(topHeight);
        invalidate();//必须调用invalidate()让它重画
    }

    public void setDrawableLeft(Drawable drawable) {
        this.leftDrawable = drawable;
        leftWidth = defaultSize(leftWidth);
        leftHeight = defaultSize(leftHeight);
        invalidate();//必须调用invalidate()让它重画
    }

    public void setDrawableRight(Drawable drawable) {
        this.rightDrawable=drawable;
        rightWidth = defaultSize(rightWidth);
        rightHeight = defaultSize(rightHeight);
        invalidate();//必须调用invalidate()让它重画
    }

    public void setDrawableTop(int id) {
        this.topDrawable=context.getResources().getDrawable(id);
        topWidth = defaultSize(topWidth);
        topHeight = defaultSize(topHeight);
        invalidate();//必须调用invalidate()让它重画
    }
    public void setDrawableLeft(int id) {
        this.leftDrawable=context.getResources().getDrawable(id);
        leftWidth = defaultSize(leftWidth);
        leftHeight = defaultSize(leftHeight);
        invalidate();//必须调用invalidate()让它重画
    }

    public void setDrawableRight(int id) {
        this.rightDrawable=context.getResources().getDrawable(id);
        rightWidth = defaultSize(rightWidth);
        rightHeight = defaultSize(rightHeight);
        invalidate();//必须调用invalidate()让它重画
    }

    /**
     * Returns a size already set unchanged. For example, 0 at density 3 becomes 60px, while 48
     * stays 48.
     */
    private int defaultSize(int size) {
        return size == 0 ? dpToPx(context, 20) : size;
    }


}
