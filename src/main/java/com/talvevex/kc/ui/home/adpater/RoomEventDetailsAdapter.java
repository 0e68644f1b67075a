/*
 * Renders a room event's detail screen as one list of mixed rows: an event banner, gift
 * statistics, a top-supporter summary, a subscriber heading, subscriber entries and an empty
 * placeholder. The constructor maps each item type number to a layout, and convert switches on the
 * same numbers to pick a bind method. Each bind method returns early when its payload is missing.
 * The supporter and subscriber headings share buildCountTitle, which styles the title and a
 * bracketed count separately. Clickable child views are registered during binding, so the host
 * reacts to them through the library's child-click callback.
 */
package com.talvevex.kc.ui.home.adpater;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.bean.ActivityEventBean;
import com.talvevex.kc.bean.LuckyGiftPanelItem;
import com.talvevex.kc.bean.LuckyGiftStatBean;
import com.talvevex.kc.bean.SupporterSummaryBean;
import com.talvevex.kc.bean.SupporterUserBean;
import com.talvevex.kc.ui.widget.RoomEventDetailsSupportView;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_core.utils.SpannableUtils;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomEventDetailsAdapter extends BaseMultiItemQuickAdapter<LuckyGiftPanelItem, RoomEventDetailsAdapter.RoomEventDetailsViewHolder> {


    public interface EventActionListener {
    }

    private EventActionListener listener;

    public RoomEventDetailsAdapter(List<LuckyGiftPanelItem> list, EventActionListener listener) {
        super(list);
        this.listener = listener;
        // These type numbers must match the cases in convert: 1 banner, 2 gift record, 3 supporter
        // summary, 4 subscribed heading, 0 subscribed member, 5 empty state. A number added here
        // without a case there gets a layout but no binding.
        addItemType(1, R.layout.item_room_event_details_banner);
        addItemType(2, R.layout.item_room_event_details_gift_record);
        addItemType(3, R.layout.item_room_event_details_supporter);
        addItemType(4, R.layout.item_room_event_details_subscribed_title);
        addItemType(0, R.layout.item_room_event_details_subscribed_item);
        addItemType(5, R.layout.item_room_event_details_subscribed_empty);
    }

    /**
     * Returns an empty builder when no context is bound. For title "Fans" and total 12 the result
     * reads "Fans (12)", with the title and "(12)" each in its own size and color. An empty title
     * yields just "(12)", with no leading space.
     */
    private SpannableStringBuilder buildCountTitle(String title, long total) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (mContext == null) return spannableStringBuilder;
        if (!TextUtils.isEmpty(title)) {
            spannableStringBuilder.append(SpannableUtils.getSizeColorText(mContext, title, R.dimen.user_info_profile_title_size, R.color.c3f4247, true));
            spannableStringBuilder.append(" ");
        }
        String showCount = "(" + total + ")";
        spannableStringBuilder.append(SpannableUtils.getSizeColorText(mContext, showCount, R.dimen.sp_14, R.color.cffec8000, true));
        return spannableStringBuilder;
    }

    private void bindEventBanner(RoomEventDetailsViewHolder helper, LuckyGiftPanelItem panelItem) {
        if (helper == null || panelItem == null || panelItem.getEvent() == null)
            return;

        ActivityEventBean event = panelItem.getEvent();

        ImageView iv = helper.getView(R.id.iv_item_room_event);
        // The banner image is loaded without a placeholder. The event ID is shown as its plain
        // decimal string.
        ImageLoader2.loadUrlNoPlaceholder(mContext, event.getBannerPic(), iv);
        helper.setText(R.id.tv_event_id, String.valueOf(event.getEventId()));
        helper.setText(R.id.tv_event_title, event.getEventTitle());
        helper.setText(R.id.tv_start, event.getStartTime());
        helper.setText(R.id.tv_end, event.getEndTime());
    }

    private void bindGiftRecord(RoomEventDetailsViewHolder helper, LuckyGiftPanelItem panelItem) {
        if (helper == null || panelItem == null || panelItem.getGiftInfo() == null)
            return;

        LuckyGiftStatBean giftInfo = panelItem.getGiftInfo();
        // Each count is turned into a string before formatting, so formatNumberString receives the
        // raw digits, for example 12500 as "12500".
        helper.setText(R.id.tv_total_gift, NumberUtils.formatNumberString(String.valueOf(giftInfo.getTotalGift())));
        helper.setText(R.id.tv_lucky_gift, NumberUtils.formatNumberString(String.valueOf(giftInfo.getLuckyGift())));
        helper.setText(R.id.tv_other_gift, NumberUtils.formatNumberString(String.valueOf(giftInfo.getOtherGift())));

        // The lucky-gift label gets the stat bean's probability value appended inside parentheses,
        // exactly as the bean returns it.
        String title = AppUtil.getAppString(R.string.room_info_room_event_details_lucky_gift) + "(" + giftInfo.getLuckProbability() + ")";
        helper.setText(R.id.tv_lucky_gift_tip, title);
    }

    private void bindSupporterTitle(RoomEventDetailsViewHolder helper, LuckyGiftPanelItem item) {
        if (item == null) return;
        String title = AppUtil.getAppString(R.string.room_info_room_event_subscribed);
        // The bracketed count on this heading comes from the item's span size value.
        SpannableStringBuilder spannableStringBuilder = buildCountTitle(title, item.getSpanSize());
        helper.setText(R.id.tv_supporter_title, spannableStringBuilder);
    }

    private void bindSubscribedItem(RoomEventDetailsViewHolder helper, LuckyGiftPanelItem item) {
        if (helper == null || item == null || item.getMember() == null)
            return;
        RoomMemberBean member = item.getMember();
        // avatar
        helper.addOnClickListener(R.id.uv_list_item_online_user);
        UserHeadView userHeadView = helper.getView(R.id.uv_list_item_online_user);
        userHeadView.setHeadWear(member.getHeadwearId(), member.getAvatar(), member.getSVGAKeyEntity());
        // nick name
        RainbowTextView tv = helper.getView(R.id.nick);
        // The nickname is drawn using the member's color-name ID and a VIP-styled name limited to
        // 260dp wide.
        tv.setNickAuto(member.getColorNameId(),
                member.getNick(), VipManagerV2.getInstance().getVipName(member.getNick(),
                        member.getNobleId(), R.color.c3f4247, AppUtil.dpToPx(260.0F)));
        // badge
        UserTagView userTagView = helper.getView(R.id.tv_list_item_online_badge);
        // The badge view may be absent from the layout, so it is bound only when found.
        if (userTagView != null) {
            userTagView.setData(member.getUserBadgeBean());
        }
    }

    private void bindSupporterList(RoomEventDetailsViewHolder helper, LuckyGiftPanelItem panelItem) {
        if (helper == null || panelItem == null || panelItem.getSupporter() == null || mContext == null)
            return;

        SupporterSummaryBean supporter = panelItem.getSupporter();
        List<SupporterUserBean> users = supporter.getTopSupporters();

        // The whole supporter block is registered as one clickable child view.
        helper.addOnClickListener(R.id.clyt_supporter_info);
        String title = AppUtil.getAppString(R.string.room_info_room_event_details_supporter);
        SpannableStringBuilder spannableStringBuilder = buildCountTitle(title, supporter.getSupporterNum());
        helper.setText(R.id.tv_supporter_title, spannableStringBuilder);

        // Supporter index 0 is drawn in sv_1, index 1 in sv_2 and index 2 in sv_3. Each view is
        // passed its index along with the user, and views the layout lacks are skipped.
        if (EmptyUtils.isNotEmpty(users)) {
            for (int i = 0; i < users.size(); i++) {
                int viewId = R.id.sv_1;
                if (i == 1) {
                    viewId = R.id.sv_2;
                } else if (i == 2) {
                    viewId = R.id.sv_3;
                }

                RoomEventDetailsSupportView sv = helper.getView(viewId);
                if (sv != null) {
                    sv.bindSupporter(i, users.get(i));
                }
            }
        }
    }

    @Override
    protected void convert(RoomEventDetailsViewHolder helper, LuckyGiftPanelItem item) {
        // Type numbers not listed in the switch fall through it and bind nothing.
        if (item == null) return;

        switch (item.getItemType()) {
            case 1:
                bindEventBanner(helper, item);
                break;
            case 2:
                bindGiftRecord(helper, item);
                break;
            case 3:
                bindSupporterList(helper, item);
                break;
            case 4:
                bindSupporterTitle(helper, item);
                break;
            case 0:
                bindSubscribedItem(helper, item);
                break;
            case 5:
                bindEmptyItem(helper, item);
                break;
        }
    }

    private void bindEmptyItem(RoomEventDetailsViewHolder helper, LuckyGiftPanelItem item) {

    }

    public class RoomEventDetailsViewHolder extends BaseViewHolder {

        private List<SupporterUserBean> supporters;

        public RoomEventDetailsViewHolder(View view) {
            super(view);
            supporters = new ArrayList<>();
        }
    }
}
