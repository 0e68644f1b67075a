/*
 * Binds online member beans to audience rows, where each row shows only the member's avatar,
 * loaded from its URL into the head image view.
 */
package com.talvevex.kc.room.avroom.adapter;

import android.widget.ImageView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.bean.OnlineMemberBean;

import java.util.List;

public class OnlineTopMemberAdapter extends BaseQuickAdapter<OnlineMemberBean, BaseViewHolder> {

    public OnlineTopMemberAdapter(List<OnlineMemberBean> data) {
        super(R.layout.item_av_room_game_audience, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineMemberBean item) {
        // Passes the default empty-avatar drawable to the shared loader along with the avatar URL.
        ImageLoader2.loadUrlSimple(mContext, item.getAvatar(),
                (ImageView) helper.getView(R.id.imgv_head), R.drawable.ic_default_empty_avatar);
    }
}
