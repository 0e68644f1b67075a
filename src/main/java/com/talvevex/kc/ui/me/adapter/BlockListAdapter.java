/*
 * Binds blocked entries from a FeedbackBean2 list into rows, using the room layout when listType
 * is 4 and the user layout otherwise. Type 3 fills the avatar, nickname and formatted user id.
 * Type 4 fills the room cover, title and room id. Every type registers the remove button.
 */
package com.talvevex.kc.ui.me.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.bean.FeedbackBean2;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.List;

public class BlockListAdapter extends BaseQuickAdapter<FeedbackBean2, BaseViewHolder> {

    private int listType;

    public BlockListAdapter(List<FeedbackBean2> datas, int listType) {
        // The layout is fixed here from listType, so any value other than 4 gets the user layout,
        // even though convert only fills it for type 3.
        super(listType == 4 ? R.layout.item_settting_block_list_room : R.layout.item_settting_block_list_user, datas);
        this.listType = listType;
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedbackBean2 data) {
        if (data == null || mContext == null) {
            return;
        }
        // Registers the remove button as a child click, so the host's item-child-click listener
        // gets the row position.
        helper.addOnClickListener(R.id.tv_item_block_remove);
        if (listType == 3) {
            UserHeadView headView = helper.getView(R.id.uhv_item_block);
            headView.setHeadWear(0L,data.getFeedbackAvatar(),null);
            helper.setText(R.id.tv_item_block_user_name, data.getFeedbackNick());
            // The localized prefix is joined with "%d" and then formatted with the numeric id; the
            // same pattern is used for the room id below.
            helper.setText(R.id.tv_item_block_id, StringFormatUtil.format(AppUtil.getAppString(R.string.ayome_id) + "%d", data.getFeedbackErbanNo()));
            // Runs after the id text is set, passing both id views and the unique user id to
            // FunctionUtils.setIdOrNiceGone.
            FunctionUtils.setIdOrNiceGone((TextView) helper.getView(R.id.tv_item_block_id), (NiceIdView) helper.getView(R.id.niceIdView), data.getFeedbackUniqueUserId(), true);
        } else if (listType == 4) {
            ImageLoader2.loadUrlSimple(mContext, data.getRoomAvatar(), (ImageView) helper.getView(R.id.riv_room_head), R.drawable.ic_default_empty_avatar);
            helper.setText(R.id.tv_item_block_user_name, data.getRoomTitle());
            helper.setText(R.id.tv_item_block_id, StringFormatUtil.format(AppUtil.getAppString(R.string.room_room_id) + "%d", data.getFeedbackRoomId()));
        }
    }
}
