/*
 * Draws single-line text with a colored outline by drawing the text layout twice per frame. The
 * first pass uses a stroke paint in the outline color, the second a fill paint in the normal text
 * color on top. The outline width comes from the strokeWidth attribute or setStrokeWidth. The view
 * pads itself and enlarges its measured size so the stroke, which spreads outward from the glyph
 * edges, has room. The padding saved at construction is the base that every padding update adds
 * to.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.xiaofeng.erban.R;

public class GameStokeTextView extends AppCompatTextView {

    private int strokeColor = Color.BLACK;
    /**
     * In pixels. The attribute default of 4 is also read as pixels by getDimension.
     */
    private float strokeWidth = 4;

    private int basePaddingLeft;
    private int basePaddingTop;
    private int basePaddingRight;
    private int basePaddingBottom;

    public GameStokeTextView(Context context) {
        super(context);
        saveBasePadding();
    }

    public GameStokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public GameStokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Base padding is captured before applyStrokePadding, so later calls rebuild from it
        // instead of stacking on stroke padding already added.
        saveBasePadding();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GameStokeTextView);
        strokeColor = typedArray.getColor(R.styleable.GameStokeTextView_strokeColor, Color.BLACK);
        strokeWidth = typedArray.getDimension(R.styleable.GameStokeTextView_strokeWidth, 4);
        typedArray.recycle();

        setIncludeFontPadding(false);
        setSingleLine(true);
        setEllipsize(null);
        setTextDirection(TEXT_DIRECTION_LOCALE);
        setLayoutDirection(LAYOUT_DIRECTION_LOCALE);
        applyStrokePadding();
    }

    private void saveBasePadding() {
        basePaddingLeft = getPaddingLeft();
        basePaddingTop = getPaddingTop();
        basePaddingRight = getPaddingRight();
        basePaddingBottom = getPaddingBottom();
    }

    private void applyStrokePadding() {
        // With the default width of 4, pad is 6: left and right get +6, and top and bottom get +3
        // because pad / 2 is integer division.
        int pad = (int) Math.ceil(strokeWidth) + 2;
        setPadding(
                basePaddingLeft + pad,
                basePaddingTop + pad / 2,
                basePaddingRight + pad,
                basePaddingBottom + pad / 2
        );
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        CharSequence text = getText();
        // super.onDraw is never called, so returning here draws no text.
        if (layout == null || TextUtils.isEmpty(text)) {
            return;
        }
        TextPaint paint = getPaint();
        int textColor = getCurrentTextColor();
        Paint.Style oldStyle = paint.getStyle();
        float oldStrokeWidth = paint.getStrokeWidth();

        int saveCount = canvas.save();
        // Moves to the same origin TextView uses for its text, so the layout draws inside the
        // padding.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        // The stroke goes first so the fill drawn next covers the inner half of the outline,
        // leaving the outer half visible around each glyph.
        layout.draw(canvas);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        layout.draw(canvas);

        canvas.restoreToCount(saveCount);

        paint.setStyle(oldStyle);
        paint.setStrokeWidth(oldStrokeWidth);
        paint.setColor(textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds the stroke pad on top of a measurement that already includes stroke padding. With
        // width 4, both dimensions grow by 6 px. resolveSize then keeps an EXACTLY spec's size and
        // caps at an AT_MOST spec's limit.
        int pad = (int) Math.ceil(strokeWidth) + 2;
        int mw = getMeasuredWidth() + pad;
        int mh = getMeasuredHeight() + pad;
        setMeasuredDimension(
                resolveSize(mw, widthMeasureSpec),
                resolveSize(mh, heightMeasureSpec)
        );
    }

    /**
     * Only redraws, since the color does not affect padding or size.
     */
    public void setStrokeColor(int color) {
        this.strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        applyStrokePadding();
        invalidate();
    }
}
