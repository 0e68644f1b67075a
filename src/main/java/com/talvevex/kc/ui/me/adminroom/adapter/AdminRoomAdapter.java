/*
 * Binds AdminRoomListBean.RoomListBean rows into item_admin_room, showing the room avatar, a
 * marquee title and the room id. It registers the quit button as a child click so the host can
 * react to it.
 */
package com.talvevex.kc.ui.me.adminroom.adapter;

import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.ui.me.adminroom.bean.AdminRoomListBean;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3;

import java.util.List;

public class AdminRoomAdapter  extends BaseQuickAdapter<AdminRoomListBean.RoomListBean, BaseViewHolder> {

    public AdminRoomAdapter(List<AdminRoomListBean.RoomListBean> item) {
        super(R.layout.item_admin_room, item);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdminRoomListBean.RoomListBean data) {
        // Rows with no data, or bound with no context, are left as inflated.
        if(data == null || mContext==null){
            return;
        }
        ImageLoader2.loadUrlSimple(mContext, data.getAvatar(), (ImageView) helper.getView(R.id.iv_room_avatar),R.drawable.ic_home_tab_default);
        ((MarqueeTextViewV3)helper.getView(R.id.tv_room_name)).setContent(data.getTitle());
        // The room id is appended directly to the localized label, with no format placeholder.
        helper.setText(R.id.tv_room_id,mContext.getString(R.string.room_room_id)+data.getRoomId())
                .addOnClickListener(R.id.btn_quit);
    }
}
