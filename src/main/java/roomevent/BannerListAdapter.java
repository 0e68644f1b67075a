/*
 * Pager adapter whose items are tab indices (0 ongoing, 1 upcoming). Binding a page builds a
 * nested banner list with a new RoomEventAdapter and its click, load-more and refresh listeners,
 * then requests that tab's current page. The fragment holds the paging state: countryCode, the
 * pageType for each tab and the page counters. The listeners route through loadBanners and
 * subscribeBanner, and their callbacks write results back into the nested adapters and the
 * fragment. Rebinding pages through notifyDataSetChanged rebuilds the lists and reloads them from
 * the fragment's counters.
 */
package roomevent;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.roomevent.adapter.RoomEventAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
class BannerListAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * This is the shared state holder; every listener and callback reads and updates the fragment
     * through this field.
     */
    final RoomEventFragment fragment;

    BannerListAdapter(RoomEventFragment roomEventFragment, int layoutResId, List<Integer> data) {
        super(layoutResId, data);
        fragment = roomEventFragment;
    }

    //供同包的监听器获取上下文
    Context getAdapterContext() {
        return mContext;
    }

    /**
     * Requests one page. tabType picks which fragment counter the callback advances. refreshLayout
     * is null for the list's own load-more requests. countryCode is null until a country is
     * confirmed, and "" for all countries.
     */
    final void loadBanners(int tabType, RefreshLayout refreshLayout, int pageType, final int pageNum, BaseQuickAdapter adapter) {
        Map<String, String> bannerListParam = CoreParamUtil.getDefaultParam();
        bannerListParam.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        bannerListParam.put("pageType", "" + pageType);
        bannerListParam.put("countryStr", fragment.countryCode);
        bannerListParam.put("pageNum", "" + pageNum);
        // The callback turns off load-more when a page returns fewer than 20 items, so this size
        // and that check must change together.
        bannerListParam.put("pageSize", "20");// 每页数据
        RxNetClient.getInstance().request(UriProvider.roomEventBanner(), bannerListParam, new BannerListCallback(this, adapter, pageNum, refreshLayout, tabType));
    }

    final void subscribeBanner(long bannerId, int isSub, BaseQuickAdapter adapter, int position) {
        Map<String, String> subParam = CoreParamUtil.getDefaultParam();
        subParam.put("uid", ""+CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        subParam.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        subParam.put("bannerId", ""+bannerId);
        subParam.put("isSub", ""+isSub);// 0=取消，1订阅
        RxNetClient.getInstance().request(UriProvider.subRoomEventBanner(), subParam, new BannerSubscribeCallback(this, isSub, adapter, position));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Integer isOngoingList) {
        //根据页面类型和tab设置列表的pageType
        if (fragment.eventType == 0) {
            if (isOngoingList == 0) {
                fragment.pageTypeOngoing = 1;
            } else if (isOngoingList == 1) {
                fragment.pageTypeUpcoming = 2;
            }
        } else if (1 == fragment.eventType) {
            if (isOngoingList == 0) {
                fragment.pageTypeOngoing = 3;
            } else if (isOngoingList == 1) {
                fragment.pageTypeUpcoming = 4;
            }
        }
        SmartRefreshLayout smartRefreshLayout = baseViewHolder.getView(R.id.srl_base_refresh);
        RecyclerView recyclerView = baseViewHolder.getView(R.id.rv_base_list);

        // A new adapter with empty data is created on every bind; the first load fills it.
        RoomEventAdapter roomEventAdapter = new RoomEventAdapter((isOngoingList == 0) ? fragment.pageTypeOngoing : fragment.pageTypeUpcoming, new ArrayList<>());
        //item的点击事件
        roomEventAdapter.setOnItemClickListener(new BannerItemClickListener(this));

        //订阅按钮的事件
        roomEventAdapter.setOnItemChildClickListener(new BannerChildClickListener(this, isOngoingList));

        roomEventAdapter.setEmptyView(new EmptyDataView(fragment.getContext()));
        //分页加载
        roomEventAdapter.setOnLoadMoreListener(new BannerLoadMoreListener(this, isOngoingList, roomEventAdapter), recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getActivityExp()));
        recyclerView.setAdapter(roomEventAdapter);
        recyclerView.addItemDecoration(new BannerItemDecoration());
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setOnMultiListener(new BannerRefreshListener(this, isOngoingList, roomEventAdapter));
        //初始化数据
        loadBanners(isOngoingList, smartRefreshLayout, (isOngoingList == 0) ? fragment.pageTypeOngoing : fragment.pageTypeUpcoming, (isOngoingList == 0) ? fragment.pageNumOngoing : fragment.pageNumUpcoming, roomEventAdapter);
    }
}
