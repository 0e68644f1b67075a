// Stand-in for ToastParams (com.hjq.toast), written from this project's calls.
package com.hjq.toast;

import com.hjq.toast.style.BlackToastStyle;

/** What one Toaster.show call shows: the text, how long, and the look. */
public class ToastParams {

    public CharSequence text;

    /** android.widget.Toast.LENGTH_SHORT or LENGTH_LONG. */
    public int duration;

    /** The look; null shows a BlackToastStyle. */
    public BlackToastStyle style;
}
