/*
 * Shows a single-line nickname whose paint carries a sliding horizontal gradient. Colors come from
 * RainbowNameCache by id or from a given RainbowNickBean; a missing id or cache entry falls back
 * to plain text through clean. initColors builds a ValueAnimator, and its fraction times the view
 * width becomes translateX. onDraw applies that shift as the shader's local matrix. The shader is
 * built once a width exists, in initColors or onSizeChanged, and clean resets everything for
 * recycled list rows.
 */
package com.xiaofeng.xchat_core.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.xiaofeng.xchat_core.bean.dress.RainbowNickBean;
import com.xiaofeng.xchat_core.utils.RainbowNameCache;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

public class RainbowTextView extends LTRTextView {
    /**
     * Set from android:fontFamily. When true, initColors does not force bold and clean does not
     * reset the typeface.
     */
    private boolean hasFontFamilyFromXml = false;//xml里面是否有字体样式
    /**
     * Animation period in milliseconds; setTime may change it to 1300 or 3000.
     */
    int cycleTime = 2000;
    private LinearGradient linearGradient;//中空渐变 着色器

    public RainbowTextView(Context context) {
        super(context);

        init();
    }

    public RainbowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        checkFontFamilyFromXml(context, attrs, 0);

        init();
    }

    public RainbowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checkFontFamilyFromXml(context, attrs, defStyleAttr);

        init();
    }

    private void checkFontFamilyFromXml(Context context, AttributeSet attrs, int defStyleAttr) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.fontFamily}, defStyleAttr, 0);
            this.hasFontFamilyFromXml = ta.hasValue(0);
            ta.recycle();
        }
    }

    private int[] colors = new int[0];
    private float[] place = new float[0];
    private Matrix gradientMatrix;
    private ValueAnimator animator;
    private float translateX;

    /**
     * Requires at least two colors and two positions, the minimum for a gradient; clean sets both
     * arrays to null.
     */
    private boolean hasColors() {
        return this.colors != null && this.place != null &&
                this.colors.length > 1 && this.place.length > 1;
    }

    private void init() {
        //单行
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);

        // 阿语右向  英语左向
        if (LocaleUtils.isLtr()) {
            setConfigTest(View.TEXT_DIRECTION_LTR, 0, View.TEXT_ALIGNMENT_VIEW_START); // 水平居中 头部对齐
        } else {
            setConfigTest(View.TEXT_DIRECTION_RTL, 0, View.TEXT_ALIGNMENT_TEXT_START); // 水平居中 从右向左
        }
    }

    private void initColors() {
        if (!hasFontFamilyFromXml) {
            //xml里面没有设置字体样式 加粗
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        //设置默认字体颜色
        setTextColor(Color.WHITE);

        //获取matrix,render后通过mMatrix的setTranslate()方法设置偏移、缩放效果
        gradientMatrix = new Matrix();

        if (hasColors()) {
            // An animator left from an earlier name is cancelled before it is replaced, so only
            // one listener moves translateX.
            if (animator != null) animator.cancel();
            // 阿拉伯语时动画方向相反
            if (LocaleUtils.isArabicLanguage()) {
                // Running the fraction from 1 down to 0 makes the colors travel the opposite way
                // for Arabic.
                animator = ValueAnimator.ofFloat(1, 0);
            } else {
                animator = ValueAnimator.ofFloat(0, 1);
            }
            animator.setDuration(cycleTime);
            animator.setRepeatCount(ValueAnimator.INFINITE);//动画循环次数
            animator.setRepeatMode(ValueAnimator.RESTART); //RESTART 从头重新开始
            animator.setInterpolator(new LinearInterpolator());//线性插值器，匀速

            animator.addUpdateListener(animation -> {
                //translateX的值在0到getWidth()之间变化
                translateX = getWidth() * (float) animation.getAnimatedValue();
                postInvalidate(); //刷新视图
            });
        }

        // Before layout the width is 0, so building the shader and starting the animator are left
        // to onSizeChanged.
        if (getWidth() > 0 && isRainbow()) {//宽高和render渐变都设置了之后
            // The gradient runs from the right edge to the left and repeats, so a one-width shift
            // matches no shift and the loop never jumps.
            linearGradient = new LinearGradient(getWidth(), 0, 0, 0, colors, place, Shader.TileMode.REPEAT);//中空渐变

            if (getPaint() != null) {
                // getPaint() 获取画笔
                getPaint().setShader(linearGradient);// 在画笔中设置着色  LinearGradient 线性渐变着色器
            }
            if (animator != null) {
                //在颜色设置了之后才开启动画
                animator.cancel();
                animator.start();
            }
        }
    }

    /**
     * The same test as hasColors, plus an existing animator; after clean it stays false until
     * initColors runs again.
     */
    private boolean isRainbow() {
        return animator != null && this.colors != null &&
                this.place != null &&
                this.colors.length > 1 && this.place.length > 1;
    }

    /**
     * Over 12 characters sets 3000 ms and under 6 sets 1300 ms. Lengths 6 to 12 keep the current
     * value, possibly one left from an earlier call. Without an animator, nothing changes,
     * cycleTime included.
     */
    private void setTime(String text) {
        if (text != null) {
            if (text.length() > 12) {
                if (animator != null) {
                    cycleTime = 3000;
                    animator.setDuration(cycleTime);
                }
            }
            if (text.length() < 6) {
                if (animator != null) {
                    cycleTime = 1300;
                    animator.setDuration(cycleTime);
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (animator != null) animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's end points are fixed in pixels, so it is rebuilt for the new width.
        if (isRainbow() && w > 0) {
            linearGradient = new LinearGradient(w, 0, 0, 0, colors, place, Shader.TileMode.REPEAT);
            getPaint().setShader(linearGradient);
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null && !animator.isPaused()) animator.pause();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gradientMatrix != null) {
            // Moves the whole gradient by translateX pixels each frame before the text is drawn.
            gradientMatrix.setTranslate(translateX, 0);//设置偏移，横向。  0就不用设置了
            if (linearGradient != null) linearGradient.setLocalMatrix(gradientMatrix);
        }
        super.onDraw(canvas);
    }

    /**
     * 清除动画 清除颜色 清除纯色 （ TextView 回到默认样式 , 适用于回收列表项 ）
     */
    public void clean() {
        if (getPaint() != null) {
            getPaint().setShader(null);
        }
        // With the animator dropped, isRainbow is false and nothing restarts on attach until new
        // colors arrive.
        if (animator != null) {
            animator.pause();
            animator = null;
        }
        if (!hasFontFamilyFromXml) {
            // 去掉加粗
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));  // 不粗体
        }

        colors = null;
        place = null;

        linearGradient = null;//清除渐变
        setSelected(false);
    }

    /**
     * 设置文本方向、对齐方式和居中方式
     *
     * @param android_textDirection  文本方向
     * @param android_gravity        0 居中，1 居左（START），2 居右（END）
     * @param android_textAlignment  文本对齐方向
     */
    public void setConfigTest(int android_textDirection, int android_gravity, int android_textAlignment) {
        // 文本方向
        setTextDirection(android_textDirection);

        // Any code other than 0, 1 or 2 leaves gravity unchanged.
        if (android_gravity == 0) { // 居中水平
            setGravity(Gravity.CENTER);
        } else if (android_gravity == 1) { // 居左水平
            setGravity(Gravity.START);
        } else if (android_gravity == 2) { // 居右水平
            setGravity(Gravity.END);
        }

        setTextAlignment(android_textAlignment); // 文本对齐方向
    }


    /**
     * 这个0还是算默认状态
     */
    public void setNickAuto(int nickId, CharSequence nick) {
        setSelected(true);
        // Ids of 0 or below, and ids missing from the cache, show nick as plain text through
        // clean.
        if (nickId > 0) {
            RainbowNickBean rainbowNickById = RainbowNameCache.getRainbowNickById(nickId);
            if (rainbowNickById != null) {
                this.colors = rainbowNickById.getColorValues();
                this.place = rainbowNickById.getPlaces();
                initColors();
            } else {
                setVipSequence(nick);
                return;
            }
        } else {
            setVipSequence(nick);
            return;
        }
        setText(nick.toString());
    }

    public void setNickAuto(int nickId, String itemText, CharSequence fallbackText) {
        setSelected(true);
        if (nickId > 0) {
            RainbowNickBean rainbowNickById = RainbowNameCache.getRainbowNickById(nickId);
            if (rainbowNickById != null) {
                this.colors = rainbowNickById.getColorValues();
                this.place = rainbowNickById.getPlaces();
                setTime(itemText);
                initColors();
            } else {
                setVipSequence(fallbackText);
                return;
            }
        } else {
            setVipSequence(fallbackText);
            return;
        }
        // Shows itemText; fallbackText is used only on the fallback paths.
        setText(itemText);
    }


    public void setNickRainbow(RainbowNickBean rainbowBean, CharSequence itemText) {
        // A null bean shows itemText plainly; otherwise itemText must be non-null, since toString
        // is called on it.
        if (rainbowBean == null) {
            setVipSequence(itemText);
            return;
        }
        setSelected(true);
        this.colors = rainbowBean.getColorValues();
        this.place = rainbowBean.getPlaces();
        setTime(itemText.toString());
        setText(itemText);
        initColors();
    }

    protected void setVipSequence(CharSequence text) {
        // clean runs first so that no shader or animator from an earlier rainbow name stays on the
        // plain text.
        clean();
        setText(text);
    }

    public void setTextClean(CharSequence charSequence) {
        clean();
        setText(charSequence);
    }
}
