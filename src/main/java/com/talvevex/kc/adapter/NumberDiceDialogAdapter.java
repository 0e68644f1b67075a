/*
 * Shows number dice options as a single-choice list in which each bean carries a select flag, 1
 * for chosen and 0 otherwise. The first three positions also show one, two or three dice icons.
 * Clicking a row's frame rewrites the flags across the whole data list so that only the clicked
 * index is 1, records that bean, and redraws every row. The recorded bean is also updated whenever
 * a row whose flag is 1 is bound.
 */
package com.talvevex.kc.adapter;

import android.view.View;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.bean.NumberDiceBean;

import java.util.List;

public class NumberDiceDialogAdapter extends BaseQuickAdapter<NumberDiceBean, BaseViewHolder> {

    //选中的数
    private NumberDiceBean selectedBean;

    public NumberDiceDialogAdapter(List<NumberDiceBean> data) {
        super(R.layout.item_dialog_number_dice, data);
    }

    /**
     * 选中
     */
    private void selectItem(List<NumberDiceBean> mList, int currentPosition) {

        if (mList != null && mList.size() > 0) {
            if (currentPosition < mList.size()) {
                NumberDiceBean m;
                for (int index = 0; index < mList.size(); index++) {
                    m = mList.get(index);
                    if (m != null) {
                        m.setSelect(index == currentPosition ? 1 : 0);
                        if (index == currentPosition) {
                            selectedBean = m;
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void convert(BaseViewHolder helper, NumberDiceBean item) {
        if (item == null) {
            return;
        }

        // 当前的position
        final int currentPosition = helper.getBindingAdapterPosition();

        // Position 0 shows one die, 1 shows two, and 2 shows three; any later position leaves the
        // three icons as the layout or a recycled row had them.
        if (currentPosition == 0) {
            helper.getView(R.id.imgv_dice_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.imgv_dice_2).setVisibility(View.GONE);
            helper.getView(R.id.imgv_dice_3).setVisibility(View.GONE);
        } else if (currentPosition == 1) {
            helper.getView(R.id.imgv_dice_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.imgv_dice_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.imgv_dice_3).setVisibility(View.GONE);
        } else if (currentPosition == 2) {
            helper.getView(R.id.imgv_dice_1).setVisibility(View.VISIBLE);
            helper.getView(R.id.imgv_dice_2).setVisibility(View.VISIBLE);
            helper.getView(R.id.imgv_dice_3).setVisibility(View.VISIBLE);
        }
        // Recording the bound selected bean keeps the field in line with the flags even before any
        // click.
        if (item.getSelect() == 1) {
            selectedBean = item;
        }

        helper.setText(R.id.tv_index, String.valueOf(item.getNumber()));
        // The selected state lets the check view switch its look through its own drawable.
        helper.getView(R.id.imgv_select).setSelected(item.getSelect() == 1);

        View imgvRegionFrame = helper.getView(R.id.cl_region_frame);
        if (imgvRegionFrame != null) {
            imgvRegionFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(getData(), currentPosition);
                    // The whole list is refreshed because the click also cleared the flag on the
                    // previously chosen row.
                    notifyDataSetChanged();
                }
            });
        }
    }

}
