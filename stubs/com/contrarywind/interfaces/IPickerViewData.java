// Stand-in for Android-PickerView's IPickerViewData, written from this project's calls.
package com.contrarywind.interfaces;

/** An item that tells an options picker what text to show for it. */
public interface IPickerViewData {

    String getPickerViewText();
}
