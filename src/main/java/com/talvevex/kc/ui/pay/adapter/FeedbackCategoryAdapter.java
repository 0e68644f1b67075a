/*
 * Draws feedback category chips whose look follows each TypedLabelBean's checked flag.
 */
package com.talvevex.kc.ui.pay.adapter;

import android.graphics.Color;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.bean.TypedLabelBean;

import java.util.List;

public class FeedbackCategoryAdapter extends BaseQuickAdapter<TypedLabelBean, BaseViewHolder> {

    public FeedbackCategoryAdapter(int layoutResId, List<TypedLabelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TypedLabelBean item) {
        helper.setText(R.id.tv_item_feedback_category, item.getLabel());
        // Both branches set the text color and the background, so a recycled chip never keeps the
        // previous row's look. Checked chips are white on the checked drawable, and unchecked
        // chips are grey on the normal one.
        if (item.isChecked()) {
            helper.setTextColor(R.id.tv_item_feedback_category, Color.parseColor("#ffffff"));
            helper.setBackgroundRes(R.id.tv_item_feedback_category, R.drawable.bg_item_feedback_category_checked);
        } else {
            helper.setTextColor(R.id.tv_item_feedback_category, Color.parseColor("#BCBCBC"));
            helper.setBackgroundRes(R.id.tv_item_feedback_category, R.drawable.bg_item_feedback_category_normal);
        }
    }
}
