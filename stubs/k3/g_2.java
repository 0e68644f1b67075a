// Stand-in for Android-PickerView's OnTimeSelectListener (the project passes it as a lambda to
// i3.b_2, so the name here is this stand-in's own), written from this project's calls.
package k3;

import android.view.View;

import java.util.Date;

/** Told the chosen date when the user confirms. */
public interface g_2 {

    void onTimeSelect(Date date, View v);
}
