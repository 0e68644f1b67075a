/*
 * Shows a two-tab block list screen. A ViewPager2 holds one BlockListFragment per tab, and a
 * MagicIndicator tab strip is bound to the same pager and title list. The title list built in
 * onCreate sets both the page count and the tab labels, so adding a tab means adding a title and a
 * matching branch in createFragment.
 */
package com.talvevex.kc.ui.me.blocklist;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.block.BlockListFragment;
import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;
import com.ayome.sg.R;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import adapter.LifecycleTabAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BlockListActivity extends AbsBaseActivity {
    private FragmentStateAdapter mAdapter;    //封装的Adapter(底层便是FragmentStateAdapter)

    protected MagicIndicator indicator;
    protected ViewPager2 viewPager;

    /**
     * Needed because TypefaceCompat.createFromResourcesFontFile, used below to load the two tab
     * fonts, is a restricted support-library API.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_block_list);

        AppToolBar toolbar = findViewById(R.id.toolbar);
        indicator = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.vp_block_list);

        toolbar.setOnBackBtnListener(view -> finish());

        List<String> mTitleList = new ArrayList<>();
        mTitleList.add(BlockListActivity.this.getString(R.string.setting_block_list_tab_user));
        mTitleList.add(BlockListActivity.this.getString(R.string.fragment_me_room));
        mAdapter = new BlockListPagerAdapter(getSupportFragmentManager(), getLifecycle(), mTitleList);
        // With only two pages, a limit of one keeps the other page created while either is shown,
        // so switching tabs does not rebuild its list.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(mAdapter);

        Typeface typeface = TypefaceCompat.createFromResourcesFontFile(this, getResources(), R.font.poppins_medium, "", 0, 0);
        Typeface selectTypeface = TypefaceCompat.createFromResourcesFontFile(this, getResources(), R.font.poppins_semibold, "", 0, 0);

        // Unselected tabs use the medium font at size 14 and the selected tab uses the semibold
        // font at size 16, so the active tab stands out by both weight and size.
        IndicatorStyle style = IndicatorStyle.newBuilder()
                .setMode(1)
                .setNormalColor(ContextCompat.getColor(this, R.color.cbcbcbc))
                .setSelectedColor(ContextCompat.getColor(this, R.color.c262626))
                .setLineColor(ContextCompat.getColor(this, R.color.c29d2cb))
                .setSelectedTypeface(selectTypeface)
                .setNormalTypeface(typeface)
                .setLineHeight(AppUtil.dpToPx(44f))
                .setLineWidth(AppUtil.dpToPx(3f))
                .setNormalTextSize(14)
                .setSelectedTextSize(16)
                .setAdjustMode(true)
                .build();
        // Binding after setAdapter lets the indicator build one tab per entry of the same title
        // list the adapter counts.
        IndicatorBinder.bind(this, indicator, viewPager, mTitleList, style);
    }

    /**
     * Supplies the pager's pages. Its item count follows the size of the title list it was given
     * and returns zero when that list is null.
     */
    private class BlockListPagerAdapter extends LifecycleTabAdapter {
        private List<String> titles;

        public BlockListPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<String> titles) {
            super(fragmentManager, lifecycle);
            this.titles = titles;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            super.createFragment(position);
            // Position 1 is the second title (fragment_me_room) and gets
            // BlockListFragment.newInstance(4). Every other position, here only 0 for the user
            // tab, gets newInstance(3).
            if(position==1){
                return BlockListFragment.newInstance(4);
            }else {
                return BlockListFragment.newInstance(3);
            }
        }

        @Override
        public int getItemCount() {
            return titles != null ? titles.size() : 0;
        }

    }
}
