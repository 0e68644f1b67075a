/*
 * Binds one row per badge, showing whether the user holds it and at what level. The held badges
 * come in separately through setBadgeBeans and are matched to each BadgeListBean by id in convert.
 * A match sets the level, the image for that level, a level background on the status label and
 * full colour. An unmatched badge shows its level-1 image greyed, with a lock background.
 * Single-level event badges show obtained or not-obtained text instead of a level background.
 */
package com.talvevex.kc.ui.me.badge.adapter;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_core.widget.badge.BadgeBean;
import com.xiaofeng.xchat_core.widget.badge.BadgeListBean;

import java.util.List;

public class BadgeCollectAdapter extends BaseQuickAdapter<BadgeListBean, BaseViewHolder> {

    /**
     * Read on each bind; null means no badge is treated as held.
     */
    private List<BadgeBean> badgeBeans; // 已获得的徽章

    public BadgeCollectAdapter(List<BadgeListBean> beans) {
        super(R.layout.item_badge_collect, beans);
    }

    @Override
    protected void convert(BaseViewHolder helper, BadgeListBean item) {
        String picUrl = "";
        String status = "";
        ImageView imageView = helper.getView(R.id.iv_item_badge_collect);
        TextView badgeStatus = helper.getView(R.id.tv_item_badge_collect_status);
        // 是否已获得标识
        boolean isHas = false;
        int motherLevel = 1;
        if (badgeBeans != null) {
            // There is no break, so if the held list repeats a badge id, the last entry's level
            // wins.
            for (int i = 0; i < badgeBeans.size(); i++) {
                BadgeBean badgeBean = badgeBeans.get(i);
                // 找到已获得的徽章 并获取到徽章的level
                if (badgeBean.getBadgeId() == item.getId()) {
                    motherLevel = badgeBean.getLevel();
                    // Level 2 with three details gives true, true, false; a level above the detail
                    // count marks them all.
                    for (int li = 0; li < item.getDetail().size(); li++) {
                        // 将获取的多个level转换为每一级level的标识
                        item.getDetail().get(li).setGet(li < motherLevel);
                    }
                    isHas = true;
                }
            }
        }

        if (isHas) { // 如果该徽章为已获得状态
            List<BadgeListBean.DetailBean> detailBeans = item.getDetail();
            if (detailBeans != null) {
                // 如果该徽章的level大于详细等级的标识
                if (motherLevel > item.getDetail().size()) {
                    // Level 9 with 7 details becomes 7; an empty detail list gives 0, which
                    // reaches the default case and clears the background.
                    motherLevel = item.getDetail().size();
                }
                picUrl = ResourceUtils.getBadgeDetailsUrl(item.getDetail(), motherLevel);
            }
            switch (motherLevel) {
                case 1:
                    badgeStatus.setBackgroundResource(R.drawable.ic_badge_level_1);
                    break;
                case 2:
                    badgeStatus.setBackgroundResource(R.drawable.ic_badge_level_2);
                    break;
                case 3:
                    badgeStatus.setBackgroundResource(R.drawable.ic_badge_level_3);
                    break;
                case 4:
                    badgeStatus.setBackgroundResource(R.drawable.ic_badge_level_4);
                    break;
                case 5:
                    badgeStatus.setBackgroundResource(R.drawable.ic_badge_level_5);
                    break;
                case 6:
                    badgeStatus.setBackgroundResource(R.drawable.ic_badge_level_6);
                    break;
                case 7:
                    badgeStatus.setBackgroundResource(R.drawable.ic_badge_level_7);
                    break;
                default:
                    badgeStatus.setBackgroundResource(0);
                    break;
            }

            // 如果是只有一级的活动徽章并且已获得
            if (item.isEventType() && item.getDetail() != null && item.getDetail().size() == 1) {
                // Runs after the switch so the text replaces the level background; other held
                // badges keep an empty status and show only the drawable.
                badgeStatus.setBackgroundResource(0);
                status = mContext.getString(R.string.badge_obtained);
            }
        } else {
            picUrl = ResourceUtils.getBadgeDetailsUrl(item.getDetail(), 1);
            badgeStatus.setBackgroundResource(R.drawable.bg_badge_lock);

            if (item.isEventType() && item.getDetail() != null && item.getDetail().size() == 1) {
                status = mContext.getString(R.string.badge_not_obtained);
            } else {
                status = mContext.getString(R.string.badge_lock);
            }
        }

        // Saturation 1 keeps the colours and 0 greys the image; the filter is set on every bind so
        // recycled views drop the previous row's state.
        ColorMatrix matrix = new ColorMatrix();
        // 没获得置灰处理
        matrix.setSaturation(isHas ? 1f: 0f);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        imageView.setColorFilter(filter);


        // Load failures, out-of-memory included, are only logged so the row still binds.
        try {
            ImageLoader2.loadUrlSimple(mContext, picUrl, imageView, R.drawable.ic_common_empty);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }

        helper.setText(R.id.tv_item_badge_collect_status, status)
                .setText(R.id.tv_item_badge_collect_content, item.getName());
    }

    /**
     * Rows already on screen change only when they are bound again.
     */
    public void setBadgeBeans(List<BadgeBean> badgeBeans) {
        this.badgeBeans = badgeBeans;
    }
}
