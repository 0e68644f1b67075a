/*
 * Shows a family's members in a ViewPager2 with members and admins tabs, plus a
 * review-applications tab when the bean allows auditing. tabTitles and fragments are parallel
 * lists, and setupTabs turns the mediator-created tabs into gradient-text views restyled on
 * selection. updateMemberCountAndType lets data from elsewhere change the member type, which adds
 * or removes the review tab at index 2 and rebuilds the tabs, or change the count shown in the
 * title. The activity registers on EventBus for its whole life, and add and remove events move the
 * count by one.
 */
package com.talvevex.kc.ui.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.model.FamilyMemberAddEvent;
import app.model.FamilyMemberChangedEvent;
import app.model.TimestampHolder;

import com.ayome.sg.R;
import com.flyjingfish.gradienttextviewlib.GradientTextView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.talvevex.kc.ui.family.bean.FamilyDetailBean;
import com.talvevex.kc.ui.family.bean.FamilyInfoBean;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;

import family.FamilyMemberFragment;
import family.FamilyReviewFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyMemberActivity extends AbsBaseActivity {

    /**
     * Parallel to fragments: the title at index i labels the page at index i, and both hold 2
     * entries, or 3 when the review tab is present.
     */
    private List<String> tabTitles;
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept so the old mediator can be detached before setupTabs attaches a new one when the tab
     * set changes.
     */
    private TabLayoutMediator tabMediator;
    private FamilyDetailBean detail;

    protected TabLayout tabLayout;
    protected ViewPager2 viewPager;
    private FragmentStateAdapter pagerAdapter;

    /**
     * Attaching the mediator creates one tab per page with its title, then each tab's content is
     * replaced by a GradientTextView; the listener added at the end restyles tabs as the selection
     * moves.
     */
    private void setupTabs() {
        tabMediator = new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(tabTitles.get(position)));
        tabMediator.attach();
        // The selected style uses three gradient stops (blue, light blue, blue), while the
        // unselected style repeats one colour twice, so it renders as flat grey text.
        final int[] selectedGradientColors = {
                Color.parseColor("#FF2176F5"),
                Color.parseColor("#FF87B3FF"),
                Color.parseColor("#FF2176F5")
        };
        final int[] unselectedGradientColors = {
                getColor(R.color.c333333),
                getColor(R.color.c333333)
        };
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                GradientTextView customView = new GradientTextView(this);
                customView.setText(tab.getText());
                customView.setGravity(Gravity.CENTER);
                customView.setTextSize(15);
                customView.setAngle(270f);
                // Only index 0 gets the selected style here, whatever page is current; callers
                // that rebuild tabs reselect the current tab afterwards.
                if (i == 0) {
                    customView.setGradientColors(selectedGradientColors);
                    customView.setTypeface(ResourcesCompat.getFont(this, R.font.sf_ui_display_bold));
                } else {
                    customView.setGradientColors(unselectedGradientColors);
                    customView.setTypeface(ResourcesCompat.getFont(this, R.font.sf_ui_display_medium));
                }
                tab.setCustomView(customView);
                // Long-click and the tooltip are turned off so pressing a tab does not pop up its
                // label; the tooltip call is limited by the SDK check.
                tab.view.setLongClickable(false);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    tab.view.setTooltipText("");
                }
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                applyTabStyle(tab, selectedGradientColors, R.font.sf_ui_display_bold);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                applyTabStyle(tab, unselectedGradientColors, R.font.sf_ui_display_medium);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // On reselection every tab is reset to unselected and this one restyled as
                // selected, which corrects any tab left with the wrong style.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    applyTabStyle(tabLayout.getTabAt(i), unselectedGradientColors, R.font.sf_ui_display_medium);
                }
                applyTabStyle(tab, selectedGradientColors, R.font.sf_ui_display_bold);
            }
        });
    }

    /**
     * Tolerates a null tab or a tab with no custom view; the cast expects the GradientTextView
     * installed by setupTabs.
     */
    private void applyTabStyle(TabLayout.Tab tab, int[] colors, int fontResId) {
        if (tab != null) {
            GradientTextView customView = (GradientTextView) tab.getCustomView();
            if (customView != null) {
                customView.setGradientColors(colors);
                customView.setTypeface(ResourcesCompat.getFont(this, fontResId));
            }
        }
    }

    public static void start(Context context, FamilyDetailBean FamilyDetailBean) {
        startWithReviewTab(context, FamilyDetailBean, false);
    }

    /**
     * Passing true makes onCreate open on page index 2, the review page.
     */
    public static void startWithReviewTab(Context context, FamilyDetailBean FamilyDetailBean, boolean openReviewTab) {
        Intent intent = new Intent(context, FamilyMemberActivity.class);
        intent.putExtra("family_detail", FamilyDetailBean);
        intent.putExtra("review_tab", openReviewTab);
        context.startActivity(intent);
    }

    /**
     * Posts one FamilyMemberChangedEvent when either value differs from detail. For example,
     * detail holding count 10 and type 2 with a call of (12, 2) posts the event, keeps the tabs
     * and sets the title to "(12)".
     */
    public void updateMemberCountAndType(int count, int type) {
        if (detail.getMemberType() != type || detail.getMemberCount() != count) {
            EventBus.getDefault().post(new FamilyMemberChangedEvent());
        }
        if (detail.getMemberType() != type) {
            detail.setMemberType(type);
            // Type 2 gets the review tab, type 3 loses it
            if (detail.getMemberType() == 2 && tabTitles.size() < 3) {
                tabTitles.add(getString(R.string.review_application));
                fragments.add(FamilyReviewFragment.newInstance(detail.getId()));
            } else if (detail.getMemberType() == 3 && tabTitles.size() == 3) {
                tabTitles.remove(2);
                fragments.remove(2);
            }
            // After the lists change, the adapter is refreshed and the tabs are rebuilt with a new
            // mediator; then the tab for the current page is reselected so its styling matches,
            // since setupTabs highlights index 0.
            pagerAdapter.notifyDataSetChanged();
            tabMediator.detach();
            setupTabs();
            TabLayout.Tab tab = tabLayout.getTabAt(viewPager.getCurrentItem());
            if (tab != null) {
                tabLayout.selectTab(tab);
            }
        }
        if (detail.getMemberCount() != count) {
            detail.setMemberCount(count);
            mTitleBar.setTitle(getString(R.string.family_member) + "(" + detail.getMemberCount() + ")");
        }
    }

    public void onFamilyInfoLoaded(FamilyInfoBean familyInfoBean) {
        updateMemberCountAndType(familyInfoBean.getMemberCount(), familyInfoBean.getMemberType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member);
        // Registered before the null check so that the finish path still reaches the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
        detail = (FamilyDetailBean) getIntent().getSerializableExtra("family_detail");
        boolean openReviewTab = getIntent().getBooleanExtra("review_tab", false);
        if (detail == null) {
            finish();
            return;
        }
        initTitleBar();
        mTitleBar.setTitle(getString(R.string.family_member) + "(" + detail.getMemberCount() + ")");
        mTitleBar.setOnBackBtnListener(view -> finish());
        // The right title-bar button opens member search for this family; onPageSelected shows it
        // only on page 0.
        mTitleBar.setOnRightBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FamilyMemberSearchActivity.start(FamilyMemberActivity.this, detail);
            }
        });

        tabLayout = findViewById(R.id.indicator);
        viewPager = findViewById(R.id.view_pager);
        fragments.add(FamilyMemberFragment.newInstance(detail, false));
        fragments.add(FamilyMemberFragment.newInstance(detail, true));
        // The review page is added under the same isCanAudit condition as its title below, which
        // keeps the two lists the same length.
        if (detail.isCanAudit()) {
            fragments.add(FamilyReviewFragment.newInstance(detail.getId()));
        }
        // The adapter hands out the prebuilt instances from fragments by position, so the list
        // contents decide what each page shows.
        pagerAdapter = new FragmentStateAdapter(getSupportFragmentManager(), getLifecycle()) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        viewPager.setOffscreenPageLimit(1);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    mTitleBar.setRightImageBtnVisibility(View.VISIBLE);
                } else {
                    mTitleBar.setRightImageBtnVisibility(View.GONE);
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);
        // Titles are filled in after the adapter is set but before setupTabs, which reads them
        // through the mediator.
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.member));
        tabTitles.add(getString(R.string.admins));
        if (detail.isCanAudit()) {
            tabTitles.add(getString(R.string.review_application));
        }
        setupTabs();
        viewPager.setCurrentItem(openReviewTab ? 2 : 0, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyNewMemberEvent(FamilyMemberAddEvent event) {
        // Each member-added event raises the count by exactly one and refreshes the title.
        detail.setMemberCount(detail.getMemberCount() + 1);
        mTitleBar.setTitle(getString(R.string.family_member) + "(" + detail.getMemberCount() + ")");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFamilyMemberEvent(TimestampHolder event) {
        // Each TimestampHolder event lowers the count by one and refreshes the title.
        detail.setMemberCount(detail.getMemberCount() - 1);
        mTitleBar.setTitle(getString(R.string.family_member) + "(" + detail.getMemberCount() + ")");
    }
}
