/*
 * Binds each reward in a result list to a row showing its count name and image. The name is read
 * through a JSON copy of the bean so that SafeJsonObject's localized lookup can be used. The image
 * loads with no placeholder.
 */
package com.talvevex.kc.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.im.custom.bean.CoreTreasureBox3Attachment;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.List;

import app.util3.GsonUtils;

public class TreasureBoxRewardResultAdapter extends BaseQuickAdapter<CoreTreasureBox3Attachment.RewardUserListBean.RewardListBean, BaseViewHolder> {

    public TreasureBoxRewardResultAdapter(List<CoreTreasureBox3Attachment.RewardUserListBean.RewardListBean> data) {
        super(R.layout.item_treasure_box_reward_result, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreTreasureBox3Attachment.RewardUserListBean.RewardListBean item) {
        String name;
        try {
            // Gson turns the bean into JSON so the rewardUnitCountName key can go through
            // getLocalizedString instead of a plain getter.
            SafeJsonObject json = new SafeJsonObject(GsonUtils.toJson(item));
            name = json.getLocalizedString("rewardUnitCountName");
        } catch (Exception e) {
            // Any failure in serializing or in the lookup is rethrown unchecked, so it escapes the
            // bind instead of leaving the label blank.
            throw new RuntimeException(e);
        }
        helper.setText(R.id.tv_item_treasure_box_reward_result, name);
        ImageLoader2.loadUrlNoPlaceholder(mContext, item.getRewardAvatar(), helper.getView(R.id.iv_layout_treasure_box_reward_result));
    }
}
