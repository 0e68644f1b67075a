/*
 * Binds wearable badge slots from BadgeBean items: a slot is locked, unlocked but empty, or
 * holding a badge, and the status label under the image offers unlock, wear or remove to match.
 * Badge metadata and the level image URL come from ResourceUtils by badge id. Clicks on the label
 * and the image go to the adapter's child-click listener. The label's alignment depends on the
 * slot position.
 */
package com.talvevex.kc.ui.me.badge.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.drawable.ShapeGradientOrientation;
import com.hjq.shape.view.ShapeTextView;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_core.widget.badge.BadgeBean;
import com.xiaofeng.xchat_core.widget.badge.BadgeListBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.List;

public class WearBadgeAdapter extends BaseQuickAdapter<BadgeBean, BaseViewHolder> {

    /**
     * hideStatus is fixed for the adapter's lifetime and passed to setGone for the status label of
     * every row.
     */
    public WearBadgeAdapter(List<BadgeBean> beans, boolean hideStatus) {
        super(R.layout.item_wear_badge, beans);
        this.hideStatus = hideStatus;
    }

    private final boolean hideStatus;


    @Override
    protected void convert(BaseViewHolder helper, BadgeBean item) {
        ShapeTextView view = helper.getView(R.id.tv_item_wear_badge_status);

        // Every branch sets both margins and both constraints because a recycled holder keeps the
        // params of the row it showed before.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) view.getLayoutParams();

        // Position 0 pins the label to the parent's end with a 5dp end margin, and position 2 pins
        // it to the start with a 5dp start margin. Other positions keep both edges on the parent;
        // 0 is the parent id and -1 unsets a constraint.
        if (helper.getLayoutPosition() == 0) {
            lp.setMarginEnd(AppUtil.dpToPx(5.0F));
            lp.setMarginStart(0);
            lp.startToStart = -1;
            lp.endToEnd = 0;
        } else if (helper.getLayoutPosition() == 2) {
            lp.setMarginStart(AppUtil.dpToPx(5.0F));
            lp.setMarginEnd(0);
            lp.startToStart = 0;
            lp.endToEnd = -1;
        } else {
            lp.setMarginStart(0);
            lp.setMarginEnd(0);
            lp.startToStart = 0;
            lp.endToEnd = 0;
        }
        view.setLayoutParams(lp);

        helper.addOnClickListener(R.id.tv_item_wear_badge_status)
                .addOnClickListener(R.id.iv_item_wear_badge)
                .setGone(R.id.tv_item_wear_badge_status, hideStatus);

        BadgeListBean listBean = ResourceUtils.getBadgeListBean(item.getBadgeId());

        // Only an unlock value of 1 reaches the wear or remove states; any other value shows the
        // locked artwork and a white unlock label on grey.
        if (item.getUnlock() == 1) {
            if (listBean == null) {
                // No metadata for the id: slots after index 2 use a different placeholder than the
                // first three, the label offers wearing on a vertical gradient, and the early
                // return skips the image load.
                helper.setImageResource(R.id.iv_item_wear_badge, helper.getLayoutPosition() > 2 ? R.drawable.ic_item_badge_gallery_pay_unwear : R.drawable.ic_item_badge_gallery_unwear)
                        .setText(R.id.tv_item_wear_badge_status, R.string.badge_wear)
                        .setTextColor(R.id.tv_item_wear_badge_status, Color.parseColor("#FF7F5504"));
                view.getShapeDrawableBuilder()
                        .setSolidColor(Color.TRANSPARENT)
                        .setStrokeColor(Color.TRANSPARENT)
                        .setSolidGradientColors(Color.parseColor("#FFFFEDD3"), Color.parseColor("#FFD09E42"))
                        .setSolidGradientOrientation(ShapeGradientOrientation.TOP_TO_BOTTOM)
                        .intoBackground();

                return;
            }

            // 徽章图片
            String picUrl = ResourceUtils.getBadgeDetailsUrl(item.getBadgeId(), item.getLevel());

            // An empty URL falls back to the placeholder so a recycled image view does not keep
            // another badge.
            if (!TextUtils.isEmpty(picUrl)) {
                try {
                    ImageLoader2.loadUrlSimple(mContext, picUrl, (ImageView) helper.getView(R.id.iv_item_wear_badge), R.drawable.ic_common_empty);
                } catch (Exception | OutOfMemoryError e) {
                    e.printStackTrace();
                }
            } else {
                helper.setImageResource(R.id.iv_item_wear_badge, R.drawable.ic_common_empty);
            }

            // A positive badge id gets a remove label with a red outline on white; otherwise the
            // label offers wearing.
            if (item.getBadgeId() > 0) {
                helper.setText(R.id.tv_item_wear_badge_status, R.string.remove)
                        .setTextColor(R.id.tv_item_wear_badge_status,  Color.parseColor("#FFFF4A4A"));
                view.getShapeDrawableBuilder().setStrokeColor(Color.parseColor("#FFFF4A4A"))
                        .setStrokeSize(AppUtil.dpToPx(1.0F))
                        .setSolidColor(Color.WHITE)
                        .intoBackground();
            } else {
                helper.setText(R.id.tv_item_wear_badge_status, R.string.badge_wear)
                        .setTextColor(R.id.tv_item_wear_badge_status, Color.parseColor("#FF7F5504"));
                view.getShapeDrawableBuilder().setSolidColor(Color.TRANSPARENT)
                        .setStrokeColor(Color.TRANSPARENT)
                        .setSolidGradientColors(Color.parseColor("#FFFFEDD3"), Color.parseColor("#FFD09E42"))
                        .setSolidGradientOrientation(ShapeGradientOrientation.TOP_TO_BOTTOM)
                        .intoBackground();
            }
        } else {
            helper.setImageResource(R.id.iv_item_wear_badge, R.drawable.ic_item_badge_gallery_pay_unlock);
            helper.setText(R.id.tv_item_wear_badge_status, R.string.badge_unlock)
                    .setTextColor(R.id.tv_item_wear_badge_status, Color.WHITE);
            view.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FF969696"))
                    .setStrokeColor(Color.TRANSPARENT)
                    .intoBackground();
        }


    }
}
