/*
 * Binds subscription-list rows, choosing by getItemType between bindSubBanner for type 0 and
 * bindSubEvent for type 1. The displayMode set at construction decides in both binders whether the
 * start or end time is shown and whether the subscribe button appears. It also decides how the
 * button is coloured and labelled from the item's isSub flag. Banner rows hold separate start and
 * end date pairs and show one pair at a time, while event rows reuse a single date pair and swap
 * its label and value. Child-click listeners are added on each bind so the host can react to the
 * row's buttons.
 */
package com.talvevex.kc.ui.roomevent.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.me.user.view.RightImageTextView;
import com.talvevex.kc.ui.roomevent.bean.RoomEventBean;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.List;

public class RoomEventSubAdapter extends BaseMultiItemQuickAdapter<RoomEventBean.BannerListBean, BaseViewHolder> {

    /**
     * Display mode: 2 and 4 show the subscribe button and the start time,
     * 1 and 3 hide it and show the end time.
     */
    private final int displayMode;

    public RoomEventSubAdapter(int displayMode, List<RoomEventBean.BannerListBean> data) {
        super(data);
        this.displayMode = displayMode;

        // Type 0 rows use item_room_event_v2, and type 1 rows share item_room_room_event.
        addItemType(0, R.layout.item_room_event_v2);
        addItemType(1, R.layout.item_room_room_event);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomEventBean.BannerListBean item) {
        if (item == null) return;
        // Types other than 0 and 1 are not bound, and a null item is skipped above.
        switch (item.getItemType()) {
            case 0:
                bindSubBanner(helper, item);
                break;
            case 1:
                bindSubEvent(helper, item);
                break;
        }
    }

    /**
     * Banner rows register only the subscribe click, and they read getEndTime rather than
     * getViewEndTime for the end-time modes.
     */
    private void bindSubBanner(BaseViewHolder helper, RoomEventBean.BannerListBean item) {
        if (helper == null || item == null || mContext == null) return;

        TextView startDate = helper.getView(R.id.tv_date1);
        TextView startDateTip = helper.getView(R.id.tv_date_tip1);
        TextView endDate = helper.getView(R.id.tv_date2);
        TextView endDateTip = helper.getView(R.id.tv_date_tip2);

        ImageView eventCover = helper.getView(R.id.iv_item_room_event);

        ImageLoader2.loadUrlNoPlaceholder(mContext, item.getBannerPic(), eventCover);

        helper.addOnClickListener(R.id.ritv_subscribe);

        // Each branch sets text and visibility on both date pairs, so a recycled row never shows a
        // stale pair. A mode outside 1 to 4 sets neither pair.
        if (displayMode == 1) {

            // In this library, setGone with false sets the view to GONE, so the subscribe button
            // is removed from the layout here.
            helper.setGone(R.id.ritv_subscribe, false);
            endDate.setText(StringFormatUtil.formatText(item.getEndTime()));
            endDateTip.setText(AppUtil.getAppString(R.string.room_event_end_time));

            startDate.setVisibility(View.GONE);
            startDateTip.setVisibility(View.GONE);

            endDate.setVisibility(View.VISIBLE);
            endDateTip.setVisibility(View.VISIBLE);

        } else if (displayMode == 2) {

            RightImageTextView rritvSubscribe = helper.getView(R.id.ritv_subscribe);
            // Subscribed items get the cff8a571c text colour and the selected state, which a
            // state-list drawable on the button can use. Unsubscribed items get white text and are
            // deselected. Colour, text and selection are all set in both branches, so a recycled
            // button never keeps the other state.
            if (item.isSub()) {
                rritvSubscribe.setTextColor(ContextCompat.getColor(mContext, R.color.cff8a571c));
                rritvSubscribe.setText(AppUtil.getAppString(R.string.room_event_end_subscribed));
                rritvSubscribe.setSelected(true);
            } else {
                rritvSubscribe.setTextColor(ContextCompat.getColor(mContext, R.color.common_white));
                rritvSubscribe.setText(AppUtil.getAppString(R.string.room_info_room_event_subscribe));
                rritvSubscribe.setSelected(false);
            }
            rritvSubscribe.setVisibility(View.VISIBLE);

            startDate.setText(StringFormatUtil.formatText(item.getStartTime()));
            startDateTip.setText(AppUtil.getAppString(R.string.room_event_start_time));
            // Modes 2 and 4 show the start pair and hide the end pair, the reverse of modes 1 and
            // 3.
            startDate.setVisibility(View.VISIBLE);
            startDateTip.setVisibility(View.VISIBLE);

            endDate.setVisibility(View.GONE);
            endDateTip.setVisibility(View.GONE);

        } else if (displayMode == 3) {

            helper.setGone(R.id.ritv_subscribe, false);
            endDate.setText(StringFormatUtil.formatText(item.getEndTime()));
            endDateTip.setText(AppUtil.getAppString(R.string.room_event_end_time));

            startDate.setVisibility(View.GONE);
            startDateTip.setVisibility(View.GONE);

            endDate.setVisibility(View.VISIBLE);
            endDateTip.setVisibility(View.VISIBLE);

        } else if (displayMode == 4) {

            RightImageTextView rritvSubscribe = helper.getView(R.id.ritv_subscribe);
            if (item.isSub()) {
                rritvSubscribe.setTextColor(ContextCompat.getColor(mContext, R.color.cff8a571c));
                rritvSubscribe.setText(AppUtil.getAppString(R.string.room_event_end_subscribed));
                rritvSubscribe.setSelected(true);
            } else {
                rritvSubscribe.setTextColor(ContextCompat.getColor(mContext, R.color.common_white));
                rritvSubscribe.setText(AppUtil.getAppString(R.string.room_info_room_event_subscribe));
                rritvSubscribe.setSelected(false);
            }
            rritvSubscribe.setVisibility(View.VISIBLE);

            startDate.setText(StringFormatUtil.formatText(item.getStartTime()));
            startDateTip.setText(AppUtil.getAppString(R.string.room_event_start_time));
            startDate.setVisibility(View.VISIBLE);
            startDateTip.setVisibility(View.VISIBLE);

            endDate.setVisibility(View.GONE);
            endDateTip.setVisibility(View.GONE);

        }
    }

    /**
     * Event rows reuse one tv_date and tv_date_tip pair, swapping label and value by mode instead
     * of toggling two pairs.
     */
    private void bindSubEvent(BaseViewHolder helper, RoomEventBean.BannerListBean item) {

        if (helper == null || item == null) return;

        TextView time = helper.getView(R.id.tv_date);
        TextView timeTip = helper.getView(R.id.tv_date_tip);
        RightImageTextView rritvSubscribe = helper.getView(R.id.ritv_subscribe);

        ImageView eventCover = helper.getView(R.id.iv_item_room_event);

        ImageLoader2.loadUrlNoPlaceholder(mContext, item.getBannerPic(), eventCover);

        helper.addOnClickListener(R.id.ritv_subscribe);
        // Event rows also register share and details clicks, which banner rows do not.
        helper.addOnClickListener(R.id.ritv_share);
        helper.addOnClickListener(R.id.ritv_details);

        if (displayMode == 1) {
            // The text is cleared and the button set INVISIBLE, not GONE, so it still takes up its
            // space in the row.
            rritvSubscribe.setText("");
            rritvSubscribe.setVisibility(View.INVISIBLE);
            timeTip.setText(AppUtil.getAppString(R.string.room_event_end_time));
            time.setText(StringFormatUtil.formatText(item.getEndTime()));
        } else if (displayMode == 2) {
            // The same isSub styling as in banner rows, which sets colour, text and selection in
            // both branches so that reused rows stay consistent.
            if (item.isSub()) {
                rritvSubscribe.setTextColor(ContextCompat.getColor(mContext, R.color.cff8a571c));
                rritvSubscribe.setText(AppUtil.getAppString(R.string.room_event_end_subscribed));
                rritvSubscribe.setSelected(true);
            } else {
                rritvSubscribe.setTextColor(ContextCompat.getColor(mContext, R.color.common_white));
                rritvSubscribe.setText(AppUtil.getAppString(R.string.room_info_room_event_subscribe));
                rritvSubscribe.setSelected(false);
            }
            rritvSubscribe.setVisibility(View.VISIBLE);
            timeTip.setText(AppUtil.getAppString(R.string.room_event_start_time));
            time.setText(StringFormatUtil.formatText(item.getStartTime()));
        } else if (displayMode == 3) {
            rritvSubscribe.setText("");
            rritvSubscribe.setVisibility(View.INVISIBLE);
            timeTip.setText(AppUtil.getAppString(R.string.room_event_end_time));
            time.setText(StringFormatUtil.formatText(item.getEndTime()));
        } else if (displayMode == 4) {
            if (item.isSub()) {
                rritvSubscribe.setTextColor(ContextCompat.getColor(mContext, R.color.cff8a571c));
                rritvSubscribe.setText(AppUtil.getAppString(R.string.room_event_end_subscribed));
                rritvSubscribe.setSelected(true);
            } else {
                rritvSubscribe.setTextColor(ContextCompat.getColor(mContext, R.color.common_white));
                rritvSubscribe.setText(AppUtil.getAppString(R.string.room_info_room_event_subscribe));
                rritvSubscribe.setSelected(false);
            }
            rritvSubscribe.setVisibility(View.VISIBLE);
            timeTip.setText(AppUtil.getAppString(R.string.room_event_start_time));
            time.setText(StringFormatUtil.formatText(item.getStartTime()));
        }

        // The id is shown even when zero or negative. Example: eventId 0 yields "0".
        helper.setText(R.id.tv_event_id, String.valueOf(item.getEventId())).setGone(R.id.tv_event_id, true);

        // An empty or null title hides the view. setGone with true makes it visible again on rows
        // that were hidden while recycled.
        if (!TextUtils.isEmpty(item.getEventTitle())) {
            helper.setText(R.id.tv_event_title, item.getEventTitle());
            helper.setGone(R.id.tv_event_title, true);
        } else {
            helper.setGone(R.id.tv_event_title, false);
        }
    }
}
