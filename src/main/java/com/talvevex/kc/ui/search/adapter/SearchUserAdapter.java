/*
 * Fills each search-result row from a UserInfo: avatar with headwear, nickname, badge strip,
 * displayed ID and gender icon. One SVGAKVEntity is built per row from the user's fields. Both the
 * avatar view and the badge builder get that same object, so they read the same values.
 */
package com.talvevex.kc.ui.search.adapter;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;

import java.util.List;

public class SearchUserAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {

    public SearchUserAdapter(List<UserInfo> items) {
        super(R.layout.item_search_user, items);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        // This is built again on every bind, so a recycled row never keeps the previous user's
        // decoration data.
        SVGAKVEntity kvEntity = new SVGAKVEntity(item.getHeadwearId(),
                item.getErbanNo(),
                item.getNick(),
                item.getNobleId(),
                item.getUserLevel(),
                item.getCharmLevel(),
                item.getCpAvatar(),
                item.getCpNick(),
                item.getCpLevel(),
                item.getAvatar());

        ((UserHeadView)helper.getView(R.id.uv_ite_search_user)).setHeadWear(item.getHeadwearId(),item.getAvatar(),
                kvEntity);
        //昵称
        ((MarqueeTextView)helper.getView(R.id.tv_ite_search_user_nick))
                .setNickAuto(item.getColorNameId(),
                        VipManagerV2.getInstance().getVipName(item.getNick(), item.getNobleId(), R.color.c3f4247));
        // Only the CP, level, charm and noble fields come from the user. The flags, 0, empty
        // string and null are fixed literals here, so those inputs are the same for every row.
        UserTagBean userTagBean = BadgeUtils.getUserBadge(
                item.getCpId(),
                item.getCpLevel(),
                item.getCpNick(),
                item.getUserLevel(),
                item.getCharmLevel(),
                item.getNobleId(),
                false,
                false,
                0,
                "",
                false,
                kvEntity,
                null);
        ((UserTagView)helper.getView(R.id.tv_ite_search_user_badge)).setData(userTagBean);
        ((NiceIdView)helper.getView(R.id.niceIdView_ite_search_user)).setNumOrErBan(item.getUniqueUserId(), item.getErbanNo() + "", true);
        // Only gender 1 gets the boy icon. Every other value, including 0 or any unknown code,
        // falls through to the girl icon.
        if (item.getGender() == 1) {
            helper.setImageResource(R.id.iv_ite_search_user_sex,R.drawable.ic_common_boy_info_selector);
        } else {
            helper.setImageResource(R.id.iv_ite_search_user_sex,R.drawable.ic_common_girl_info_selector);
        }


    }


}
