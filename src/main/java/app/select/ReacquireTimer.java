/*
 * Counts down on a TextView. Each tick makes the view unclickable and shows the remaining whole
 * seconds in a tertiary color. When the count finishes, the view shows the reacquire text, becomes
 * clickable again and turns an accent color. Calling the inherited start() begins the count.
 */
package app.select;

import android.os.CountDownTimer;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.talvevex.kc.XChatApplication;

public class ReacquireTimer extends CountDownTimer {


    private TextView textView;

    public ReacquireTimer(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onFinish() {
        textView.setText(R.string.reacquire);
        textView.setClickable(true);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.color_ff7550FF));
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Integer division drops the remainder, so 59,999 ms remaining shows 59.
        textView.setText(XChatApplication.appContext.getString(R.string.retry_in_seconds, millisUntilFinished / 1000));
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.text_tertiary));
    }
}
