/*
 * Binds each level option of a custom gift into a row, with the item's selected and enabled flags
 * driving its look. For each item, convert does four things: it sizes the background image, picks
 * gradient text and stroke colours, loads the level image, and then sets the name, the background
 * drawable and the visibility of the two lock-related views.
 */
package com.talvevex.kc.room.gift.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyjingfish.gradienttextviewlib.GradientTextView;
import com.talvevex.kc.bean.CheckableItemBean;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.List;

public class CustomGiftLevelAdapter extends BaseQuickAdapter<CheckableItemBean, BaseViewHolder> {

    public CustomGiftLevelAdapter(List<CheckableItemBean> data) {
        super(R.layout.item_custom_gift_level, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, CheckableItemBean item) {
        ImageView imageView = helper.getView(R.id.iv_item_custom_gift_level_bg);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        // A selected row gets a 40dp background and an unselected one 36dp. The params are set
        // back so the view lays out again with the new height.
        layoutParams.height = AppUtil.dpToPx(item.isSelected() ? 40.0F : 36.0F);
        imageView.setLayoutParams(layoutParams);
        GradientTextView textView = helper.getView(R.id.tv_item_custom_gift_level);
        // The stroke gradient is cleared first because rows are recycled: without this, a row that
        // was selected earlier would keep its three-colour stroke after becoming unselected.
        textView.setGradientStrokeColors(new int[0]);
        if (item.isSelected()) {
            textView.setGradientColors(new int[]{Color.parseColor("#FFFFB747"), Color.parseColor("#FFFDF852")});
            textView.setGradientStrokeColors(new int[]{Color.parseColor("#FFB84C15"), Color.parseColor("#FFF22C00"), Color.parseColor("#FF792E04")});
        } else {
            textView.setGradientColors(new int[]{Color.parseColor("#FFFFBA80"), Color.parseColor("#FFFFDA7C")});
            textView.setStrokeTextColor(Color.parseColor("#FF9B3211"));

        }

            // The item's value serves as the image URL for this level's icon.
            ImageLoader2.loadUrlNoPlaceholder(mContext, item.getValue(), helper.getView(R.id.iv_item_custom_gift_level));

        // Through setGone, both lock-related views are shown only when the item is enabled and
        // hidden otherwise.
        helper.setText(R.id.tv_item_custom_gift_level, item.getName())
                .setBackgroundRes(R.id.iv_item_custom_gift_level_bg, item.isSelected() ? R.drawable.ic_custom_gift_level_checked : R.drawable.bg_custom_gift_level_1_2_3_uncheck)
                .setGone(R.id.view_item_custom_gift_level_unlocked, item.isEnabled())
                .setGone(R.id.iv_item_custom_gift_level_unlocked, item.isEnabled());

    }

}
