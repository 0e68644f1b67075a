// Stand-in for Android-PickerView's OnTimeSelectListener, written from this project's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/** Told the chosen date when the user confirms. */
public interface OnTimeSelectListener {

    void onTimeSelect(Date date, View v);
}
