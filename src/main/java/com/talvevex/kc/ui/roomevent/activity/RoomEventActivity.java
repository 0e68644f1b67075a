/*
 * Shows a two-page screen of RoomEventFragment pages under a tab indicator. onCreate inflates the
 * layout, registers the activity for clicks on the apply image, and builds the title strings and
 * the fragments in the same order. It then hands the fragments to a RankingPagerAdapter on the
 * ViewPager2 and finally calls initIndicator, which binds the indicator to that pager with a fixed
 * style. Titles and fragments are matched by list position, so both lists must keep the same
 * length and order.
 */
package com.talvevex.kc.ui.roomevent.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import roomevent.RoomEventFragment;
import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;
import app.pager.RankingPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class RoomEventActivity extends AbsBaseActivity implements View.OnClickListener {

    private MagicIndicator indicator;
    private ViewPager2 viewPager;
    private ImageView applyImage;
    private RoomEventFragment firstTab;
    private RoomEventFragment secondTab;

    private List<RoomEventFragment> tabs;

    /**
     * Does nothing when EmptyUtils reports the title list as empty. Otherwise it loads the medium
     * and semi-bold font resources, so the selected tab is drawn semi-bold and the other tab
     * medium.
     */
    private void initIndicator(List<String> titles) {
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

            // onCreate calls this only after setAdapter, so the indicator is bound to a pager that
            // already holds both pages.
            IndicatorBinder.bind(this, indicator, viewPager, titles, style);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        view.getId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_event);

        applyImage   = findView(R.id.imgv_apply);
        // Taps on the apply image reach this activity's onClick, which passes them on to the base
        // class.
        applyImage.setOnClickListener(this);

        back(mTitleBar);

        indicator = findView(R.id.mi_activity_room_event);
        viewPager = findView(R.id.vp_activity_room_event);

        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.room_event_tab_title_event));
        titles.add(getString(R.string.room_event_tab_title_subscribe));
        tabs = new ArrayList<>();
        // Each fragment is created with its position, 0 or 1, which matches the title at the same
        // index in titles.
        tabs.add(firstTab = RoomEventFragment.newInstance(0));
        tabs.add(secondTab = RoomEventFragment.newInstance(1));

        // With only two pages, a limit of 2 means the page that is not shown is still created and
        // kept, rather than rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new RankingPagerAdapter(this, tabs));
        initIndicator(titles);

    }
}
