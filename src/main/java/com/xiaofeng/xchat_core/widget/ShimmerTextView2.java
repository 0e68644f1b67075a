/*
 * Draws bold text with a green gradient whose white peak slides across in a loop, using fixed
 * colours. onSizeChanged builds the gradient for the current width and starts a 1.2 s endless
 * linear animator. The animator's value times the width becomes the shader's x offset, which
 * onDraw applies before drawing. The animator restarts on attach once a gradient exists and is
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

public class ShimmerTextView2 extends AppCompatTextView {

    private LinearGradient linearGradient;
    private Matrix gradientMatrix;
    private ValueAnimator animator;
    private float translateX;


    public ShimmerTextView2(Context context) {
        super(context);
        init();
    }

    public ShimmerTextView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShimmerTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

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
            // Width is read on every frame, e.g. 300px three quarters through gives 225.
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
        // The gradient runs from the right edge to the left, so at rest the white peak is in the
        // middle and green holds outside 25–75% from the right. Shifting by one width under REPEAT
        // is one full period, so the restart at 0 loops without a jump.
        if (w > 0) {
            // 创建渐变（参考坐标，稍后通过矩阵调整）
            linearGradient = new LinearGradient(
                    w, 0,  // 起始点 (右端)
                    0, 0,  // 结束点 (左端)
                    new int[]{0xFF11FDAD, 0xFFFFFFFF, 0xFF11FDAD},
                    new float[]{0.25f, 0.50f, 0.75f},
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
        // Restarts the animator after a detach cancelled it; the started check avoids restarting a
        // running loop.
        if (linearGradient != null && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }


}
