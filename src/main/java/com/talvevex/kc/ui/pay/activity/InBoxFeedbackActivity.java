/*
 * Hosts two feedback pages in a ViewPager2 under a tab indicator: a feedback form and a feedback
 * history. The intent's tagId picks the starting page, counting from 1, and its extraType goes to
 * the form as an argument. Selecting the history page resets the form. An OK result for request
 * code 965 makes the history page request page 1 again.
 */
package com.talvevex.kc.ui.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.blankj.utilcode.util.KeyboardUtils;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import app.feedback.FeedbackFragment;
import app.feedback.FeedbackHistoryFragment;
import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;

public class InBoxFeedbackActivity extends AbsCommonMvpActivity<MvpView, BaseViewModel<MvpView>> implements MvpView, View.OnClickListener {

    private AppToolBar toolbar;
    private MagicIndicator indicator;
    private ViewPager2 viewPager;

    /**
     * List order is tab order: index 0 is the form and index 1 the history, matching the order of
     * pagerTitles.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private FragmentStateAdapter pagerAdapter;

    private FeedbackFragment orderFragment;
    private FeedbackHistoryFragment feedbackFragment;

    /**
     * -1 means no page was requested; only values above 0 move the pager.
     */
    private int tagId = -1;
    private int extraType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox_feedback);

        Intent intent = this.getIntent();
        if (intent != null) {
            tagId = intent.getIntExtra("tagId", -1);
            extraType = intent.getIntExtra("extraType", 0);
        }
        initView();
        // initView must run first, since this uses the indicator and pager views it looks up.
        setupPagerAndTabs();
    }

    private void setupPagerAndTabs() {
        // After recreation the pager restores its fragments under the tags "f0" and "f1".
        Fragment restoredForm = getSupportFragmentManager().findFragmentByTag("f0");
        // A fragment restored by the manager is reused so these fields point at the page actually
        // shown; otherwise a new one is made.
        orderFragment = restoredForm instanceof FeedbackFragment
                ? (FeedbackFragment) restoredForm : new FeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extraType", extraType);
        // Only a newly made form gets the bundle; a restored one keeps the arguments it was saved
        // with.
        if (orderFragment != restoredForm) {
            orderFragment.setArguments(bundle);
        }
        fragments.add(orderFragment);

        Fragment restoredHistory = getSupportFragmentManager().findFragmentByTag("f1");
        feedbackFragment = restoredHistory instanceof FeedbackHistoryFragment
                ? (FeedbackHistoryFragment) restoredHistory : new FeedbackHistoryFragment();
        fragments.add(feedbackFragment);
        // createFragment returns the instances already held in fragments, so orderFragment and
        // feedbackFragment are the fragments the pager shows.
        pagerAdapter = new FragmentStateAdapter(this) {
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);

        List<String> pagerTitles = new ArrayList<>();
        pagerTitles.add(getString(R.string.inbox_feedback_title1));
        pagerTitles.add(getString(R.string.inbox_feedback_title2));

        IndicatorStyle indicatorStyle = IndicatorStyle.newBuilder()
                .adjustMode(false)
                .lineMode(2)
                .normalColor(ContextCompat.getColor(this, R.color.cbcbcbc))
                .selectedColor(ContextCompat.getColor(this, R.color.c3169EE))
                .indicatorColor(ContextCompat.getColor(this, R.color.c3169EE))
                .lineWidth(AppUtil.dpToPx(40.0F))
                .lineHeight(AppUtil.dpToPx(2.0F))
                .textSize(15)
                .adjustMode(true)
                .build();
        IndicatorBinder.bind(this, indicator, viewPager, pagerTitles, indicatorStyle);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Moving to the history page resets the form, so returning to the form tab shows
                // it empty.
                if (position == 1 && orderFragment != null) {
                    orderFragment.resetForm();
                }
            }
        });
        // tagId counts from 1. For example, tagId 2 selects index 1, the history page, while 0, -1
        // or a missing extra stays on the form.
        if (tagId > 0) {
            viewPager.setCurrentItem(tagId - 1);
        }
    }

    @Override
    public boolean blackStatusBar() {
        return true;
    }

    /**
     * On finger-down outside the focused text field the keyboard is hidden; the event is still
     * dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (AppUtil.isTouchOutsideEditText(v, ev)) {
                KeyboardUtils.hideSoftInput(v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initView() {
        toolbar = (AppToolBar) findViewById(R.id.toolbar);
        back(toolbar);
        indicator = (MagicIndicator) findViewById(R.id.mi_activity_inbox_feedback);
        viewPager = (ViewPager2) findViewById(R.id.vp_activity_inbox_feedback);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves the history page as it is.
        if (requestCode == 965
                && resultCode == RESULT_OK) {
            if (feedbackFragment != null) {
                // Requests page 1 so that new history entries show.
                feedbackFragment.loadPage(1);
            }
        }
    }

}
