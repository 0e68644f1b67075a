/*
 * Draws a page indicator as a rounded track in the normal color, with a selected-color segment
 * over the current page's slice. Every slice is selectedWidth wide, and onMeasure sizes the view
 * to exactly that many slices, so the segment steps across the track one slice per page.
 * setCurrentItem moves the segment through the shared config and redraws. In right-to-left locales
 * slice 0 is the rightmost.
 */
package com.talvevex.kc.ui.home.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.youth.banner.indicator.BaseIndicator;

public class HomeGameIndicator extends BaseIndicator {
    public HomeGameIndicator(Context context) {
        this(context, null);
    }

    public HomeGameIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeGameIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The track and the segment are both filled rather than outlined.
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int indicatorSize = config.getIndicatorSize();
        if (indicatorSize <= 1) return;
        if (LocaleUtils.isLtr()) {
            mPaint.setColor(config.getNormalColor());
            // The track spans the canvas width, and its corners use the config radius, as the
            // segment's do.
            canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), config.getHeight()), config.getRadius(), config.getRadius(), mPaint);

            mPaint.setColor(config.getSelectedColor());
            int currentPosition = config.getCurrentPosition();
            // The segment for position p covers p*w to (p+1)*w; with w = 30, position 1 covers 30
            // to 60.
            canvas.drawRoundRect(new RectF(currentPosition * config.getSelectedWidth(), 0, currentPosition * config.getSelectedWidth() + config.getSelectedWidth(), config.getHeight()), config.getRadius(), config.getRadius(), mPaint);
        } else {
            mPaint.setColor(config.getNormalColor());
            canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), config.getHeight()), config.getRadius(), config.getRadius(), mPaint);

            mPaint.setColor(config.getSelectedColor());
            int currentPosition = config.getCurrentPosition();
            // Slices are counted from the right: with 4 pages and w = 30 the view is 120 wide,
            // position 0 covers 90 to 120 and position 3 covers 0 to 30.
            canvas.drawRoundRect(new RectF(getMeasuredWidth() - (currentPosition + 1) * config.getSelectedWidth(), 0, getMeasuredWidth() - (currentPosition + 1) * config.getSelectedWidth() + config.getSelectedWidth(), config.getHeight()), config.getRadius(), config.getRadius(), mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int indicatorSize = config.getIndicatorSize();
        if (indicatorSize <= 1) return;
        // One slice per page, e.g. 4 * 30 = 120; one page or none keeps the base measurement.
        setMeasuredDimension(config.getSelectedWidth() * indicatorSize, config.getHeight());
    }

    public void setCurrentItem(int position) {
        // Out-of-range positions are ignored, so the segment never lands outside the measured
        // track.
        if (position < 0 || position >= config.getIndicatorSize()) {
            return;
        }
        config.setCurrentPosition(position);
        // Redraws with the new position; no remeasure is needed, since the width depends only on
        // the page count.
        invalidate();
    }
}
