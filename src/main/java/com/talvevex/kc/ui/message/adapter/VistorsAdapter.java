/*
 * Renders VistorsBean rows with one of two layouts, chosen by getItemType. Type 1 fills in the
 * visit date, visit count, follow button, nickname, id, tag badge and avatar. Type 2 uses its own
 * layout and binds nothing. A row without a vistorsUser is skipped whatever its type.
 */
package com.talvevex.kc.ui.message.adapter;

import android.text.TextUtils;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.user.bean.VistorsBean;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.Date;
import java.util.List;

public class VistorsAdapter extends BaseMultiItemQuickAdapter<VistorsBean, BaseViewHolder> {

    public VistorsAdapter(List<VistorsBean> data) {
        super(data);
        // 1: normal visitor, 2: mysterious visitor
        addItemType(1, R.layout.item_visitors);
        addItemType(2, R.layout.item_mysterious_visitor);
    }

    @Override
    protected void convert(BaseViewHolder helper, VistorsBean item) {
        VistorsBean.VistorsUserBean vistorsUserBean = item.getVistorsUser();
        if (vistorsUserBean == null) {
            // Returning early leaves whatever a recycled view last showed.
            return;
        }
        // Item types other than 1 and 2 match no case, so nothing is bound for them.
        switch (item.getItemType()) {
            case 2:
                //神秘来客
                break;
            case 1:
                // The updateTime value becomes a Date in epoch milliseconds and is shown as
                // month-day hour:minute.
                helper.setText(R.id.tv_item_vistors_date,
                        StringFormatUtil.formatDate(new Date(item.getUpdateTime()), "MM-dd HH:mm"))
                        .setText(R.id.tv_item_vistors_times, StringFormatUtil.format(mContext.getString(R.string.vistor_times),
                                item.getNum()))
                        .setGone(R.id.tv_item_vistors_follow, item.getIsFollow() == 1 ? false : true)
                        .addOnClickListener(R.id.tv_item_vistors_follow);

                MarqueeTextView marqueeTextView = helper.getView(R.id.tv_item_vistors_nick);
                String nick = vistorsUserBean.getNick();
                // An empty nickname skips the marquee update, so a recycled row can keep an older
                // name.
                if (!TextUtils.isEmpty(nick)) {
                    marqueeTextView.setNickAuto(vistorsUserBean.getColorNameId(), VipManagerV2.getInstance().getVipName(nick, vistorsUserBean.getNobleId()));
                }
                NiceIdView idView = helper.getView(R.id.niceIdView);
                idView.setNumOrErBan(vistorsUserBean.getUniqueUserId(), vistorsUserBean.getErbanNo() + "", true);

                UserTagView userTagView = (UserTagView) helper.getView(R.id.tv_item_vistors_badge);
                // The badge data is read from the outer item, not from vistorsUser.
                userTagView.setData4RoomFriend(item.getUserTagBean());

                UserHeadView userHead = helper.getView(R.id.uhv_item_vistors);
                userHead.setHeadWear(vistorsUserBean.getHeadWearId(), vistorsUserBean.getAvatar(), vistorsUserBean.getSvgakvEntity());
                break;
        }
    }
}
