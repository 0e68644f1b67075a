/*
 * Draws one bitmap that falls down a container of a given size, drifting sideways by a swing angle
 * and optionally spinning and fading out near the bottom. The caller invokes draw() once per
 * frame; draw() first runs update(), which moves the item and checks whether it has left its area.
 * On leaving, the item either respawns just above the top or sets finished, depending on the
 * recycle option. Builder holds the options and the source bitmap, and the public constructor
 * copies them and derives the fade band from the container height.
 */
package com.talvevex.kc.ui.widget.fall;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.util.Random;

public class FallingItem {

    private int initialX;
    private int initialY;

    private boolean fading;
    private float fadeStartRatio = 0.7f;
    private float fadeEndRatio = 0.2f;
    /**
     * Pixel y where fading begins and the height of the band over which alpha falls to zero, both
     * taken from the container height.
     */
    private int fadeStartY;
    private int fadeLength;

    private boolean rotating;
    private float rotation = 0;
    private float rotationSpeed;

    private boolean recycleOnFinish;
    private boolean swinging;
    private float width, height;

    private Random random;
    /**
     * Top-left position of the bitmap in container pixels, changed on every draw() call.
     */
    public float x, y;

    /**
     * Set only when recycleOnFinish is on and the item has left its area; the caller must read it,
     * since update() still runs on later draws.
     */
    public boolean finished;

    private int containerWidth, containerHeight;

    public int baseSpeed;
    public int baseSwing;

    private boolean randomScale;
    private boolean randomSpeed;
    private boolean randomSwing;

    private float swingAngle;
    /**
     * Pixels added to y per frame.
     */
    public float speed;
    private  float maxScale;
    private  float minScale;

    private Paint paint = null;

    private Bitmap bitmap;

    public Builder builder;

    /**
     * Builds a new bitmap scaled by separate x and y factors, e.g. 100x50 to 50x25 gives factors
     * 0.5 and 0.5; the source must have non-zero width and height.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // create a matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(((float) newWidth) / w, ((float) newHeight) / h);
        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix,
                true);

        return resizedBitmap;
    }
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable must report positive intrinsic width and height, because createBitmap
        // rejects zero or negative sizes. Non-opaque drawables get ARGB_8888 so transparency
        // survives; opaque ones use the smaller RGB_565.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Swing runs before the fall, so the bounds check sees this frame's final position.
     */
    private void update() {

        updateSwing();
        fall();

        // reset check
        if (!fading) {
            // simple check
            if (y > containerHeight || x < -bitmap.getWidth() || x > containerWidth + bitmap.getWidth()) {
                if (!recycleOnFinish) {
                    reset();
                } else {
                    finished = true;
                }
            }
        } else {
            // With fading, the item ends once its bottom edge passes the end of the fade band,
            // where alpha reaches zero. Example: container height 1000 with ratios 0.7 and 0.2
            // gives a band from 700 to 900.
            if (y + height > fadeStartY + fadeLength || x < -bitmap.getWidth() || x > containerWidth + bitmap.getWidth()) {
                if (!recycleOnFinish) {
                    reset();
                } else {
                    finished = true;
                }
            }
        }


    }

    private void updateSwing() {
        // Sideways step per frame is 10 * sin(angle). The starting angle is clamped to ±π/2, so
        // the first step is at most 10 px; an angle of 0.2 moves about 2 px.
        x += 10 * Math.sin(swingAngle);

        // adjust swing angle
        if (swinging) {
            // When swinging, the angle takes a random walk of under 0.0125 rad per frame, with no
            // clamp after the start.
            swingAngle += (random.nextBoolean() ? -1 : 1) * Math.random() * 0.0125;
        }

    }

    private void fall() {
        y += speed;
    }

    private void randomizeRotationSpeed() {
        // Degrees added to rotation per frame, in the range [0.2, 1.2).
        rotationSpeed = (float) (Math.random() + 0.2);
    }

    private void initBitmap() {
        if (randomScale) {
            // The scale is maxScale times a tenth step from 0 to 10, raised to at least minScale.
            // With min 0.5 and max 1.5, step 2 gives 0.3, which becomes 0.5, and step 10 gives
            // 1.5.
            float scale = (0.1f * random.nextInt(11)) * maxScale;
            scale = scale < minScale ? minScale : scale;
            float newW = builder.bitmap.getWidth() * scale;
            float newH = builder.bitmap.getHeight() * scale;
            bitmap = scaleBitmap(builder.bitmap, (int) newW, (int) newH);
        } else {
            bitmap = builder.bitmap;
        }
        // Size is read from the final bitmap; reset() uses height to place the item above the top,
        // and the fade checks use it too.
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    private void initSpeed() {
        if (randomSpeed) {
            // The random multiplier is 1.1, 1.2 or 1.3, so a base of 10 gives 11, 12 or 13.
            speed = (float) (1 + 0.1 * (random.nextInt(3) + 1)) * baseSpeed;
        } else {
            this.speed = baseSpeed;
        }
    }

    private void initSwing() {
        if (randomSwing) {
            // Random mode picks an angle in (-baseSwing/50, baseSwing/50); the fixed mode uses
            // baseSwing/50 exactly, e.g. 25 gives 0.5 rad.
            swingAngle = (float) ((random.nextBoolean() ? -1 : 1) * Math.random() * baseSwing / 50);
        } else {
            swingAngle = baseSwing / 50f;
        }

        // A large base such as 100 gives 2.0 rad, which is clamped here to π/2.
        if (swingAngle > Math.PI / 2) {
            swingAngle = (float) (Math.PI / 2);
        } else if (swingAngle < -Math.PI / 2) {
            swingAngle = (float) (-Math.PI / 2);
        }
    }

    /**
     * Respawn keeps the scaled bitmap but picks a new x in [0, containerWidth) and new speed,
     * swing and spin. Placing y at -height puts the item just above the top edge.
     */
    private void reset() {
        x = random.nextInt(containerWidth);
        y = -height;
        initSpeed();
        initSwing();
        randomizeRotationSpeed();
    }

    public void draw(Canvas canvas) {
        // Each draw() call advances the motion by one frame, so speed depends on how often the
        // caller draws.
        update();
        if (!finished) {
            if (rotating || fading) {
                canvas.save();
                // Translating to the bitmap centre and drawing at minus half its size makes the
                // rotation pivot on the centre.
                canvas.translate(x + bitmap.getWidth() / 2, y + bitmap.getHeight() / 2);

                if (rotating) {
                    rotation += rotationSpeed;
                    canvas.rotate(rotation);
                }
                if (fading && y + height > fadeStartY) {
                    if (paint == null) {
                        paint = new Paint();
                    }
                    paint.setStyle(Paint.Style.STROKE);
                    // Alpha falls linearly from 255 when the bottom edge is at fadeStartY to 0 at
                    // the band end. Example: band 700 to 900 with the bottom at 800 gives (900 -
                    // 800) / 200 * 255 = 127.
                    int alpha = (int) ((fadeStartY + fadeLength - (y + height)) / fadeLength * 255f);
                    paint.setAlpha(alpha);
                } else if (paint != null) {
                    // Resets the reused paint so an item that has respawned after fading is drawn
                    // opaque again.
                    paint.setAlpha(255);
                }

                canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2, -bitmap.getHeight() / 2, paint);
                canvas.restore();
            } else {
                canvas.drawBitmap(bitmap, x, y, null);
            }
        }
    }

    /**
     * width and height are the container size and must be positive, because they are passed to
     * nextInt.
     */
    public FallingItem(Builder builder, int width, int height) {

        random = new Random();

        // setup container measures
        this.containerWidth = width;
        this.containerHeight = height;

        // params from builder
        this.builder = builder;

        this.randomSwing = builder.randomSwing;
        this.randomSpeed = builder.randomSpeed;
        this.randomScale = builder.randomScale;

        this.swinging = builder.swinging;
        this.rotating = builder.rotating;

        this.fading = builder.fading;

        recycleOnFinish = builder.recycleOnFinish;

        this.baseSwing = builder.swing;
        this.baseSpeed = builder.speed;

        this.fadeStartRatio = builder.fadeStartRatio;
        this.fadeEndRatio = builder.fadeEndRatio;

        this.minScale = builder.minScale;
        this.maxScale = builder.maxScale;

        // fadeEndRatio acts as a band length, not an end position; 0.7 and 0.2 end the fade at 90%
        // of the height.
        this.fadeStartY = (int) (height * fadeStartRatio);
        this.fadeLength = (int) (height * fadeEndRatio);

        // set initial XY
        initialX = random.nextInt(width);
        // The starting y is in [-height, 0), so items start above the top at different heights and
        // enter one after another.
        initialY = random.nextInt(height) - height;

        x = initialX;
        y = initialY;

        if (fading) {
            paint = new Paint();
        }

        // speed value
        initSpeed();
        // bitmap
        initBitmap();
        // swing angle
        initSwing();
        // rotation speed
        randomizeRotationSpeed();
    }

    private FallingItem(Builder builder) {
        this.builder = builder;
        baseSpeed = builder.speed;
        baseSwing = builder.swing;
        bitmap = builder.bitmap;

        randomSpeed = builder.randomSpeed;
        randomScale = builder.randomScale;
        randomSwing = builder.randomSwing;

        swinging = builder.swinging;
        rotating = builder.rotating;

    }

    public static final class Builder {
        private boolean fading;
        private float fadeStartRatio;
        private float fadeEndRatio;

        private float minScale;
        private float maxScale;

        private boolean recycleOnFinish;

        private boolean randomSwing;

        private boolean swinging;
        private boolean rotating;
        private boolean randomSpeed;
        private boolean randomScale;
        private Bitmap bitmap;
        private int swing;
        private int speed;

        /**
         * A Drawable is drawn into a new bitmap and a Bitmap is used as given; any other object
         * leaves bitmap null. Options always start from setDefaults().
         */
        public Builder(Object object) {
            if (object instanceof Drawable) {
                bitmap = drawableToBitmap((Drawable) object);
            } else if (object instanceof Bitmap) {
                this.bitmap = (Bitmap) object;
            }
            setDefaults();
        }

        /** An item for a container of this size, set up as the container's own items are. */
        public FallingItem build(int width, int height) {
            return new FallingItem(this, width, height);
        }

        /**
         * Public, so a later call resets every option to these values but keeps the bitmap.
         */
        public void setDefaults() {
            // default build parameters
            speed = 10;
            swing = 0;

            randomSpeed = false;
            randomScale = false;
            randomSwing = false;

            swinging = false;
            rotating = false;

            fading = false;

            recycleOnFinish = false;

            fadeStartRatio = 0.7f;
            fadeEndRatio = 0.2f;

            minScale = 0.5f;
            maxScale = 1.5f;
        }

        public Builder setRecycleOnFinish(boolean recycle) {
            recycleOnFinish = recycle;
            return this;
        }

        public Builder setRandomScale(boolean random, float min, float max) {
            randomScale = random;
            // The bounds change only when both are positive and max exceeds min; otherwise the
            // previous bounds stay.
            if (min > 0 && max > 0 && max > min) {
                minScale = min;
                maxScale = max;
            }
            return this;
        }

        public Builder setRotating(boolean r) {
            rotating = r;
            return this;
        }

        public Builder resize(int w, int h) {
            // Replaces the source bitmap with a scaled copy; items built afterwards use the new
            // size, and random scaling applies on top of it.
            bitmap = scaleBitmap(bitmap, w, h);
            return this;
        }

        public Builder setSpeed(int sp, boolean random) {
            speed = sp;
            randomSpeed = random;
            return this;
        }

        public Builder setFading(boolean fading) {
            this.fading = fading;
            return this;
        }

        public Builder setFadeRatio(float startRatio, float endRatio) {
            // Both ratios are fractions of the container height; if either is zero, neither is
            // changed.
            if (startRatio != 0 && endRatio != 0) {
                this.fadeStartRatio = startRatio;
                this.fadeEndRatio = endRatio;
            }
            return this;
        }

        /**
         * sw is divided by 50 into a swing angle in radians, and isSwinging turns on the per-frame
         * angle drift.
         */
        public Builder setSwing(int sw, boolean random, boolean isSwinging) {
            swing = sw;
            randomSwing = random;
            swinging = isSwinging;
            return this;
        }
    }
}
