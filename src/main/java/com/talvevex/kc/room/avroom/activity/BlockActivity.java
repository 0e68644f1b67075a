/*
 * Shows three block lists (kick-out, mute and messages) as pages of a ViewPager2 under a tab
 * indicator, with a link to block history. init builds one BlockListFragment per list with types
 * 1, 2 and 3, keeps them in fragments, and serves them to a FragmentStateAdapter by position. Tab
 * titles are added in the same order, so tab i matches fragment i.
 */
package com.talvevex.kc.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import room.ui.BlockListFragment;

/**
 * @ClassName: BlockActivity
 * @Description: 禁止
 */
public class BlockActivity extends AbsBaseActivity {

    private AppToolBar toolbar;
    private TextView historyTv;//记录
    private MagicIndicator tabIndicator;
    private ViewPager2 viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentStateAdapter pagerAdapter;
    private BlockListFragment kickOutFragment;
    private BlockListFragment muteFragment;
    private BlockListFragment messagesFragment;


    /**
     * Attaches an empty bundle; the screen reads no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BlockActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public boolean blackStatusBar() {
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block);
        init();
    }

    protected void init() {
        toolbar = (AppToolBar) findViewById(R.id.toolbar);
        back(toolbar);
        historyTv = (TextView) findViewById(R.id.tv_activity_block_history);
        tabIndicator = (MagicIndicator) findViewById(R.id.mi_activity_block);
        viewPager = (ViewPager2) findViewById(R.id.vp_activity_block);
        historyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockHistoryActivity.start(BlockActivity.this);
            }
        });
        //初始化fragment
        kickOutFragment = BlockListFragment.newInstance(1);
        muteFragment = BlockListFragment.newInstance(2);
        messagesFragment = BlockListFragment.newInstance(3);
        // The order of these adds must match the order of tabTitles below, or tabs will label the
        // wrong lists.
        fragments.add(kickOutFragment);
        fragments.add(muteFragment);
        fragments.add(messagesFragment);
        //设置适配器
        pagerAdapter = new FragmentStateAdapter(BlockActivity.this) {
            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instance at that index, so each page shows the fragment
                // created with its type.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        // A limit of 4 is above the three pages, so every page is kept once it has been created.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(pagerAdapter);
        List<String> tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.block_kick_out));
        tabTitles.add(getString(R.string.block_mute));
        tabTitles.add(getString(R.string.block_messages));
        // Both states use bold 15 text, so selection changes only the color. The indicator line is
        // 40dp wide and 2dp high.
        IndicatorStyle indicatorStyle = IndicatorStyle.newBuilder()
                .adjustMode(false)
                .indicatorMode(2)
                .normalTextColor(ContextCompat.getColor(this, R.color.c73000000))
                .selectedTextColor(ContextCompat.getColor(this, R.color.c3169EE))
                .indicatorColor(ContextCompat.getColor(this, R.color.c3169EE))
                .indicatorWidth(AppUtil.dpToPx(40f))
                .tabPaddingLeft(AppUtil.dpToPx(20f))
                .tabPaddingRight(AppUtil.dpToPx(20f))
                .indicatorHeight(AppUtil.dpToPx(2f))
                .normalTextSize(15)
                .selectedTextSize(15)
                .normalTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .selectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                .build();
        // Hands the pager, titles and style to IndicatorBinder; the title list must have one entry
        // per fragment, in the same order.
        IndicatorBinder.bind(this, tabIndicator, viewPager, tabTitles, indicatorStyle);
    }
}
