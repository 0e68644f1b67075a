// Stand-in for Android-PickerView's OnOptionsSelectListener (short package as the project uses
// it), written from this project's calls.
package k3;

import android.view.View;

/** Told the chosen row of each column (columns not shown report 0) when the user confirms. */
public interface d_2 {

    void a(int option1, int option2, int option3, View v);
}
