/*
 * Shows a dismissible alert that slides and fades in from above. When new text arrives while it is
 * showing, the text is swapped with a short out-and-in animation. setTextWithIndex passes an array
 * whose first element is displayed and whose whole value is stored as the TextView's tag. While
 * idle, the view enters through animateIn. Otherwise the old text leaves through hideAnimator, and
 * this class, as that animator's listener, sets the stored text and plays showAnimator. The delete
 * icon runs animateOut, after which the view is invisible and idle again. Taps on the text go to
 * the OnMarqueeClickListener.
 */
package com.synenix.xy.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synenix.chat.util.NoopHelper;
import com.solnovo.R;

public class MarqueeAlarmView extends FrameLayout implements Animator.AnimatorListener, View.OnClickListener {

    /**
     * True until animateIn's delayed runnable clears it; animateOut sets it back once the view
     * has left. While it is true, setText shows the text directly with the entry animation.
     */
    private boolean idle = true;

    /**
     * Both text animators are built lazily only once, so they keep the translationHeight they were
     * built with. animateIn and animateOut build new sets each time and read the current value.
     */
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;
    private TextView textView;
    /**
     * Holds the array waiting to be shown while hideAnimator runs.
     */
    private String[] texts;
    /**
     * This stays 0 until the first layout, so animations built before then only fade and do not
     * slide.
     */
    private float translationHeight;
    private OnMarqueeClickListener marqueeClickListener;

    public MarqueeAlarmView(Context context) {
        this(context, null);
    }

    public MarqueeAlarmView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeAlarmView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.marquee_alarm, this);
        textView = findViewById(R.id.tv_desc);
        findViewById(R.id.iv_del).setOnClickListener(this);
        textView.setOnClickListener(this);
    }

    private void createShowAnimator() {
        // The new text rises from one view height below into place while fading in. The hide
        // animator moves the old text one height upward.
        ObjectAnimator translateAnimatorY = ObjectAnimator.ofFloat(textView, "translationY", translationHeight, 0);
        ObjectAnimator alphaAnimatorY = ObjectAnimator.ofFloat(textView, "alpha", 0, 1);
        showAnimator = new AnimatorSet();
        showAnimator.play(translateAnimatorY).with(alphaAnimatorY);
        showAnimator.setDuration(200);
    }

    private void createHideAnimator() {
        ObjectAnimator translateAnimatorY = ObjectAnimator.ofFloat(textView, "translationY", 0, -translationHeight);
        ObjectAnimator alphaAnimatorY = ObjectAnimator.ofFloat(textView, "alpha", 1, 0);
        hideAnimator = new AnimatorSet();
        hideAnimator.play(translateAnimatorY).with(alphaAnimatorY);
        hideAnimator.setDuration(200);
        // Only this animator has the class as its listener, so onAnimationEnd below only runs
        // after a hide.
        hideAnimator.addListener(this);
    }

    private void startHideAnimator() {
        if (hideAnimator == null) {
            createHideAnimator();
        }
        hideAnimator.start();
    }

    /**
     * 整个View出现动画
     */
    private void animateIn() {
        ObjectAnimator translateAnimatorY = ObjectAnimator.ofFloat(this, "translationY", -translationHeight, 0);
        Log.d("AlarmTextView", "translateIn: " + translationHeight);
        ObjectAnimator alphaAnimatorY = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translateAnimatorY).with(alphaAnimatorY);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new DecelerateInterpolator());

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The runnable waits for the start delay of 300 ms, which is set before start is
                // called.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(VISIBLE);
                        idle = false;
                    }
                }, animatorSet.getStartDelay());
            }
        });
        // Set after the listener but before start, so the getStartDelay call above returns 300.
        animatorSet.setStartDelay(300);
        animatorSet.start();
    }

    /**
     * view消失动画
     */
    private void animateOut() {
        ObjectAnimator translateAnimatorY = ObjectAnimator.ofFloat(this, "translationY", 0, -translationHeight);
        ObjectAnimator alphaAnimatorY = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translateAnimatorY).with(alphaAnimatorY);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE keeps the view's space in layout, and idle sends the next setText
                // through animateIn again.
                setVisibility(INVISIBLE);
                idle = true;
            }
        });
        animatorSet.start();
    }

    private void setText(String[] texts) {
        // The array must have at least one element; only the first is shown.
        String text = texts[0];
        if (idle) {
            // 第一次显示
            textView.setText(text);
            textView.setTag(texts);
            animateIn();
        } else {
            // The array is stored for onAnimationEnd to read once the old text has left.
            this.texts = texts;
            startHideAnimator();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //旧文字移出后显示新文字
        String text = texts[0];
        // texts was set by setText's non-idle branch, which is the only path that starts
        // hideAnimator.
        textView.setText(text);
        textView.setTag(texts);
        if (showAnimator == null) {
            createShowAnimator();
        }
        showAnimator.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    protected void onDetachedFromWindow() {
        NoopHelper.doNothing();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 平移距离取测量高度
        translationHeight = getMeasuredHeight();
    }

    public void setTextWithIndex(String[] strings) {
        setText(strings);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_del) {
            NoopHelper.doNothing();
            animateOut();
        } else if (id == R.id.tv_desc && marqueeClickListener != null) {
            marqueeClickListener.onClick(v);
        }
    }

    public void setOnMarqueeClickListener(OnMarqueeClickListener marqueeClickListener) {
        this.marqueeClickListener = marqueeClickListener;
    }

    public interface OnMarqueeClickListener {
        void onClick(View view);
    }
}
