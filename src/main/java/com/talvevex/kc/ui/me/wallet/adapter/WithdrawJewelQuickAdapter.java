/*
 * Binds one withdrawal tier per row: the diamond cost, the cash amount it pays out, and which of
 * two background views marks the tier as selected.
 */
package com.talvevex.kc.ui.me.wallet.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.xchat_core.withdraw.bean.WithdrwaListInfo;

public class WithdrawJewelQuickAdapter extends BaseQuickAdapter<WithdrwaListInfo, BaseViewHolder> {

    public WithdrawJewelQuickAdapter() {
        super(R.layout.withdraw_kk_item);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final WithdrwaListInfo item) {
        if (item==null){
            return;
        }
        // The diamond count is cast to int before formatting, which drops any fraction; for
        // example, 1500.0 prints as 1500.
        helper.setText(R.id.tv_desc, mContext.getString(R.string.cost_sound_wave,(int)item.diamondNum));
        helper.setText(R.id.tv_amt, mContext.getString(R.string.charge_number,item.cashNum));
        helper.setVisible(R.id.tv_select_bg,item.isSelected);
        helper.setVisible(R.id.tv_un_select_bg,!item.isSelected);
    }
}
