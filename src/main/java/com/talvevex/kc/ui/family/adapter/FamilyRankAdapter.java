/*
 * Binds families into a ranking list whose first data row is rank 4, so ranks 1 to 3 are shown
 * elsewhere. Each row shows the avatar, rank label, name, formatted experience and family badge. A
 * bottom spacer is shown on the final group of up to three rows.
 */
package com.talvevex.kc.ui.family.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.family.bean.FamilyRankBean;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.richtext.utils.ImageHelper;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;

public class FamilyRankAdapter extends BaseQuickAdapter<FamilyRankBean, BaseViewHolder> {
    public FamilyRankAdapter() {
        super(R.layout.item_family_rank_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyRankBean item) {
        if (item != null) {
            ImageHelper.glideImg(mContext, (ImageView) helper.getView(R.id.iv_avatar), item.getAvatar(), R.drawable.ic_home_tab_default);
            // Index among the data items with header rows subtracted, so 0 is the first family.
            int countTop = helper.getBindingAdapterPosition() - getHeaderLayoutCount();
            // The bottom spacer covers the last size % 3 items, or the last three when the size is
            // a multiple of 3; with 7 items only index 6 shows it, and with 9 items indexes 6 to 8
            // do.
            if (getData().size() % 3 == 0) {
                helper.getView(R.id.v_bottom_margin).setVisibility(countTop >= getData().size() - 3 ? View.VISIBLE : View.GONE);
            } else {
                helper.getView(R.id.v_bottom_margin).setVisibility(countTop >= getData().size() - (getData().size() % 3) ? View.VISIBLE : View.GONE);
            }
            // The rank is the index plus 4, prefixed with TOP up to 10; index 0 shows TOP4, index
            // 6 shows TOP10 and index 7 shows 11.
            String top = (countTop + 4) < 11 ? "TOP" + (countTop + 4) : (countTop + 4) + "";
            helper.setText(R.id.tv_rank_top, top)
                    .setText(R.id.tv_name, item.getName())
                    .setText(R.id.tv_experience, CommonKt.formatNumber(item.getExperience()));
            UserTagView familyView = helper.getView(R.id.utv_badge);
            familyView.setFamilyBadgeData(item.getLevel(), item.getBadge());
        }
    }
}
