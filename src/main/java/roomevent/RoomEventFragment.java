/*
 * Shows the room event lists for one eventType, taken from the arguments, as two pager pages:
 * ongoing and upcoming. The fragment holds the state the banner classes share: countryCode, each
 * tab's pageType and page counter, the pager adapter and the view model. When the page index in
 * the activity-scoped PageIndexViewModel changes and matches this fragment's eventType, the
 * fragment resets its counters and reloads both lists. onSetListener uses the views found in
 * onFindViews.
 */
package roomevent;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.room.utils.RoomShareHelper;
import com.xiaofeng.xchat_core.base.fragment.AbsBaseFragment;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * 房间活动
 */
public class RoomEventFragment extends AbsBaseFragment {

    //页面类型，来自参数type
    int eventType;
    //标签title
    private final int TAB_ONGOING = 0;
    /**
     * The banner classes compare tab indices with the literals 0 and 1, so these values cannot be
     * changed on their own.
     */
    private final int TAB_UPCOMING = 1;
    //国家选择
    private LinearLayout countryLayout;
    TextView countryText;
    ImageView countryFlag;
    /**
     * The country dialog listeners flip countryArrow up and down.
     */
    ImageView countryArrow;
    //国家代码
    String countryCode;
    //title
    private MagicIndicator tabIndicator;
    //活动内容
    private ViewPager2 eventPager;
    /**
     * Rebinding through notifyDataSetChanged is how country changes and page index updates reload
     * both lists.
     */
    BaseQuickAdapter<Integer, BaseViewHolder> pagerAdapter;
    //页面index
    PageIndexViewModel eventViewModel;
    //分享
    private RoomShareHelper shareHelper;

    //各列表请求的pageType
    int pageTypeUpcoming;
    /**
     * Both stay 0 until BannerListAdapter binds the matching page and sets them to a value from 1
     * to 4.
     */
    int pageTypeOngoing;
    //页码
    int pageNumUpcoming =1;
    /**
     * Each counter is the next page to request for its tab. It starts at 1, and the list callback
     * advances it after each successful page. Refresh, country confirm and page index updates set
     * it back to 1.
     */
    int pageNumOngoing =1;

    public static RoomEventFragment newInstance(int eventType) {
        
        Bundle args = new Bundle();
        args.putInt("type", eventType);
        RoomEventFragment fragment = new RoomEventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_event;
    }

    @Override
    public void onFindViews() {
        tabIndicator = mView.findViewById(R.id.mi_fragment_room_event);
        eventPager = mView.findViewById(R.id.vp_fragment_room_event);
        countryLayout = mView.findViewById(R.id.ll_fragment_room_event_country);
        countryText = mView.findViewById(R.id.tv_fragment_room_event_country);
        countryFlag = mView.findViewById(R.id.iv_fragment_room_event_country);
        countryArrow = mView.findViewById(R.id.iv_fragment_room_event_arrow);
    }

    final RoomShareHelper getShareHelper() {
        if (shareHelper == null) {
            shareHelper = new RoomShareHelper(getActivityExp());
        }
        return shareHelper;
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        // Without arguments eventType stays 0; Bundle.getInt also returns 0 for a missing key.
        if (bundle != null) {
            eventType = bundle.getInt("type");
        }
    }

    @Override
    public void onSetListener() {
        // The view model is scoped to the activity, so every fragment in it shares the same
        // instance.
        eventViewModel = new ViewModelProvider(requireActivity()).get(PageIndexViewModel.class);
        eventViewModel.getPageIndex().observe(getViewLifecycleOwner() , new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                //与当前页面类型对应时，重置页码并刷新列表
                if (value == 0) {
                    if (eventType == 0) {
                        pageNumUpcoming = 1;
                        pageNumOngoing = 1;
                        pagerAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (1 == eventType) {
                        pageNumUpcoming = 1;
                        pageNumOngoing = 1;
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        //国家选择按钮
        countryLayout.setOnClickListener(new CountryClickListener(this));

        final List<String> tabs = new ArrayList<>();
        tabs.add(getString(R.string.room_event_tab_title_in_progress));
        tabs.add(getString(R.string.room_event_tab_title_coming_soon));
        setupTabs(tabs);

        setupPager();
    }

    /**
     * 初始化标签栏
     * @param tabs 标签标题
     */
    @SuppressLint("RestrictedApi")
    private void setupTabs(List<String> tabs) {
        // The indicator is bound only when there are titles; the title order must match the page
        // order set in setupPager.
        if (EmptyUtils.isNotEmpty(tabs)) {
            Typeface mediumTypeface = TypefaceCompat.createFromResourcesFontFile(getActivityExp(), getResources(), R.font.poppins_medium, "", 0);
            Typeface semiboldTypeface = TypefaceCompat.createFromResourcesFontFile(getActivityExp(), getResources(), R.font.poppins_semibold, "", 0);
            IndicatorStyle style = IndicatorStyle.newBuilder()
                    .adjustMode(true)
                    .normalColor(ContextCompat.getColor(getActivityExp(), R.color.cFF969696))
                    .normalBackground(R.drawable.bg_room_event_title_tab_normal)
                    .selectedColor(ContextCompat.getColor(getActivityExp(), R.color.cFF29D2CB))
                    .selectedBackground(R.drawable.bg_room_event_title_tab_select)
                    .lineColor(ContextCompat.getColor(getActivityExp(), R.color.transparent))
                    .normalTextSize(13)
                    .selectedTextSize(14)
                    .selectedTypeface(semiboldTypeface)
                    .normalTypeface(mediumTypeface)
                    .build();
            IndicatorBinder.bind(getActivityExp(), tabIndicator, eventPager, tabs, style);
        }
    }

    private void setupPager() {
        final List<Integer> list = new ArrayList<>();
        // Page 0 is ongoing and page 1 is upcoming, matching the order of the tab titles.
        list.add(TAB_ONGOING);
        list.add(TAB_UPCOMING);

        // Keeps both pages created, so both lists bind and load without waiting for a swipe.
        eventPager.setOffscreenPageLimit(2);
        pagerAdapter = new BannerListAdapter(this, R.layout.item_room_event_recycler, list);
        eventPager.setAdapter(pagerAdapter);
    }
}
