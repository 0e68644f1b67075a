/*
 * Shows a countdown in seconds as up to three digit images, driven by an inner CountDownTimer that
 * ticks every 1000 ms. start makes the view visible, stores the listener and starts the ticker.
 * Each tick goes through setTime, which picks one drawable per digit, and is then forwarded to the
 * listener. When the timer finishes, when cancelCountdown runs, or when the view is detached, the
 * view is hidden.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solnovo.R;

/**
 * 倒计时
 */
public class CountdownView extends LinearLayout {

    private ImageView decadeView;
    private ImageView unitView;
    private ImageView hundredView;
    private CountdownTicker timer;
    private CountdownListener listener;
    /**
     * Index n holds the image for digit n, so each digit getter's 0-9 result indexes this array
     * directly.
     */
    private int[] numberDrawables = new int[]{
            R.drawable.number0,
            R.drawable.number1,
            R.drawable.number2,
            R.drawable.number3,
            R.drawable.number4,
            R.drawable.number5,
            R.drawable.number6,
            R.drawable.number7,
            R.drawable.number8,
            R.drawable.number9
    };

    /**
     * Every constructor calls initView, which inflates the digit views that setTime
     * writes to.
     */
    public CountdownView(Context context) {
        super(context);
        initView(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private int getDecadeDrawable(int seconds) {
        // 十位
        int index = seconds / 10 % 10;
        return numberDrawables[index];
    }

    private int getHundredDrawable(int seconds) {
        // 百位
        int index = seconds / 100 % 10;
        return numberDrawables[index];
    }

    private int getUnitDrawable(int seconds) {
        // For 125 seconds the unit digit is 5.
        int index = seconds % 10;
        return numberDrawables[index];
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.view_count_down, this);
        decadeView = findViewById(R.id.iv_decade_countdown);
        unitView = findViewById(R.id.iv_unit_countdown);
        // The IDs must match the ones in view_count_down, because the digit setters write to these
        // three views.
        hundredView = findViewById(R.id.iv_handred_countdown);
    }

    /**
     * Cancelling also hides the view, so a cancelled countdown leaves nothing on screen.
     */
    public void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        setVisibility(GONE);
    }

    public void setTime(long millisUntilFinished) {
        // Zero or negative remaining time hides the view instead of showing digits.
        if (millisUntilFinished <= 0) {
            setVisibility(GONE);
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // The division truncates, so 45,999 ms shows 45 and 999 ms shows 00.
        int seconds = (int) (millisUntilFinished / 1000);
        int hundred = seconds / 100 % 10;
        // The hundreds image is only visible when that digit is non-zero. For example, 125 s shows
        // 1 2 5, while 45 s shows just 4 5.
        hundredView.setVisibility(hundred > 0 ? VISIBLE : GONE);
        if (hundred > 0) {
            hundredView.setBackgroundResource(getHundredDrawable(seconds));
        }
        decadeView.setBackgroundResource(getDecadeDrawable(seconds));
        unitView.setBackgroundResource(getUnitDrawable(seconds));
    }

    public void start(long totalCount, CountdownListener listener) {
        setVisibility(VISIBLE);
        this.listener = listener;
        // The ticker is built only once. A later start restarts it with the totalCount from the
        // first call and ignores the new value, but the listener is still replaced.
        if (timer == null) {
            timer = new CountdownTicker(totalCount, 1000);
        }
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops ticks from reaching a view that is no longer attached.
        cancelCountdown();
    }

    private class CountdownTicker extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountdownTicker(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The view hides before the listener is told, so the listener sees it already gone.
            setVisibility(GONE);
            if (listener != null) {
                listener.onFinish();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The digits update before the listener receives the same remaining time.
            setTime(millisUntilFinished);
            if (listener != null) {
                listener.onTick(millisUntilFinished);
            }
        }
    }

    public interface CountdownListener {
        void onTick(long leftTime);

        void onFinish();
    }
}
