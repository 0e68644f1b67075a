/*
 * Binds joinable families into rows with an avatar, name, member count, join mode label, family
 * badge and apply button. The join mode picks the label's text and colour. The applying flag
 * switches the button between an outlined applied look and a gradient join look. A positive family
 * id given at construction hides both the join mode label and the button on every row. Taps on the
 * button reach the host through the child-click callback.
 */
package com.talvevex.kc.ui.family.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeButton;
import com.talvevex.kc.ui.family.bean.JoinableFamilyBean;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.utils.DensityUtil;

public class JoinFamilyAdapter extends BaseQuickAdapter<JoinableFamilyBean, BaseViewHolder> {

    /**
     * This field is public, so the host can change it; rows pick up a new value only when they are
     * bound again.
     */
    public long familyId;

    public JoinFamilyAdapter(long familyId) {
        super(R.layout.item_joinable_family);
        this.familyId = familyId;
    }

    @Override
    protected void convert(BaseViewHolder helper, JoinableFamilyBean item) {
        UserHeaderLayout userHeaderLayout = helper.getView(R.id.iv_avatar);
        // The avatar is loaded with 8 dp converted to pixels for the current display density.
        userHeaderLayout.loadImage(item.getAvatar(), R.drawable.ic_home_tab_default, DensityUtil.dpToPx(mContext, 8.0F));
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_member_count, "" + item.getMemberCount());
        TextView tvJoinMode = helper.getView(R.id.tv_join_mode);
        // Mode 1 shows as needing review in green; any other value counts as no review and is
        // shown in grey.
        if (item.getMemberJoinMode() == 1) {
            tvJoinMode.setText(R.string.join_mode_need_review);
            tvJoinMode.setTextColor(Color.parseColor("#FF6BD342"));
        } else {
            tvJoinMode.setText(R.string.join_mode_no_review);
            tvJoinMode.setTextColor(mContext.getColor(R.color.ca4a4a4));
        }
        helper.setText(R.id.tv_join_mode, item.getMemberJoinMode() == 1 ? R.string.join_mode_need_review : R.string.join_mode_no_review);
        UserTagView familyBadgeView = helper.getView(R.id.utv_badge);
        familyBadgeView.setFamilyBadgeData(item.getLevel(), item.getBadge());
        helper.addOnClickListener(R.id.btn_apply);
        ShapeButton btnApply = helper.getView(R.id.btn_apply);
        // Applying state: white fill with a 1 dp grey stroke, 6 dp corners and grey applied text.
        if(item.isApplying()){
            btnApply.getShapeDrawableBuilder()
                    .setSolidColor(mContext.getColor(R.color.white))
                    .setStrokeColor(mContext.getColor(R.color.ce1e1e1))
                    .setStrokeSize(DensityUtil.dpToPx(mContext, 1.0F))
                    .setRadius(DensityUtil.dpToPx(mContext, 6.0F))
                    .intoBackground();
            btnApply.setText(R.string.applied);
            btnApply.setTextColor(mContext.getColor(R.color.ca4a4a4));

        }else {
            // Default state: gradient fill with 6 dp corners and white join text.
            btnApply.getShapeDrawableBuilder()
                    .setSolidGradientColors(mContext.getColor(R.color.c29e9e1), mContext.getColor(R.color.c54acf0))
                    .setRadius(DensityUtil.dpToPx(mContext, 6.0F))
                    .intoBackground();
            btnApply.setText(R.string.family_join);
            btnApply.setTextColor(mContext.getColor(R.color.white));
        }

        // Any positive id hides both join controls; 0 or a negative id keeps them visible.
        if (familyId > 0) {
            tvJoinMode.setVisibility(View.GONE);
            btnApply.setVisibility(View.GONE);
        } else {
            tvJoinMode.setVisibility(View.VISIBLE);
            btnApply.setVisibility(View.VISIBLE);
        }
    }
}
