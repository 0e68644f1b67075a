/*
 * Binds user search results on the add-administrator screen to item_add_admin rows, one UserInfo
 * per row. For each row it shows the avatar, nickname and formatted id. FunctionUtils then picks
 * between the plain id and the NiceIdView. The manage button is styled by whether the user is
 * already a room manager, and its clicks go to the adapter's item-child click listener, so the
 * hosting screen decides what add or remove does. Who can see the button depends on the current
 * user's room role, read from AvRoomDataManager each time a row is bound.
 */
package com.talvevex.kc.adapter;

import android.graphics.Color;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeButton;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.List;

/**
 * 描述：添加管理员   搜索
 */

public class AddAdminSearchAdapter extends BaseQuickAdapter<com.xiaofeng.xchat_core.user.bean.UserInfo, BaseViewHolder> {

    public AddAdminSearchAdapter(List<UserInfo> data) {
        super(R.layout.item_add_admin, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        // Rows with no data or no context are left untouched, so a recycled view keeps whatever
        // the previous bind put there.
        if (item == null || mContext == null) {
            return;
        }

        // 头像
        UserHeadView adminImageView = (UserHeadView) helper.getView(R.id.uhv_item_room_admin);
        // Only the avatar is passed: headwear id 0 and no animation entity.
        adminImageView.setHeadWear(0, item.getAvatar(),null);

        // 昵称
        helper.setText(R.id.tv_item_room_admin_user_name, item.getNick())
                .setText(R.id.tv_item_room_admin_id,
                        StringFormatUtil.format(AppUtil.getAppString(R.string.blcok_ayome_id), item.getErbanNo()))
                .addOnClickListener(R.id.tv_item_room_admin_manage);

        // niceId
        NiceIdView niceIdView = (NiceIdView) helper.getView(R.id.niceIdView);
        FunctionUtils.setIdOrNice(helper.getView(R.id.tv_item_room_admin_id),
                niceIdView, item.getUniqueUserId(),true);

        ShapeButton btn = helper.getView(R.id.tv_item_room_admin_manage);

        // Existing managers get an outlined remove button, and only the room owner sees it.
        if(item.isRoomManager()){
            btn.setText(R.string.item_rv_friend_black_list_remove);
            btn.setTextColor(Color.parseColor("#29d2cb"));
            btn.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#FFFFFF"))
                    .setSolidPressedColor(Color.parseColor("#e2e2e2"))
                    .setStrokeColor(Color.parseColor("#29d2cb"))
                    .setStrokeSize(AppUtil.dpToPx(0.5f))
                    .intoBackground();
            helper.setVisible(R.id.tv_item_room_admin_manage, AvRoomDataManager.get().isRoomOwner());
        }else{
            // Non-managers get a filled add button, visible to the room owner or the agency owner.
            btn.setText(R.string.item_block_add);
            btn.setTextColor(Color.parseColor("#FFFFFF"));
            btn.getShapeDrawableBuilder()
                    .setSolidColor(Color.parseColor("#29d2cb"))
                    .setSolidPressedColor(Color.parseColor("#01A067"))
                    .setStrokeColor(Color.parseColor("#29d2cb"))
                    .setStrokeSize(AppUtil.dpToPx(0.5f))
                    .intoBackground();
            helper.setVisible(R.id.tv_item_room_admin_manage, AvRoomDataManager.get().isRoomAgencyOwnerOrOwner());
        }

    }

}
