/*
 * Draws a row of rounded bars, one per banner page, with the current page's bar in the selected
 * color and width, and fits the row under a width cap. onMeasure computes the shared corner radius
 * and calls calculateWidth, which stores the gap and bar widths that onDraw then uses. setMaxWidth
 * supplies the cap and has to come before measuring, because a cap of 0 shrinks the bars. In
 * right-to-left locales the row is drawn from the right edge, so page 0 is rightmost.
 */
package com.talvevex.kc.ui.home.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.youth.banner.indicator.BaseIndicator;

public class BannerIndicator extends BaseIndicator {

    /**
     * Gap and widths actually drawn; calculateWidth sets them and may shrink them below the
     * configured values.
     */
    private int gap;
    private int normalWidth;
    private int selectedWidth;

    private int normalRadius = config.getNormalWidth() / 2;
    private int selectedRadius = config.getSelectedWidth() / 2;
    /**
     * Corner radius used by every bar: half of the larger configured width.
     */
    private int radius;
    /**
     * Upper bound on the measured width. It stays 0 until setMaxWidth is called, and then any row
     * with pages takes the shrinking branch in calculateWidth.
     */
    private int maxWidth;

    public BannerIndicator(Context context) {
        this(context, null);
    }

    public BannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int calculateWidth(int gap, int normalWidth, int selectedWidth) {
        if (config != null) {
            int indicatorSize = config.getIndicatorSize();
            if (indicatorSize <= 0) {
                return 0;
            } else {
                // Example: 5 pages, normal 10, selected 20, gap 6 gives 40 + 20 + 24 = 84; with
                // maxWidth 100 the configured sizes are kept.
                final int width = normalWidth * (indicatorSize - 1) + selectedWidth + (gap * (indicatorSize - 1));
                if (width < maxWidth) {
                    this.normalWidth = normalWidth;
                    this.selectedWidth = selectedWidth;
                    this.gap = gap;
                    return width;
                }
                // A row wider than the cap, or exactly equal to it, is split evenly. With maxWidth
                // 60 and the numbers above, (60 + 6) / 5 - 6 = 7. Since 7 is not above 20, the
                // selected bar also becomes 7, and the row takes 5*7 + 4*6 = 59 pixels.
                this.normalWidth = (maxWidth + gap) / indicatorSize - gap;
                if (this.normalWidth <= 0) {
                    // A cap too small for the gaps gives a zero or negative width, so the bars
                    // fall back to 1 dp.
                    this.normalWidth = AppUtil.dpToPx(1.0F);
                }
                // The selected bar keeps its own width only when it is narrower than the shrunk
                // normal bar.
                if (this.normalWidth > selectedWidth) {
                    this.selectedWidth = selectedWidth;
                } else {
                    this.selectedWidth = this.normalWidth;
                }
                this.gap = gap;
                return maxWidth;
            }
        }
        return maxWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int indicatorSize = config.getIndicatorSize();
        if (indicatorSize > 1) {
            if (LocaleUtils.isLtr()) {
                int x = 0;
                for (int i = 0; i < indicatorSize; i++) {
                    mPaint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor());
                    int width = config.getCurrentPosition() == i ? selectedWidth : normalWidth;
                    // Bars run left to right from x = 0, and each one advances x by its own width
                    // plus the gap.
                    canvas.drawRoundRect(x, 0, x + width, config.getHeight(), radius, radius, mPaint);
                    x += width + gap;
                }
            } else {
                // 右边是首页，往左边绘制
                int x = getMeasuredWidth();
                // x starts at the measured right edge and moves left, so each bar's right side
                // touches x.
                for (int i = 0; i < indicatorSize; i++) {
                    mPaint.setColor(config.getCurrentPosition() == i ? config.getSelectedColor() : config.getNormalColor());
                    int width = config.getCurrentPosition() == i ? selectedWidth : normalWidth;
                    canvas.drawRoundRect(x - width, 0, x, config.getHeight(), radius, radius, mPaint);
                    x -= (width + gap);
                }
            }

        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With one page or none, the base class's measurement stands and onDraw draws nothing.
        if (config.getIndicatorSize() <= 1) return;
        normalRadius = config.getNormalWidth() / 2;
        selectedRadius = config.getSelectedWidth() / 2;
        radius = Math.max(selectedRadius, normalRadius);
        setMeasuredDimension(calculateWidth(config.getIndicatorSpace(),
                config.getNormalWidth(),
                config.getSelectedWidth()),
                config.getHeight());
    }

    /**
     * calculateWidth reads this on the next measure; setting it does not itself request a new
     * layout.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
