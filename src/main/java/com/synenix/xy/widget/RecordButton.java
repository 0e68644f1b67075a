/*
 * Swaps an image between a normal and a pressed drawable while a finger is down, and runs a
 * one-minute countdown from each press. A press shows the pressed drawable and starts a
 * java.util.Timer whose task posts a message every second to a Handler. That handler takes a
 * second off remainingMillis and, once the count drops below zero, restores the normal drawable
 * and stops the timer. Lifting or cancelling the touch restores the same state early.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.solnovo.R;

import java.util.Timer;
import java.util.TimerTask;

public class RecordButton extends AppCompatImageView {

    private final Drawable normalDrawable;
    private final Drawable pressedDrawable;

    private int remainingMillis;
    private Timer timer;
    private TimerTask timerTask;
    private boolean finished;
    private float pressY;

    /**
     * Built on the constructing thread's looper, so ticks posted from the Timer thread are handled
     * there, where changing the drawable is allowed. Counting down from 60000, the 61st tick takes
     * the value to -1000 and triggers the reset, about sixty seconds after the immediate first
     * tick.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (remainingMillis / 1000 <= 10) {
                // Last ten seconds of the countdown: no listener is notified here.
            }
            remainingMillis -= 1000;
            if (remainingMillis < 0) {
                resetState();
            }
        }
    };

    public RecordButton(Context context) {
        this(context, null);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A cancelled Timer cannot schedule again, so both references are dropped and resetTimer
     * builds fresh ones for the next press.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * A TimerTask can be scheduled only once, so each start needs a new Timer and task, and the
     * count goes back to 60000 ms.
     */
    private void resetTimer() {
        remainingMillis = 60 * 1000;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
    }

    private void resetState() {
        setImageDrawable(normalDrawable);
        cancelTimer();
    }

    public RecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RecordButton, defStyleAttr, 0);
        normalDrawable = array.getDrawable(R.styleable.RecordButton_normal_src);
        if (normalDrawable != null) {
            setImageDrawable(normalDrawable);
        }

        pressedDrawable = array.getDrawable(R.styleable.RecordButton_pressed_src);
        array.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Returning true claims the gesture, so the move, up and cancel events that follow
            // reach this view.
            case MotionEvent.ACTION_DOWN:
                pressY = event.getY();
                setImageDrawable(pressedDrawable);
                startRecording();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:
                event.getY();
                break;
        }
        return super.onTouchEvent(event);
    }

    public void startRecording() {
        resetTimer();

        setEnabled(false);
        timer.schedule(timerTask, 0, 1000);
        finished = false;
    }

    public void setRecordListener(RecordListener listener) {
    }

    public interface RecordListener {
    }
}
