/*
 * Shows one country's payment icons as two row kinds, chosen by each item's getItemType(): type 1
 * uses a title layout and type 0 an image layout.
 */
package com.talvevex.kc.ui.pay.adapter;

import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.pay.bean.PayCharTypeBean;

import java.util.List;

public class SelectRegionPaymentAdapter extends BaseMultiItemQuickAdapter<PayCharTypeBean, BaseViewHolder> {

    public SelectRegionPaymentAdapter(final List<PayCharTypeBean> data) {
        super(data);

        addItemType(1, R.layout.layout_select_region_payment_title);
        addItemType(0, R.layout.layout_select_region_payment_image);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final PayCharTypeBean item) {
        if (item == null) {
            return ;
        }

        // Only image rows are filled. Title rows show their layout as inflated.
        if (item.getItemType() == 0) {
            ImageLoader2.loadObjectDefault((ImageView) helper.getView(R.id.imgv_payment), item.getChargeIcon());
        }
    }
}
