package tabs;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.xiaofeng.xchat_core.home.CoreTabInfo;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

import listener.OnTabClickListener;

/**
 * Titles of the rank tabs: one text title per tab, in the unselected or selected colour, that
 * reports taps by position. It draws no indicator line.
 */
public class RankingTitleAdapter extends CommonNavigatorAdapter {
    private final Context context;
    private final List<CoreTabInfo> tabs;
    private int selectedIndex;
    private int unselectedColorRes;
    private int selectedColorRes;
    private int titleGravity = -1;
    private OnTabClickListener onTabClickListener;

    public RankingTitleAdapter(Context context, List<CoreTabInfo> tabs, int selectedIndex) {
        this.context = context;
        this.tabs = tabs;
        this.selectedIndex = selectedIndex;
    }

    public void setUnselectedColor(int colorRes) {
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

    @Override
    public int getCount() {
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
        titleView.setText(tabs.get(index).getName());
        if (index == selectedIndex) {
            titleView.onSelected(index, getCount());
        } else {
            titleView.onDeselected(index, getCount());
        }
        titleView.setOnClickListener(v -> {
            selectedIndex = index;
            if (onTabClickListener != null) {
                onTabClickListener.onTabClick(index);
            }
        });
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context ctx) {
        return null;
    }
}
