/*
 * Draws treasure boxes as a connected track. Each cell's background piece depends on whether it is
 * first, last or in between. An end arrow appears only on the last cell, and check marks appear
 * when the box is checked. A lock badge and the box picture are chosen from the box's level and
 * status. Status 2 means finished, status 1 means in progress, and any other value means not
 * started.
 */
package com.talvevex.kc.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.bean.TreasureBoxDetailBean;

import java.util.List;

public class TreasureBoxAdapter extends BaseQuickAdapter<TreasureBoxDetailBean.BoxListBean, BaseViewHolder> {

    public TreasureBoxAdapter(List<TreasureBoxDetailBean.BoxListBean> data) {
        super(R.layout.item_treasure_box, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TreasureBoxDetailBean.BoxListBean boxListBean) {
        // setGone shows the arrow only when the flag is true. With five items only position 4,
        // where getItemCount() - 1 is 4, shows it.
        helper.setGone(R.id.iv_item_treasure_box_arrow_end, helper.getLayoutPosition() != getItemCount() - 1);
        // The checked line and checked mark both follow isChecked, so they appear and disappear
        // together.
        helper.setGone(R.id.iv_item_treasure_box_line_checked, boxListBean.isChecked());
        helper.setGone(R.id.iv_item_treasure_box_checked, boxListBean.isChecked());
        // The first cell is tested before the last, so a one-item list gets the start background.
        if (helper.getLayoutPosition() == 0) {
            helper.setBackgroundRes(R.id.v_item_treasure_box, R.drawable.bg_treasure_box_uncheck_start);
        } else if (helper.getLayoutPosition() == getItemCount() - 1) {
            helper.setBackgroundRes(R.id.v_item_treasure_box, R.drawable.bg_treasure_box_uncheck_end);
        } else {
            helper.setBackgroundRes(R.id.v_item_treasure_box, R.drawable.bg_treasure_box_uncheck_center);
        }
        // Only status 2 shows the unlocked badge; every other status shows the locked one.
        helper.setImageResource(R.id.iv_item_treasure_box_status, boxListBean.getStatus() == 2 ? R.drawable.ic_treasure_box_unlock : R.drawable.ic_treasure_box_locked);
        // Stays 0 for levels outside 1 to 5, which clears the image on a recycled view.
        int resId = 0;
        // Level picks the picture set and status the variant; for example level 3 with status 1
        // gives the level 3 in-progress image.
        switch (boxListBean.getBoxLevel()) {
            case 1:
                switch (boxListBean.getStatus()) {
                    case 1:
                        //进行中
                        resId = R.drawable.ic_treasure_box_lv1_progressing;
                        break;
                    case 2:
                        //完成
                        resId = R.drawable.ic_treasure_box_lv1_open;
                        break;
                    default:
                        //未完成
                        resId = R.drawable.ic_treasure_box_lv1;
                        break;
                }
                break;
            case 2:
                switch (boxListBean.getStatus()) {
                    case 1:
                        //进行中
                        resId = R.drawable.ic_treasure_box_lv2_progressing;
                        break;
                    case 2:
                        //完成
                        resId = R.drawable.ic_treasure_box_lv2_open;
                        break;
                    default:
                        //未完成
                        resId = R.drawable.ic_treasure_box_lv2;
                        break;
                }
                break;
            case 3:
                switch (boxListBean.getStatus()) {
                    case 1:
                        //进行中
                        resId = R.drawable.ic_treasure_box_lv3_progressing;
                        break;
                    case 2:
                        //完成
                        resId = R.drawable.ic_treasure_box_lv3_open;
                        break;
                    default:
                        //未完成
                        resId = R.drawable.ic_treasure_box_lv3;
                        break;
                }
                break;
            case 4:
                switch (boxListBean.getStatus()) {
                    case 1:
                        //进行中
                        resId = R.drawable.ic_treasure_box_lv4_progressing;
                        break;
                    case 2:
                        //完成
                        resId = R.drawable.ic_treasure_box_lv4_open;
                        break;
                    default:
                        //未完成
                        resId = R.drawable.ic_treasure_box_lv4;
                        break;
                }
                break;
            case 5:
                switch (boxListBean.getStatus()) {
                    case 1:
                        //进行中
                        resId = R.drawable.ic_treasure_box_lv5_progressing;
                        break;
                    case 2:
                        //完成
                        resId = R.drawable.ic_treasure_box_lv5_open;
                        break;
                    default:
                        //未完成
                        resId = R.drawable.ic_treasure_box_lv5;
                        break;
                }
                break;
        }
        helper.setImageResource(R.id.iv_item_treasure_box_ic, resId);
    }
}
