// Stand-in for Android-PickerView's TimePickerBuilder (short package as the project uses it),
// written from this project's calls.
package i3;

import android.content.Context;

import java.util.Calendar;

/** Builds a date picker that reports the chosen date to the listener. */
public class b_2 extends PickerBuilder<b_2> {

    private final Context context;
    private final k3.g_2 listener;
    private Calendar date;
    private Calendar start;
    private Calendar end;

    public b_2(Context context, k3.g_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The date shown when the picker opens. */
    public b_2 f(Calendar date) {
        this.date = date;
        return this;
    }

    /** The earliest and latest dates that can be chosen. */
    public b_2 h(Calendar start, Calendar end) {
        this.start = start;
        this.end = end;
        return this;
    }

    public m3.c_2 a() {
        return new m3.c_2(context, style, listener, date, start, end);
    }
}
