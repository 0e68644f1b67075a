/*
 * Binds online members to rows of the birthday ranking list. The adapter starts with no data,
 * which is supplied later through BaseQuickAdapter. Each row shows the avatar with headwear, a
 * colored nickname trimmed by the VIP width rule, the user's badges and a formatted score.
 */
package com.talvevex.kc.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.bean.OnLineMember;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.utils.AppUtil;

public class BirthdayRankAdapter extends BaseQuickAdapter<OnLineMember, BaseViewHolder> {

    public BirthdayRankAdapter() {
        super(R.layout.item_birthday_user_data, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnLineMember item) {
        UserHeadView userHeadView = (UserHeadView) helper.getView(R.id.uv_item_birthday_user_data);
        // An SVGAKVEntity built from the member's headwear, id, nickname, noble, level, charm and
        // couple fields is passed to the head view along with the avatar.
        userHeadView.setHeadWear(item.getHeadwearId(), item.getAvatar(),new SVGAKVEntity(item.getHeadwearId(),item.getErbanNo(),item.getNick(),item.getNobleId(),item.getUserLevel(),item.getCharmLevel(),item.getCpAvatar(),item.getCpNick(),item.getCpLevel(),item.getAvatar()));
        RainbowTextView rainbowTextView = (RainbowTextView) helper.getView(R.id.tv_item_birthday_user_data_nick);
        // The nickname is limited against 190 dp converted to pixels, with the noble id passed in,
        // before the name color is applied.
        rainbowTextView.setNickAuto(item.getColorNameId(),
                VipManagerV2.getInstance().getVipNameLimit(item.getNick(),item.getNobleId(),AppUtil.dpToPx(190)));
        UserTagView utv = (UserTagView) helper.getView(R.id.utv_item_birthday_user_data);
        // Clears the couple id on the item itself before its badges are read, so the change stays
        // in the list's data.
        item.setCpId(0);
        utv.setData(item.getUserBadgeBean());
        helper.setText(R.id.tv_item_birthday_user_data_score, CommonKt.formatNumber(item.getScore()));
    }
}
