package click;

import android.view.View;

import com.xiaofeng.xchat_framework.utils.ClickUtils;

/**
 * Click listeners that ignore a click following the previous one too closely (double taps).
 */
public class ClickHelper {

    /** Sets the listener on the view (if any); repeated clicks within ClickUtils' interval are dropped. */
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        if (listener == null) {
            view.setOnClickListener(null);
            return;
        }
        view.setOnClickListener(v -> {
            if (!ClickUtils.isRepeatedClick()) {
                listener.onClick(v);
            }
        });
    }
}
