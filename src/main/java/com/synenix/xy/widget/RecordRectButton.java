/*
 * Shows a press-and-hold text button with three looks (normal, pressed and cancel), each made of a
 * background, a text and a text color, and reports a recording session of up to about a minute to
 * a RecordRectListener. A press applies the pressed look, calls onRecordStart and starts a Timer
 * that posts a message each second. Each message reports the elapsed time and then adds a second.
 * Sliding up switches between the pressed and cancel looks. Lifting, cancelling the touch or
 * passing 60 seconds all go through resetState, which restores the normal look, stops the timer
 * and calls onRecordEnd once per session.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.solnovo.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class RecordRectButton extends AppCompatTextView {

    private Drawable normalBackground;
    private String normalText;
    private int normalTextColor = Color.parseColor("#D7D7D7");

    private Drawable pressedBackground;
    private String pressedText;
    private int pressedTextColor = Color.parseColor("#AEAEAE");

    private Drawable cancelBackground;
    private String cancelText;
    private int cancelTextColor = Color.parseColor("#AEAEAE");

    private float pressY;
    private int elapsedMillis;
    private Timer timer;
    private TimerTask timerTask;
    private boolean finished;

    private RecordRectListener listener;
    private ProgressHandler handler = new ProgressHandler(this);

    /**
     * Holds the button only through a WeakReference, so queued tick messages don't keep the view
     * strongly reachable, and ticks that arrive after it is collected are ignored.
     */
    private static class ProgressHandler extends Handler {
        private WeakReference<RecordRectButton> buttonRef;

        public ProgressHandler(RecordRectButton button) {
            buttonRef = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            RecordRectButton button = buttonRef.get();
            if (button != null) {
                if (button.listener != null) {
                    // Progress is reported before the increment, so a session reports 0, 1000, …
                    // up to 60000. The tick that reports 60000 raises the value to 61000, which
                    // passes the limit and ends the session.
                    button.listener.onRecordProgress(button.elapsedMillis);
                }
                button.elapsedMillis += 1000;
                if (button.elapsedMillis > 60 * 1000) {
                    button.resetState();
                }
            }
        }
    }

    /**
     * Sets the text displayed when the state is "cancel"
     *
     * @param cancelText The cancel text
     */
    public void setCancelText(String cancelText) {
        // Only the stored value changes; the view shows it the next time the cancel look is
        // applied on a slide up.
        this.cancelText = cancelText;
    }

    /**
     * Sets the text displayed when the state is "normal"
     *
     * @param normalText The normal text
     */
    public void setNormalText(String normalText) {
        this.normalText = normalText;
    }

    /**
     * Sets the text displayed when the state is "pressed"
     *
     * @param pressedText The pressed text
     */
    public void setPressedText(String pressedText) {
        this.pressedText = pressedText;
    }

    /**
     * Sets the listener notified of recording start, progress, cancel state changes and end
     *
     * @param listener The listener
     */
    public void setRecordListener(RecordRectListener listener) {
        this.listener = listener;
    }

    public RecordRectButton(Context context) {
        this(context, null);
    }

    public RecordRectButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A cancelled Timer refuses new tasks, so both references are dropped and resetTimer makes new
     * ones for each session.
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

    private void resetTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1);
            }
        };
    }

    private void resetState() {
        setViewBackground(normalBackground);
        setText(normalText);
        setTextColor(normalTextColor);
        cancelTimer();
        // The finished flag keeps onRecordEnd to one call per session, for example when the
        // 60-second limit ends the session and the finger is lifted later. The flag is only set
        // while a listener is attached.
        if (listener != null && !finished) {
            listener.onRecordEnd();
            finished = true;
        }
        // Cleared last, so the next session's first progress report starts at 0.
        elapsedMillis = 0;
    }

    private void setViewBackground(Drawable background) {
        setBackground(background);
    }

    public RecordRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes that are left out give a null drawable or text, while the three colors fall
        // back to the field defaults passed to getColor.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RecordRectButton, defStyleAttr, 0);

        normalBackground = array.getDrawable(R.styleable.RecordRectButton_normal_bg);
        pressedBackground = array.getDrawable(R.styleable.RecordRectButton_pressed_bg);
        cancelBackground = array.getDrawable(R.styleable.RecordRectButton_cancel_bg);

        normalText = array.getString(R.styleable.RecordRectButton_normal_text);
        pressedText = array.getString(R.styleable.RecordRectButton_pressed_text);
        cancelText = array.getString(R.styleable.RecordRectButton_cancel_text);

        normalTextColor = array.getColor(R.styleable.RecordRectButton_normal_text_color, normalTextColor);
        pressedTextColor = array.getColor(R.styleable.RecordRectButton_pressed_text_color, pressedTextColor);
        cancelTextColor = array.getColor(R.styleable.RecordRectButton_cancel_text_color, cancelTextColor);

        // The normal look is applied here only when a normal background is given; otherwise the
        // view keeps its ordinary text attributes until the first reset.
        if (normalBackground != null) {
            setViewBackground(normalBackground);
            setText(normalText);
            setTextColor(normalTextColor);
        }

        array.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressY = event.getY();
                setViewBackground(pressedBackground);
                setText(pressedText);
                setTextColor(pressedTextColor);
                startRecording();
                if (listener != null) {
                    listener.onRecordStart();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                resetState();
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // The block is skipped once the session has finished or when no listener is set,
                // so in those cases sliding never changes the look. The offset is measured in
                // pixels from the press point. Pressed at y=200, a move to y=140 gives 60 > 50 and
                // shows the cancel look, while y=160 gives 40 and stays pressed.
                // onCancelStateChanged fires on every move, not only when the look changes.
                if (listener != null && !finished) {
                    // Sliding up more than 50px switches to the cancel state
                    if (pressY - y > 50) {
                        setViewBackground(cancelBackground);
                        setText(cancelText);
                        setTextColor(cancelTextColor);
                        listener.onCancelStateChanged(true);
                    } else {
                        setViewBackground(pressedBackground);
                        setText(pressedText);
                        setTextColor(pressedTextColor);
                        listener.onCancelStateChanged(false);
                    }
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    public void startRecording() {
        resetTimer();

        setEnabled(false);
        // Delay 0 and period 1000 ms give an immediate first tick and then one each second.
        // finished is cleared so resetState will report the end of this new session.
        timer.schedule(timerTask, 0, 1000);
        finished = false;
    }

    public interface RecordRectListener {
        void onRecordStart();

        void onRecordEnd();

        void onCancelStateChanged(boolean isCancelState);

        void onRecordProgress(int elapsedMillis);
    }
}
