/*
 * Renders the payment-channel choices. Each row gets a channel icon and a label with the item's
 * position appended, and a selected row gets a highlighted border and a check image.
 */
package com.talvevex.kc.ui.me.wallet.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.xchat_core.pay.bean.CoreArrPay;

import java.util.List;

public class PayArrQuickAdapter extends BaseQuickAdapter<CoreArrPay, BaseViewHolder> {

    public PayArrQuickAdapter(List<CoreArrPay> data) {
        super(R.layout.adapter_kk_item_pay_arr, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreArrPay item) {
        // Both the item and the adapter's context are needed, because the label comes from a
        // string resource; if either is missing the row is skipped.
        if (item==null||mContext==null){
            return;
        }
        // Type 1 gets the Google Pay icon and label, with the position appended directly after the
        // label text; for example, position 2 yields the label followed by "2".
        if (item.getType()==1){
            helper.setImageResource(R.id.iv_pay_type, R.drawable.ic_pay_google_pay);
            helper.setText(R.id.tv_pay_channel,mContext.getString(R.string.pay_google_pay)+item.getPosition());
        }else if (item.getType()==1){
            helper.setImageResource(R.id.iv_pay_type, R.drawable.ic_pay_google_pay);
            helper.setText(R.id.tv_pay_channel,mContext.getString(R.string.pay_google_pay)+item.getPosition());
        }else if (item.getType()==1){
            helper.setImageResource(R.id.iv_pay_type, R.drawable.ic_pay_google_pay);
            helper.setText(R.id.tv_pay_channel,mContext.getString(R.string.pay_google_pay)+item.getPosition());
        }
        // Selection swaps both the root background and the check image. Unselected rows get an
        // empty drawable instead of a hidden view, so the row layout does not shift.
        helper.setBackgroundRes(R.id.rlt_pay_root,item.isSelect()? R.drawable.shape_s1_7550ff_s_ffffff:R.drawable.shape_s1_e8e8e8_s_ffffff);
        helper.setImageResource(R.id.iv_select_state,item.isSelect()?R.drawable.sy_ic_wallet_fg_pay_select:R.drawable.bg_empty);

    }

}
