/*
 * Builds the tabbed store list for one item category. The category number arrives through the
 * arguments. initiate chooses the tab titles and list pages from that category and from the
 * exhibits switch read through VersionsCore, then wires the indicator and pager over those pages.
 * bindRootView must run first, because initiate reads the binding it stores. Titles and pages are
 * appended in pairs, so tab i always shows page i.
 */
package syvinex;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding.IndicatorPagerBinding;

import app.pager.RankingPagerAdapter;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.base.fragment.AbsBaseFragment;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.StoreExhibitsSwitch;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class StoreDressFragment extends AbsBaseFragment {


    /**
     * Category number from the arguments. It stays 0 if no arguments were passed, which matches no
     * case below and leaves only the sell tab.
     */
    private int tabType = 0;

    IndicatorPagerBinding binding;

    /**
     * Stores the category under the key "type", which initiate reads back.
     */
    public static StoreDressFragment newInstance(int type) {
        StoreDressFragment fragment = new StoreDressFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View bindRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dress_contain, container, false);
        return binding.getRoot();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_dress_contain;
    }

    RankingPagerAdapter pagerAdapter;
    /**
     * Pages for the pager, in the same order as the titles built in initiate. initiate appends to
     * this list rather than replacing it.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public void initiate() {
        if (getArguments() != null) {
            // If arguments exist but lack the key, this falls back to 2, the first branch checked
            // below.
            tabType = getArguments().getInt("type", 2);
        }
        MagicIndicator mDragLayout = binding.indicator;


        List<String> titles = new ArrayList<>();

        //构建普通情况默认展示
        titles.add(AppUtil.getAppString(R.string.shop_sell));
        // The sell tab is added for every category, so there is always at least one page.
        fragments.add(SyviNexListFragment.newInstance(tabType, false, true));

        // A null switch is treated as if every flag were off, so only the unconditional tabs in
        // each case remain.
        StoreExhibitsSwitch storeExhibitsSwitch = CoreImplManager.getCore(VersionsCore.class).getStoreExhibitsSwitch();
        //根据配置开关展示不同的数据
        switch (tabType) {
            // Categories 2, 9 and 5 each add one exhibits page, gated by their own flag. Any other
            // category keeps only the sell tab.
            case 2:
                if (storeExhibitsSwitch != null && storeExhibitsSwitch.isHeadware()) {
                    titles.add(AppUtil.getAppString(R.string.shop_exhibits));
                    fragments.add(SyviNexListFragment.newInstance(tabType, false, false));
                }

                break;

            case 1:
                // Category 1 gets an exhibits tab only when the car flag is on, but it always gets
                // the custom tab, so it shows two or three tabs.
                if (storeExhibitsSwitch != null && storeExhibitsSwitch.isCar()) {
                    titles.add(AppUtil.getAppString(R.string.shop_exhibits));
                    fragments.add(SyviNexListFragment.newInstance(tabType, false, false));
                }
                //定制需求
                titles.add(AppUtil.getAppString(R.string.shop_custom));
                fragments.add(SyviNexListFragment.newInstance(tabType, false, true, true));

                break;
            case 9:
                if (storeExhibitsSwitch != null && storeExhibitsSwitch.isMicWave()) {
                    titles.add(AppUtil.getAppString(R.string.shop_exhibits));
                    fragments.add(SyviNexListFragment.newInstance(tabType, false, false));
                }
                break;

            case 5:
                if (storeExhibitsSwitch != null && storeExhibitsSwitch.isSpecial()) {
                    titles.add(AppUtil.getAppString(R.string.shop_exhibits));
                    fragments.add(SyviNexListFragment.newInstance(tabType, false, false));
                }
                break;


        }


        if (EmptyUtils.isNotEmpty(titles)) {
            //poppins-medium和poppins-semibold
            Typeface typeface = androidx.core.graphics.TypefaceCompat.createFromResourcesFontFile(getActivityExp(), getResources(), R.font.poppins_medium, "", 0);
            Typeface semibold = androidx.core.graphics.TypefaceCompat.createFromResourcesFontFile(getActivityExp(), getResources(), R.font.poppins_semibold, "", 0);

            // Tabs have a fixed width of 75dp and 20dp side padding. The indicator color is
            // transparent, so only the selected background drawable marks the chosen tab.
            IndicatorStyle indicatorStyle = IndicatorStyle.newBuilder()
                    .setAdjustMode(false)
                    .setTabWidth(AppUtil.dpToPx(75f))
                    //button左边距
                    .setPaddingLeft(AppUtil.dpToPx( 20f))
                    //button右边距
                    .setPaddingRight( AppUtil.dpToPx( 20f))
                    .setNormalColor(ContextCompat.getColor(getActivityExp(), R.color.cFF969696))
                    //tab按钮背景
                    .setNormalBackground(R.drawable.bg_room_event_title_tab_normal)
                    .setSelectedColor( ContextCompat.getColor(getActivityExp(), R.color.cFF29D2CB))
                    //被选中的背景
                    .setSelectedBackground(R.drawable.bg_room_event_title_tab_select)
                    .setIndicatorColor(ContextCompat.getColor(getActivityExp(), R.color.transparent))
                    .setNormalTextSize( 15)
                    .setSelectedTextSize(16)
                    //被选中的字体
                    .setSelectedTypeface(semibold)
                    .setNormalTypeface(typeface)
                    .build();

            // Ties the indicator's tabs to the same pager using the title list, whose order must
            // match fragments.
            IndicatorBinder.bind(
                    getActivityExp(),
                    mDragLayout,
                    binding.pager,
                    titles,
                    indicatorStyle);

            pagerAdapter = new RankingPagerAdapter(requireActivity(), fragments);
            binding.pager.setAdapter(pagerAdapter);
            // Keeps one neighbouring page alive on each side of the current one.
            binding.pager.setOffscreenPageLimit(1);
            // With a single tab, for example category 9 with the mic-wave flag off, the indicator
            // is hidden. Category 1 always reaches this point with at least two tabs.
            if (titles.size() < 2) {
                mDragLayout.setVisibility(View.GONE);
            } else {
                mDragLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
