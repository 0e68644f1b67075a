// Stand-in for Android-PickerView's TimePickerView, written from this project's calls.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Picks a date between the range's ends, starting at the date set. */
public class TimePickerView extends BasePickerView {

    private final OnTimeSelectListener listener;
    private final Calendar selected;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(Context context, PickerStyle style, OnTimeSelectListener listener, Calendar selected, Calendar start, Calendar end) {
        super(context, style);
        this.listener = listener;
        this.selected = selected != null ? selected : Calendar.getInstance();
        this.start = start;
        this.end = end;
    }

    @Override
    protected View createContent() {
        DatePicker picker = new DatePicker(context);
        if (start != null) {
            picker.setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            picker.setMaxDate(end.getTimeInMillis());
        }
        picker.updateDate(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        return picker;
    }

    @Override
    protected void onSubmit(View content) {
        DatePicker picker = (DatePicker) content;
        Calendar chosen = Calendar.getInstance();
        // Only a day is picked here, so the reported Date is always at midnight; the library's
        // TimePickerView can also pick hours, minutes and seconds.
        chosen.clear();
        chosen.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        listener.onTimeSelect(chosen.getTime(), content);
    }
}
