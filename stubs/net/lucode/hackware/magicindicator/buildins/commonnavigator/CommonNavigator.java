// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), written from this project's calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of the adapter's title views with its indicator behind them. In adjust mode the
 * titles share the width equally; otherwise they keep their own widths and the row scrolls so that
 * the selected title sits at the scroll pivot.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;

    private final List<Rect> titleBounds = new ArrayList<>();
    private final List<Rect> contentBounds = new ArrayList<>();
    private int selectedIndex;
    private int lastScrollPosition;
    private float lastScrollOffset;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    public boolean isAdjustMode() {
        return adjustMode;
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    /** Where the selected title's centre should be, as a fraction of this view's width. */
    public LinearLayout getTitleContainer() {
        return titleContainer;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /**
     * Only a new setAdapter call rebuilds the titles here; the library's adapter also has
     * notifyDataSetChanged, which the navigator listens for.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        if (titleContainer != null) {
            build();
        }
    }

    /** The title at index, or null before the titles are built. */
    public IPagerTitleView getPagerTitleView(int index) {
        if (titleContainer == null || index < 0 || index >= titleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) titleContainer.getChildAt(index);
    }

    @Override
    public void onAttachToMagicIndicator() {
        build();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    private void build() {
        removeAllViews();
        scrollView = null;
        titleContainer = new LinearLayout(getContext());
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        indicator = null;
        if (adapter == null) {
            return;
        }
        FrameLayout row = new FrameLayout(getContext());
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            row.addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titleContainer.addView(title, params);
        }
        if (adjustMode) {
            row.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            row.addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView = new HorizontalScrollView(getContext());
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        selectedIndex = Math.max(0, Math.min(selectedIndex, count - 1));
        lastScrollPosition = selectedIndex;
        lastScrollOffset = 0f;
        dispatchSelection(selectedIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (titleContainer == null || adapter == null) {
            return;
        }
        collectPositions();
        if (indicator != null) {
            // Title and text bounds go to the indicator as two Rect lists in this stub; the
            // library passes one list of PositionData objects.
            indicator.onPositionDataProvide(new ArrayList<>(titleBounds), new ArrayList<>(contentBounds));
            indicator.onPageScrolled(lastScrollPosition, lastScrollOffset, 0);
        }
        if (changed) {
            scrollToSelected(false);
        }
    }

    private void collectPositions() {
        titleBounds.clear();
        contentBounds.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View title = titleContainer.getChildAt(i);
            Rect bounds = new Rect(title.getLeft(), title.getTop(), title.getRight(), title.getBottom());
            titleBounds.add(bounds);
            contentBounds.add(contentOf(title, bounds));
        }
    }

    /** The part of a title that shows its text: the text width centred in the title for TextViews. */
    private static Rect contentOf(View title, Rect bounds) {
        if (!(title instanceof TextView)) {
            return new Rect(bounds);
        }
        TextView text = (TextView) title;
        int textWidth = (int) text.getPaint().measureText(text.getText().toString());
        int innerLeft = bounds.left + text.getCompoundPaddingLeft();
        int innerWidth = bounds.width() - text.getCompoundPaddingLeft() - text.getCompoundPaddingRight();
        int left = innerLeft + Math.max(0, (innerWidth - textWidth) / 2);
        return new Rect(left, bounds.top, Math.min(left + textWidth, bounds.right), bounds.bottom);
    }

    private void scrollToSelected(boolean smooth) {
        if (scrollView == null || selectedIndex >= titleBounds.size()) {
            return;
        }
        Rect bounds = titleBounds.get(selectedIndex);
        int target = (int) (bounds.centerX() - getWidth() * scrollPivotX);
        if (smooth) {
            scrollView.smoothScrollTo(target, 0);
        } else {
            scrollView.scrollTo(target, 0);
        }
    }

    private void dispatchSelection(int index) {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == index) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) {
            return;
        }
        boolean settled = positionOffset == 0f && lastScrollOffset != 0f;
        lastScrollPosition = position;
        lastScrollOffset = positionOffset;
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = titleContainer.getChildCount();
        // Here the title at position is always told it is left and the next one that it is
        // entered, with leftToRight true, whichever way the pager moves; the library tracks the
        // direction and passes false when moving back.
        if (positionOffset > 0f && position >= 0 && position + 1 < count) {
            ((IPagerTitleView) titleContainer.getChildAt(position)).onLeave(position, count, positionOffset, true);
            ((IPagerTitleView) titleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, true);
        } else if (settled) {
            // Back at rest: drop any half-way look left by onLeave / onEnter.
            dispatchSelection(selectedIndex);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (titleContainer == null) {
            selectedIndex = position;
            return;
        }
        selectedIndex = position;
        dispatchSelection(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        scrollToSelected(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
