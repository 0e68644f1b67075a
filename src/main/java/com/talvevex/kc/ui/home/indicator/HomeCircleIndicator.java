/*
 * Draws one circle per banner page in a packed row, with the current page using the selected color
 * and size. onMeasure recomputes the radii from the config and sizes the view to fit the row
 * exactly. onDraw walks the row, giving each page a slot as wide as its configured width and
 * centering every circle on the same horizontal line. In right-to-left locales drawing starts at
 * the right edge, so page 0 is rightmost.
 */
package com.talvevex.kc.ui.home.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.youth.banner.indicator.BaseIndicator;

public class HomeCircleIndicator extends BaseIndicator {
    private int normalRadius = config.getNormalWidth() / 2;
    private int selectedRadius = config.getSelectedWidth() / 2;
    /**
     * Half of the larger configured width. It is used as the shared vertical center, so small and
     * large circles line up.
     */
    private int maxRadius;

    public HomeCircleIndicator(Context context) {
        this(context, null);
    }

    public HomeCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int indicatorSize = config.getIndicatorSize();
        if (indicatorSize > 1) {
            if (LocaleUtils.isLtr()) {
                float x = 0;
                for (int i = 0; i < indicatorSize; i++) {
                    mPaint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor());
                    int width = config.getCurrentPosition() == i ? config.getSelectedWidth() : config.getNormalWidth();
                    float radius = config.getCurrentPosition() == i ? selectedRadius : normalRadius;
                    // Trace for 3 pages, normal 8, selected 12, space 4, with page 0 current:
                    // centers fall at x 6, 20 and 32 with radii 6, 4 and 4, and the row ends at
                    // the measured width 36.
                    canvas.drawCircle(x + radius, maxRadius, radius, mPaint);
                    x += (width + config.getIndicatorSpace());
                }
            } else {
                // 右边是首页，往左边绘制
                float x = getMeasuredWidth();
                for (int i = 0; i < indicatorSize; i++) {
                    mPaint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor());
                    int width = config.getCurrentPosition() == i ? config.getSelectedWidth() : config.getNormalWidth();
                    float radius = config.getCurrentPosition() == i ? selectedRadius : normalRadius;
                    // Mirrors the left-to-right case: each circle's right edge touches x, then x
                    // moves left by the slot width plus the space.
                    canvas.drawCircle(x - radius, maxRadius, radius, mPaint);
                    x -= (width + config.getIndicatorSpace());
                }
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int indicatorSize = config.getIndicatorSize();
        // One page or none keeps the base measurement, and onDraw then draws nothing.
        if (indicatorSize <= 1) return;
        normalRadius = config.getNormalWidth() / 2;
        selectedRadius = config.getSelectedWidth() / 2;
        maxRadius = Math.max(selectedRadius, normalRadius);
        // Width is one selected slot plus the other slots and the spaces between them, e.g. 2*4 +
        // 12 + 2*8 = 36; height is the larger width, 12. Odd widths lose a pixel because the
        // radius is rounded down.
        setMeasuredDimension((indicatorSize - 1) * config.getIndicatorSpace() + config.getSelectedWidth() + (indicatorSize - 1) * config.getNormalWidth(), Math.max(config.getNormalWidth(), config.getSelectedWidth()));
    }
}
