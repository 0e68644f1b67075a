/*
 * Plays a sweep effect by adding one SubSweepView child per layer and animating its bitmapX
 * through that layer's steps in order. Layers come from setLayers, usually from
 * LayerFactory.createLayers, and must be set before play, which reads layers.length. Each layer
 * runs its own AnimatorSet. Every set's start notifies the listener, and every set's end recycles
 * all layer bitmaps and removes all children, so the listener can hear onSweepStart and onSweepEnd
 * once per layer. After an end the bitmaps are recycled, so replaying needs fresh layers.
 */
package com.synenix.xy.present.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.solnovo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 《描述》 扫光动效
 */
public class SweepView extends FrameLayout {
    private Layer[] layers;
    private OnSweepListener sweepListener;

    public SweepView(Context context) {
        super(context);
    }

    public SweepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SweepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The value is rounded by adding 0.5 and truncating: 132 dp at density 2 gives 264.5, which
     * becomes 264. Because casting truncates toward zero, -206 dp gives -411.5, which becomes
     * -411, not -412.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static float getDensity(Context context){
        return context.getResources().getDisplayMetrics().density;
    }

    private boolean isEmpty(Object[] array){
        return array == null || array.length == 0;
    }

    private void releaseLayers(){
        if(sweepListener != null){
            // The listener is told before the bitmaps are recycled, so it can still read them
            // during onSweepEnd.
            sweepListener.onSweepEnd(this,layers);
        }
        if(!isEmpty(layers)){
            for(Layer layer : layers){
                if(layer != null){
                    // The isRecycled check matters because a second AnimatorSet ending calls this
                    // again on the same bitmaps.
                    if(layer.bitmap != null && !layer.bitmap.isRecycled()){
                        layer.bitmap.recycle();
                    }
                }
            }
        }
    }

    private void notifyStart(){
        if(sweepListener != null){
            sweepListener.onSweepStart(this,layers);
        }
    }

    @SuppressLint("AnimatorKeep")
    public void play() {
        for(int i = 0;i < layers.length;i ++){
            Layer layer = layers[i];
            SubSweepView launchLightView = new SubSweepView(getContext(),layer.bitmap,1);
            int width;
            if(layer.bounds != null){
                // A layer with bounds gets a child wider than this view by bounds.right; for the
                // star layer, on a 300-pixel view at density 2, that is 300 + 40 = 340 pixels.
                width = getWidth() + layer.bounds.right;
            }else{
                width = LayoutParams.MATCH_PARENT;
            }
            addView(launchLightView, new LayoutParams(width, LayoutParams.MATCH_PARENT));

            AnimatorSet animatorSet = new AnimatorSet();
            List<Animator> animators = new ArrayList<>();

            for(int index = 0; index < layer.steps.length; index ++){
                LayerStep step = layer.steps[index];
                ObjectAnimator animator = ObjectAnimator.ofFloat(launchLightView,"bitmapX",step.startX,step.endX);
                animator.setDuration(step.duration);

                // Only "fast move" steps decelerate; the other steps keep the animator's default
                // interpolator, and a "hold" step with equal start and end acts as a pause.
                if(step.motion.equals("fast move")){
                    animator.setInterpolator(new DecelerateInterpolator());
                }
                animators.add(animator);
            }
            // The steps run back to back, so both factory layers last 440 ms in total: 200 + 240
            // for the ribbon and 40 + 160 + 240 for the star.
            animatorSet.playSequentially(animators);
            animatorSet.setStartDelay(0);
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    notifyStart();
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    releaseLayers();
                    removeAllViews();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet.start();
        }
    }

    public void setLayers(Layer[] layers) {
        this.layers = layers;
    }

    public void setOnSweepListener(OnSweepListener listener) {
        this.sweepListener = listener;
    }

    public static class LayerFactory {

        public static Layer[] createLayers(Context context) {
            // The ribbon sweeps from -206 dp to 132 dp and then drifts 5 dp. The star holds at -56
            // dp, then sweeps to 169 dp and drifts 2 dp.
            Layer[] layers = new Layer[2];
            Bitmap layer1Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_live2_compose_light);
            Bitmap layer2Bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.effect_live2_compose_star);
            layers[0] = new Layer(context.getString(R.string.ribbon), layer1Bitmap, new LayerStep[]{
                    new LayerStep("fast move", dpToPx(context,-206), dpToPx(context,132),200),
                    new LayerStep("disappear", dpToPx(context,132), dpToPx(context,137),240),
            });
            layers[1] = new Layer(context.getString(R.string.little_star), layer2Bitmap, new LayerStep[]{
                    new LayerStep("hold", dpToPx(context,-56), dpToPx(context,-56), 40),
                    new LayerStep("fast move", dpToPx(context,-56), dpToPx(context,169), 160),
                    new LayerStep("disappear", dpToPx(context,169), dpToPx(context,171), 240,2),
            }, new Rect(0,0,dpToPx(context,20),0));
            return layers;
        }
    }

    public interface OnSweepListener {
        void onSweepStart(SweepView sweepView,Layer[] layers);
        void onSweepEnd(SweepView sweepView,Layer[] layers);
    }


    public static class Layer {
        String name;
        Bitmap bitmap;
        LayerStep[] steps;
        /**
         * Bounds are optional; play reads only its right edge, to widen the child view.
         */
        Rect bounds;

        public Layer(String name,Bitmap bitmap, LayerStep[] steps) {
            this.name = name;
            this.bitmap = bitmap;
            this.steps = steps;
        }

        public Layer(String name,Bitmap bitmap, LayerStep[] steps, Rect bounds) {
            this.name = name;
            this.bitmap = bitmap;
            this.steps = steps;
            this.bounds = bounds;
        }

    }

    public static class LayerStep {
        String motion;
        float startX, endX;
        long duration;
        /**
         * Defaults to 1 unless the five-argument constructor sets it.
         */
        int blendMode = 1;

        public LayerStep(String motion, float startX, float endX, long duration) {
            this.motion = motion;
            this.startX = startX;
            this.endX = endX;
            this.duration = duration;
        }

        public LayerStep(String motion, float startX, float endX, long duration, int blendMode) {
            this.motion = motion;
            this.startX = startX;
            this.endX = endX;
            this.duration = duration;
            this.blendMode = blendMode;
        }

    }
}
