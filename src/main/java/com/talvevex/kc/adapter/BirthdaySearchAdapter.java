/*
 * Binds online members to selectable rows of the birthday user search; the adapter starts with no
 * data. Rows show the avatar with headwear, a width-limited colored nickname and badges. A select
 * icon's selected state mirrors the item's select flag.
 */
package com.talvevex.kc.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.bean.OnLineMember;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.utils.AppUtil;

public class BirthdaySearchAdapter extends BaseQuickAdapter<OnLineMember, BaseViewHolder> {

    public BirthdaySearchAdapter() {
        super(R.layout.item_birthday_user_search, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnLineMember item) {
        UserHeadView userHeadView = (UserHeadView) helper.getView(R.id.uv_item_birthday_user_search);
        userHeadView.setHeadWear(item.getHeadwearId(), item.getAvatar(),new SVGAKVEntity(item.getHeadwearId(),item.getErbanNo(),item.getNick(),item.getNobleId(),item.getUserLevel(),item.getCharmLevel(),item.getCpAvatar(),item.getCpNick(),item.getCpLevel(),item.getAvatar()));
        RainbowTextView rainbowTextView = (RainbowTextView) helper.getView(R.id.tv_item_birthday_user_search_nick);
        rainbowTextView.setNickAuto(item.getColorNameId(),
                VipManagerV2.getInstance().getVipNameLimit(item.getNick(),item.getNobleId(),AppUtil.dpToPx(190)));
        UserTagView utv = (UserTagView) helper.getView(R.id.utv_item_birthday_user_search);
        // Clears the couple id on the list item itself before its badges are read, so the change
        // persists in the data.
        item.setCpId(0);
        utv.setData(item.getUserBadgeBean());
        // The icon's selected state is only read from the item here. For the icon to change, the
        // item-child click handler must update isSelect and have the row rebound.
        helper.addOnClickListener(R.id.iv_item_birthday_user_search_select);
        helper.getView(R.id.iv_item_birthday_user_search_select).setSelected(item.isSelect());

    }
}
