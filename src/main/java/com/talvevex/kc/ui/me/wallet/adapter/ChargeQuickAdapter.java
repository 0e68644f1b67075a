/*
 * Binds one recharge option per row from a CoreChargeBean. Each row shows the product name, the
 * formatted price, an optional discount note, a bonus-gold line, and selected or unselected
 * markers.
 */
package com.talvevex.kc.ui.me.wallet.adapter;

import com.ayome.sg.R;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.xchat_core.pay.bean.CoreChargeBean;

/**
 * <p> 充值adapter </p>
 *
 */
public class ChargeQuickAdapter extends BaseQuickAdapter<CoreChargeBean, BaseViewHolder> {

    public ChargeQuickAdapter() {
        super(R.layout.list_kk_item_recharge);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final CoreChargeBean item) {
        // A null item returns early, so the recycled row keeps whatever its previous binding drew.
        if (item==null){
            return;
        }
        helper
                .setText(R.id.tv_gold, item.prodName)
                .setText(R.id.tv_rmb, mContext.getString(R.string.charge_number, item.price));

        // A null or empty description hides the discount label with setVisible, which keeps its
        // space in the layout, unlike setGone.
        if (!StringUtils.isEmpty(item.preferentialDesc)) {
            helper.setText(R.id.tv_preferential, item.preferentialDesc);
            helper.setVisible(R.id.tv_preferential, true);
        }else {
            helper.setVisible(R.id.tv_preferential, false);
        }
        // The bonus count is turned into a string before formatting; for example, a bonus of 50
        // passes "50" as the format argument.
        if (item.getGiftGoldNum()>0){
            helper
                    .setText(R.id.tv_charge_give, mContext.getString(R.string.charge_give_warning,""+item.getGiftGoldNum()))
                    .setGone(R.id.tv_charge_give,true);
        }else {
            helper.setGone(R.id.tv_charge_give, false);
        }

        // The two markers take the same flag with opposite values, so exactly one of them shows on
        // each row.
        helper.setVisible(R.id.v_un_select,!item.isSelected);
        helper.setVisible(R.id.v_select,item.isSelected);
        helper.setVisible(R.id.v_un_select_bg,item.isSelected);
        helper.setVisible(R.id.tv_charge_give,false);
    }
}
