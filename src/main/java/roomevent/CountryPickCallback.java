/*
 * Adds a confirm action to the country picker. It stores the chosen country on the fragment,
 * updates the country label and flag, resets both page counters and rebinds the pager, so both
 * lists reload page 1 with the new countryCode.
 */
package roomevent;

import android.text.TextUtils;
import android.view.View;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.room.bean.CoreUserCountryBean;

import app.room.country.CountryPickerDialog;

class CountryPickCallback extends CountryPickerDialog {
    final CountryClickListener listener;

    CountryPickCallback(CountryClickListener countryClickListener) {
        listener = countryClickListener;
    }

    @Override
    public void onBind(CustomDialog dialog, View rootView) {
        super.onBind(dialog, rootView);
        rootView.findViewById(R.id.tv_layout_search_country_pop_confirm)
                .setOnClickListener(v -> {
                    // The counters must be reset before notifyDataSetChanged, because rebinding a
                    // page requests the counter's current value.
                    listener.fragment.pageNumOngoing = 1;
                    listener.fragment.pageNumUpcoming = 1;
                    CoreUserCountryBean selected = regionAdapter.getSelectedBean();
                    if (selected != null) {
                        listener.fragment.countryCode = selected.getAbbreviation();
                        // If the selection has an empty or null abbreviation, that same value
                        // becomes countryCode, while the label falls back to the country name.
                        listener.fragment.countryText.setText(TextUtils.isEmpty(selected.getAbbreviation()) ? selected.getName() : selected.getAbbreviation());
                        listener.fragment.countryFlag.setVisibility(TextUtils.isEmpty(selected.getPhotoUrl()) ? View.GONE : View.VISIBLE);
                        ImageLoader2.loadUrlNoPlaceholder(listener.fragment.getContext(), selected.getPhotoUrl(), listener.fragment.countryFlag);
                    } else {
                        listener.fragment.countryCode = "";
                        listener.fragment.countryText.setText(R.string.room_event_all_country);
                        listener.fragment.countryFlag.setVisibility(View.GONE);
                        listener.fragment.countryFlag.setImageResource(0);
                    }
                    listener.fragment.pagerAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                });
    }
}
