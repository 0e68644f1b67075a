/*
 * Binds top-supporter rows and uses each row's layout position as its rank: the first three rows
 * get a medal background on the rank view, and later rows have that background cleared. Every row
 * shows the avatar with headwear, a VIP-styled nickname or "--" when the nick is empty, and the
 * already formatted gold value.
 */
package com.talvevex.kc.ui.home.adpater;

import android.text.TextUtils;
import android.widget.TextView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.bean.SupporterUserBean;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_framework.utils.AppUtil;

public class RoomEventDetailsSupporterAdapter extends BaseQuickAdapter<SupporterUserBean, BaseViewHolder> {

    protected RoomEventDetailsSupporterAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder helper, SupporterUserBean item) {

        if (item == null || mContext == null) return;

        // Only positions 0, 1 and 2 get a medal badge; later positions have the rank
        // background cleared.
        if (helper.getLayoutPosition() == 0) {
            helper.setBackgroundRes(R.id.tv_supporter_rank, R.drawable.ic_room_event_supporter_no_1);
        } else if (helper.getLayoutPosition() == 1) {
            helper.setBackgroundRes(R.id.tv_supporter_rank, R.drawable.ic_room_event_supporter_no_2);
        } else if (helper.getLayoutPosition() == 2) {
            helper.setBackgroundRes(R.id.tv_supporter_rank, R.drawable.ic_room_event_supporter_no_3);
        } else {
            // Resetting to 0 removes any medal a recycled row still carries from an earlier
            // position.
            helper.setBackgroundRes(R.id.tv_supporter_rank, 0);
        }

        UserHeadView icon = helper.getView(R.id.uv_supporter_details);
        icon.setHeadWear(item.getHeadwearId(), item.getAvatar(), item.getSvgaEntity());
        TextView tvTitle = helper.getView(R.id.tv_supporter_name);
        if (!TextUtils.isEmpty(item.getNick())) {
            // The VIP name is drawn in white and limited to 60dp wide.
            tvTitle.setText(VipManagerV2.getInstance().getVipName(item.getNick(),
                    item.getNobleId(), R.color.white, AppUtil.dpToPx(60.0F)));
        } else {
            tvTitle.setText("--");
        }
        helper.setText(R.id.tv_gold, item.getFormattedNumber());
    }
}
