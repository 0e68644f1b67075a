/*
 * Connects the page's SmartRefreshLayout to banner requests. Pulling down reloads from page 1, and
 * dragging up requests the page the fragment counter points to. The layout is passed along so the
 * callback can end its refresh or load-more animation.
 */
package roomevent;

import com.talvevex.kc.ui.roomevent.adapter.RoomEventAdapter;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
class BannerRefreshListener extends SimpleMultiListener {
    final BannerListAdapter listAdapter;
    final Integer tab;
    final RoomEventAdapter adapter;

    BannerRefreshListener(BannerListAdapter bannerListAdapter, Integer isOngoingList, RoomEventAdapter roomEventAdapter) {
        listAdapter = bannerListAdapter;
        tab = isOngoingList;
        adapter = roomEventAdapter;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        //从第一页重新加载
        if (tab == 0) {
            // Resetting before the request makes the callback replace the list with setNewData
            // instead of appending. Any tab other than 0 resets the upcoming counter.
            listAdapter.fragment.pageNumOngoing = 1;
        } else {
            listAdapter.fragment.pageNumUpcoming = 1;
        }
        listAdapter.loadBanners(tab, refreshLayout, (tab == 0) ? listAdapter.fragment.pageTypeOngoing : listAdapter.fragment.pageTypeUpcoming, (tab == 0) ? listAdapter.fragment.pageNumOngoing : listAdapter.fragment.pageNumUpcoming, adapter);

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        //按当前页码继续加载
        listAdapter.loadBanners(tab, refreshLayout, (tab == 0) ? listAdapter.fragment.pageTypeOngoing : listAdapter.fragment.pageTypeUpcoming, (tab == 0) ? listAdapter.fragment.pageNumOngoing : listAdapter.fragment.pageNumUpcoming, adapter);
    }
}
