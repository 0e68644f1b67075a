/*
 * Binds each H5MenuBean menu entry to a row of the layout the caller supplies. It loads the
 * entry's image into the icon view with a placeholder and shows its title.
 */
package com.talvevex.kc.ui.me.adapter;

import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.user.bean.H5MenuBean;

import java.util.List;

public class MeAdapter extends BaseQuickAdapter<H5MenuBean, BaseViewHolder> {

    public MeAdapter(int layoutResId, List<H5MenuBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, H5MenuBean item) {
        // The supplied layout must contain iv_item_me_icon and tv_item_me_content, or these
        // lookups fail.
        ImageLoader2.loadObjectWithPlaceholder((ImageView) helper.getView(R.id.iv_item_me_icon), item.getImg(), R.drawable.ic_empty_default);
        helper.setText(R.id.tv_item_me_content, item.getTitle());
    }
}
