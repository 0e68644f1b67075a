/*
 * Binds each H5MenuBean setting entry to a row of the layout the caller supplies, showing only its
 * title in tv_item_me_content.
 */
package com.talvevex.kc.ui.me.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.xiaofeng.xchat_core.user.bean.H5MenuBean;

import java.util.List;

public class SettingAdapter extends BaseQuickAdapter<H5MenuBean, BaseViewHolder> {

    public SettingAdapter(int layoutResId, List<H5MenuBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, H5MenuBean item) {
        helper.setText(R.id.tv_item_me_content, item.getTitle());
    }
}
