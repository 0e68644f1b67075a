/*
 * Draws a 12-spoke spinner whose spokes fade in alpha around the circle and advance in 30-degree
 * steps. Each spoke is a capsule path built from the bounds and cached until the size changes.
 * draw rotates the canvas 12 times by 30 degrees, drawing the path with rising alpha each time. A
 * linear, endlessly repeating animator supplies the angle, and start and stop attach and detach
 * this drawable as its update listener.
 */
package loading;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

public class LoadingSpinnerDrawable extends PaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    protected int lastWidth=0,lastHeight=0;
    protected int angle = 0;
    protected Path path;
    protected ValueAnimator animator;
    public LoadingSpinnerDrawable(){
        super();
        path = new Path();

        // Counts from 30 to 3600 over 10 s, about ten turns; with a null interpolator
        // ValueAnimator runs linearly.
        animator = ValueAnimator.ofInt(30,360*10);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bound = getBounds();
        int width = bound.width(), height = bound.height();
        // Spoke radius is width/22, at least 1. For example, a 44 px wide bound gives r = 2, and
        // the spoke spans x 32 to 44.
        float r = Math.max(1, width/22f);
        // The path is rebuilt only when the bounds change size.
        if(lastWidth!=width||lastHeight!=height){
            path.reset();
            path.addCircle(width-r, height/2f, r, Path.Direction.CW);
            path.addRect(width-5*r,height/2f-r,width-r,height/2f+r, Path.Direction.CW);
            path.addCircle(width-5*r, height/2f,r, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }


        canvas.save();
        float degree = angle;
        // The snapped angle rotates the whole pattern before each spoke adds its own 30 degrees.
        canvas.rotate(degree, width/2f, height/2f);
        for(int i=0;i<12;i++){
            // Alpha rises by 17 per spoke, from 85 at i = 0 to 255 at i = 10.
            paint.setAlpha(((i+5)*17));
            canvas.rotate(30,width/2f, height/2f);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division snaps the value down to a multiple of 30; for example, 47 becomes 30,
        // so the spinner jumps one spoke at a time.
        int value = (Integer) animation.getAnimatedValue()/30*30;
        angle= value ;
        invalidateSelf();
    }

    @Override
    public void start() {
        // The guard prevents the update listener from being added twice while running.
        if(!animator.isRunning()){
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if(animator.isRunning()){
            // Detaching listeners before cancel means no further angle updates reach this
            // drawable.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
