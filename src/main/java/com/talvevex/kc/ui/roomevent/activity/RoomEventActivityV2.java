/*
 * Shows a two-page screen of RoomEventTabFragment pages under a tab indicator. onCreate inflates
 * activity_room_event_v2, builds an event title and a subscribed title, and creates one fragment
 * per title in the same order. It then sets a RankingPagerAdapter on the ViewPager2 and only
 * afterwards calls initIndicator to bind the styled indicator to that pager. Titles and fragments
 * are paired by index, so adding a tab means adding to both lists at the same position.
 */
package com.talvevex.kc.ui.roomevent.activity;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import roomevent.RoomEventTabFragment;
import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;
import app.pager.RankingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RoomEventActivityV2 extends AbsBaseActivity implements View.OnClickListener {

    private MagicIndicator indicator;
    private ViewPager2 viewPager;
    private RoomEventTabFragment firstTab;
    private RoomEventTabFragment secondTab;

    private List<RoomEventTabFragment> tabs;

    /**
     * The annotation silences lint's restricted-API warning, which the TypefaceCompat font-file
     * calls below would otherwise raise.
     */
    @SuppressLint("RestrictedApi")
    private void initIndicator(List<String> titles) {
        // An empty title list leaves the indicator unbound. Otherwise the selected tab uses the
        // semi-bold font and the other tab uses the medium font.
        if (EmptyUtils.isNotEmpty(titles)) {
            Typeface medium = TypefaceCompat.createFromResourcesFontFile(this, getResources(), R.font.poppins_medium, "", Typeface.NORMAL);
            Typeface semiBold = TypefaceCompat.createFromResourcesFontFile(this, getResources(), R.font.poppins_semibold, "", Typeface.NORMAL);

            IndicatorStyle style = IndicatorStyle.newBuilder()
                    .setAdjustMode(true)
                    .setMode(2)
                    .setLineColor(ContextCompat.getColor(this, R.color.cbcbcbc))
                    .setSelectedColor(ContextCompat.getColor(this, R.color.c262626))
                    .setNormalColor(ContextCompat.getColor(this, R.color.c29d2cb))
                    .setRoundRadius(16)
                    .setLineWidth(18)
                    .setSelectedTypeface(semiBold)
                    .setNormalTypeface(medium)
                    .build();

            // This runs after the adapter is set in onCreate, so the indicator and the pager see
            // the same two pages.
            IndicatorBinder.bind(this, indicator, viewPager, titles, style);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_event_v2);

        indicator = findView(R.id.mi_activity_room_event);
        viewPager = findView(R.id.vp_activity_room_event);

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.room_event_tab_title_event));
        titles.add(getString(R.string.room_info_room_event_subscribed));
        tabs = new ArrayList<>();
        // The argument is the page position, 0 for the event title and 1 for the subscribed title.
        tabs.add(firstTab = RoomEventTabFragment.newInstance(0));
        tabs.add(secondTab = RoomEventTabFragment.newInstance(1));

        // A limit of 2 covers both pages, so the hidden fragment stays created while the other is
        // on screen.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new RankingPagerAdapter(this, tabs));
        initIndicator(titles);

    }
}
