/*
 * Binds RoomFriendBean rows through FriendItemBinding: gender icon, id, VIP-styled nickname and
 * avatar with headwear. Tapping the avatar opens that user's profile. A null row is bound with an
 * empty id and name, so a recycled view does not keep the previous row's text.
 */
package com.talvevex.kc.ui.message.adapter;

import android.text.TextUtils;

import app.databinding.FriendItemBinding;

import com.ayome.sg.R;
import com.talvevex.kc.base.bindadapter.BaseQAdapter;
import com.talvevex.kc.base.bindadapter.BindingBaseViewHolder;
import com.talvevex.kc.bean.RoomFriendBean;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.vip.VipManagerV2;

import java.util.ArrayList;
import java.util.List;

public class FriendListQuickAdapter extends BaseQAdapter<RoomFriendBean> {

    public FriendListQuickAdapter(List<RoomFriendBean> list) {
        super(R.layout.list_kk_item_friend, 12);
        // The adapter keeps the caller's list reference, so later changes to that list appear once
        // the adapter is notified. A null list becomes an empty ArrayList.
        mData = list;
        if (mData == null) {
            mData = new ArrayList<>();
        }
    }

    @Override
    protected void convert(BindingBaseViewHolder holder, RoomFriendBean roomFriendBean) {
        super.convert(holder, roomFriendBean);
        FriendItemBinding itemBinding = (FriendItemBinding) holder.getBinding();
        // The listener checks for null itself, because it is set before the null branch below.
        itemBinding.avatarView.setOnClickListener(v -> {
            if (roomFriendBean != null) {
                PageNavigator.openUserInfoWithSource(mContext, roomFriendBean.getUid(), 10016);
            }
        });
        if (roomFriendBean != null) {
            holder.setBackgroundRes(R.id.iv_gender, roomFriendBean.getGender() == 1 ? R.drawable.ic_common_boy_info_selector :
                    R.drawable.ic_common_girl_info_selector);
            // The erbanNo is passed as a string, for example 88 becomes "88".
            itemBinding.idView.setNumOrErBan(roomFriendBean.getUniqueUserId(), "" + roomFriendBean.getErbanNo(), true);
            String nick = roomFriendBean.getNick();
            // An empty nickname leaves the name view unchanged, so a recycled row can still show
            // an earlier nickname.
            if (!TextUtils.isEmpty(nick)) {
                itemBinding.nameText.setNickAuto(roomFriendBean.getColorNameId(), VipManagerV2.getInstance().getVipName(nick, roomFriendBean.getNobleId()));
            }
            itemBinding.avatarView.setHeadWear(roomFriendBean.getHeadWearId(), roomFriendBean.getAvatar(), roomFriendBean.getSvgakvEntity());
        } else {
            // For a null item, the id is reset with 0 and an empty string, and the name with color
            // 0 and empty text.
            itemBinding.idView.setNumOrErBan(0L, "", true);
            itemBinding.nameText.setNickAuto(0, "", "");
        }
    }
}
