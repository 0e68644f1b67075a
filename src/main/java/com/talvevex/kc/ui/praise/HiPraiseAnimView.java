/*
 * Sets up a transparent surface layered above the window for a praise animation. It ties a draw
 * executor, built on a main-looper Handler, to the view's attachment: the executor is started on
 * attach, then stopped and re-initialized through stopPraise on detach. Surface callbacks record
 * the size and a volatile flag that is true only between surfaceCreated and surfaceDestroyed.
 * clearCanvas wipes the surface to transparent only while that flag is set.
 */
package com.talvevex.kc.ui.praise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.draw.DrawTaskExecutor;
import app.lifecycle.ManagedService;

/**
 * @Description 点赞动画
 */
public class HiPraiseAnimView extends SurfaceView implements SurfaceHolder.Callback {

    private boolean animating;
    private ManagedService animator;
    private int frameRate = 25;
    private int width, height;
    private boolean attached;
    private volatile boolean stopAnimation;

    public HiPraiseAnimView(final Context context) {
        this(context, null);
    }

    public HiPraiseAnimView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        // Z-order calls are skipped in the layout editor preview, where isInEditMode returns true.
        if (!isInEditMode()) {
            this.setZOrderMediaOverlay(true);
            this.setZOrderOnTop(true);
        }

        this.setWillNotCacheDrawing(true);
        this.setDrawingCacheEnabled(false);

        // With willNotDraw set, onDraw is skipped, so pixels reach the screen only through the
        // surface canvas.
        this.setWillNotDraw(true);

        // A transparent pixel format lets the views beneath show through wherever the surface is
        // cleared.
        getHolder().setFormat(PixelFormat.TRANSPARENT);
        getHolder().addCallback(this);

        animator = new DrawTaskExecutor(new Handler(Looper.getMainLooper()));
    }

    private void clearCanvas() {
        if (stopAnimation) {
            // lockCanvas can return null when the surface is not ready, so the clear runs only on
            // a real canvas.
            Canvas canvas = getHolder().lockCanvas();
            if (canvas != null) {
                // CLEAR mode replaces every pixel with transparent instead of blending over the
                // old frame.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (stopAnimation) {
                    getHolder().unlockCanvasAndPost(canvas);
                }
            }
        }
    }

    public synchronized void stopPraise() {
        animating = false;
        animator.initialize();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        animator.stop();
        stopPraise();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag is set before clearCanvas because clearCanvas does nothing while it is false.
        stopAnimation = true;
        clearCanvas();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Keeps the size from each surface change; both fields stay 0 until the first call.
        this.width = width;
        this.height = height;

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Once cleared, later clearCanvas calls no longer lock a surface that is gone.
        stopAnimation = false;
    }
}
