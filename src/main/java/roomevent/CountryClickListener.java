/*
 * Opens the country picker at the bottom of the screen and turns the arrow up while the dialog is
 * shown; the dismiss callback turns it back down. Both dialog callbacks reach the fragment through
 * this listener.
 */
package roomevent;

import android.view.View;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;

/**
 * 国家选择的点击事件
 */
class CountryClickListener implements View.OnClickListener {
    final RoomEventFragment fragment;

    CountryClickListener(RoomEventFragment roomEventFragment) {
        fragment = roomEventFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.countryArrow.setImageResource(R.drawable.ic_up_select_country);
        CustomDialog.show(
                new CountryPickCallback(this),
                CustomDialog.ALIGN.BOTTOM
        )
        .setDialogLifecycleCallback(new CountryDismissCallback(this));
    }
}
