/*
 * Binds room members into admin rows that show an avatar, a nickname, an id, a last-visit line and
 * a manage button. The last-visit line shows " --" when the time is 0 and otherwise a formatted
 * date. It is red when getShowRed is 1 and grey for any other value. Manage button taps are
 * registered as child clicks, so the hosting screen handles them through the adapter's child click
 * listener. The button's label and style depend on isRoomAgencyOwner.
 */
package com.talvevex.kc.adapter;

import android.graphics.Color;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeButton;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.Date;
import java.util.List;

public class SupervisorAdapter extends BaseQuickAdapter<RoomMemberBean, BaseViewHolder> {

    public SupervisorAdapter(List<RoomMemberBean> manageList) {
        super(R.layout.item_room_admin, manageList);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomMemberBean item) {
        // Binding stops for a null item or a missing context, so the recycled row keeps what it
        // showed before.
        if (item == null || mContext == null) {
            return;
        }
        UserHeadView userHeadViewItemRoomAdmin = helper.getView(R.id.uhv_item_room_admin);
        userHeadViewItemRoomAdmin.setHeadWear(0, item.getAvatar(), null);
        // setGone(id, flag) shows the view when flag is true and removes it otherwise. The manage
        // button therefore appears only for the room owner, and the three plus views are always
        // removed. lastEnterTime is passed to Date, which reads it as epoch milliseconds.
        helper.setText(R.id.tv_item_room_admin_user_name, item.getNick())
                .setText(R.id.tv_item_room_admin_id, StringFormatUtil.format(AppUtil.getAppString(R.string.blcok_ayome_id), item.getErbanNo()))
                .setText(R.id.tv_item_room_admin_last_see, mContext.getString(R.string.room_admin_last_see, item.getLastEnterTime() == 0 ? " --" : StringFormatUtil.formatDate(new Date(item.getLastEnterTime()))))
                .setTextColor(R.id.tv_item_room_admin_last_see, Color.parseColor(item.getShowRed() == 1 ? "#FFFF5B5B" : "#FFA4A4A4"))
                .addOnClickListener(R.id.tv_item_room_admin_manage)
                .setGone(R.id.tv_item_room_admin_manage, AvRoomDataManager.get().isRoomOwner())
                .setGone(R.id.tv_item_room_admin_plus, false)
                .setGone(R.id.sv_item_room_admin_plus, false)
                .setGone(R.id.iv_item_room_admin_plus, false);

        NiceIdView niceIdView = helper.getView(R.id.niceIdView);
        // Runs after the plain id text is set above, so any change FunctionUtils makes to that
        // view is what remains.
        FunctionUtils.setIdOrNice(helper.getView(R.id.tv_item_room_admin_id), niceIdView, item.getUniqueUserId(), true);
        ShapeButton button = helper.getView(R.id.tv_item_room_admin_manage);
        // Agency owners get the remove label on a white button with a teal outline and text.
        // Everyone else gets the add label on a filled teal button with white text. Both strokes
        // are 0.5dp converted to pixels.
        if (item.isRoomAgencyOwner()) {
            button.setText(R.string.item_rv_friend_black_list_remove);
            button.setTextColor(Color.parseColor("#29d2cb"));
            button.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFF"))
                    .setSolidPressedColor(Color.parseColor("#e2e2e2"))
                    .setStrokeColor(Color.parseColor("#29d2cb"))
                    .setStrokeSize(AppUtil.dpToPx(0.5f)).intoBackground();
        } else {
            button.setText(R.string.item_block_add);
            button.setTextColor(Color.parseColor("#FFFFFF"));
            button.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#29d2cb"))
                    .setSolidPressedColor(Color.parseColor("#01A067"))
                    .setStrokeColor(Color.parseColor("#29d2cb"))
                    .setStrokeSize(AppUtil.dpToPx(0.5f)).intoBackground();
        }


    }
}
