/*
 * Binds AttentionInfo rows into attention_kk_item: avatar with headwear, a VIP-styled marquee
 * nickname, a gender icon and the user id. The follow button shows only when the current account's
 * uid equals the uid given at construction. Its clicks reach the host through the adapter's
 * child-click listener.
 */
package com.talvevex.kc.ui.message.adapter;

import android.text.SpannableString;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.bean.AttentionInfo;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import java.util.List;

public class AttentionListQuickAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    /**
     * This is the uid whose list is shown. Every bind compares it with the auth core's current
     * uid.
     */
    private long currentUid;

    public AttentionListQuickAdapter(List<AttentionInfo> fansInfoList, long currentUid) {
        super(R.layout.attention_kk_item, fansInfoList);
        this.currentUid = currentUid;
    }

    @Override
    protected void convert(BaseViewHolder helper, AttentionInfo item) {
        if (item == null) {
            return;
        }
        // The check runs on every bind, so a change of account appears on the next rebind.
        helper.setVisible(R.id.tv_item_attention_follow, CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() == currentUid);
        UserHeadView userIconView = helper.getView(R.id.imageView);
        userIconView.setHeadWear(item.getHeadwearId(), item.getAvatar(), item.getSvgakvEntity());
        LocaleUtils.setViewTextDirectionRtl(helper.getView(R.id.mt_userName));
        // The nickname is wrapped with noble styling for nobleId, and its base color is
        // common_black.
        SpannableString spannableString = VipManagerV2.getInstance().getVipName(item.getNick(),
                item.getNobleId(), R.color.common_black);
        int colorNameId = item.getColorNameId();
        ((MarqueeTextView) helper.getView(R.id.mt_userName)).setNickAuto(colorNameId, spannableString);
        // Gender 1 picks the boy selector; any other value, including 0, picks the girl selector.
        helper.setBackgroundRes(R.id.iv_gender, item.getGender() == 1 ? R.drawable.ic_common_boy_info_selector : R
                .drawable.ic_common_girl_info_selector)
                .addOnClickListener(R.id.tv_item_attention_follow);
        NiceIdView idView = helper.getView(R.id.niceIdView);
        // The numeric erbanNo is turned into a string by concatenating it with an empty string.
        idView.setNumOrErBan(item.getUniqueUserId(), item.getErbanNo() + "", true);
    }
}
