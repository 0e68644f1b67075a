package app.tab;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.talvevex.kc.ui.widget.HomeScaleTransitionTitleView;
import com.xiaofeng.xchat_core.home.CoreTabInfo;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.List;

import listener.OnTabClickListener;

/**
 * Text titles of a tab bar, one per CoreTabInfo, that report taps by position. The selected title
 * is drawn in the selected colour at full size; the others shrink to the text size factor.
 */
public class TabAdapter extends CommonNavigatorAdapter {
    private final Context context;
    private final List<CoreTabInfo> tabs;
    private int selectedColorRes;
    private float textSize = 1.0f;
    private OnTabClickListener onTabClickListener;

    public TabAdapter(Context context, List<CoreTabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
    }

    public void setSelectedColor(int colorRes) {
        this.selectedColorRes = colorRes;
    }

    /**
     * Scale of the unselected titles relative to the selected one, e.g. 0.9f.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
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
        HomeScaleTransitionTitleView titleView = new HomeScaleTransitionTitleView(ctx);
        if (selectedColorRes != 0) {
            titleView.setSelectedColor(ContextCompat.getColor(context, selectedColorRes));
        }
        titleView.setMinScale(textSize);
        titleView.setText(tabs.get(index).getName());
        titleView.setOnClickListener(v -> {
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
