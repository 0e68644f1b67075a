/*
 * Builds a room event screen with a two-tab pager of RoomEventSubFragment pages, a MagicIndicator
 * tab strip, and a country selector that filters the pages. The tabType argument picks the tab
 * ids, 1 and 2 for type 0 or 3 and 4 otherwise, and each id becomes the page type of the sub
 * fragment at that position. onSetListener depends on the views found in onFindViews and on
 * tabType read in onInitArguments, so those must run first. A confirmed country choice is stored
 * in countryCode, shown in the label and flag, then pushed to child fragments that implement
 * SearchableFragment.
 */
package roomevent;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.base.fragment.AbsBaseFragment;
import com.xiaofeng.xchat_core.bean.RoomEventTabInfo;
import com.xiaofeng.xchat_core.room.bean.CoreUserCountryBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;
import app.room.country.CountryPickerDialog;
import app.search.SearchableFragment;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class RoomEventTabFragment extends AbsBaseFragment {

    /**
     * 0 selects tab ids 1 and 2; any other value selects 3 and 4.
     */
    private int tabType;
    /**
     * Country code from the last confirmed picker choice; it is the value passed to child
     * fragments.
     */
    String countryCode;

    private LinearLayout countryLayout;
    TextView countryText;
    ImageView countryFlag;
    ImageView arrowIcon;

    private TabPagerAdapter tabAdapter;

    /**
     * Binds the strip to the pager only when there are titles; selection shows through the
     * selected background, semibold size-14 text and its own color, while the indicator line is
     * transparent.
     */
    @SuppressLint("RestrictedApi")
    private void setupTabIndicator(List<String> titles) {
        if (EmptyUtils.isNotEmpty(titles)) {
            Typeface medium = TypefaceCompat.createFromResourcesFontFile(getActivityExp(), getResources(), R.font.poppins_medium, "", Typeface.NORMAL);
            Typeface semiBold = TypefaceCompat.createFromResourcesFontFile(getActivityExp(), getResources(), R.font.poppins_semibold, "", Typeface.NORMAL);
            IndicatorStyle style = IndicatorStyle.newBuilder()
                    .setAdjustMode(true)
                    .setNormalTextColor(ContextCompat.getColor(getActivityExp(), R.color.cFF969696))
                    .setNormalBackground(R.drawable.bg_room_event_title_tab_normal)
                    .setSelectedTextColor(ContextCompat.getColor(getActivityExp(), R.color.cFF29D2CB))
                    .setSelectedBackground(R.drawable.bg_room_event_title_tab_select)
                    .setIndicatorColor(ContextCompat.getColor(getActivityExp(), R.color.transparent))
                    .setNormalTextSize(13)
                    .setSelectedTextSize(14)
                    .setSelectedTypeface(semiBold)
                    .setNormalTypeface(medium)
                    .build();
            IndicatorBinder.bind(getActivityExp(), tabIndicator, viewPager, titles, style);
        }
    }

    private void setupViewPager(List<RoomEventTabInfo> titles) {
        if (!ListUtils.isEmpty(titles)) {
            // Setting the offscreen limit to the tab count keeps every page created, so
            // notifyChildFragments, which walks the child fragment manager, reaches all pages and
            // not only the visible one.
            viewPager.setOffscreenPageLimit(titles.size());
            // Pages are owned by this fragment's child fragment manager and lifecycle, which is
            // where notifyChildFragments looks for them.
            tabAdapter = new TabPagerAdapter(getChildFragmentManager(), getLifecycle(), titles);
            viewPager.setAdapter(tabAdapter);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * Stores the tab type under the key that onInitArguments reads.
     */
    public static RoomEventTabFragment newInstance(int tabType) {
        RoomEventTabFragment instance = new RoomEventTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", tabType);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Builds one sub page per tab, giving each the tab's id as its page type; for example, tabType
     * 1 at position 1 yields id 4.
     */
    private class TabPagerAdapter extends FragmentStateAdapter {
        private List<RoomEventTabInfo> tabs;

        public TabPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<RoomEventTabInfo> tabs) {
            super(fragmentManager, lifecycle);
            this.tabs = tabs;
        }

        @Override
        public Fragment createFragment(int position) {
            if (EmptyUtils.isNotEmpty(tabs) && position < tabs.size()) {
                RoomEventTabInfo tabInfo = tabs.get(position);
                if (tabInfo != null) {
                    return RoomEventSubFragment.newInstance(tabInfo.getId());
                }
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return tabs != null ? tabs.size() : 0;
        }
    }

    /**
     * Sends the country code to each child fragment that implements SearchableFragment; the
     * pager's pages are children here, so each created page gets the filter, and other children
     * are skipped.
     */
    final void notifyChildFragments(String countryCode) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (EmptyUtils.isNotEmpty(fragments)) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment instanceof SearchableFragment) {
                    ((SearchableFragment) fragment).filterByCountry(countryCode);
                }
            }
        }
    }

    private MagicIndicator tabIndicator;
    private ViewPager2 viewPager;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_event;
    }

    @Override
    public void onFindViews() {
        tabIndicator = mView.findViewById(R.id.mi_fragment_room_event);
        viewPager = mView.findViewById(R.id.vp_fragment_room_event);
        countryLayout = mView.findViewById(R.id.ll_fragment_room_event_country);
        countryText = mView.findViewById(R.id.tv_fragment_room_event_country);
        countryFlag = mView.findViewById(R.id.iv_fragment_room_event_country);
        arrowIcon = mView.findViewById(R.id.iv_fragment_room_event_arrow);
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        // Missing arguments leave tabType at 0, which selects ids 1 and 2.
        if (bundle != null) {
            tabType = bundle.getInt("type");
        }
    }

    @Override
    public void onSetListener() {
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow points up while the picker is open; the dismiss callback below turns
                // it back down when the dialog closes.
                arrowIcon.setImageResource(R.drawable.ic_up_select_country);
                CustomDialog.show(new CountryPickerDialog() {
                            @Override
                            public void onBind(CustomDialog dialog, View v) {
                                super.onBind(dialog, v);
                                v.findViewById(R.id.tv_layout_search_country_pop_confirm).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // With a selection, the label shows the abbreviation or,
                                        // when that is empty, the name, and the flag is visible
                                        // only when a photo URL exists. Without a selection, the
                                        // code is cleared, the label reads all countries and the
                                        // flag image is removed.
                                        CoreUserCountryBean bean = regionAdapter.getSelectedBean();
                                        if (bean != null) {
                                            countryCode = bean.getAbbreviation();
                                            countryText.setText(TextUtils.isEmpty(bean.getAbbreviation()) ? bean.getName() : bean.getAbbreviation());
                                            countryFlag.setVisibility(TextUtils.isEmpty(bean.getPhotoUrl()) ? View.GONE : View.VISIBLE);
                                            ImageLoader2.loadUrlNoPlaceholder(mContext, bean.getPhotoUrl(), countryFlag);
                                        } else {
                                            countryCode = "";
                                            countryText.setText(R.string.room_event_all_country);
                                            countryFlag.setVisibility(View.GONE);
                                            // Resource id 0 clears the image.
                                            countryFlag.setImageResource(0);
                                        }
                                        // Children are notified before the dialog closes, in both
                                        // branches.
                                        notifyChildFragments(countryCode);
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }, CustomDialog.ALIGN.BOTTOM)
                        .setDialogLifecycleCallback(new DialogLifecycleCallback<CustomDialog>() {
                            @Override
                            public void onDismiss(CustomDialog dialog) {
                                arrowIcon.setImageResource(R.drawable.ic_down_select_country);
                                super.onDismiss(dialog);
                            }
                        });
            }
        });

        // Tab ids double as sub fragment page types; SubItemChildClickListener gives the subscribe
        // button an action only for types 2 and 4, the second tab of each set.
        List<RoomEventTabInfo> tabs = new ArrayList<>();
        if (tabType == 0) {
            tabs.add(new RoomEventTabInfo(1, AppUtil.getAppString(R.string.room_event_tab_title_in_progress)));
            tabs.add(new RoomEventTabInfo(2, getString(R.string.room_event_tab_title_coming_soon)));
        } else {
            tabs.add(new RoomEventTabInfo(3, AppUtil.getAppString(R.string.room_event_tab_title_in_progress)));
            tabs.add(new RoomEventTabInfo(4, getString(R.string.room_event_tab_title_coming_soon)));
        }

        // Titles are collected in tab order so the strip's labels line up with the pager
        // positions.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            RoomEventTabInfo tabInfo = tabs.get(i);
            if (tabInfo != null) {
                titles.add(tabInfo.getName());
            }
        }

        setupTabIndicator(titles);
        setupViewPager(tabs);
    }
}
