/*
 * Binds event rows of two layouts from one adapter, choosing per item by getItemType: type 0 goes
 * to bindBanner and type 1 to bindEvent, and any other type is left unbound. The displayMode fixed
 * at construction drives both binders the same way. It picks the date source, the label text and
 * whether the subscribe button is shown, and if so what it says. Click listeners for the subscribe
 * and share children are registered on each bind, so the host's child-click callback gets taps on
 * them.
 */
package com.talvevex.kc.ui.roomevent.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.me.user.view.RightImageTextView;
import com.talvevex.kc.ui.roomevent.bean.RoomEventBean;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.List;

/**
 * Multi-type list of BannerListBean. Type 0 uses item_room_event and type 1 uses
 * item_room_room_event. displayMode only picks the start or end time with its label and whether
 * the subscribe button shows. Modes 1 and 3 bind the same way, and so do 2 and 4.
 */
public class RoomEventAdapter extends BaseMultiItemQuickAdapter<RoomEventBean.BannerListBean, BaseViewHolder> {
    /**
     * Display mode: 2 and 4 show the subscribe button and the start time,
     * 1 and 3 hide it and show the end time.
     */
    private final int displayMode;

    /**
     * Item types are registered in the constructor, so both layouts are known before any row is
     * created. data becomes the adapter's backing list.
     */
    public RoomEventAdapter(int displayMode, List<RoomEventBean.BannerListBean> data) {
        super(data);
        this.displayMode = displayMode;

        addItemType(0, R.layout.item_room_event);
        addItemType(1, R.layout.item_room_room_event);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomEventBean.BannerListBean item) {
        // A null item is skipped. An item whose type is neither 0 nor 1 falls through the switch
        // and its recycled row keeps whatever it showed before.
        if (item == null) return;

        switch (item.getItemType()) {
            case 0:
                bindBanner(helper, item);
                break;
            case 1:
                bindEvent(helper, item);
                break;
        }
    }


    /**
     * The date text and the label next to it follow the mode: the start time in modes 2 and 4,
     * getViewEndTime otherwise.
     */
    private void bindBanner(BaseViewHolder helper, RoomEventBean.BannerListBean item) {
        if (helper == null || item == null || mContext == null) return;

        TextView eventDate = helper.getView(R.id.tv_item_room_event);

        // The time is chosen separately from the branches below. Example: with displayMode 4 the
        // text is the formatted getStartTime(). With 1, 3 or any other value, such as 0, it is
        // getViewEndTime().
        eventDate.setText(StringFormatUtil.formatText(displayMode == 2 || displayMode == 4 ? item.getStartTime() : item.getViewEndTime()));

        ImageView eventCover = helper.getView(R.id.iv_item_room_event);

        // The image is loaded without a placeholder, so a recycled row may show the previous cover
        // until the new one arrives.
        ImageLoader2.loadUrlNoPlaceholder(mContext, item.getBannerPic(), eventCover);

        // Banner rows register both the share and the subscribe click.
        helper.addOnClickListener(R.id.ritv_subscribe);
        helper.addOnClickListener(R.id.ritv_share);
        // A mode outside 1 to 4 matches no branch, so the subscribe button and tv_date_tip keep
        // the state left on the recycled row.
        if (displayMode == 1) {
            helper.setVisible(R.id.ritv_subscribe, false);
            helper.setText(R.id.tv_date_tip, R.string.room_event_end_time);
        } else if (displayMode == 2) {
            helper.setText(R.id.tv_date_tip, R.string.room_event_start_time);
            RightImageTextView rritvSubscribe = helper.getView(R.id.ritv_subscribe);
            rritvSubscribe.setVisibility(View.VISIBLE);
            // The button text follows isSub: the subscribed string when true, otherwise the
            // subscribe tab-title string.
            rritvSubscribe.setText(item.isSub() ? AppUtil.getAppString(R.string.room_event_end_subscribed) : AppUtil.getAppString(R.string.room_event_tab_title_subscribe));
        } else if (displayMode == 3) {
            helper.setVisible(R.id.ritv_subscribe, false);
            helper.setText(R.id.tv_date_tip, R.string.room_event_end_time);
        } else if (displayMode == 4) {
            helper.setText(R.id.tv_date_tip, R.string.room_event_start_time);
            RightImageTextView rritvSubscribe = helper.getView(R.id.ritv_subscribe);
            rritvSubscribe.setVisibility(View.VISIBLE);
            rritvSubscribe.setText(item.isSub() ? AppUtil.getAppString(R.string.room_event_end_subscribed) : AppUtil.getAppString(R.string.room_event_tab_title_subscribe));
        }
    }

    /**
     * Binds type 1 rows. Unlike bindBanner, it joins the label resource and the time into one
     * tv_date string through StringFormatUtil.format, and it also fills the event id and title.
     */
    private void bindEvent(BaseViewHolder helper, RoomEventBean.BannerListBean item) {

        if (helper == null || item == null) return;

        TextView eventDate = helper.getView(R.id.tv_date);

        // The label and the time follow the mode, as in the branches below.
        eventDate.setText(StringFormatUtil.format(mContext.getString(displayMode == 2 || displayMode == 4 ? R.string.room_event_start_time : R.string.room_event_end_time), displayMode == 2 || displayMode == 4 ? item.getStartTime() : item.getViewEndTime()));

        ImageView eventCover = helper.getView(R.id.iv_item_room_event);

        ImageLoader2.loadUrlNoPlaceholder(mContext, item.getBannerPic(), eventCover);

        helper.addOnClickListener(R.id.ritv_subscribe);
        helper.addOnClickListener(R.id.ritv_share);
        // These branches also set tv_date_tip, so the label appears both inside tv_date and in its
        // own view.
        if (displayMode == 1) {
            helper.setVisible(R.id.ritv_subscribe, false);
            helper.setText(R.id.tv_date_tip, R.string.room_event_end_time);
        } else if (displayMode == 2) {
            helper.setText(R.id.tv_date_tip, R.string.room_event_start_time);
            RightImageTextView rritvSubscribe = helper.getView(R.id.ritv_subscribe);
            rritvSubscribe.setVisibility(View.VISIBLE);
            rritvSubscribe.setText(item.isSub() ? AppUtil.getAppString(R.string.room_event_end_subscribed) : AppUtil.getAppString(R.string.room_event_tab_title_subscribe));
        } else if (displayMode == 3) {
            helper.setVisible(R.id.ritv_subscribe, false);
            helper.setText(R.id.tv_date_tip, R.string.room_event_end_time);
        } else if (displayMode == 4) {
            helper.setText(R.id.tv_date_tip, R.string.room_event_start_time);
            RightImageTextView rritvSubscribe = helper.getView(R.id.ritv_subscribe);
            rritvSubscribe.setVisibility(View.VISIBLE);
            rritvSubscribe.setText(item.isSub() ? AppUtil.getAppString(R.string.room_event_end_subscribed) : AppUtil.getAppString(R.string.room_event_tab_title_subscribe));
        }


        // A positive id is shown as its decimal text and anything else clears the view. Example:
        // eventId 57 gives "57", and eventId 0 gives "". Both branches apply the same setGone
        // call.
        if (item.getEventId() > 0) {
            helper.setText(R.id.tv_event_id, String.valueOf(item.getEventId())).setGone(R.id.tv_event_id, true);
        } else {
            helper.setText(R.id.tv_event_id, "").setGone(R.id.tv_event_id, true);
        }

        // The title is set as given, with no check for empty text.
        helper.setText(R.id.tv_event_title, item.getEventTitle());


    }

}
