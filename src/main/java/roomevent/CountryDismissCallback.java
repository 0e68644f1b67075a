/*
 * Turns the country arrow back down whenever the picker closes, whether by confirm or otherwise.
 * It then lets the base callback run its own dismiss handling.
 */
package roomevent;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;

class CountryDismissCallback extends DialogLifecycleCallback<CustomDialog> {
    final CountryClickListener listener;

    CountryDismissCallback(CountryClickListener countryClickListener) {
        listener = countryClickListener;
    }

    @Override
    public void onDismiss(CustomDialog dialog) {
        listener.fragment.countryArrow.setImageResource(R.drawable.ic_down_select_country);
        super.onDismiss(dialog);
    }
}
