/*
 * Binds room event banners: image, event id, end time and title, plus a subscribe button styled by
 * the item's subscribed flag. The subscribe, share and details views are registered as child
 * clicks, so taps reach the host's child-click listener rather than being handled here.
 */
package com.talvevex.kc.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.me.user.view.RightImageTextView;
import com.talvevex.kc.ui.roomevent.bean.RoomEventBean;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.List;

public class RoomRoomEventAdapter extends BaseQuickAdapter<RoomEventBean.BannerListBean, BaseViewHolder> {

    public RoomRoomEventAdapter(List<RoomEventBean.BannerListBean> datas) {
        super(R.layout.item_room_room_event, datas);
    }

    @Override
    protected void convert(BaseViewHolder holder, RoomEventBean.BannerListBean item) {
        if (item != null) {
            // Rows bound without a context stay unfilled, because both image loading and the
            // colour lookups need one.
            Context mContext = this.mContext;
            if (mContext != null) {
                ImageLoader2.loadUrlNoPlaceholder(mContext, item.getBannerPic(), (ImageView) holder.getView(R.id.iv_item_room_event));
                holder.setText(R.id.tv_event_id, String.valueOf(item.getEventId()));
                holder.setText(R.id.tv_date, item.getViewEndTime());
                holder.setText(R.id.tv_event_title, item.getEventTitle());

                RightImageTextView subscribe = ((RightImageTextView) holder.getView(R.id.ritv_subscribe));
                // Subscribed items get the accent colour, the subscribed label and the selected
                // state; others get white text and are unselected. Both branches set text, colour
                // and selection, so a recycled row never keeps the previous item's look.
                if (item.isSub()) {
                    subscribe.setTextColor(ContextCompat.getColor(this.mContext, R.color.cff8a571c));
                    subscribe.setText(AppUtil.getAppString(R.string.room_info_room_event_subscribed));
                    subscribe.setSelected(true);
                } else {
                    subscribe.setText(AppUtil.getAppString(R.string.room_info_room_event_subscribe));
                    subscribe.setTextColor(ContextCompat.getColor(this.mContext, R.color.common_white));
                    subscribe.setSelected(false);
                }
                holder.addOnClickListener(R.id.ritv_subscribe);
                holder.addOnClickListener(R.id.ritv_share);
                holder.addOnClickListener(R.id.ritv_details);
            }
        }
    }
}
