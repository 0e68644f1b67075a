/*
 * Draws bold text filled with a gold gradient that carries a narrow white band, and slides the
 * band across the text in a loop. onSizeChanged builds the gradient for the current width and sets
 * it as the paint shader. An endless 1.2 s linear animator sets translateX from 0 to the width and
 * invalidates, and onDraw shifts the shader by that amount before drawing. The animator is
 * cancelled on detach.
 */
package com.xiaofeng.xchat_core.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

public class ShimmerTextView extends AppCompatTextView {

    private LinearGradient linearGradient;
    private Matrix gradientMatrix;
    private ValueAnimator animator;
    private float translateX;


    public ShimmerTextView(Context context) {
        super(context);
        init();
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    int colorHighLight = 0xFFFFFFFF;
    int colorNormal = 0xFFFFBF00;
    int redColor = 0xFFFF0025;

    private void init() {
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // 初始化矩阵和动画
        gradientMatrix = new Matrix();
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // Width is read on every frame, e.g. 300px at the halfway point gives 150.
            translateX = getWidth() * (float) animation.getAnimatedValue();
            invalidate();
        });

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (linearGradient != null) {
            gradientMatrix.setTranslate(translateX, 0);
            linearGradient.setLocalMatrix(gradientMatrix);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans the full width from right to left, so under REPEAT a shift of exactly
        // one width is one period and the restart at 0 shows no jump. The white band sits 51–59%
        // in from the right edge, and everything outside 25–62% takes the normal colour.
        if (w > 0) {
            // 创建渐变（参考坐标，稍后通过矩阵调整）
            linearGradient = new LinearGradient(
                    w, 0,  // 起始点 (右端)
                    0, 0,  // 结束点 (左端)
                    new int[]{colorNormal, colorNormal, colorHighLight, colorHighLight, colorNormal},
                    new float[]{0.25f, 0.49f, 0.51f, 0.59f, 0.62f},
                    Shader.TileMode.REPEAT
            );
            getPaint().setShader(linearGradient);
            // 启动动画
            animator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers a view re-attached after onDetachedFromWindow cancelled the animator; the started
        // check avoids restarting a running loop.
        if (linearGradient != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    /**
     * The colour is read only when onSizeChanged builds the gradient, so this must run before the
     * view is sized to take effect.
     */
    public void setRed() {
        this.colorNormal = this.redColor;
    }
}
