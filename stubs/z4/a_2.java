// Stand-in for Android-PickerView's IPickerViewData (short package as the project imports it),
// written from this project's calls.
package z4;

/** An item that tells an options picker what text to show for it. */
public interface a_2 {

    String getPickerViewText();
}
