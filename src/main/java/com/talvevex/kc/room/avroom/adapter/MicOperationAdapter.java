/*
 * Draws the buttons of a mic-operation pop-up as a stacked list. Each row shows the button's icon,
 * mirrored for right-to-left layouts, and its text, and gets a background chosen by its place in
 * the list.
 */
package com.talvevex.kc.room.avroom.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import java.util.List;

public class MicOperationAdapter extends BaseQuickAdapter<DialogButton, BaseViewHolder> {

    public MicOperationAdapter(List<DialogButton> data) {
        super(R.layout.item_mic_operation_pop, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DialogButton item) {
        // A null item skips the icon and text, but its row still gets a background below.
        if (item != null) {
            helper.setBackgroundRes(R.id.iv_item_mic_operation_pop, item.mOperationIconRes);
            LocaleUtils.flipViewForRtl(helper.getView(R.id.iv_item_mic_operation_pop));
            helper.setText(R.id.tv_item_mic_operation_pop, item.mText);
        }
        // The first row gets the top background, the last row the bottom one and all others the
        // centre one. A single-item list matches position 0 first, so it gets the top background.
        if (helper.getLayoutPosition() == 0) {
            helper.setBackgroundRes(R.id.root_item_mic_operation_pop, R.drawable.bg_mic_operation_item_top);
        } else if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setBackgroundRes(R.id.root_item_mic_operation_pop, R.drawable.bg_mic_operation_item_bottom);
        } else {
            helper.setBackgroundRes(R.id.root_item_mic_operation_pop, R.drawable.bg_mic_operation_item_center);
        }
    }
}
