/*
 * Supplies the tab titles and the selection indicator for a MagicIndicator common navigator from a
 * list of tab infos. Each title view shows the tab name at size 22 with a minimum scale of 0.8.
 * Clicking a title reports its position to an optional listener. The indicator is a rounded line
 * of fixed width and height, offset vertically by 7 dp.
 */
package home;

import com.xiaofeng.xchat_framework.utils.DensityUtil;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.widget.HomeScaleTransitionTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.xiaofeng.xchat_core.home.CoreTabInfo;

import java.util.List;

public class TabNavigatorAdapter extends CommonNavigatorAdapter {

    private List<CoreTabInfo> tabs;
    private Context context;
    /**
     * 7 dp converted to pixels once in the constructor and reused for every indicator.
     */
    private int indicatorYOffset;
    private OnTabClickListener clickListener;

    public TabNavigatorAdapter(Context context, List<CoreTabInfo> tabs) {
        this.context = context;
        this.tabs = tabs;
        indicatorYOffset = DensityUtil.dpToPx(context, 7.0f);
    }

    @Override
    public int getCount() {
        // A null tab list shows no tabs, which also keeps getTitleView from being asked for any
        // position.
        if (tabs == null) {
            return 0;
        }
        return tabs.size();
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        // Mode 2 is LinePagerIndicator.MODE_EXACTLY, so the line keeps the fixed 20 dp width
        // instead of following the title width.
        indicator.setMode(2);
        // Density conversion and colors use the context stored at construction, not the one passed
        // to this method.
        indicator.setLineHeight(DensityUtil.dpToPx(this.context, 8.0f));
        // A 26 dp radius is larger than half the 8 dp height, and Android clamps it, so the line
        // ends are fully rounded.
        indicator.setRoundRadius(DensityUtil.dpToPx(this.context, 26.0f));
        indicator.setLineWidth(DensityUtil.dpToPx(this.context, 20.0f));
        indicator.setColors(this.context.getResources().getColor(R.color.color_73FFF0));
        indicator.setYOffset(indicatorYOffset);
        return indicator;
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int position) {
        HomeScaleTransitionTitleView simplePagerTitleView = new HomeScaleTransitionTitleView(context);
        // Normal and selected colors are the same, so the title color does not change with
        // selection.
        simplePagerTitleView.setNormalColor(this.context.getResources().getColor(R.color.color_343434));
        simplePagerTitleView.setSelectedColor(this.context.getResources().getColor(R.color.color_343434));
        simplePagerTitleView.setMinScale(0.8f);
        simplePagerTitleView.setTextSize(22.0f);
        simplePagerTitleView.setText(tabs.get(position).getName());
        // The lambda captures this view's position, so a click reports the index the view was
        // created for.
        simplePagerTitleView.setOnClickListener((v) -> {
            if (clickListener != null) {
                clickListener.onTabSelected(position);
            }
        });
        return simplePagerTitleView;
    }

    /**
     * Can be set or replaced after title views exist, because the click lambda reads the field at
     * click time.
     */
    public void setClickListener(OnTabClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabSelected(int position);
    }
}
