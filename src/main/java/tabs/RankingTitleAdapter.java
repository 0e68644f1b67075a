/*
 * Supplies a MagicIndicator navigator with one SimplePagerTitleView per tab, styled from the
 * settings stored by the setters. The setters must run before the navigator asks for title views,
 * since each view reads them only when it is built. A tapped title records its position as
 * selected and passes it to the click listener; the stored selection decides which title starts in
 * the selected state on the next build.
 */
package tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import com.xiaofeng.xchat_core.home.CoreTabInfo;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

import listener.OnTabClickListener;
import listener.PageSelectListener;

/**
 * Titles of the rank tabs: one text title per tab, in the unselected or selected colour, that
 * reports taps by position. It draws no indicator line.
 */
public class RankingTitleAdapter extends CommonNavigatorAdapter {
    private final Context context;
    private final List<CoreTabInfo> tabs;
    /**
     * Index of the title shown selected when its view is built; taps update it.
     */
    private int selectedIndex;
    /**
     * Colour resource ids; 0 keeps the title view's own colour.
     */
    private int unselectedColorRes;
    private int selectedColorRes;
    /**
     * -1 leaves the title view's default gravity.
     */
    private int titleGravity = -1;
    private OnTabClickListener onTabClickListener;
    private Typeface typeface;
    private int textSizeSp;
    /**
     * -1 keeps the view's own horizontal padding; 0 or more replaces it.
     */
    private int tabPaddingDp = -1;
    private int tabSpacingDp;

    public RankingTitleAdapter(Context context, List<CoreTabInfo> tabs, int selectedIndex) {
        this.context = context;
        this.tabs = tabs;
        this.selectedIndex = selectedIndex;
    }

    public void setUnselectedColor(int colorRes) {
        this.unselectedColorRes = colorRes;
    }

    /** Same as {@link #setUnselectedColor(int)}: the colour resource of the unselected titles. */
    public void setNormalColor(int colorRes) {
        this.unselectedColorRes = colorRes;
    }

    public void setSelectedColor(int colorRes) {
        this.selectedColorRes = colorRes;
    }

    public void setTitleGravity(int gravity) {
        this.titleGravity = gravity;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    /** A tapped title asks the listener to show the page at its position. */
    public void setOnTabClickListener(PageSelectListener listener) {
        // A PageSelectListener is adapted into the same OnTabClickListener slot, so setting either
        // kind replaces the other.
        this.onTabClickListener = listener == null ? null : listener::selectPage;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }

    /** Text size of the titles, in sp. */
    public void setTextSize(int sizeSp) {
        this.textSizeSp = sizeSp;
    }

    /** Left and right padding inside each title, in dp. */
    public void setTabPadding(int paddingDp) {
        this.tabPaddingDp = paddingDp;
    }

    /** Space between two neighbouring titles, in dp (half of it on each side of a title). */
    public void setTabSpacing(int spacingDp) {
        this.tabSpacingDp = spacingDp;
    }

    @Override
    public int getCount() {
        // A null tab list yields no titles.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context ctx, int index) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(ctx);
        if (unselectedColorRes != 0) {
            titleView.setNormalColor(ContextCompat.getColor(ctx, unselectedColorRes));
        }
        if (selectedColorRes != 0) {
            titleView.setSelectedColor(ContextCompat.getColor(ctx, selectedColorRes));
        }
        if (titleGravity != -1) {
            titleView.setGravity(titleGravity);
        }
        if (typeface != null) {
            titleView.setTypeface(typeface);
        }
        if (textSizeSp > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        }
        // Example at density 2 with padding 12 dp and spacing 8 dp: 12 dp becomes 24 px, half of
        // the 16 px spacing adds 8, giving 32 px on each side.
        if (tabPaddingDp >= 0 || tabSpacingDp > 0) {
            int horizontal = (tabPaddingDp >= 0 ? dp(ctx, tabPaddingDp) : titleView.getPaddingLeft())
                    + dp(ctx, tabSpacingDp) / 2;
            titleView.setPadding(horizontal, titleView.getPaddingTop(), horizontal, titleView.getPaddingBottom());
        }
        titleView.setText(tabs.get(index).getName());
        if (index == selectedIndex) {
            // Puts the title in its selected or unselected colour from the start.
            titleView.onSelected(index, getCount());
        } else {
            titleView.onDeselected(index, getCount());
        }
        titleView.setOnClickListener(v -> {
            // Only the stored index changes here; views already built are not restyled by this
            // adapter.
            selectedIndex = index;
            if (onTabClickListener != null) {
                onTabClickListener.onTabClick(index);
            }
        });
        return titleView;
    }

    private static int dp(Context ctx, int dp) {
        // Rounds to the nearest pixel: 8 dp at density 1.5 is 12.0 + 0.5, cast to 12.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public IPagerIndicator getIndicator(Context ctx) {
        // Returning null leaves the navigator with no indicator under the titles.
        return null;
    }
}
