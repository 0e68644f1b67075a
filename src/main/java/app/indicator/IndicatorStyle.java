/*
 * Holds the appearance values IndicatorBinder reads: title colors, text sizes, paddings,
 * backgrounds, typefaces, widths and gravity, plus the line's mode, size, radius, color and
 * offset. A style is made either by the Context constructor, which fills defaults from color
 * resources, or through newBuilder(), whose builder starts from other defaults and is copied field
 * by field by build(). The style has only getters, so it never changes after construction. Many
 * builder methods are aliases for one setter, so when two of them touch the same field the later
 * call wins.
 */
package app.indicator;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.ContextCompat;

import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppUtil;

/**
 * Zero in backgrounds, width, min width and gravity, and null in the typefaces, make the binder
 * skip that setting; a lineOffset of 0 shifts the line by nothing.
 */
public class IndicatorStyle {

    private boolean adjustMode;
    private int normalColor;
    private int selectedColor;
    /**
     * Drawable resource ids that the binder passes to setBackgroundResource for deselected and
     * selected titles.
     */
    private int normalBackground;
    private int selectedBackground;
    private int normalTextSize;
    private int selectedTextSize;
    private int paddingLeft; // 单位px
    private int paddingTop; // 单位px
    private int paddingRight; // 单位px
    private int paddingBottom; // 单位px
    private int mode;
    /**
     * Line sizes in px; both default sets are converted from dp through AppUtil.dpToPx.
     */
    private int lineHeight;
    private int lineWidth;
    private int roundRadius;
    private int lineColor;
    private Typeface selectedTypeface;
    private Typeface normalTypeface;
    /**
     * Width, minWidth, gravity, lineOffset and the typefaces take effect only in
     * bindColorFlipResizing; backgrounds are also used by bindCornerTitle.
     */
    private int width;
    private int minWidth;
    private int lineOffset;
    private int gravity;

    /**
     * These are the defaults IndicatorBinder.bind uses when no style is given. A null context
     * returns before any assignment, so every field keeps its Java default (false, 0 or null).
     * Backgrounds, typefaces, lineOffset and gravity are never assigned here, so they stay 0 or
     * null even with a context.
     */
    public IndicatorStyle(Context context){
        if (context == null) return;
        adjustMode = false;
        normalColor = ContextCompat.getColor(context, R.color.text_70);
        selectedColor = ContextCompat.getColor(context, R.color.text_20);
        normalTextSize = 16;
        selectedTextSize = 16;
        paddingLeft = 0;
        paddingTop = 0;
        paddingRight = 0;
        paddingBottom = 0;
        // This is 2 here but 1 in the builder; the value goes unchanged to
        // LinePagerIndicator.setMode.
        mode = 2;
        lineWidth = AppUtil.dpToPx(20.0f);
        lineHeight = AppUtil.dpToPx(3.0f);
        roundRadius = AppUtil.dpToPx(100.0f);
        width = 0;
        minWidth = 0;
        lineColor = ContextCompat.getColor(context, R.color.color_theme_purple);
    }

    /**
     * Starts a builder whose field initializers run at once, including the line-color lookup
     * through BaseApp.getInstance(), so this call depends on the application instance being
     * available.
     */
    public static IndicatorStyle.IndicatorStyleBuilder newBuilder() {
        return new IndicatorStyle.IndicatorStyleBuilder();
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    public int getMode() {
        return mode;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public int getMinWidth() {
        return minWidth;
    }

    public int getNormalBackground() {
        return normalBackground;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getNormalTextSize() {
        return normalTextSize;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getSelectedBackground() {
        return selectedBackground;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getSelectedTextSize() {
        return selectedTextSize;
    }

    public int getWidth() {
        return width;
    }

    public Typeface getNormalTypeface() {
        return normalTypeface;
    }

    public Typeface getSelectedTypeface() {
        return selectedTypeface;
    }

    public boolean getAdjustMode() {
        return adjustMode;
    }

    /**
     * How far (px) the line sits above the bottom edge; 0 leaves it on the edge.
     */
    public int getLineOffset() {
        return lineOffset;
    }

    /**
     * The gravity of the title text; 0 leaves the title's own.
     */
    public int getGravity() {
        return gravity;
    }

    /**
     * Copies every builder field, so later builder changes do not alter a style already built,
     * though the Typeface objects are shared by reference.
     */
    public IndicatorStyle(IndicatorStyle.IndicatorStyleBuilder builder) {
        this.adjustMode = builder.adjustMode;
        this.normalColor = builder.normalColor;
        this.selectedColor = builder.selectedColor;
        this.normalBackground = builder.normalBackground;
        this.selectedBackground = builder.selectedBackground;
        this.normalTextSize = builder.normalTextSize;
        this.selectedTextSize = builder.selectedTextSize;
        this.paddingLeft = builder.paddingLeft;
        this.paddingTop = builder.paddingTop;
        this.paddingRight = builder.paddingRight;
        this.paddingBottom = builder.paddingBottom;
        this.mode = builder.mode;
        this.lineWidth = builder.lineWidth;
        this.lineHeight = builder.lineHeight;
        this.roundRadius = builder.roundRadius;
        this.lineColor = builder.lineColor;
        this.selectedTypeface = builder.selectedTypeface;
        this.normalTypeface = builder.normalTypeface;
        this.width = builder.width;
        this.minWidth = builder.minWidth;
        this.lineOffset = builder.lineOffset;
        this.gravity = builder.gravity;
    }

    /**
     * A mutable builder whose setters all return this for chaining. Its defaults differ from the
     * Context constructor: text sizes 17 instead of 16, mode 1 instead of 2, a white line instead
     * of the theme purple, and a 10dp radius instead of 100dp.
     */
    public static class IndicatorStyleBuilder {
        private boolean adjustMode;
        /**
         * Unless set, normalColor and selectedColor stay 0, which as an ARGB color int is fully
         * transparent.
         */
        private int normalColor;
        private int selectedColor;
        private int normalBackground;
        private int selectedBackground;
        private int normalTextSize = 17;
        private int selectedTextSize = 17;
        private int paddingLeft; // 单位px
        private int paddingTop; // 单位px
        private int paddingRight; // 单位px
        private int paddingBottom; // 单位px
        private int mode = 1;
        private int lineWidth = AppUtil.dpToPx(20.0f);
        private int lineHeight = AppUtil.dpToPx(3.0f);
        /**
         * 10dp and 0 (no fixed width) unless set.
         */
        private int roundRadius = AppUtil.dpToPx(10.0f);
        /**
         * The color is resolved once, when the builder is constructed, not when build() runs.
         */
        private int lineColor = ContextCompat.getColor(BaseApp.getInstance(), R.color.common_white);
        private Typeface selectedTypeface;
        private Typeface normalTypeface;
        private int width;
        private int minWidth;
        private int lineOffset;
        private int gravity;

        /**
         * The value is in px, and the binder skips it when it is zero or less.
         */
        public IndicatorStyleBuilder setMinWidth(int minWidth) {
            this.minWidth = minWidth;
            return this;
        }

        public IndicatorStyleBuilder setNormalBackground(int normalBackground) {
            this.normalBackground = normalBackground;
            return this;
        }

        public IndicatorStyleBuilder setNormalColor(int normalColor) {
            this.normalColor = normalColor;
            return this;
        }

        public IndicatorStyleBuilder setNormalTextSize(int normalTextSize) {
            this.normalTextSize = normalTextSize;
            return this;
        }

        public IndicatorStyleBuilder setPaddingBottom(int paddingBottom) {
            this.paddingBottom = paddingBottom;
            return this;
        }

        public IndicatorStyleBuilder setPaddingLeft(int paddingLeft) {
            this.paddingLeft = paddingLeft;
            return this;
        }

        public IndicatorStyleBuilder setPaddingRight(int paddingRight) {
            this.paddingRight = paddingRight;
            return this;
        }

        public IndicatorStyleBuilder setPaddingTop(int paddingTop) {
            this.paddingTop = paddingTop;
            return this;
        }

        public IndicatorStyleBuilder setSelectedBackground(int selectedBackground) {
            this.selectedBackground = selectedBackground;
            return this;
        }

        public IndicatorStyleBuilder setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public IndicatorStyleBuilder setSelectedTextSize(int selectedTextSize) {
            this.selectedTextSize = selectedTextSize;
            return this;
        }

        /**
         * Passing null restores the default, under which the binder leaves the title's typeface
         * unchanged.
         */
        public IndicatorStyleBuilder setNormalTypeface(Typeface tf) {
            this.normalTypeface = tf;
            return this;
        }

        public IndicatorStyleBuilder setSelectedTypeface(Typeface tf) {
            this.selectedTypeface = tf;
            return this;
        }

        public IndicatorStyle.IndicatorStyleBuilder setAdjustMode(boolean adjustMode) {
            this.adjustMode = adjustMode;
            return this;
        }

        /**
         * Can be called more than once; each call makes an independent style from the current
         * values.
         */
        public IndicatorStyle build() {
            return new IndicatorStyle(this);
        }

        public IndicatorStyleBuilder setLineColor(int lineColor) {
            this.lineColor = lineColor;
            return this;
        }

        public IndicatorStyleBuilder setLineHeight(int lineHeight) {
            this.lineHeight = lineHeight;
            return this;
        }

        public IndicatorStyleBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public IndicatorStyleBuilder setLineWidth(int lineWidth) {
            this.lineWidth = lineWidth;
            return this;
        }

        public IndicatorStyleBuilder setRoundRadius(int roundRadius) {
            this.roundRadius = roundRadius;
            return this;
        }

        /** A fixed title width in px. */
        public IndicatorStyleBuilder setTabWidth(int width) {
            this.width = width;
            return this;
        }

        /** Both the normal and the selected text size. */
        public IndicatorStyleBuilder setTextSize(int textSize) {
            // Order matters with the single-size setters: textSize(14).selectedTextSize(18) gives
            // 14 and 18, while selectedTextSize(18).textSize(14) gives 14 and 14.
            this.normalTextSize = textSize;
            this.selectedTextSize = textSize;
            return this;
        }

        /**
         * The value is in px, and the binder negates it into translationY, so a positive value
         * raises the line and a negative one lowers it.
         */
        public IndicatorStyleBuilder setLineOffset(int lineOffset) {
            this.lineOffset = lineOffset;
            return this;
        }

        /**
         * Takes Android Gravity flags, which only bindColorFlipResizing applies.
         */
        public IndicatorStyleBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        // The same settings under the other names the screens use.

        public IndicatorStyleBuilder adjustMode(boolean adjustMode) {
            return setAdjustMode(adjustMode);
        }

        public IndicatorStyleBuilder lineMode(int mode) {
            return setMode(mode);
        }

        public IndicatorStyleBuilder indicatorMode(int mode) {
            return setMode(mode);
        }

        public IndicatorStyleBuilder setIndicatorMode(int mode) {
            return setMode(mode);
        }

        /**
         * Each alias only forwards to its set* counterpart, so
         * lineColor(a).setIndicatorColor(b).build() ends with line color b.
         */
        public IndicatorStyleBuilder lineColor(int lineColor) {
            return setLineColor(lineColor);
        }

        public IndicatorStyleBuilder indicatorColor(int lineColor) {
            return setLineColor(lineColor);
        }

        public IndicatorStyleBuilder setIndicatorColor(int lineColor) {
            return setLineColor(lineColor);
        }

        public IndicatorStyleBuilder lineWidth(int lineWidth) {
            return setLineWidth(lineWidth);
        }

        public IndicatorStyleBuilder indicatorWidth(int lineWidth) {
            return setLineWidth(lineWidth);
        }

        public IndicatorStyleBuilder setIndicatorWidth(int lineWidth) {
            return setLineWidth(lineWidth);
        }

        public IndicatorStyleBuilder lineHeight(int lineHeight) {
            return setLineHeight(lineHeight);
        }

        public IndicatorStyleBuilder indicatorHeight(int lineHeight) {
            return setLineHeight(lineHeight);
        }

        public IndicatorStyleBuilder setIndicatorHeight(int lineHeight) {
            return setLineHeight(lineHeight);
        }

        public IndicatorStyleBuilder lineOffset(int lineOffset) {
            return setLineOffset(lineOffset);
        }

        public IndicatorStyleBuilder normalColor(int normalColor) {
            return setNormalColor(normalColor);
        }

        public IndicatorStyleBuilder normalTextColor(int normalColor) {
            return setNormalColor(normalColor);
        }

        public IndicatorStyleBuilder setNormalTextColor(int normalColor) {
            return setNormalColor(normalColor);
        }

        public IndicatorStyleBuilder selectedColor(int selectedColor) {
            return setSelectedColor(selectedColor);
        }

        public IndicatorStyleBuilder selectedTextColor(int selectedColor) {
            return setSelectedColor(selectedColor);
        }

        public IndicatorStyleBuilder setSelectedTextColor(int selectedColor) {
            return setSelectedColor(selectedColor);
        }

        public IndicatorStyleBuilder normalBackground(int normalBackground) {
            return setNormalBackground(normalBackground);
        }

        public IndicatorStyleBuilder selectedBackground(int selectedBackground) {
            return setSelectedBackground(selectedBackground);
        }

        public IndicatorStyleBuilder normalTextSize(int normalTextSize) {
            return setNormalTextSize(normalTextSize);
        }

        public IndicatorStyleBuilder selectedTextSize(int selectedTextSize) {
            return setSelectedTextSize(selectedTextSize);
        }

        public IndicatorStyleBuilder textSize(int textSize) {
            return setTextSize(textSize);
        }

        public IndicatorStyleBuilder normalTypeface(Typeface tf) {
            return setNormalTypeface(tf);
        }

        public IndicatorStyleBuilder selectedTypeface(Typeface tf) {
            return setSelectedTypeface(tf);
        }

        public IndicatorStyleBuilder paddingLeft(int paddingLeft) {
            return setPaddingLeft(paddingLeft);
        }

        public IndicatorStyleBuilder paddingRight(int paddingRight) {
            return setPaddingRight(paddingRight);
        }

        public IndicatorStyleBuilder tabPaddingLeft(int paddingLeft) {
            return setPaddingLeft(paddingLeft);
        }

        public IndicatorStyleBuilder tabPaddingRight(int paddingRight) {
            return setPaddingRight(paddingRight);
        }

        public IndicatorStyleBuilder leftPadding(int paddingLeft) {
            return setPaddingLeft(paddingLeft);
        }

        public IndicatorStyleBuilder rightPadding(int paddingRight) {
            return setPaddingRight(paddingRight);
        }

        /**
         * Sets the same field as setTabWidth, which only bindColorFlipResizing uses as a fixed
         * title width.
         */
        public IndicatorStyleBuilder tabWidth(int width) {
            return setTabWidth(width);
        }

        public IndicatorStyleBuilder gravity(int gravity) {
            return setGravity(gravity);
        }
    }
}
