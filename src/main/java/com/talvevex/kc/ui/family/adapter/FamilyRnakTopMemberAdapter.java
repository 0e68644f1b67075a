/*
 * Binds a season's top contributing members into numbered cells. A null entry renders as a
 * placeholder with the default image, no click and a dash in place of points, so a slot can be
 * shown without a member. Tapping a filled cell opens that member's profile with 10005 as the
 * source argument.
 */
package com.talvevex.kc.ui.family.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.family.bean.FamilySeasonRankBean;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.utils.AppUtil;

public class FamilyRnakTopMemberAdapter extends BaseQuickAdapter<FamilySeasonRankBean.TopMembersBean, BaseViewHolder> {
    public FamilyRnakTopMemberAdapter() {
        super(R.layout.item_family_detail_contribution_rank);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilySeasonRankBean.TopMembersBean item) {
        UserHeaderLayout userHeaderLayout = helper.getView(R.id.iv_avatar);
        if (null != item) {
            // Scores are formatted through the shared number formatter before display.
            userHeaderLayout.loadImage(item.getAvatar(), R.drawable.ic_home_tab_default, AppUtil.dpToPx(23.0F));
            userHeaderLayout.setOnClickListener(view -> {
                PageNavigator.openUserInfoWithSource(mContext, item.getUid()
                        , 10005);
            });
            helper.setText(R.id.tv_point, CommonKt.formatNumber(item.getScore()));
        } else {
            userHeaderLayout.setuSrc(R.drawable.ic_home_tab_default);
            // The listener is cleared so a recycled cell does not open the profile of its previous
            // member.
            userHeaderLayout.setOnClickListener(null);
            helper.setText(R.id.tv_point, "-");
        }
        // The number is the adapter position plus one, and it is written whether or not the slot
        // holds a member.
        helper.setText(R.id.tv_top_num, "" + (helper.getBindingAdapterPosition() + 1));
    }

}
