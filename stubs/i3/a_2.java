// Stand-in for Android-PickerView's OptionsPickerBuilder (short package as the project uses it),
// written from this project's calls.
package i3;

import android.content.Context;

/** Builds an options picker that reports the chosen row to the listener. */
public class a_2 extends PickerBuilder<a_2> {

    private final Context context;
    private final k3.d_2 listener;
    private String label;
    private int selection;

    public a_2(Context context, k3.d_2 listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Unit labels shown after the columns; only the first column is shown here. */
    public a_2 f(String label1, String label2, String label3) {
        label = label1;
        return this;
    }

    /** The row selected when the picker opens. */
    public a_2 h(int option1) {
        selection = option1;
        return this;
    }

    public m3.b_2 a() {
        return new m3.b_2(context, style, listener, label, selection);
    }
}
