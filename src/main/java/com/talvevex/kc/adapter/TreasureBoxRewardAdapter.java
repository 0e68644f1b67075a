/*
 * Binds reward cells in a small or big layout, chosen by each bean's item type. Each cell shows an
 * optional count label and a reward image. The image falls back to a placeholder. In the Turkish
 * locale the big layout's text is made smaller.
 */
package com.talvevex.kc.adapter;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.bean.TreasureBoxDetailBean;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import java.util.List;

public class TreasureBoxRewardAdapter extends BaseMultiItemQuickAdapter<TreasureBoxDetailBean.BoxListBean.RewardListBean, BaseViewHolder> {

    public TreasureBoxRewardAdapter(List<TreasureBoxDetailBean.BoxListBean.RewardListBean> data) {
        super(data);
        addItemType(0, R.layout.item_treasure_box_reward_small);
        addItemType(1, R.layout.item_treasure_box_reward_big);
    }

    @Override
    protected void convert(BaseViewHolder helper, TreasureBoxDetailBean.BoxListBean.RewardListBean rewardListBean) {
        // The root follows the locale's direction, so right-to-left locales mirror the cell.
        helper.getView(R.id.cl_item_treasure_box_reward_root).setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
        // An empty or null count name makes the label INVISIBLE, so it keeps its space.
        helper.setVisible(R.id.tv_item_treasure_box_reward, !TextUtils.isEmpty(rewardListBean.getRewardUnitCountName()));
        helper.setText(R.id.tv_item_treasure_box_reward, rewardListBean.getRewardUnitCountName());
        ImageLoader2.loadUrlSimple(mContext, rewardListBean.getRewardAvatar(), helper.getView(R.id.iv_item_treasure_box_reward), R.drawable.ic_dolphin_web);
        // Only big cells in the Turkish locale change: that text drops to 7sp and gets 12dp of
        // bottom padding.
        if (getItemViewType(helper.getLayoutPosition()) == 1 && LocaleUtils.isTurkish()){
            TextView textView = helper.getView(R.id.gtv_item_treasure_box_reward);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
            textView.setPadding(0,0, 0, AppUtil.dpToPx(12));
        }
    }


}
