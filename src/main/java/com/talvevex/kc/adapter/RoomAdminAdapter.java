/*
 * Binds chat room members into rows of a room admin list: avatar, nick, id or nice id, and
 * last-enter time, plus two action buttons. The buttons' labels, colours and visibility depend on
 * the member's manager flags and on the current user's room role, read from AvRoomDataManager. The
 * manage and plus buttons are registered as child click targets, so the screen that hosts the
 * adapter receives their clicks. Every button property is set in both branches, so a recycled row
 * does not keep the look of the member it showed before.
 */
package com.talvevex.kc.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeButton;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.util.Date;
import java.util.List;

/**
 * <p> 房间管理员适配器 </p>
 *
 */
public class RoomAdminAdapter extends BaseQuickAdapter<CoreIMChatRoomMember, BaseViewHolder> {


    public RoomAdminAdapter(List<CoreIMChatRoomMember> data) {
        super(R.layout.item_room_admin, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CoreIMChatRoomMember item) {
        // Rows are skipped without a context, because the strings and drawables below need it.
        if (item == null || mContext == null) {
            return;
        }
        UserHeadView headView = helper.getView(R.id.uhv_item_room_admin);
        // Only the avatar is passed to the head view; the other two arguments are fixed as 0L and
        // null.
        headView.setHeadWear(0L, item.getAvatar(), null);
        // A last-enter time of 0 shows " --"; any other value goes into a Date, which counts
        // milliseconds since the epoch. show_red equal to 1 colours that line "#FFFF5B5B", and any
        // other value "#FFA4A4A4". The plus button's visibility follows whether the current user
        // owns the room, and both plus badge views follow the member's plus flag.
        helper.setText(R.id.tv_item_room_admin_user_name, item.getNick())
                .setText(R.id.tv_item_room_admin_id, StringFormatUtil.formatWithId(AppUtil.getAppString((R.string.blcok_ayome_id)), item.getErban_no()))
                .setText(R.id.tv_item_room_admin_last_see, mContext.getString(R.string.room_admin_last_see, item.getLast_enter_time() == 0 ? " --" : StringFormatUtil.formatDateTime(new Date(item.getLast_enter_time()))))
                .setTextColor(R.id.tv_item_room_admin_last_see, item.getShow_red() == 1 ? Color.parseColor("#FFFF5B5B") : Color.parseColor("#FFA4A4A4"))
                .addOnClickListener(R.id.tv_item_room_admin_manage)
                .addOnClickListener(R.id.tv_item_room_admin_plus)
                .setGone(R.id.tv_item_room_admin_plus, AvRoomDataManager.get().isRoomOwner())
                .setVisible(R.id.sv_item_room_admin_plus, item.isIs_room_manager_plus())
                .setVisible(R.id.iv_item_room_admin_plus, item.isIs_room_manager_plus());

        NiceIdView niceIdView = helper.getView(R.id.niceIdView);
        // This runs after the id text is set above, so the helper receives the filled id view
        // together with niceIdView and the member's unique id.
        FunctionUtils.setIdOrNiceGone(helper.getView(R.id.tv_item_room_admin_id), niceIdView, item.getUnique_user_id(), true);

        ShapeButton tvManage = helper.getView(R.id.tv_item_room_admin_manage);
        // A current manager gets the remove label in an outlined white style, shown according to
        // isRoomOwner(). A non-manager gets the add label in a filled style, shown according to
        // isRoomAgencyOwnerOrOwner(). These setGone calls come after the chain above and decide
        // the manage button's final visibility.
        if (item.isIs_room_manager()) {
            tvManage.setText(R.string.item_rv_friend_black_list_remove);
            tvManage.setTextColor(Color.parseColor("#29d2cb"));
            tvManage.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFF"))
                    .setSolidPressedColor(Color.parseColor("#e2e2e2"))
                    .setStrokeColor(Color.parseColor("#29d2cb"))
                    .setStrokeSize(AppUtil.dpToPx(0.5f))
                    .intoBackground();
            helper.setGone(R.id.tv_item_room_admin_manage, AvRoomDataManager.get().isRoomOwner());
        } else {
            tvManage.setText(R.string.item_block_add);
            tvManage.setTextColor(Color.parseColor("#FFFFFF"));
            tvManage.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#29d2cb"))
                    .setSolidPressedColor(Color.parseColor("#01A067"))
                    .setStrokeColor(Color.parseColor("#29d2cb"))
                    .setStrokeSize(AppUtil.dpToPx(0.5f))
                    .intoBackground();
            helper.setGone(R.id.tv_item_room_admin_manage, AvRoomDataManager.get().isRoomAgencyOwnerOrOwner());
        }

        ShapeButton tvPlus = helper.getView(R.id.tv_item_room_admin_plus);
        // A plus manager gets the remove icon with red text and stroke; others get the add icon
        // with orange text and stroke.
        if (item.isIs_room_manager_plus()) {
            Drawable mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_room_admin_plus_remove);
            // setCompoundDrawables only draws within bounds already set on the drawable, so the
            // bounds are set to its minimum size first.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            // In an Arabic locale the icon goes on the right slot, (null, null, icon, null);
            // otherwise on the left, (icon, null, null, null).
            tvPlus.setCompoundDrawables(LocaleUtils.isArabic() ? null : mDrawable, null, LocaleUtils.isArabic() ? mDrawable : null, null);
            tvPlus.setTextColor(Color.parseColor("#FFFF5B5B"));
            tvPlus.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFF"))
                    .setStrokeColor(Color.parseColor("#FFFF2424"))
                    .setSolidPressedColor(Color.parseColor("#e2e2e2"))
                    .setStrokeSize(AppUtil.dpToPx(0.5f))
                    .intoBackground();
        } else {
            Drawable mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_room_admin_plus_add);
            // Same bounds step as the other branch, needed for the icon to show through
            // setCompoundDrawables.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            tvPlus.setCompoundDrawables(LocaleUtils.isArabic() ? null : mDrawable, null, LocaleUtils.isArabic() ? mDrawable : null, null);
            tvPlus.setTextColor(Color.parseColor("#FFB86E17"));
            tvPlus.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFF"))
                    .setStrokeColor(Color.parseColor("#FFF28A0C"))
                    .setSolidPressedColor(Color.parseColor("#e2e2e2"))
                    .setStrokeSize(AppUtil.dpToPx(0.5f))
                    .intoBackground();
        }


    }

}
