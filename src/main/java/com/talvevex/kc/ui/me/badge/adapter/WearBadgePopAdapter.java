/*
 * Lists badges in rows that show the badge image at its level, a level icon or event description,
 * the badge name and a selection highlight. Each BadgeBean supplies view type 0 or 1; only type 0
 * is bound in convert, while type 1 rows show their own layout as inflated. Detail images and
 * metadata come from ResourceUtils by badge id.
 */
package com.talvevex.kc.ui.me.badge.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_core.widget.badge.BadgeBean;
import com.xiaofeng.xchat_core.widget.badge.BadgeListBean;

import java.util.List;

public class WearBadgePopAdapter extends BaseMultiItemQuickAdapter<BadgeBean, BaseViewHolder> {
    public WearBadgePopAdapter(List<BadgeBean> beans) {
        super(beans);
        // Each item's type picks the layout: 0 for the full row bound below, 1 for the alternative
        // layout.
        addItemType(0, R.layout.item_wear_badge_pop);
        addItemType(1, R.layout.item_wear_badge_pop_hide);
    }

    @Override
    protected void convert(BaseViewHolder helper, BadgeBean item) {
        switch (helper.getItemViewType()) {
            case 0:

                // Null when the badge id has no details; the level is then used unclamped and
                // picUrl stays empty, so the placeholder image is shown.
                List<BadgeListBean.DetailBean> bean = ResourceUtils.getBadgeDetails(item.getBadgeId());
                String picUrl = "";

                // 如果徽章详情不为空 进行操作
                int mLevel = item.getLevel();

                if (bean != null) {
                    // Clamps the level to the detail count, e.g. level 5 with 3 details shows the
                    // third image and the level-3 icon; an empty detail list gives 0 and clears
                    // the icon.
                    if (mLevel > bean.size()) {
                        mLevel = bean.size();
                    }
                    picUrl = ResourceUtils.getBadgeDetailsUrl(bean, mLevel);
                }

                // Levels 1 to 7 pick a level icon as the status view's background; any other level
                // clears it.
                switch (mLevel) {
                    case 1:
                        helper.setBackgroundRes(R.id.iv_item_wear_badge_pop_status, R.drawable.ic_badge_level_1);
                        break;
                    case 2:
                        helper.setBackgroundRes(R.id.iv_item_wear_badge_pop_status, R.drawable.ic_badge_level_2);
                        break;
                    case 3:
                        helper.setBackgroundRes(R.id.iv_item_wear_badge_pop_status, R.drawable.ic_badge_level_3);
                        break;
                    case 4:
                        helper.setBackgroundRes(R.id.iv_item_wear_badge_pop_status, R.drawable.ic_badge_level_4);
                        break;
                    case 5:
                        helper.setBackgroundRes(R.id.iv_item_wear_badge_pop_status, R.drawable.ic_badge_level_5);
                        break;
                    case 6:
                        helper.setBackgroundRes(R.id.iv_item_wear_badge_pop_status, R.drawable.ic_badge_level_6);
                        break;
                    case 7:
                        helper.setBackgroundRes(R.id.iv_item_wear_badge_pop_status, R.drawable.ic_badge_level_7);
                        break;
                    default:
                        helper.setBackgroundRes(R.id.iv_item_wear_badge_pop_status, 0);
                        break;
                }

                BadgeListBean listBean = ResourceUtils.getBadgeListBean(item.getBadgeId());
                // Single-level event badges show their description on the status view instead of
                // an icon; all others get empty text so a recycled row does not keep an earlier
                // description.
                if (listBean != null && listBean.isEventType() && listBean.getDetail() != null && listBean.getDetail().size() == 1) {
                    helper.setBackgroundRes(R.id.iv_item_wear_badge_pop_status, 0);
                    helper.setText(R.id.iv_item_wear_badge_pop_status, listBean.getDesc());
                } else {
                    helper.setText(R.id.iv_item_wear_badge_pop_status, "");
                }

                ImageView img = helper.getView(R.id.iv_item_wear_badge_pop);

                if (!TextUtils.isEmpty(picUrl)) {
                    try {
                        ImageLoader2.loadUrlSimple(mContext, picUrl, img, R.drawable.ic_common_empty);
                    } catch (Exception | OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                } else {
                    img.setImageResource(R.drawable.ic_common_empty);
                }

                // The root background and the select icon's selected state both follow isSelect
                // and are set on every bind, so recycled rows reset.
                helper.setText(R.id.tv_item_wear_badge_pop_name, listBean != null ? listBean.getName(): "")
                        .setBackgroundColor(R.id.cl_item_wear_badge_pop_root, item.isSelect() ? Color.parseColor("#FFEEFFFE") : Color.TRANSPARENT)
                        .getView(R.id.iv_item_wear_badge_pop_select).setSelected(item.isSelect());
                break;
        }

    }
}
