/*
 * Shows a countdown in one text view. setCalculateTime cancels any running CountDownTimer, then
 * either writes a fixed text for the values 0 and -1 or starts a new timer that ticks once a
 * second and formats the time left. The timer field is the only shared state; it is cleared on
 * each call and on detach, so at most one timer writes to the text.
 */
package com.talvevex.kc.room.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayome.sg.R;

import java.util.concurrent.TimeUnit;

public class WidgetCalculateView extends RelativeLayout {

    private Context context;
    private TextView timeText;

    public WidgetCalculateView(Context context) {
        super(context);
        initView(context, null);
    }

    public WidgetCalculateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WidgetCalculateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * attrs is not read; the layout must contain tv_layout_calculate_side or the text field stays
     * null and setCalculateTime does nothing.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.layout_calculate_side, this);
        timeText = findViewById(R.id.tv_layout_calculate_side);
    }

    /**
     * Null whenever a fixed text is shown or after detach; otherwise the one timer currently
     * updating the text.
     */
    private CountDownTimer countDownTimer;

    /**
     * targetTime is passed straight to CountDownTimer as millisInFuture, so it is a duration in
     * milliseconds from now. The old timer is cancelled first so it cannot keep overwriting the
     * new text.
     */
    public void setCalculateTime(long targetTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (timeText != null) {
            // 0 shows "00:00" and -1 shows the room_calculate string; any other value, other
            // negatives included, starts a timer.
            if (targetTime == 0) {
                timeText.setText("00:00");
            } else if (targetTime == -1) {
                timeText.setText(R.string.room_calculate);
            } else {
                countDownTimer = new CountDownTimer(targetTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            // Splits the time left by taking whole units off in turn: 3,725,000 ms
                            // gives 1 hour, leaving 125,000 ms, which gives 2 minutes, leaving
                            // 5,000 ms, which gives 5 seconds.
                            long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);

                            long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished - TimeUnit.HOURS.toMillis(hours));

                            long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes));
                            String hoursString, minutesString, secondsString;
                            if (hours < 10) {
                                hoursString = "0" + hours;
                            } else {
                                hoursString = hours + "";
                            }
                            if (minutes < 10) {
                                minutesString = "0" + minutes;
                            } else {
                                minutesString = minutes + "";
                            }
                            if (seconds < 10) {
                                secondsString = "0" + seconds;
                            } else {
                                secondsString = seconds + "";
                            }
                            // The hours part and its colon are dropped under one hour, so
                            // 3,725,000 ms shows "01:02:05" while 125,000 ms shows "02:05"; hours
                            // of 100 or more print all their digits.
                            hoursString = hours > 0 ? hoursString + ":" : "";
                            String text = hoursString + minutesString + ":" + secondsString;
                            timeText.setText(text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Set explicitly on completion because the last tick can still report a
                        // second or more left.
                        timeText.setText("00:00");
                    }
                };
                countDownTimer.start();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks from updating a view that has left the window; a later setCalculateTime
        // starts a fresh timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
