/*
 * Wraps a Material TabLayout, inflated from my_tab_layout, whose tabs each get a custom view from
 * createTabView holding a title and an indicator. Colors, indicator size, text size and tab mode
 * come from styled attributes, read once before inflation. When a tab is selected, the listener
 * added in init recolors every tab's text and shows the indicator only on the selected one.
 * setupWithViewPager adds a second listener that moves a ViewPager to that page and repeats the
 * recoloring over the list kept by addTab. addTab keeps that list in step with the TabLayout's own
 * tabs, so positions match only when every tab is added through it.
 */
package com.synenix.xy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.synenix.chat.util.CommonUtil;
import com.solnovo.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyTabLayout extends FrameLayout {

    /**
     * Static listener that turns tab selection into ViewPager page changes. It holds the layout
     * only weakly, so once the layout is collected it still moves the pager but skips the
     * recoloring.
     */
    public static class ViewPagerTabListener implements TabLayout.OnTabSelectedListener {

        private final WeakReference<MyTabLayout> layoutRef;
        private final ViewPager viewPager;

        public  ViewPagerTabListener(ViewPager viewPager, MyTabLayout tabLayout){
            this.viewPager = viewPager;
            this.layoutRef = new WeakReference<>(tabLayout);
        }

        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Runs before the layout check, so the pager follows the tab even when the layout is
            // gone.
            viewPager.setCurrentItem(tab.getPosition());
            MyTabLayout layout = layoutRef.get();
            if(null != layout){
                List<View> customViewList = layout.getCustomViewList();
                // An empty list means no tab came through addTab, so there is nothing to recolor.
                if(customViewList == null || customViewList.size() == 0){
                    return;
                }

                for (int i = 0; i < customViewList.size(); i++) {
                    View view = customViewList.get(i);
                    // A null entry ends the whole pass with return, so entries after it keep their
                    // old colors.
                    if (view == null) {
                        return;
                    }
                    TextView mText = (TextView) view.findViewById(R.id.tab_item_text);

                    RoundTextView mIndicator = (RoundTextView) view.findViewById(R.id.tab_item_indicator);
                    // Position i in the custom view list is taken to be tab i; addTab appends to
                    // both in the same call, which keeps them aligned.
                    if (i == tab.getPosition()) {
                        mText.setTextColor(layout.selectTextColor);
                        // The indicator color is applied only on selection; unselected indicators
                        // are hidden rather than recolored.
                        mIndicator.setRoundBackgroundColor(layout.indicatorColor);

                        mIndicator.setVisibility(View.VISIBLE);
                    } else {
                        mText.setTextColor(layout.textColor);
                        mIndicator.setVisibility(View.INVISIBLE);
                    }
                }

            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    private TabLayout tabLayout;
    private List<String> tabTitles;
    private List<View> customViews;
    private int indicatorColor;
    private int textColor;
    private int selectTextColor;
    private int indicatorHeight;
    private int indicatorWidth;
    private int textSize;
    private int tabMode;

    public MyTabLayout(Context context) {
        super(context);
        init(context, null);
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The one-argument constructor passes null attrs here.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, com.solnovo.R.styleable.MyTabLayout);

        indicatorColor = typedArray.getColor(com.solnovo.R.styleable.MyTabLayout_tabIndicatorColor, context.getResources().getColor(R.color.white));
        textColor = typedArray.getColor(com.solnovo.R.styleable.MyTabLayout_tabTextColor, context.getResources().getColor(R.color.text_cc));
        selectTextColor = typedArray.getColor(com.solnovo.R.styleable.MyTabLayout_tabSelectTextColor, context.getResources().getColor(R.color.white));
        // Indicator height and width are pixel sizes; the fallbacks are 2dp and 24dp converted by
        // CommonUtil.dpToPx.
        indicatorHeight = typedArray.getDimensionPixelSize(com.solnovo.R.styleable.MyTabLayout_tabIndicatorHeight, CommonUtil.dpToPx(2.0F));
        indicatorWidth = typedArray.getDimensionPixelSize(com.solnovo.R.styleable.MyTabLayout_tabIndicatorWidth, CommonUtil.dpToPx(24.0F));
        // Kept in sp because createTabView applies it with setTextSize; the fallback is 13 sp.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // getDimension returns pixels, so dividing by scaledDensity turns the value back into sp.
        // For example, 16sp at scaledDensity 3.0 reads as 48px and yields 16, while 15px at 2.0
        // gives 7.5, which rounds to 8.
        textSize = Math.round(typedArray.getDimension(com.solnovo.R.styleable.MyTabLayout_tabTextSize, 13 * scaledDensity) / scaledDensity);
        tabMode = typedArray.getInt(com.solnovo.R.styleable.MyTabLayout_tab_Mode, 2);
        // Called after the last read; the array must not be used after recycle.
        typedArray.recycle();
    }

    /**
     * Attributes are read before inflation because the tab mode is applied to the inflated
     * TabLayout at once. The lists are created before any addTab call can use them.
     */
    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        tabTitles = new ArrayList<>();
        customViews = new ArrayList<>();
        // attachToRoot true makes this FrameLayout the parent and returns this view itself, so
        // findViewById searches the inflated children.
        View rootView = LayoutInflater.from(getContext()).inflate(com.solnovo.R.layout.my_tab_layout, this, true);
        tabLayout = rootView.findViewById(com.solnovo.R.id.my_tab_view);
        tabLayout.setTabIndicatorFullWidth(true);
        // A mode of 1 selects MODE_FIXED; any other value, including the default 2, gives
        // MODE_SCROLLABLE.
        tabLayout.setTabMode((tabMode == 1) ? TabLayout.MODE_FIXED : TabLayout.MODE_SCROLLABLE);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Walks the TabLayout's own tabs rather than the custom view list, so it also
                // reaches tabs added directly through getTabLayout(). The first tab without a
                // custom view stops the loop.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    View view = tabLayout.getTabAt(i).getCustomView();
                    if (view == null) {
                        break;
                    }
                    TextView mText = (TextView) view.findViewById(R.id.tab_item_text);

                    RoundTextView mIndicator = (RoundTextView) view.findViewById(R.id.tab_item_indicator);
                    if (i == tab.getPosition()) {
                        mText.setTextColor(selectTextColor);
                        mIndicator.setRoundBackgroundColor(indicatorColor);

                        mIndicator.setVisibility(View.VISIBLE);
                    } else {
                        mText.setTextColor(textColor);
                        mIndicator.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Passes the listener to the inner TabLayout, where it runs alongside the built-in recoloring
     * listener, not in place of it.
     */
    public void addOnTabSelectedListener(TabLayout.OnTabSelectedListener listener){
        tabLayout.addOnTabSelectedListener(listener);
    }


    /**
     * The title, the custom view and the TabLayout tab are appended together, so all three stay at
     * the same index.
     */
    public void addTab(String title) {
        tabTitles.add(title);
        View customTabView = createTabView(getContext(), title, indicatorWidth, indicatorHeight, textSize);
        customViews.add(customTabView);
        tabLayout.addTab(tabLayout.newTab().setCustomView(customTabView));
    }

    public List<View> getCustomViewList() {
        return customViews;
    }

    public TabLayout getTabLayout() {
        return tabLayout;
    }

    /**
     * Builds one tab view; it is static, so it can be called without a MyTabLayout instance.
     */
    public static View createTabView(Context context, String title, int indicatorWidth, int indicatorHeight,
                                     int textSize) {
        // Inflated without a parent, so the root's layout params are left for the TabLayout to
        // assign. The indicator's params come from its parent inside the item layout and can be
        // edited.
        View customTabView = LayoutInflater.from(context).inflate(R.layout.tab_item_layout, null);
        TextView titleTextView = customTabView.findViewById(R.id.tab_item_text);
        // Width and height are applied only when the width is positive. A width of 0 keeps both
        // sizes from the layout, even when a height was given.
        if (indicatorWidth > 0) {
            View indicatorTextView = customTabView.findViewById(R.id.tab_item_indicator);
            ViewGroup.LayoutParams layoutParams = indicatorTextView.getLayoutParams();
            layoutParams.width = indicatorWidth;
            layoutParams.height = indicatorHeight;
            indicatorTextView.setLayoutParams(layoutParams);
        }
        // The single-argument setTextSize treats the value as sp, matching how readAttributes
        // stored it.
        titleTextView.setTextSize(textSize);
        titleTextView.setText(title);
        return customTabView;
    }

    /**
     * Only the tab-to-pager direction is wired here; swiping the pager does not select a tab.
     */
    public void setupWithViewPager(ViewPager viewPager){
        tabLayout.addOnTabSelectedListener(new ViewPagerTabListener(viewPager, this));
    }
}
