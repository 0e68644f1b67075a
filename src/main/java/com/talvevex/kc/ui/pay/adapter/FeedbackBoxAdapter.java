/*
 * Multi-item adapter for MultiTypeItemBean rows that registers no item types and binds nothing;
 * its constructor starts it with null data.
 */
package com.talvevex.kc.ui.pay.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.bean.MultiTypeItemBean;

public class FeedbackBoxAdapter extends BaseMultiItemQuickAdapter<MultiTypeItemBean, BaseViewHolder> {


    protected FeedbackBoxAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiTypeItemBean item) {
    }

}
