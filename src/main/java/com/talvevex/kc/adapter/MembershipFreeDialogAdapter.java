/*
 * Shows membership fee options as a single-choice list in which each bean carries a select flag, 1
 * for chosen and 0 otherwise. Clicking a row's frame rewrites the flags across the whole data list
 * so that only the clicked index is 1, records that bean, and redraws every row. getSelectedBean
 * returns the last bean recorded, which is updated both on click and whenever a row whose flag is
 * 1 is bound.
 */
package com.talvevex.kc.adapter;

import android.view.View;

import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.xchat_core.room.bean.MembershipFreeBean;

import java.util.List;

public class MembershipFreeDialogAdapter extends BaseQuickAdapter<MembershipFreeBean, BaseViewHolder> {

    //选中的项
    private MembershipFreeBean selectedBean;

    public MembershipFreeDialogAdapter(List<MembershipFreeBean> data) {
        super(R.layout.item_dialog_membership_fee, data);
    }

    /**
     * 选中
     */
    private void selectItem(List<MembershipFreeBean> mList, int currentPosition) {
        if (mList != null && mList.size() > 0) {
            if (currentPosition < mList.size()) {
                MembershipFreeBean m;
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
    protected void convert(BaseViewHolder helper, MembershipFreeBean item) {
        if (item == null || mContext == null) {
            return;
        }
        // 当前的position
        final int currentPosition = helper.getBindingAdapterPosition();

        helper.setText(R.id.tv_gold, String.valueOf(item.getGold()))
                .setTextColor(R.id.tv_gold, ContextCompat.getColor(mContext,
                        item.getSelect() == 1 ? R.color.cff907135 : R.color.c3f4247));
        // The selected state lets the two views switch their look through their own drawables.
        helper.getView(R.id.imgv_select).setSelected(item.getSelect() == 1);
        helper.getView(R.id.v_status).setSelected(item.getSelect() == 1);
        // Recording the bound selected bean lets getSelectedBean return a value before any click.
        if (item.getSelect() == 1) {
            selectedBean = item;
        }

        View imgvRegionFrame = helper.getView(R.id.cl_region_frame);
        if (imgvRegionFrame != null) {
            imgvRegionFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectItem(getData(), currentPosition);
                    // A full refresh is needed because the click changed the flags on other rows
                    // too, not just this one.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public MembershipFreeBean getSelectedBean() {
        return selectedBean;
    }
}
