/*
 * Binds each followed user in the list: avatar, nick and id, plus a manage button whose label,
 * colours and visibility depend on whether the user is already a room manager. Taps on that button
 * are registered as child clicks, so the host screen's child-click listener decides what a tap
 * does.
 */
package com.talvevex.kc.adapter;

import android.graphics.Color;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeButton;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.user.bean.AttentionInfo;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.List;

/**
 * 添加房管
 */
public class RoomAdminFollowedAdapter extends BaseQuickAdapter<AttentionInfo, BaseViewHolder> {

    public RoomAdminFollowedAdapter(List<AttentionInfo> list) {
        super(R.layout.item_add_admin, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, AttentionInfo item) {
        // Rows with no item, or bound before the adapter has a context, are left as the layout
        // inflated them.
        if (item == null || mContext == null)  return;

        UserHeadView uhv = (UserHeadView) holder.getView(R.id.uhv_item_room_admin);
        uhv.setHeadWear(0, item.getAvatar(), null);

        holder.setText(R.id.tv_item_room_admin_user_name, item.getNick())
                .setText(R.id.tv_item_room_admin_id, StringFormatUtil.format(AppUtil.getAppString(R.string.blcok_ayome_id), item.getErbanNo()))
                .addOnClickListener(R.id.tv_item_room_admin_manage);


        NiceIdView niceView = holder.getView(R.id.niceIdView);
        // Runs after the plain id text is set, handing both the id text view and the nice-id view
        // to FunctionUtils along with the user's unique id.
        FunctionUtils.setIdOrNice(holder.getView(R.id.tv_item_room_admin_id), niceView, item.getUniqueUserId(), true);

        // 根据状态处理管理按钮
        ShapeButton btnManage = (ShapeButton) holder.getView(R.id.tv_item_room_admin_manage);
        // Managers get an outlined white button and non-managers get a filled one, and both use a
        // 0.5dp stroke. Each branch sets text, colours and background, so a recycled row keeps
        // none of the other state.
        if (item.isRoomManager()) {
            // 已设为房管状态：显示"撤销"按钮
            btnManage.setText(R.string.item_rv_friend_black_list_remove);
            btnManage.setTextColor(Color.parseColor("#29d2cb"));

            btnManage.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#FFFFFF"))
                    .setSolidPressedColor(Color.parseColor("#e2e2e2"))
                    .setStrokeColor(Color.parseColor("#29d2cb"))
                    .setStrokeSize(AppUtil.dpToPx(0.5f))
                    .intoBackground();

            // For a user who is already a manager, the button is shown only when the viewer is the
            // room owner.
            boolean isRoomOwner = AvRoomDataManager.get().isRoomOwner();
            holder.setVisible(R.id.tv_item_room_admin_manage,  isRoomOwner);

        } else {

            btnManage.setText(R.string.item_block_add);
            btnManage.setTextColor(Color.parseColor("#FFFFFF"));
            btnManage.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#29d2cb"))
                    .setSolidPressedColor(Color.parseColor("#01A067"))
                    .setStrokeColor(Color.parseColor("#29d2cb"))
                    .setStrokeSize(AppUtil.dpToPx(0.5f))
                    .intoBackground();

            // For a user who isn't a manager yet, the button is shown when
            // isRoomAgencyOwnerOrOwner is true for the viewer.
            boolean isAgentOwnerOrOwner = AvRoomDataManager.get().isRoomAgencyOwnerOrOwner();
            holder.setVisible(R.id.tv_item_room_admin_manage, isAgentOwnerOrOwner);
        }
    }
}
