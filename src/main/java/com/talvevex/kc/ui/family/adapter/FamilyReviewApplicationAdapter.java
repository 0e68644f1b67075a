/*
 * Binds pending join applications into rows that show the applicant's headwear avatar, styled
 * nickname and personal badges, each with pass and reject buttons. The adapter takes no action
 * itself. Both buttons are registered as child clicks, so the host decides what happens for the
 * tapped row.
 */
package com.talvevex.kc.ui.family.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.family.bean.FamilyMemberBean;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;

public class FamilyReviewApplicationAdapter extends BaseQuickAdapter<FamilyMemberBean, BaseViewHolder> {
    public FamilyReviewApplicationAdapter() {
        super(R.layout.item_family_review_application);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberBean item) {
        // There is no null check, so every item must be non-null or the getter calls throw.
        SVGAKVEntity svgakvEntity = new SVGAKVEntity(item.getHeadwearId(), item.getErbanNo(), item.getNick()
                , item.getNobleId(), item.getUserLevel(), item.getCharmLevel(), item.getCpAvatar(), item.getCpNick(), item.getCpLevel(), item.getAvatar());

        UserHeadView headView = helper.getView(R.id.uv_head);
        headView.setHeadWear(item.getHeadwearId(), item.getAvatar(), svgakvEntity);
        MarqueeTextView tvName = helper.getView(R.id.mtv_name);
        tvName.setNickAuto(item.getColorNameId(), VipManagerV2.getInstance().getVipName(item.getNick(), item.getNobleId(), R.color.c3f4247));
        // The badge uses the same fixed false, zero and empty-string arguments as the member list,
        // together with the headwear bundle built above.
        UserTagBean cupidBadge = BadgeUtils.getUserBadge(item.getCpId(), item.getCpLevel(), item.getCpNick(), item.getUserLevel(), item.getCharmLevel(), item.getNobleId(), false, false, 0, "", false,svgakvEntity, null);
        UserTagView badgeView = helper.getView(R.id.utv_badge);
        badgeView.setData(cupidBadge);
        // Pass and reject both arrive through the same child-click callback, where the view id
        // tells them apart.
        helper.addOnClickListener(R.id.btn_pass)
                .addOnClickListener(R.id.btn_reject);
    }
}
