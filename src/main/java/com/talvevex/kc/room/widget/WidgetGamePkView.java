/*
 * Shows a countdown in one text view. setGamePkTime cancels any running CountDownTimer, then
 * either writes "00:00" for zero or starts a new timer that ticks once a second and formats the
 * time left. The timer field is the only shared state; it is cleared on each call and on detach,
 * so at most one timer writes to the text.
 */
package com.talvevex.kc.room.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ayome.sg.R;

import java.util.concurrent.TimeUnit;

public class WidgetGamePkView extends RelativeLayout {

    private Context context;
    private TextView timeText;

    public WidgetGamePkView(Context context) {
        super(context);
        initView(context, null);
    }

    public WidgetGamePkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public WidgetGamePkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * attrs is not read; the layout must contain tv_layout_game_pk_side or the text field stays
     * null and setGamePkTime does nothing.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.layout_game_pk_side, this);
        timeText = findViewById(R.id.tv_layout_game_pk_side);
    }

    /**
     * Null when zero was set or after detach; otherwise the one timer currently updating the text.
     */
    private CountDownTimer countDownTimer;

    /**
     * targetTime is a duration in milliseconds from now, handed to CountDownTimer as is.
     * Cancelling the previous timer first keeps two timers from fighting over the text.
     */
    public void setGamePkTime(long targetTime) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (timeText != null) {
            // Only exactly zero is shown without a timer; any other value, negative ones included,
            // goes to a CountDownTimer.
            if (targetTime == 0) {
                timeText.setText("00:00");
            } else {
                countDownTimer = new CountDownTimer(targetTime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            // Whole hours are removed before minutes, and whole minutes before
                            // seconds: 36,061,000 ms gives 10 hours, 1 minute and 1 second.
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
                            // Under one hour the hours part and its colon are left out, so 59,000
                            // ms shows "00:59" while 36,061,000 ms shows "10:01:01".
                            hoursString = hours > 0 ? hoursString + ":" : "";
                            String text = hoursString + minutesString + ":" + secondsString;
                            timeText.setText(text);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Ensures the text ends at zero, since the final tick may have shown a
                        // second or more.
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
        // Cancelling on detach ends ticks against a view that is no longer in the window; calling
        // setGamePkTime again restarts the countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
