/*
 * Binds family rooms into ranked rows that show the position, cover image, scrolling title, room
 * id and online count. Tapping a row enters that room through the navigator.
 */
package com.talvevex.kc.ui.family.adapter;

import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synenix.chat.util.NumberUtil;
import com.talvevex.kc.ui.family.bean.FamilyRoomBean;
import com.talvevex.kc.utils.ImageLoader2;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3;

public class FamilyRoomAdapter extends BaseQuickAdapter<FamilyRoomBean, BaseViewHolder> {
    public FamilyRoomAdapter() {
        super(R.layout.item_family_room);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyRoomBean item) {
        if (null != item) {
            // The rank is the adapter position plus one, so the first row shows 1.
            helper.setText(R.id.tv_room_rank, "" + (helper.getBindingAdapterPosition() + 1));
            ImageLoader2.loadUrlSimple(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_room_avatar), R.drawable.ic_home_tab_default);
            MarqueeTextViewV3 tvRoomName = helper.getView(R.id.tv_room_name);
            tvRoomName.setContent(item.getTitle());
            // The label is the localized prefix followed directly by the numeric id, with no
            // separator added.
            helper.setText(R.id.tv_room_id, mContext.getString(R.string.room_room_id) + item.getRoomId());
            helper.setText(R.id.stv_people_count, NumberUtil.formatCount(item.getOnlineNum()));
            // Enters the room keyed by the item's uid with 20004 as the source argument; the
            // listener is replaced on every bind, so a recycled row follows its current item.
            helper.itemView.setOnClickListener(view -> {
                PageNavigator.joinAvRoom(mContext, item.getUid(), 20004);
            });
        }
    }
}
