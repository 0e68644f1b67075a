/*
 * Reuses the store screen for the user's own dress-up items. It changes the background, hides the
 * mine button, sets the title and back action, and builds one pager page and one tab per id from
 * ShopUtil. Tab taps move the pager, and page changes move the tab highlight. Tab scroll requests
 * move the tab strip by an item width that depends on the locale, mirrored for Arabic.
 */
package com.talvevex.kc.ui.me.shopping.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.talvevex.kc.presenter.shopping.SyviNexMvpPresenter;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.utils.ShopUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import app.pager.RankingPagerAdapter;

import mvp.PresenterBinding;

import java.util.ArrayList;
import java.util.List;

import syvinex.SyviNexListFragment;
import syvinex.UniqueIdFragment;

@PresenterBinding(SyviNexMvpPresenter.class)
public class MyDressMvpActivity extends StoreMvpActivity {


    /**
     * Opens this screen with pageType passed as the "page_type" extra.
     */
    public static void start(Context context, int pageType) {
        Intent intent = new Intent(context, MyDressMvpActivity.class);
        intent.putExtra("page_type", pageType);
        context.startActivity(intent);
    }

    @Override
    void bindStoreClicks() {
        binding.contentLayout.setBackgroundResource(com.ayome.sg.R.drawable.bg_my_dress);
        binding.toolBar.setOnBackBtnListener(v -> finish());
        CommonKt.hide(binding.mineButton);
        binding.toolBar.setTitle(com.ayome.sg.R.string.dress_up_mall_mine);
    }

    @Override
    protected void setupTabs() {
        List<Fragment> fragments = new ArrayList<>();
        ShopUtil util = ShopUtil.INSTANCE;
        // With no tab ids nothing is built, and the pager gets no adapter.
        if (util.getTabsId().isEmpty()) {
            return;
        }
        tabIds = util.getTabsId();
        // Id 7 gets a UniqueIdFragment; every other id gets a list fragment for that id. Ids 1 to
        // 9 each add one tab item alongside their fragment, in the same order, so a tab's index is
        // its page index.
        for (Integer id : tabIds) {
            if (id == 7) {
                binding.selectableItem.addItem(getString(com.ayome.sg.R.string.unique_id), getDrawable(com.ayome.sg.R.drawable.ic_unique));
                fragments.add(new UniqueIdFragment());
                continue;
            }
            fragments.add(SyviNexListFragment.newInstance(id, isTabEnabled(), false));
            if (id == 1) {
                binding.selectableItem.addItem(getString(com.ayome.sg.R.string.car), getDrawable(com.ayome.sg.R.drawable.ic_car));
            } else if (id == 5) {
                binding.selectableItem.addItem(getString(com.ayome.sg.R.string.audio_room_bottom_gift_backpack), getDrawable(com.ayome.sg.R.drawable.ic_heart));
            } else if (id == 2) {
                binding.selectableItem.addItem(getString(com.ayome.sg.R.string.headwear), getDrawable(com.ayome.sg.R.drawable.ic_hat));
            } else if (id == 4) {
                binding.selectableItem.addItem(getString(com.ayome.sg.R.string.bubble), getDrawable(com.ayome.sg.R.drawable.ic_store_bubble));
            } else if (id == 3) {
                binding.selectableItem.addItem(getString(com.ayome.sg.R.string.entrance_float), getDrawable(com.ayome.sg.R.drawable.ic_store_float));
            } else if (id == 6) {
                binding.selectableItem.addItem(getString(com.ayome.sg.R.string.shop_rainbow_nick), getDrawable(com.ayome.sg.R.drawable.ic_shop_tab_rainbow));
            } else if (id == 8) {
                binding.selectableItem.addItem(getString(com.ayome.sg.R.string.profile_card), getDrawable(com.ayome.sg.R.drawable.ic_card_bg));
            } else if (id == 9) {
                binding.selectableItem.addItem(getString(com.ayome.sg.R.string.mic_waves), getDrawable(com.ayome.sg.R.drawable.ic_store_mic_wave));
            }
        }
        // The first tab starts selected. Tab clicks and page changes then keep the tab and the
        // pager in step both ways.
        binding.selectableItem.setSelectedItem(0);
        binding.selectableItem.setClick(integer -> {
            pager.setCurrentItem(integer);
            return null;
        });

        RankingPagerAdapter pagerAdapter = new RankingPagerAdapter(this,fragments);
        pager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive.
        pager.setOffscreenPageLimit(1);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                binding.selectableItem.setSelectedItem(position);
            }
        });
        // coe is -1 for Arabic, so scrolling goes the other way under the right-to-left layout. It
        // is copied into the effectively final direction so the lambda can use it.
        int coe = 1;
        if (LocaleUtils.isArabicLanguage()) {
            coe = -1;
        }
        int direction = coe;
        binding.selectableItem.setOnScroll(integer -> {
            // Item width in dp is 80 by default, 100 for English and 120 for Turkish. For English,
            // a value of 2 scrolls by 2 × dp(100) pixels; in Arabic, the same value scrolls by the
            // negative of 2 × dp(80).
            int itemWidth = 80;
            if (LocaleUtils.isEnglish()) {
                itemWidth = 100;
            }
            if (LocaleUtils.isTurkish()) {
                itemWidth = 120;
            }
            binding.tabScroll.smoothScrollBy(integer * CommonKt.dp(itemWidth) * direction, 0);
            return null;
        });
    }

    /**
     * Always true here, and passed to each list fragment.
     */
    boolean isTabEnabled() {
        return true;
    }
}
