/*
 * Draws a vertical slider and turns touches into a value. onDraw and valueAt share one geometry:
 * the thumb's centre runs from the top padding plus the thumb radius down to the height minus the
 * bottom padding minus that radius, so the thumb never leaves the view. Drawing maps progress/max
 * onto that span, and touch handling maps a y back onto it. Values set in code are clamped to
 * 0..max, while touch values are also rounded to whole numbers and reported only when they differ
 * from the current progress.
 */
package com.talvevex.kc.room.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical slider from 0 (bottom) to 100 (top): a rounded track, the filled part below the
 * thumb and a round thumb. Dragging reports each value to the {@link SlideChangeListener}, and
 * the last one again when the finger lifts.
 */
public class CustomVerticalSeekBar extends View {

    /** Slider callbacks; value is in 0..max. */
    public interface SlideChangeListener {
        void onSlideChange(View sliderView, float value);

        void onSlideEnd(View sliderView, float value);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private SlideChangeListener listener;
    /**
     * Stays above zero, because setMax turns zero or negative input into 100, so the progress/max
     * division in onDraw never divides by zero.
     */
    private float max = 100f;
    private float progress;

    public CustomVerticalSeekBar(Context context) {
        this(context, null);
    }

    public CustomVerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setColor(Color.WHITE);
        thumbPaint.setColor(Color.WHITE);
    }

    public void setOnSlideChangeListener(SlideChangeListener listener) {
        this.listener = listener;
    }

    public void setMax(float max) {
        this.max = max > 0 ? max : 100f;
        // Progress is clamped again against the new max: progress 80 with a new max of 50 becomes
        // 50.
        setProgress(progress);
    }

    public float getMax() {
        return max;
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(max, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    private float thumbRadius() {
        // The thumb takes the view's full width, while the track is a third of it (trackHalf is
        // width/6).
        return getWidth() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = thumbRadius();
        float top = getPaddingTop() + radius;
        float bottom = getHeight() - getPaddingBottom() - radius;
        // A view too short to hold the thumb's travel draws nothing.
        if (bottom <= top) {
            return;
        }
        float trackHalf = Math.max(1f, getWidth() / 6f);
        float cx = getWidth() / 2f;
        rect.set(cx - trackHalf, top, cx + trackHalf, bottom);
        canvas.drawRoundRect(rect, trackHalf, trackHalf, trackPaint);
        // The thumb's y is measured up from the bottom: with top 20, bottom 220, progress 25 and
        // max 100, y = 220 - 200 * 0.25 = 170.
        float y = bottom - (bottom - top) * (progress / max);
        rect.set(cx - trackHalf, y, cx + trackHalf, bottom);
        canvas.drawRoundRect(rect, trackHalf, trackHalf, progressPaint);
        // The thumb is drawn at 80% of the radius, which leaves a margin inside the view's width.
        canvas.drawCircle(cx, y, radius * 0.8f, thumbPaint);
    }

    private float valueAt(float y) {
        float radius = thumbRadius();
        float top = getPaddingTop() + radius;
        float bottom = getHeight() - getPaddingBottom() - radius;
        if (bottom <= top) {
            // Returning the current progress makes the touch handler see no change, so nothing is
            // reported.
            return progress;
        }
        float fraction = (bottom - y) / (bottom - top);
        // Touches above the top clamp to max and touches below the bottom clamp to 0. Fraction
        // 0.333 with max 100 rounds to 33, so values are whole numbers even though the type is
        // float.
        return Math.round(Math.max(0f, Math.min(1f, fraction)) * max);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the vertical drag. This is undone
                    // on up or cancel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // fall through
            case MotionEvent.ACTION_MOVE: {
                float value = valueAt(event.getY());
                // Moves within the same rounded value send no callback.
                if (value != progress) {
                    setProgress(value);
                    if (listener != null) {
                        listener.onSlideChange(this, progress);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (listener != null) {
                    // Sent on every up or cancel with the current progress, even when the drag
                    // changed nothing.
                    listener.onSlideEnd(this, progress);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
