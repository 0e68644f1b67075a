/*
 * Completes a subscribe or unsubscribe request. On success it passes isSub to the activity-wide
 * PageIndexViewModel, removes the clicked row and shows the server message. Failures only show a
 * message.
 */
package roomevent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.bean.RoomEventSubBean;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

//订阅，取消订阅
class BannerSubscribeCallback extends RxNetClient.ResponseCallback<ServiceResult<RoomEventSubBean>> {
    final BannerListAdapter listAdapter;
    final int isSub;
    final BaseQuickAdapter adapter;
    final int position;
    final Object item;

    BannerSubscribeCallback(BannerListAdapter bannerListAdapter, int isSub, BaseQuickAdapter adapter, int position) {
        listAdapter = bannerListAdapter;
        this.isSub = isSub;
        this.adapter = adapter;
        this.position = position;
        // The item is captured when the request is sent, so it can be found again even if rows
        // shift before the response arrives.
        item = adapter.getItem(position);
    }

    @Override
    public void onError(Exception e) {
        AppUtil.showToastText(e.getMessage());
    }

    @Override
    public void onResponse(ServiceResult<RoomEventSubBean> response) {

        if (response.isSuccess()) {
            listAdapter.fragment.eventViewModel.setPageIndex(isSub);
            // Removes the item that was clicked, at its current position in the list.
            int current = adapter.getData().indexOf(item);
            // If the item is no longer in the list, for example after a refresh replaced the data,
            // nothing is removed.
            if (current >= 0) {
                adapter.remove(current);
            }
            AppUtil.showToastText(response.getMessage());
        } else {
            AppUtil.showToastText(response.getMessage());
        }
    }
}
