/*
 * Binds family members into ranked rows of the member list. Unless rank display is turned off, the
 * row's position picks its look: the first three rows get a left-to-right two-colour gradient and
 * a medal image, and later rows get a white background and a 1-based number. Each row then shows
 * the headwear avatar, the styled nickname, a personal badge strip and a family badge strip. Last,
 * the adapter's member type is compared with the row's type to show or hide the more button. Taps
 * on that button are routed to the adapter's child-click callback.
 */
package com.talvevex.kc.ui.family.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.builder.ShapeDrawableBuilder;
import com.hjq.shape.drawable.ShapeGradientOrientation;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.talvevex.kc.ui.family.bean.FamilyMemberBean;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagItemBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;

public class FamilyMemberAdapter extends BaseQuickAdapter<FamilyMemberBean, BaseViewHolder> {
    /**
     * When true, the rank column is hidden and the row background is left as it was.
     */
    private boolean hideRank;
    /**
     * Compared with each row's type to decide whether the more button shows; only 1 and 2 are
     * handled, and any other value hides the button on every row.
     */
    private int memberType;
    public FamilyMemberAdapter(boolean hideRank, int memberType) {
        super(R.layout.item_family_member);
        this.hideRank = hideRank;
        this.memberType = memberType;
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyMemberBean item) {
        if(hideRank){
            helper.getView(R.id.fl_num).setVisibility(View.GONE);
        }else{
            helper.getView(R.id.fl_num).setVisibility(View.VISIBLE);
            ShapeConstraintLayout constraintLayout = helper.getView(R.id.cl_root);
            ShapeDrawableBuilder shapeDrawableBuilder = constraintLayout.getShapeDrawableBuilder();
            ImageView ivNum = helper.getView(R.id.iv_num);
            // Both rank views are hidden first, so a recycled row never keeps the medal or number
            // of its previous position.
            ivNum.setVisibility(View.GONE);
            TextView tvNum = helper.getView(R.id.tv_num);
            tvNum.setVisibility(View.GONE);
            // The position is the row's index in the adapter, starting at 0.
            switch (helper.getBindingAdapterPosition()) {
                case 0:
                    shapeDrawableBuilder.setSolidGradientOrientation(ShapeGradientOrientation.START_TO_END);
                    shapeDrawableBuilder.setSolidGradientColors(Color.parseColor("#FFC682"), Color.parseColor("#FFF9BF"));
                    ivNum.setVisibility(View.VISIBLE);
                    ivNum.setImageResource(R.drawable.ic_family_member_no_1);
                    break;
                case 1:
                    shapeDrawableBuilder.setSolidGradientOrientation(ShapeGradientOrientation.START_TO_END);
                    shapeDrawableBuilder.setSolidGradientColors(Color.parseColor("#CAE2FF"), Color.parseColor("#F1FFE2"));
                    ivNum.setVisibility(View.VISIBLE);
                    ivNum.setImageResource(R.drawable.ic_family_member_no_2);
                    break;
                case 2:
                    shapeDrawableBuilder.setSolidGradientOrientation(ShapeGradientOrientation.START_TO_END);
                    shapeDrawableBuilder.setSolidGradientColors(Color.parseColor("#FFE6DB"), Color.parseColor("#FFFBDC"));
                    ivNum.setVisibility(View.VISIBLE);
                    ivNum.setImageResource(R.drawable.ic_family_member_no_3);
                    break;
                default:
                    shapeDrawableBuilder.setSolidColor(mContext.getColor(R.color.white));
                    tvNum.setVisibility(View.VISIBLE);
                    // Rows past the third show their 1-based position; for example, index 3 shows
                    // 4.
                    tvNum.setText(String.format("%s", helper.getBindingAdapterPosition() + 1));
                    break;
            }
            // Applies the gradient or solid colour chosen above to the row's background.
            shapeDrawableBuilder.intoBackground();
        }
        // Bundle of the member's headwear, identity, levels and couple data, used for both the
        // avatar and the personal badge strip.
        SVGAKVEntity svgakvEntity = new SVGAKVEntity(item.getHeadwearId(), item.getErbanNo(), item.getNick(),
                item.getNobleId(), item.getUserLevel(), item.getCharmLevel(), item.getCpAvatar(),
                item.getCpNick(), item.getCpLevel(), item.getAvatar());

        UserHeadView headView = helper.getView(R.id.uv_head);
        headView.setHeadWear(item.getHeadwearId(), item.getAvatar(), svgakvEntity);
        MarqueeTextView tvName = helper.getView(R.id.mtv_name);
        tvName.setNickAuto(item.getColorNameId(), VipManagerV2.getInstance().getVipName(item.getNick(), item.getNobleId(), R.color.c3f4247));
        // The personal badge is built from member fields plus fixed false, zero and empty-string
        // arguments and the headwear bundle.
        UserTagBean cupidBadge = BadgeUtils.getUserBadge(item.getCpId(), item.getCpLevel(), item.getCpNick(), item.getUserLevel(), item.getCharmLevel(), item.getNobleId(), false, false, 0, "", false,svgakvEntity, null);
        UserTagView badgeView = helper.getView(R.id.utv_badge);
        badgeView.setData(cupidBadge);

        // Family badge strip: family level and badge name under tag id 9, the clan member level
        // under tag id 10, and an extra tag derived from the member's type.
        UserTagBean familyBadge = new UserTagBean.Builder()
                .setFamilyInfo(new UserTagItemBean(9, item.getClanLevel(), item.getClanBadgeName()))
                .setFamilyUser(new UserTagItemBean(10, item.getClanMemberLevel()))
                .addOtherInfo(BadgeUtils.getOtherTab(false, false, 0, item.getType())).build();
        UserTagView badgeFamilyView = helper.getView(R.id.utv_badge_family);
        badgeFamilyView.setData(familyBadge);

        boolean showIvMore = false;
        switch (memberType) {
            // With member type 1, every row except those whose type is 1 gets the more button.
            case 1:
                if (item.getType() != 1)
                    showIvMore = true;
                break;
            // With member type 2, rows of type 1 or 2 get no button and all others do; for
            // example, a type-3 row shows it and a type-2 row does not.
            case 2:
                if (!(item.getType() == 1 || item.getType() == 2))
                    showIvMore = true;
                break;
        }
        helper.getView(R.id.iv_more).setVisibility(showIvMore ? View.VISIBLE : View.GONE);
        // The host's child-click callback receives taps on this button together with the row
        // position.
        helper.addOnClickListener(R.id.iv_more);
    }
}
