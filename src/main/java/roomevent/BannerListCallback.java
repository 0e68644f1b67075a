/*
 * Handles one banner page response for one nested list. It first ends the loading state of the
 * list and of the refresh layout. On success it replaces the data for page 1 or appends later
 * pages. It then advances the tab's page counter on the fragment and turns load-more on or off
 * depending on the page size.
 */
package roomevent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.ui.roomevent.bean.RoomEventBean;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
//获取房间活动列表数据
class BannerListCallback extends RxNetClient.ResponseCallback<ServiceResult<RoomEventBean>> {
    final BannerListAdapter listAdapter;

    final BaseQuickAdapter adapter;
    final int pageNum;
    final RefreshLayout refreshLayout;
    final int tabType;

    BannerListCallback(BannerListAdapter listAdapter, BaseQuickAdapter adapter, int pageNum, RefreshLayout refreshLayout, int tabType) {

        this.listAdapter = listAdapter;
        this.adapter = adapter;
        this.pageNum = pageNum;
        this.refreshLayout = refreshLayout;
        this.tabType = tabType;
    }

    @Override
    public void onError(Exception e) {
        // On failure the page counter is not advanced, so the next request asks for the same page
        // again.
        adapter.loadMoreComplete();
        // refreshLayout is the layout pulled down or dragged up; the list's own load-more passes
        // none. Each finish ends only what the layout is doing.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onResponse(ServiceResult<RoomEventBean> response) {
        adapter.loadMoreComplete();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (response.isSuccess()) {
            // pageNum is the page that was requested, captured when the request was made, not the
            // fragment's current counter.
            if (pageNum == 1) {
                adapter.setNewData(response.getData().getBannerList());
            } else {
                adapter.addData(response.getData().getBannerList());
            }
            //更新页码
            if (tabType == 0) {
                ++listAdapter.fragment.pageNumOngoing;
            } else if( tabType == 1) {
                ++listAdapter.fragment.pageNumUpcoming;
            }
            //每页数据20条，不足20条，不再加载更多
            if (response.getData().getBannerList().size() >= 20) {
                adapter.setPreLoadNumber(2);
                adapter.setEnableLoadMore(true);
            } else {
                adapter.setEnableLoadMore(false);
            }
        }
    }
}
