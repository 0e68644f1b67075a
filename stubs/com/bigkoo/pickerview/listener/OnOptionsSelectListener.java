// Stand-in for Android-PickerView's OnOptionsSelectListener, written from this project's calls.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Told the chosen row of each column (columns not shown report 0) when the user confirms. */
public interface OnOptionsSelectListener {

    void onOptionsSelect(int option1, int option2, int option3, View v);
}
