/*
 * Handles taps on the subscribe and share buttons inside a banner row. The subscribe button works
 * only on the upcoming tab (tab 1). On an eventType 0 page it subscribes at once with isSub 1. On
 * an eventType 1 page it asks for confirmation first and then unsubscribes with isSub 0. The share
 * button opens the fragment's share dialog for the row's banner id. Both requests go through
 * BannerListAdapter, which reaches the fragment.
 */
package roomevent;

import android.view.View;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.ui.roomevent.bean.RoomEventBean;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;

class BannerChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final BannerListAdapter listAdapter;
    final Integer tab;

    BannerChildClickListener(BannerListAdapter bannerListAdapter, Integer isOngoingList) {
        listAdapter = bannerListAdapter;
        tab = isOngoingList;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        //处理订阅,分享
        RoomEventBean.BannerListBean roomEventBean = (RoomEventBean.BannerListBean) adapter.getItem(position);
        // A position with no item gives null, and the click is ignored.
        if (roomEventBean != null) {
            if (view.getId() == R.id.ritv_subscribe) {
                //即将开始
                if (tab == 1) {

                    //eventType为0时直接订阅，为1时提示后取消订阅
                    if(listAdapter.fragment.eventType == 0) {
                        listAdapter.subscribeBanner(roomEventBean.getBannerId(), 1, adapter, position);
                    } else if (1== listAdapter.fragment.eventType) {

                        // The unsubscribe request is sent only from the dialog's OK action; cancel
                        // sends nothing.
                        new DialogManager(listAdapter.getAdapterContext()).showOkCancelWithTitleDialog(
                                AppUtil.getAppString(R.string.room_event_unsubscribe_tips),
                                null,
                                listAdapter.fragment.getString(R.string.common_ok),
                                listAdapter.fragment.getString(R.string.common_cancel),
                                () -> {
                                    // 确定取消订阅
                                    listAdapter.subscribeBanner(roomEventBean.getBannerId(), 0, adapter, position);

                                });
                    }
                }
            } else if (view.getId() == R.id.ritv_share) {
                //分享
                listAdapter.fragment.getShareHelper().showShareDialog(roomEventBean.getBannerId());
            }
        }
    }
}
