/*
 * Binds one row per level of a single badge, showing that level's image, a level icon chosen by
 * the row's position and a highlight when the level is checked. The image is greyed unless the
 * detail is flagged as obtained, and an arrow view is toggled between levels.
 */
package com.talvevex.kc.ui.me.badge.adapter;

import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeView;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.widget.badge.BadgeListBean;

import java.util.List;

public class PopBadgeDetailsAdapter extends BaseQuickAdapter<BadgeListBean.DetailBean, BaseViewHolder> {

    public PopBadgeDetailsAdapter(List<BadgeListBean.DetailBean> beans) {
        super(R.layout.item_pop_badge_details, beans);
    }

    @Override
    protected void convert(BaseViewHolder helper, BadgeListBean.DetailBean item) {
        ImageView img = helper.getView(R.id.iv_item_pop_badge_details);

        // Saturation 0 greys levels not yet obtained; setting the filter on each bind also
        // restores colour on recycled views.
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(item.isGet() ? 1f : 0f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        img.setColorFilter(filter);

        // Load errors and out-of-memory are logged and the row still binds.
        try {
            ImageLoader2.loadUrlSimple(mContext, item.getPicDetailUrl(), img, R.drawable.ic_common_empty);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        // 是否显示勋章详述之间的箭头
        helper.setGone(R.id.iv_item_pop_badge_details_arrow, helper.getLayoutPosition() < (getItemCount() - 1));

        // Position 0 maps to the level-1 icon and so on up to level 7; rows past the seventh get
        // resource 0 and no icon.
        switch (helper.getLayoutPosition()+1) {
            case 1:
                // 在每张图片下方赋予对应的等级icon图
                helper.setImageResource(R.id.iv_item_pop_badge_details_status, R.drawable.ic_badge_level_1);
                break;
            case 2:
                helper.setImageResource(R.id.iv_item_pop_badge_details_status, R.drawable.ic_badge_level_2);
                break;
            case 3:
                helper.setImageResource(R.id.iv_item_pop_badge_details_status, R.drawable.ic_badge_level_3);
                break;
            case 4:
                helper.setImageResource(R.id.iv_item_pop_badge_details_status, R.drawable.ic_badge_level_4);
                break;
            case 5:
                helper.setImageResource(R.id.iv_item_pop_badge_details_status, R.drawable.ic_badge_level_5);
                break;
            case 6:
                helper.setImageResource(R.id.iv_item_pop_badge_details_status, R.drawable.ic_badge_level_6);
                break;
            case 7:
                helper.setImageResource(R.id.iv_item_pop_badge_details_status, R.drawable.ic_badge_level_7);
                break;
            default:
                helper.setImageResource(R.id.iv_item_pop_badge_details_status, 0);
                break;
        }

        // 记录当前选择的徽章详情图
        ((ShapeView) helper.getView(R.id.sv_item_pop_badge_details_checked_bg)).getShapeDrawableBuilder()
                .setSolidColor(item.isChecked() ? Color.parseColor("#FFEEFFFE") : Color.parseColor("#00000000"))
                .setStrokeColor(item.isChecked() ? Color.parseColor("#FF29D2CB") : Color.parseColor("#00000000"))
                .intoBackground();


    }
}
