/*
 * Handles taps on the subscribe, share and details buttons inside a sub fragment's banner rows,
 * using the owning fragment for its presenter, activity and share helper. On page type 2 the
 * subscribe button calls subscribeBanner with flag 1 at once. On page type 4 it asks for
 * confirmation first and then sends flag 0, and on other page types it does nothing. Share opens
 * the dialog for the banner id, and details opens the event page with the event and banner ids.
 */
package roomevent;

import android.view.View;

import androidx.annotation.NonNull;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.ui.roomevent.bean.RoomEventBean;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;

class SubItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener{
    final RoomEventSubFragment fragment;
    SubItemChildClickListener(RoomEventSubFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        RoomEventBean.BannerListBean data = (RoomEventBean.BannerListBean) adapter.getItem(position);
        // Taps whose row item is null are ignored.
        if (data == null) {
            return;
        }
        if (view.getId() == R.id.ritv_subscribe) {
            if (fragment.getBaseMvpPresenter().getPageType() == 2) {
                fragment.getBaseMvpPresenter().subscribeBanner(data.getBannerId(), 1, position);
            } else if (fragment.getBaseMvpPresenter().getPageType() == 4) {
                new DialogManager(fragment.getActivityExp()).showOkCancelWithTitleDialog(AppUtil.getAppString(R.string.room_event_unsubscribe_tips), null,
                        fragment.getString(R.string.common_ok), fragment.getString(R.string.common_cancel), () -> {
                            fragment.getBaseMvpPresenter().subscribeBanner(data.getBannerId(), 0, position);
                        });
            }
        } else if (view.getId() == R.id.ritv_share) {
            fragment.getShareHelper().showShareDialog(data.getBannerId());
        } else if (view.getId() == R.id.ritv_details) {
            PageNavigator.openRoomEventDetails(fragment.getActivityExp(), data.getEventId(), data.getBannerId());
        }
    }
}
