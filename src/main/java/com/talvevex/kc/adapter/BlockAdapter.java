/*
 * Binds blocked users to item_block rows. Each row shows the avatar, nickname, id or nice id, who
 * blocked the user and when. The remove control is wired to the adapter's item-child click
 * listener.
 */
package com.talvevex.kc.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.room.bean.CoreBlockBean;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.Date;
import java.util.List;

/**
 * 描述：黑名单
 */

public class BlockAdapter extends BaseQuickAdapter<CoreBlockBean, BaseViewHolder> {

    public BlockAdapter(List<CoreBlockBean> data) {
        super(R.layout.item_block, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreBlockBean item) {
        // Rows with no data or no context keep the previous bind's content in the recycled view.
        if (item == null || mContext == null) {
            return;
        }

        // 头像
        UserHeadView adminImageView = (UserHeadView) helper.getView(R.id.uhv_item_block);
        adminImageView.setHeadWear(0, item.getAvatar(),null);

        // 昵称
        helper.setText(R.id.tv_item_block_user_name, item.getNick());

        helper.setText(R.id.tv_item_block_id, StringFormatUtil.format(AppUtil.getAppString(R.string.blcok_ayome_id), item.getErban_no()));
        // niceId
        NiceIdView niceIdView = (NiceIdView) helper.getView(R.id.niceIdView);
        // Uses the Gone variant of the id helper, where the administrator lists call setIdOrNice.
        FunctionUtils.setIdOrNiceGone(helper.getView(R.id.tv_item_block_id),
                niceIdView,item.getUniqueUserId(),true);

        // 屏蔽操作人
        helper.setText(R.id.tv_item_block_operator, StringFormatUtil.format(AppUtil.getAppString(R.string.block_operator), item.getOperator_nick()));
        // 屏蔽操作时间
        helper.setText(R.id.tv_item_block_desc, StringFormatUtil.formatDate(new Date(item.getExe_time())));
        // 解除屏蔽
        helper.addOnClickListener(R.id.tv_item_block_remove);
    }

}
