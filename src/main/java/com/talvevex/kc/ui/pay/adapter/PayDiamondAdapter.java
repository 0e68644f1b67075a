/*
 * Binds the diamond recharge list in three row types. A title row shows diamond, gold and bean
 * counts, charge rows offer gold and bean options, and a description row gets only its layout.
 */
package com.talvevex.kc.ui.pay.adapter;

import android.view.View;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.bean.DiamondBean;
import com.talvevex.kc.ui.pay.view.DiamondChargeView;
import com.talvevex.kc.ui.pay.view.DiamondNumView;
import com.xiaofeng.xchat_framework.utils.NumberUtils;

import java.util.List;

public class PayDiamondAdapter extends BaseMultiItemQuickAdapter<DiamondBean, BaseViewHolder> {

    public PayDiamondAdapter(List<DiamondBean> datas) {
        super(datas);
        addItemType(1, R.layout.item_pay_dimond_title);
        addItemType(0, R.layout.item_pay_dimond_charge);
        addItemType(2, R.layout.item_pay_dimond_desc);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiamondBean item) {
        if (item == null) {
            return;
        }
        int type = item.getItemType();

        // A negative count hides its value. The diamond text turns invisible but keeps its space,
        // while the gold and bean number views are set to gone. For example, a gold count of -1
        // hides dnv_gold, while 0 shows it.
        if (type == 1) {
            helper.setText(R.id.tv_diamond, NumberUtils.formatWithGrouping(item.getDiamond()));
            double diamond = item.getDiamond();
            helper.setVisible(R.id.tv_diamond, diamond >= 0);
            DiamondNumView dnvGold = helper.getView(R.id.dnv_gold);
            dnvGold.setNum(NumberUtils.formatWithGrouping(item.getGold()));

            dnvGold.setVisibility(item.getGold() >= 0 ? View.VISIBLE : View.GONE);
            DiamondNumView dnvBean = helper.getView(R.id.dnv_bean);
            dnvBean.setNum(NumberUtils.formatWithGrouping(item.getTbNum()));
            dnvBean.setVisibility(item.getTbNum() < 0 ? View.GONE : View.VISIBLE);
        } else if (type == 0) {
            // Gold and bean amounts are shown with String.valueOf, without the grouping used for
            // diamonds. Taps on either option reach the adapter's child click listener.
            helper.setText(R.id.tv_diamond, NumberUtils.formatWithGrouping(item.getDiamond()));
            DiamondChargeView dcGold = helper.getView(R.id.dcv_gold);
            dcGold.setNum(String.valueOf(item.getGold()));
            DiamondChargeView dcBean = helper.getView(R.id.dcv_bean);
            dcBean.setNum(String.valueOf(item.getTbNum()));
            helper.addOnClickListener(R.id.dcv_gold);
            helper.addOnClickListener(R.id.dcv_bean);
        }
    }
}
