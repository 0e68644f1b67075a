/*
 * Shows a full-height dialog with two lucky-bag history tabs, each a LuckyBagHistoryFragment
 * inside a ViewPager2 driven by a MagicIndicator. newInstance puts the bag type under
 * "lucky_bag_type", onArgumentsReceived copies it into bagType, bindViews looks up the views, and
 * initView builds the pages and picks the background and title look. initView reads both the view
 * fields and bagType, so bindViews and onArgumentsReceived have to run before it. The pager
 * fragments also receive bagType when they are created.
 */
package com.talvevex.kc.room.widget.dialog;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;
import app.kc.ui.LuckyBagHistoryFragment;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_framework.common.BaseBottomDialogFragment;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;

import adapter.LifecycleTabAdapter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LuckyBagHistoryDialog extends BaseBottomDialogFragment {
    private ImageView backButton;
    protected MagicIndicator indicator;
    protected ViewPager2 viewPager;
    private ConstraintLayout contentLayout3;
    private ImageView titleImage;
    private TextView titleText;
    /**
     * Bag type from the arguments. 2 selects the super artwork; any other value, including 0 when
     * no arguments were set, selects the normal artwork.
     */
    private int bagType;

    @SuppressLint("RestrictedApi")
    private void initIndicator(List<String> titles) {
        // When EmptyUtils reports the titles empty, no style is built and the indicator is left
        // unbound.
        if (EmptyUtils.isNotEmpty(titles)) {
            IndicatorStyle style = IndicatorStyle.newBuilder()
                    .setAdjustMode(false)
                    .setMode(2)
                    .setRoundRadius(AppUtil.dpToPx(38.0F))
                    .setLineColor(ContextCompat.getColor(getActivityExp(), R.color.cb5efddff))
                    .setSelectedColor(ContextCompat.getColor(getActivityExp(), R.color.cffefeaff))
                    .setNormalColor(ContextCompat.getColor(getActivityExp(), R.color.cffffeda3))
                    .setNormalTextSize(16)
                    .setSelectedTextSize(16)
                    .setLineWidth(AppUtil.dpToPx(8.0F))
                    .setLineHeight(AppUtil.dpToPx(8.0F))
                    .build();
            // The indicator is bound with the same title list the pager adapter later takes, which
            // keeps the tab count equal to the page count (two here).
            IndicatorBinder.bind(getActivityExp(), indicator, viewPager, titles, style);
        }
    }


    private void setupPages() {
        List<String> list = new ArrayList<>();
        list.add(AppUtil.getAppString(R.string.room_lucky_bag_history_i_participate));
        list.add(AppUtil.getAppString(R.string.room_lucky_bag_history_i_sent));
        initIndicator(list);
        // With only two pages, a limit of one keeps the page beside the current one alive, so both
        // fragments stay created while switching tabs.
        viewPager.setOffscreenPageLimit(1);
        // The adapter is attached only when the host is a FragmentActivity; otherwise the pager
        // stays empty while the indicator still shows its tabs.
        if (!ListUtils.isEmpty(list) && getActivityExp() instanceof FragmentActivity) {
            HistoryPagerAdapter adapter = new HistoryPagerAdapter(getChildFragmentManager(), getLifecycle(), list);
            viewPager.setAdapter(adapter);
        }
    }

    public static LuckyBagHistoryDialog newInstance(int type) {
        LuckyBagHistoryDialog fragment = new LuckyBagHistoryDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("lucky_bag_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onArgumentsReceived(Bundle bundle) {
        super.onArgumentsReceived(bundle);
        if (bundle != null) {
            // getInt gives 0 when the key is absent, and 0 falls through to the normal styling.
            this.bagType = bundle.getInt("lucky_bag_type");
        }
    }

    @Override
    protected void initContentLayout(LinearLayout root) {
        super.initContentLayout(root);
        DataBindingUtil.inflate(LayoutInflater.from(getActivityExp()), R.layout.dialog_lucky_bag_history, root, true);
    }

    @Override
    protected int getThemeRes() {
        return R.style.right_full_dialog;
    }

    @Override
    public void initView() {
        super.initView();
        setupPages();
        // type 2 uses the super lucky bag styling
        contentLayout3.setBackgroundResource(bagType == 2 ? R.drawable.bg_lucky_bag_super : R.drawable.bg_lucky_bag_normal);
        // Type 2 clears the title image and shows the super graphic as the text view's background
        // with no text. Other types show the title graphic in the image and a two-colour gradient
        // string in the text view.
        if (bagType == 2) {
            titleImage.setBackgroundResource(0);
            titleText.setBackgroundResource(R.drawable.ic_lucky_bag_history_super);
            titleText.setText("");
        } else {
            titleImage.setBackgroundResource(R.drawable.ic_lucky_rule_title);
            titleText.setBackgroundResource(0);
            CharSequence sequence = SpannableUtils.getGradientClickSpanTextV2("", AppUtil.getAppString(R.string.inbox_feedback_title2),
                    new int[]{ContextCompat.getColor(getActivityExp(), R.color.cfffffae7),
                            ContextCompat.getColor(getActivityExp(), R.color.cffffd495)},
                    true, 0, null, null, 0);
            titleText.setText(sequence);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the back button is handled here; every other click id reaches super.onClick alone.
        if (v.getId() == R.id.imgv_back) {
            dismiss();
        }
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        // With a null root none of the view fields are assigned.
        if (rootView != null) {
            contentLayout3 = rootView.findViewById(R.id.clyt_lucky_bag_history);
            backButton = rootView.findViewById(R.id.imgv_back);
            backButton.setOnClickListener(this);
            indicator = rootView.findViewById(R.id.indicator);
            viewPager = rootView.findViewById(R.id.vp_room);
            titleImage = rootView.findViewById(R.id.imgv_title);
            titleText = rootView.findViewById(R.id.tv_title);
        }
    }

    private class HistoryPagerAdapter extends LifecycleTabAdapter {

        private List<String> items;

        public HistoryPagerAdapter(FragmentManager fm, Lifecycle lifecycle, List<String> items) {
            super(fm, lifecycle);
            this.items = items;
        }

        @Override
        public Fragment createFragment(int position) {
            super.createFragment(position);
            // Position 1 (the "sent" tab) creates a fragment with first argument 1, and position 0
            // (the "participate" tab) gets 2. Each is paired with bagType.
            if (position == 1) {
                return LuckyBagHistoryFragment.newInstance(1, bagType);
            } else {
                return LuckyBagHistoryFragment.newInstance(2, bagType);
            }
        }

        @Override
        public int getItemCount() {
            // Page count follows the title list, and a null list gives zero pages.
            return items != null ? items.size() : 0;
        }
    }
}
