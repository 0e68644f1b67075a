/*
 * Shows a chat message carrying a room summons as a card with the room's avatar, title, room id
 * and a reason, and lets the user jump to that room. inflateContentView looks up and styles the
 * views, and bindContentView fills them from the message attachment. bindContentView also stores
 * the attachment in a field that the click handler reads later, so a click acts on the most
 * recently bound message. onRoomClick checks the ids and the current room, then asks for
 * confirmation; turnToRoom builds the navigation target and opens the room page.
 */
package com.xiaofeng.msgChat.session.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.core.content.res.ResourcesCompat;

import com.xiaofeng.msgChat.common.ui.recyclerview.adapter.AbsBaseMultiItemFetchLoadAdapter;
import com.xiaofeng.msgChat.utils.tracker.Event;
import com.xiaofeng.msgChat.utils.tracker.EventTracker;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.im.custom.bean.nim.NimRoomFamilySummonsAttachment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import app.proxy.PageTurnerProxy;
import page.PageTarget;

import java.util.HashMap;

/**
 * Keeps the class under code shrinking.
 */
@Keep
public class RoomFamilySummonsMessageViewHolder extends BaseMsgViewHolder {

    TextView tvReason;
    MarqueeTextViewV3 tvRoomName;
    TextView tvRoomId;
    UserHeaderLayout uhlHead;
    View clRoomInfo;
    /**
     * Overwritten on every bind and read by onRoomClick when the room area is clicked.
     */
    NimRoomFamilySummonsAttachment summonsAttachment;

    public RoomFamilySummonsMessageViewHolder(AbsBaseMultiItemFetchLoadAdapter<?, ?> adapter) {
        super(adapter);
    }


    @Override
    protected void bindContentView() {
        summonsAttachment = (NimRoomFamilySummonsAttachment) message.getAttachment();
        if (summonsAttachment != null) {
            uhlHead.loadImage(summonsAttachment.getRoomAvatar());

            tvRoomName.setContent(summonsAttachment.getRoomTitle());
            tvReason.setText(summonsAttachment.getReason());
            // The long room id is concatenated with "" to pass it as a string argument to the
            // format resource.
            tvRoomId.setText(getContext().getString(R.string.room_id_format, summonsAttachment.getRoomId() + ""));
            clRoomInfo.setOnClickListener(v -> onRoomClick());
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.layout_kk_msg_view_holder_family_summons;
    }

    @Override
    protected void inflateContentView() {
        uhlHead = (UserHeaderLayout) findViewById(R.id.uhl_head);
        tvRoomName = (MarqueeTextViewV3) findViewById(R.id.tv_room_name);
        tvRoomName.setTypeface(ResourcesCompat.getFont(getContext(), R.font.sf_ui_display_medium));
        tvReason = (TextView) findViewById(R.id.tv_reason);
        // Reason text direction follows the current locale's layout direction.
        tvReason.setTextDirection(LocaleUtils.isLtr() ? TextView.TEXT_DIRECTION_LTR : TextView.TEXT_DIRECTION_RTL);
        tvRoomId = (TextView) findViewById(R.id.tv_room_id);
        clRoomInfo = findViewById(R.id.cl_room_info);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    protected void onRoomClick() {
        // An Activity context is required because turnToRoom casts the context to Activity for
        // page navigation.
        if (summonsAttachment == null || !(getContext() instanceof Activity)) {
            return;
        }
        // Logged before the id and same-room checks, so clicks that end in a toast or do nothing
        // are also counted.
        EventTracker.log(Event.CLAN_CONVENE_CLICK);
        long roomId = summonsAttachment.getRoomId();
        long roomUid = summonsAttachment.getRoomUid();

        // A zero room id or room owner uid is treated as missing, and no dialog is shown.
        if (roomId == 0 || roomUid == 0) {
            return;
        }

        CoreRoomInfo coreRoomInfo = AvRoomDataManager.get().getRoomInfo();
        // If the user is already in this room, a toast is shown instead of navigating.
        if (coreRoomInfo != null && coreRoomInfo.getRoomId() == roomId) {
            AppUtil.showToastRes(R.string.already_in_the_room);
            return;
        }

        String title = summonsAttachment.getRoomTitle();
        // A null title is replaced because String.format would otherwise render it as the text
        // "null" in the dialog message.
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        DialogManager dialogManager = new DialogManager(getContext());
        dialogManager.setCanceledOnClickOutside(false);
        // The confirm action calls turnToRoom with the ids captured above; cancel only closes the
        // dialog.
        dialogManager.showOkCancelWithTitleDialog(getContext().getString(R.string.redirecting_shortly), getContext().getString(R.string.redirecting_to_room_shortly, title),
                AppUtil.getAppString(R.string.common_confirm),
                AppUtil.getAppString(R.string.common_cancel),
                () -> turnToRoom(roomId, roomUid));
    }

    private void turnToRoom(long roomId, long uid) {
        // The target map has the form {name: "room", data: {uid, roomId, befrom}}, with all three
        // data values stored as Long.
        HashMap target = new HashMap();

        HashMap data = new HashMap();
        data.put("uid", uid);
        data.put("roomId", roomId);
        data.put("befrom", 20019L);
        target.put("name", "room");
        target.put("data", data);
        EventTracker.log(Event.CLAN_CONVENE_JUMP);
        PageTurnerProxy.getInstance().turnPageDefault(new PageTarget(target), (Activity) getContext());
    }
}
