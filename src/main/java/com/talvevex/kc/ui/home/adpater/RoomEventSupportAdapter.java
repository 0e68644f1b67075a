/*
 * Shows a supporter ranking that may begin with one title row (type 1), followed by supporter rows
 * (type 0). The caller sets hasTitle to say whether position 0 holds the title, and
 * bindSupporterItem uses it to turn layout positions into ranks. The first three supporters get
 * medal icons and row backgrounds, and the rest get a numeric rank. The data column is shown only
 * for users whose rank type is 1.
 */
package com.talvevex.kc.ui.home.adpater;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.bean.SupporterItemBean;
import com.talvevex.kc.bean.SupporterUserBean;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.List;

public class RoomEventSupportAdapter extends BaseMultiItemQuickAdapter<SupporterItemBean, BaseViewHolder> {

    /**
     * Must match the data: true only when the list's first item is the title row, or every rank is
     * off by one. Setting it does not refresh the rows already shown.
     */
    private boolean hasTitle;

    public RoomEventSupportAdapter(List<SupporterItemBean> list) {
        super(list);
        addItemType(1, R.layout.item_room_event_supporter_title);
        addItemType(0, R.layout.item_room_event_supporter_item);
    }

    private void bindSupporterItem(BaseViewHolder holder, SupporterItemBean item) {
        if (holder == null || item == null || item.getUser() == null || mContext == null)
            return;

        SupporterUserBean user = item.getUser();
        if (user == null || holder.itemView == null)
            return;

        // with a title row the ranks start one position later
        boolean hasB = hasTitle;
        // Each branch sets the rank text, the rank background and the row background together, so
        // a recycled row never keeps another rank's medal or number.
        if (holder.getLayoutPosition() == (hasB ? 1 : 0)) {
            holder.setText(R.id.tv_supporter_rank, "");
            holder.setBackgroundRes(R.id.tv_supporter_rank, R.drawable.ic_room_event_supporter_no_1);
            holder.itemView.setBackgroundResource(R.drawable.bg_room_event_supporter_1);
        } else if (holder.getLayoutPosition() == (hasB ? 2 : 1)) {
            holder.setText(R.id.tv_supporter_rank, "");
            holder.setBackgroundRes(R.id.tv_supporter_rank, R.drawable.ic_room_event_supporter_no_2);
            holder.itemView.setBackgroundResource(R.drawable.bg_room_event_supporter_2);
        } else if (holder.getLayoutPosition() == (hasB ? 3 : 2)) {
            holder.setText(R.id.tv_supporter_rank, "");
            holder.setBackgroundRes(R.id.tv_supporter_rank, R.drawable.ic_room_event_supporter_no_3);
            holder.itemView.setBackgroundResource(R.drawable.bg_room_event_supporter_3);
        } else {
            // Turns the position into a 1-based rank. With a title at position 0, position 4 is
            // rank 4; without a title, position 3 is rank 4.
            int rankPosition = hasB ? holder.getLayoutPosition() : holder.getLayoutPosition() + 1;
            holder.setText(R.id.tv_supporter_rank, rankPosition + "");
            holder.setBackgroundRes(R.id.tv_supporter_rank, 0);
            holder.itemView.setBackgroundResource(0);
        }

        // Any other rank type clears and hides the data column, so recycled rows do not show stale
        // values.
        if (user.getRankType() == 1) {
            holder.setText(R.id.tv_data, user.getFormattedNumber());
            holder.setVisible(R.id.tv_data, true);
        } else {
            holder.setText(R.id.tv_data, "");
            holder.setVisible(R.id.tv_data, false);
        }

        UserHeadView icon = holder.getView(R.id.uv_list_item_online_user);
        icon.setHeadWear(user.getHeadwearId(), user.getAvatar(), user.getSvgaEntity());

        RainbowTextView tvTitle = holder.getView(R.id.nick);
        // The name is VIP-styled and limited to 190dp wide.
        tvTitle.setNickAuto(item.getUser().getColorNameId(), VipManagerV2.getInstance().getVipNameLimit(user.getNick(),
                user.getNobleId(), AppUtil.dpToPx(190.0F)));

        UserTagView userTagView = holder.getView(R.id.tv_list_item_online_badge);
        if (userTagView != null) {
            userTagView.setData(user.getUserTag());
        }
    }

    private void bindTipItem(BaseViewHolder holder, SupporterItemBean item) {
        if (holder == null || item == null || mContext == null)
            return;

        // The title row shows only the item's title text.
        holder.setText(R.id.tv_tip, item.getTitle());
    }

    @Override
    protected void convert(BaseViewHolder helper, SupporterItemBean item) {
        if (item == null) return;

        switch (item.getItemType()) {
            case 1:
                bindTipItem(helper, item);
                break;
            case 0:
                bindSupporterItem(helper, item);
                break;
        }
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }
}
