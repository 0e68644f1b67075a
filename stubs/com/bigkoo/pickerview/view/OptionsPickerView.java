// Stand-in for Android-PickerView's OptionsPickerView, written from this project's calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

/** Picks one row of a list; IPickerViewData items show their picker text, others their toString(). */
public class OptionsPickerView extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final String label;
    private final int initialSelection;
    private final List<String> texts = new ArrayList<>();
    private NumberPicker picker;

    public OptionsPickerView(Context context, PickerStyle style, OnOptionsSelectListener listener, String label, int initialSelection) {
        super(context, style);
        this.listener = listener;
        this.label = label;
        this.initialSelection = initialSelection;
    }

    /** Sets the rows. */
    public void setPicker(List<?> items) {
        texts.clear();
        for (Object item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
    }

    @Override
    protected View createContent() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (!texts.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(texts.size() - 1);
            picker.setDisplayedValues(texts.toArray(new String[0]));
            picker.setValue(Math.max(0, Math.min(initialSelection, texts.size() - 1)));
        }
        picker.setWrapSelectorWheel(false);
        if (style.contentTextSize > 0) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                    style.contentTextSize, context.getResources().getDisplayMetrics()));
        }
        row.addView(picker);
        if (label != null && !label.isEmpty()) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            if (style.contentTextSize > 0) {
                labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.contentTextSize);
            }
            row.addView(labelView);
        }
        return row;
    }

    @Override
    protected void onSubmit(View content) {
        if (texts.isEmpty()) {
            return;
        }
        // Only one column is built here, so option2 and option3 are always reported as 0, unlike
        // Android-PickerView, which can show up to three wheels and reports the position of each.
        listener.onOptionsSelect(picker.getValue(), 0, 0, content);
    }
}
