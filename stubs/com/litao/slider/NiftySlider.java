// Stand-in for NiftySlider (com.litao.slider), written from this project's calls.
package com.litao.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider over the values 0..100: a track, the filled part up to the value, and a
 * thumb. Dragging it reports values (fromUser true) and the start and end of the touch.
 */
public class NiftySlider extends View {

    /** Told when a touch on the slider starts and ends. */
    public interface OnSliderTouchListener {
        void onStartTrackingTouch(NiftySlider slider);

        void onStopTrackingTouch(NiftySlider slider);
    }

    /** Told each time the value changes. */
    public interface OnValueChangeListener {
        void onValueChange(NiftySlider slider, float value, boolean fromUser);
    }

    private static final float VALUE_FROM = 0f;
    private static final float VALUE_TO = 100f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    private float value = VALUE_FROM;
    private Drawable thumbDrawable;
    private OnValueChangeListener valueChangeListener;
    private OnSliderTouchListener sliderTouchListener;

    public NiftySlider(Context context) {
        this(context, null);
    }

    public NiftySlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        // Unlike the library, which takes its look from XML attributes, this stub ignores attrs,
        // so track colours and widths are fixed.
        trackPaint.setColor(0x33FFFFFF);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(4 * density);
        activePaint.setColor(0xFFFFFFFF);
        activePaint.setStrokeCap(Paint.Cap.ROUND);
        activePaint.setStrokeWidth(4 * density);
    }

    public void setThumbCustomDrawable(int drawableRes) {
        thumbDrawable = getContext().getDrawable(drawableRes);
        requestLayout();
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        valueChangeListener = listener;
    }

    public void setOnSliderTouchListener(OnSliderTouchListener listener) {
        sliderTouchListener = listener;
    }

    public float getValue() {
        return value;
    }

    /** Sets the value (clamped to 0..100); animate is accepted but the thumb moves at once. */
    public void setValue(float newValue, boolean animate) {
        updateValue(newValue, false);
    }

    private void updateValue(float newValue, boolean fromUser) {
        float clamped = Math.max(VALUE_FROM, Math.min(VALUE_TO, newValue));
        if (clamped == value) {
            return;
        }
        value = clamped;
        invalidate();
        if (valueChangeListener != null) {
            valueChangeListener.onValueChange(this, value, fromUser);
        }
    }

    private int thumbSize() {
        if (thumbDrawable != null && thumbDrawable.getIntrinsicWidth() > 0) {
            return thumbDrawable.getIntrinsicWidth();
        }
        return (int) (16 * density);
    }

    private float trackStart() {
        return getPaddingLeft() + thumbSize() / 2f;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbSize() / 2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thumbHeight = thumbDrawable != null && thumbDrawable.getIntrinsicHeight() > 0
                ? thumbDrawable.getIntrinsicHeight() : thumbSize();
        int wanted = thumbHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float start = trackStart();
        float end = trackEnd();
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float fraction = (value - VALUE_FROM) / (VALUE_TO - VALUE_FROM);
        boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        float thumbX = rtl ? end - (end - start) * fraction : start + (end - start) * fraction;
        int alpha = isEnabled() ? 255 : 100;
        trackPaint.setAlpha(alpha / 4);
        activePaint.setAlpha(alpha);
        canvas.drawLine(start, cy, end, cy, trackPaint);
        canvas.drawLine(rtl ? end : start, cy, thumbX, cy, activePaint);
        int half = thumbSize() / 2;
        if (thumbDrawable != null) {
            int halfH = (thumbDrawable.getIntrinsicHeight() > 0 ? thumbDrawable.getIntrinsicHeight() : thumbSize()) / 2;
            thumbDrawable.setBounds((int) thumbX - half, (int) cy - halfH, (int) thumbX + half, (int) cy + halfH);
            thumbDrawable.setAlpha(alpha);
            thumbDrawable.draw(canvas);
        } else {
            canvas.drawCircle(thumbX, cy, half, activePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (sliderTouchListener != null) {
                    sliderTouchListener.onStartTrackingTouch(this);
                }
                updateValue(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateValue(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateValue(valueAt(event.getX()), true);
                getParent().requestDisallowInterceptTouchEvent(false);
                if (sliderTouchListener != null) {
                    sliderTouchListener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float valueAt(float x) {
        float start = trackStart();
        float end = trackEnd();
        if (end <= start) {
            return value;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - start) / (end - start)));
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            fraction = 1f - fraction;
        }
        return VALUE_FROM + fraction * (VALUE_TO - VALUE_FROM);
    }
}
