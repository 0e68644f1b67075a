/*
 * Opens the destination of a tapped banner row by passing its skip type and skip URI to
 * ClientUtils.jumpByType with the adapter's context; the URI is passed in two argument slots.
 */
package roomevent;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.ui.roomevent.bean.RoomEventBean;
import com.talvevex.kc.utils.ClientUtils;

class BannerItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final BannerListAdapter listAdapter;

    BannerItemClickListener(BannerListAdapter bannerListAdapter) {
        listAdapter = bannerListAdapter;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RoomEventBean.BannerListBean roomEventBean = (RoomEventBean.BannerListBean) adapter.getItem(position);
        // Taps on positions with no item do nothing.
        if (null == roomEventBean) {
            return;
        }
        ClientUtils.jumpByType(listAdapter.getAdapterContext(), roomEventBean.getSkipType(), roomEventBean.getSkipUri(), roomEventBean.getSkipUri(), null);
    }
}
