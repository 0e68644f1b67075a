/*
 * Binds season award entries into rows of the award item layout, loading each award's image from
 * its URL with a default drawable as placeholder and showing its name.
 */
package com.talvevex.kc.ui.family.adapter;

import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.family.bean.FamilySeasonRankBean;
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper;

public class FamilyDetailAwardAdapter extends BaseQuickAdapter<FamilySeasonRankBean.AwardBean, BaseViewHolder> {

    public FamilyDetailAwardAdapter() {
        super(R.layout.item_family_detail_awards);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilySeasonRankBean.AwardBean item) {
        // A null entry binds nothing, so a recycled row keeps the image and text of the item it
        // last showed.
        if (null != item) {
            ImageHelper.glideImg(mContext, (ImageView) helper.getView(R.id.iv_award), item.getUrl(), R.drawable.ic_home_tab_default);
            helper.setText(R.id.tv_award, item.getName());
        }
    }
}
