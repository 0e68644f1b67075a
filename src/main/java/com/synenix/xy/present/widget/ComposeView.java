/*
 * Shows a single compose gift as a timed chain of animations, where each step is triggered by the
 * previous step's listener or by a delayed Handler message. reset slides the cell in and then the
 * sweep runs. The sweep's end posts the hits pop, the pop's start posts the firework, and the
 * firework's end posts a 3 s wait, after which the present is handed back for removal. enabled is
 * set from the start of the slide-in until the end of the firework, and canCombo reads it to cut
 * the wait to 500 ms once the chain is done.
 */
package com.synenix.xy.present.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.TextUtilsCompat;

import com.synenix.xy.present.CellView;
import com.synenix.xy.present.PresentManager;
import com.synenix.xy.present.bean.Present;
import com.synenix.chat.util.ImageUtil;
import com.solnovo.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ComposeView extends CellView {
    private TextView hitsText;
    private View hitsLayout;

    private SweepView sweepView;
    private View fireworkView;

    /**
     * Set on the first sweep start and never cleared here, so the shown listener hears about this
     * view at most once, even if the sweep plays again.
     */
    private boolean sweepFinished = false;

    public ComposeView(Context context) {
        this(context, null);
    }

    private void playHitsAnimation() {
        AnimatorSet set = new AnimatorSet();

        Keyframe kf0, kf1, kf2;
        // Keyframes sit at fractions 0, 0.8 and 1 of the 200 ms: scale 3.5 at 0 ms, 2.24 at 160 ms
        // and 0.8 at 200 ms. The next two animators then bounce the scale to 1.4 and settle it at
        // 1.0, 120 ms each.
        kf0 = Keyframe.ofFloat(0f, 3.5f);
        kf1 = Keyframe.ofFloat(0.8f, 2.24f);
        kf2 = Keyframe.ofFloat(1f, 0.8f);
        PropertyValuesHolder pvhx = PropertyValuesHolder.ofKeyframe("scaleX", kf0, kf1, kf2);

        // Y uses the same keyframe values as X, so the pop scales evenly in both directions.
        kf0 = Keyframe.ofFloat(0f, 3.5f);
        kf1 = Keyframe.ofFloat(0.8f, 2.24f);
        kf2 = Keyframe.ofFloat(1f, 0.8f);
        PropertyValuesHolder pvhy = PropertyValuesHolder.ofKeyframe("scaleY", kf0, kf1, kf2);

        ObjectAnimator metamorphose = ObjectAnimator.ofPropertyValuesHolder(hitsLayout, pvhx, pvhy);
        metamorphose.setDuration(200);
        metamorphose.setInterpolator(new AccelerateInterpolator());

        PropertyValuesHolder pvhx1 = PropertyValuesHolder.ofFloat("scaleX", 1.4f);
        PropertyValuesHolder pvhy1 = PropertyValuesHolder.ofFloat("scaleY", 1.4f);
        ObjectAnimator enlarge = ObjectAnimator.ofPropertyValuesHolder(hitsLayout, pvhx1, pvhy1);

        enlarge.setDuration(120);
        enlarge.setInterpolator(new DecelerateInterpolator(0.5f));

        PropertyValuesHolder pvhx2 = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
        PropertyValuesHolder pvhy2 = PropertyValuesHolder.ofFloat("scaleY", 1.0f);
        ObjectAnimator shrink = ObjectAnimator.ofPropertyValuesHolder(hitsLayout, pvhx2, pvhy2);
        shrink.setDuration(120);
        shrink.setInterpolator(new DecelerateInterpolator(0.5f));

        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                hitsLayout.setVisibility(View.VISIBLE);
                // The firework is posted 140 ms after the hits pop begins, during the 200 ms
                // keyframe step. The guard keeps a second firework from being queued.
                if (handler != null && !handler.hasMessages(5909)) {
                    handler.sendEmptyMessageDelayed(5909, 540 - 400);
                }
            }
        });

        set.playSequentially(metamorphose, enlarge, shrink);
        set.start();
    }

    private void playFireworkAnimation() {
        AnimatorSet set = new AnimatorSet();
        PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat("scaleX", 0.54f, 1f);
        PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat("scaleY", 0.54f, 1f);
        ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(fireworkView, pvhx, pvhy);
        // The scale from 0.54 to 1 runs from 0 to 320 ms. The fade waits 200 ms and then lasts 120
        // ms, so both end together at 320 ms.
        scale.setDuration(320);

        ObjectAnimator fade = ObjectAnimator.ofFloat(fireworkView, "alpha", 1f, 0f);
        fade.setStartDelay(200);
        fade.setDuration(200 - 80);
        fade.setInterpolator(new DecelerateInterpolator());

        set.playTogether(scale, fade);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Alpha is reset to 1 first, because the previous run's fade left it at 0.
                fireworkView.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing enabled here is what lets canCombo return true for this view.
                enabled = false;
                if (handler != null) {
                    handler.sendEmptyMessage(5907);
                }
            }
        });

        set.start();
    }

    private void resetAfterHits() {
        if (sweepView != null) {
            // The hits stay hidden until the sweep ends and the pop's start listener shows them
            // again.
            hitsLayout.setVisibility(View.INVISIBLE);
            sweepView.play();
        }
    }

    public void bind(String user, Present present, PresentManager.PresentCallback callback, PresentManager.OnPresentShownListener listener) {
        this.present = present;
        presentCallback = callback;
        shownListener = listener;

        ImageUtil.displayImage(present.getImg(), iconView, R.drawable.ic_present_placehold);
        nameView.setText(user);
        messageView.setText(Html.fromHtml(getResources().getString(R.string.text_present_name, this.present.getName())));
        // For example, count 3 and hits 2 show as x3 and 2.
        String countStr = "x" + present.getCount();
        String hitsStr = present.getHits() + "";
        countView.setText(countStr);
        hitsText.setText(hitsStr);
    }

    /**
     * A compose cell has no queue, so there is nothing for refresh to resume.
     */
    @Override
    public void refresh() {
    }

    @Override
    public boolean canCombo() {
        // Returns true once the firework has ended. It then cancels the 3 s wait and any queued
        // steps and schedules removal in 500 ms, leaving an already pending 500 ms removal as it
        // is.
        if (handler != null && !enabled) {
            if (!handler.hasMessages(5912)) {
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(5912, 500L);
            }

            Log.d("ComposeView", "notifyQuickRemove: ");
            return true;
        }

        return false;
    }

    @Override
    public void reset() {
        Animation animation;
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.right_in);
        } else {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.left_in);
        }

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // After the slide-in, the hits are hidden and the sweep starts; the chain
                // continues from the sweep listener.
                if (handler != null) {
                    resetAfterHits();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                enabled = true;
            }
        });
        startAnimation(animation);
    }

    public ComposeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComposeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_compose, this, true);
        nameView = (TextView) findViewById(R.id.tv_userName);
        messageView = (TextView) findViewById(R.id.tv_presentName);
        countView = (TextView) findViewById(R.id.tv_count);
        hitsText = (TextView) findViewById(R.id.tv_compose_hits);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        sweepView = (SweepView) findViewById(R.id.sweep);
        hitsLayout = findViewById(R.id.layout_hits);
        fireworkView = findViewById(R.id.iv_firework);
        sweepView.setLayers(SweepView.LayerFactory.createLayers(getContext()));

        sweepView.setOnSweepListener(new SweepView.OnSweepListener() {

            @Override
            public void onSweepStart(SweepView view, SweepView.Layer[] layer) {
                if (!sweepFinished && shownListener != null) {
                    sweepFinished = true;
                    shownListener.onPresentShown(present);
                }
            }

            @Override
            public void onSweepEnd(SweepView view, SweepView.Layer[] layer) {
                if (handler != null && !handler.hasMessages(5908)) {
                    // The hits pop starts 240 ms after the sweep ends. The guard stops a duplicate
                    // pop if the sweep ends twice before the message runs.
                    handler.sendEmptyMessageDelayed(5908, 300 - 60);
                }
            }
        });

        // The handler holds the view only weakly, so delayed messages left in the queue do not
        // keep a detached cell alive.
        handler = new ComposeViewHandler(this);
    }

    public static class ComposeViewHandler extends Handler {
        private WeakReference<ComposeView> viewRef;

        ComposeViewHandler(ComposeView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            ComposeView composeView = viewRef.get();
            if (composeView == null) {
                return;
            }

            switch (msg.what) {
                case 5907:
                    // Starts the 3 s wait before removal and tells the callback that the chain is
                    // over.
                    composeView.handler.sendEmptyMessageDelayed(5911, 3000L);
                    composeView.presentCallback.onComboEnded();

                    break;
                case 5908:
                    composeView.playHitsAnimation();
                    break;
                case 5909:
                    composeView.playFireworkAnimation();
                    break;
                case 5911:
                // The 3 s timeout and the 500 ms quick removal tear down the same way: every
                // pending message is dropped, the view animation stops, and the present goes back
                // to the callback.
                case 5912:
                    if (composeView.handler != null) {
                        composeView.handler.removeCallbacksAndMessages(null);
                        composeView.clearAnimation();

                        composeView.presentCallback.onPresentRemoved(composeView.present);
                    }

                    break;
            }
        }
    }
}
