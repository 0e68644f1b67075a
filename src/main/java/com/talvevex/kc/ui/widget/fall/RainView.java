package com.talvevex.kc.ui.widget.fall;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import rain.RainEndListener;

/**
 * A transparent overlay in which the given icons fall from the top, drawn as {@link FallingItem}s.
 * Configure it, add it to a layout and call {@link #start()} (or set auto play). With "once" each
 * icon falls a single time and the end listener is told when all are out of view; otherwise they
 * keep falling until {@link #stop()}.
 */
public class RainView extends View {

    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<FallingItem> items = new ArrayList<>();
    private RainEndListener onRainEndListener;

    private int itemWidth;
    private int itemHeight;
    private boolean autoPlay = true;
    private int maxNum = 20;
    private boolean randomScale;
    private float minScale = 0.5f;
    private float maxScale = 1.5f;
    private int speed = 10;
    private int wind;
    private boolean randomSpeed;
    private boolean randomWind;
    private boolean changeWind;
    private boolean once;
    private boolean rotate;

    private boolean running;
    private boolean ended;

    public RainView(Context context) {
        super(context);
    }

    public RainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps.clear();
        if (bitmaps != null) {
            for (Bitmap b : bitmaps) {
                if (b != null) {
                    this.bitmaps.add(b);
                }
            }
        }
    }

    public void setOnRainEndListener(RainEndListener listener) {
        this.onRainEndListener = listener;
    }

    /** Width in px each icon is scaled to; 0 keeps the bitmap's own size. */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /** Height in px each icon is scaled to; 0 keeps the bitmap's own size. */
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    /** Whether the rain starts by itself once the view has a size. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** How many icons fall at the same time. */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }

    /** Each icon is drawn at a random scale between min and max when random is set. */
    public void setScaleRange(boolean random, float min, float max) {
        this.randomScale = random;
        this.minScale = min;
        this.maxScale = max;
    }

    /** Fall speed in px per frame. */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /** Sideways drift: the swing angle in fiftieths of a radian. */
    public void setWind(int wind) {
        this.wind = wind;
    }

    public void setRandomSpeed(boolean randomSpeed) {
        this.randomSpeed = randomSpeed;
    }

    public void setRandomWind(boolean randomWind) {
        this.randomWind = randomWind;
    }

    /** Whether the drift of each icon wanders while it falls. */
    public void setChangeWind(boolean changeWind) {
        this.changeWind = changeWind;
    }

    /** One round only: each icon falls once, then the end listener is told. */
    public void setOnce(boolean once) {
        this.once = once;
    }

    public void setRotate(boolean rotate) {
        this.rotate = rotate;
    }

    public void start() {
        running = true;
        ended = false;
        items.clear();
        if (getWidth() > 0 && getHeight() > 0) {
            createItems(getWidth(), getHeight());
        }
        postInvalidateOnAnimation();
    }

    public void stop() {
        running = false;
        items.clear();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        if (!running && autoPlay && !ended) {
            running = true;
        }
        if (running) {
            items.clear();
            createItems(w, h);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        running = false;
        super.onDetachedFromWindow();
    }

    private void createItems(int width, int height) {
        if (bitmaps.isEmpty() || maxNum <= 0) {
            return;
        }
        List<FallingItem.Builder> builders = new ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            FallingItem.Builder builder = new FallingItem.Builder(bitmap);
            if (itemWidth > 0 && itemHeight > 0) {
                builder.resize(itemWidth, itemHeight);
            }
            builder.setRandomScale(randomScale, minScale, maxScale)
                    .setSpeed(speed, randomSpeed)
                    .setSwing(wind, randomWind, changeWind)
                    .setRotating(rotate)
                    .setRecycleOnFinish(once);
            builders.add(builder);
        }
        for (int i = 0; i < maxNum; i++) {
            items.add(new FallingItem(builders.get(i % builders.size()), width, height));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running || items.isEmpty()) {
            return;
        }
        boolean allFinished = true;
        for (FallingItem item : items) {
            if (!item.finished) {
                item.draw(canvas);
                if (!item.finished) {
                    allFinished = false;
                }
            }
        }
        if (once && allFinished) {
            running = false;
            ended = true;
            items.clear();
            if (onRainEndListener != null) {
                onRainEndListener.onRainEnd();
            }
            return;
        }
        postInvalidateOnAnimation();
    }
}
