// Stand-in for Android-PickerView's OptionsPickerBuilder, written from this project's calls.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

/** Builds an options picker that reports the chosen row to the listener. */
public class OptionsPickerBuilder extends PickerBuilder<OptionsPickerBuilder> {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private String label;
    private int selection;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** Unit labels shown after the columns; only the first column is shown here. */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        label = label1;
        return this;
    }

    /** The row selected when the picker opens. */
    public OptionsPickerBuilder setSelectOptions(int option1) {
        selection = option1;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(context, style, listener, label, selection);
    }
}
