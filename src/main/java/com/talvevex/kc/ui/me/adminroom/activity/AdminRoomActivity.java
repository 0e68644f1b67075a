/*
 * Shows three tabbed room lists in a ViewPager2 linked to a MagicIndicator. Each tab is an
 * AdminRoomListFragment created with type 1, 2 or 3. onCreate inflates the views and wires the
 * toolbar back button to finish. It then builds the fragments and the adapter, and finally styles
 * and binds the tab titles. Titles and fragments are matched by position, so both lists must keep
 * the same order.
 */
package com.talvevex.kc.ui.me.adminroom.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import java.util.ArrayList;
import java.util.List;

import adminroom.AdminRoomListFragment;
import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;
import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 房间管理
 */
public class AdminRoomActivity extends AbsBaseActivity {

    protected MagicIndicator magicIndicator;
    protected ViewPager2 viewPager;
    private FragmentStateAdapter fragmentAdapter;
    /**
     * Holds pre-built fragment instances; the adapter hands them out by position instead of
     * creating new ones.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_of_room);
        AppToolBar roomToolbar =  findViewById(R.id.toolbar);
        magicIndicator =  findViewById(R.id.indicator);
        viewPager =  findViewById(R.id.vp_room);
        roomToolbar.setOnBackBtnListener(view -> AdminRoomActivity.this.finish());
        fragments.add(AdminRoomListFragment.newInstance(1));
        fragments.add(AdminRoomListFragment.newInstance(2));
        fragments.add(AdminRoomListFragment.newInstance(3));
        // createFragment returns the stored fragment at that position, and getItemCount follows
        // the list, so there are three pages.
        fragmentAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }
            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(fragmentAdapter);
        // Tab titles in the same order as the fragments: titles 0, 1 and 2 label types 1, 2 and 3.
        List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.room_setting_room_admin));
        strings.add(getString(R.string.room_admin_plus));
        strings.add(getString(R.string.room_setting_room_supervisor));
        // Indicator sizes are converted from dp to px, giving a 44 dp by 3 dp bar. Normal and
        // selected text both use size 14.
        IndicatorStyle style = IndicatorStyle.newBuilder()
                .setIndicatorMode(2)
                .setNormalColor(ContextCompat.getColor(this, R.color.cbcbcbc))
                .setSelectedColor(ContextCompat.getColor(this, R.color.c262626))
                .setIndicatorColor(ContextCompat.getColor(this, R.color.c29d2cb))
                .setIndicatorWidth(AppUtil.dpToPx(44.0F))
                .setIndicatorHeight(AppUtil.dpToPx(3.f))
                .setNormalTextSize(14)
                .setSelectedTextSize(14)
                .setAdjustMode(true)
                .build();
        // Binding happens after setAdapter so the indicator can follow the pager's pages.
        IndicatorBinder.bind(this,magicIndicator,viewPager,strings,style);
    }

}
