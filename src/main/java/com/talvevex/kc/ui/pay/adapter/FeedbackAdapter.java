/*
 * Binds feedback entry rows, each showing a title and an icon whose source depends on the bean's
 * type.
 */
package com.talvevex.kc.ui.pay.adapter;

import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.user.bean.FeedbackBean;

import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<FeedbackBean,BaseViewHolder> {


    public FeedbackAdapter(List<FeedbackBean> beans) {
        super(R.layout.item_feedback, beans);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FeedbackBean bean) {
        // A null bean leaves the row unbound.
        if (bean == null) {
            return;
        }
        baseViewHolder.setText(R.id.tv_name,bean.getTitle());
        // Type 0 loads a bundled resource id without caching, and type 1 loads getImg with the
        // empty-default placeholder. Any other type sets only the title.
        if (bean.getType() == 0) {
            ImageLoader2.loadResourceNoCache(mContext, bean.getHeadRes(), (ImageView) baseViewHolder.getView(R.id.iv_item_feedback));
        } else if (bean.getType() == 1){
            ImageLoader2.loadObjectWithPlaceholder((ImageView) baseViewHolder.getView(R.id.iv_item_feedback), bean.getImg(), R.drawable.ic_empty_default);
        }
    }
}
