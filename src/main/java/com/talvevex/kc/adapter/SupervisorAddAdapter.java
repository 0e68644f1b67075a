/*
 * Binds room members into rows of the add-admin list, showing an avatar, a nickname, an id and a
 * manage button. Taps on the button reach the hosting screen as child clicks. Its label and
 * colours switch on isRoomAgencyOwner in the same way as the admin list, which also has a
 * last-visit line and plus views.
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

import java.util.List;

public class SupervisorAddAdapter extends BaseQuickAdapter<RoomMemberBean, BaseViewHolder> {

    public SupervisorAddAdapter(List<RoomMemberBean> manageList) {
        super(R.layout.item_add_admin, manageList);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomMemberBean item) {
        // Null item or missing context skips binding, leaving the recycled row's previous content.
        if (item == null || mContext == null) {
            return;
        }
        UserHeadView userHeadViewItemRoomAdmin = helper.getView(R.id.uhv_item_room_admin);
        userHeadViewItemRoomAdmin.setHeadWear(0, item.getAvatar(), null);
        helper.setText(R.id.tv_item_room_admin_user_name, item.getNick());
        helper.setText(R.id.tv_item_room_admin_id, StringFormatUtil.format(AppUtil.getAppString(R.string.blcok_ayome_id), item.getErbanNo()));
        helper.addOnClickListener(R.id.tv_item_room_admin_manage);
        // setVisible uses INVISIBLE rather than GONE, so the button still takes its space for
        // non-owners.
        helper.setVisible(R.id.tv_item_room_admin_manage, AvRoomDataManager.get().isRoomOwner());
        ShapeButton button = helper.getView(R.id.tv_item_room_admin_manage);
        NiceIdView niceIdView = helper.getView(R.id.niceIdView);
        // Runs after the plain id text is set, so whatever FunctionUtils writes to that view
        // stays.
        FunctionUtils.setIdOrNice(helper.getView(R.id.tv_item_room_admin_id), niceIdView, item.getUniqueUserId(), true);

        // Agency owners see the remove label, outlined in teal on white; others see the add label,
        // filled teal with white text.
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
