/*
 * Answers the nested list's own end-of-list load-more by requesting the tab's next page. The
 * fragment counter already points past the last loaded page, because the list callback advanced
 * it. No refresh layout is passed, so the callback ends only the list's loading state.
 */
package roomevent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.ui.roomevent.adapter.RoomEventAdapter;

class BannerLoadMoreListener implements BaseQuickAdapter.RequestLoadMoreListener {
    final BannerListAdapter listAdapter;
    final Integer tab;
    final RoomEventAdapter adapter;

    BannerLoadMoreListener(BannerListAdapter bannerListAdapter, Integer isOngoingList, RoomEventAdapter roomEventAdapter) {
        listAdapter = bannerListAdapter;
        tab = isOngoingList;
        adapter = roomEventAdapter;
    }

    @Override
    public void onLoadMoreRequested() {
        //加载更多时 分页
        listAdapter.loadBanners(tab, null, (tab == 0) ? listAdapter.fragment.pageTypeOngoing : listAdapter.fragment.pageTypeUpcoming, (tab == 0) ? listAdapter.fragment.pageNumOngoing : listAdapter.fragment.pageNumUpcoming, adapter);
    }
}
