/*
 * Handles taps on a friend row's send button. While the row still has a cooldown, it shows a toast
 * with the remaining seconds; otherwise it asks the share module to send the room to that friend.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.bean.RoomFriendBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import app.util.ResourceUtils2;

class FriendItemClickListener implements BaseQuickAdapter.OnItemChildClickListener {
    final FriendSearchDialog friendDialog;

    FriendItemClickListener(FriendSearchDialog friendDialog) {
        this.friendDialog = friendDialog;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RoomFriendBean friend = (RoomFriendBean) adapter.getItem(position);
        // Only the send button child reacts; taps on other child views, or on positions with no
        // item, are ignored.
        if (view.getId() == R.id.tv_item_room_friend_send && friend != null) {
            if (friend.getSendCooling() > 0) {
                AppUtil.showToastText(StringFormatUtil.format(ResourceUtils2.getString(R.string.room_share_friend_seconds_tips), friend.getSendCooling()));
            } else {
                // Mode 0 with isShareFriend 1 makes shareRoom write the response's cooldown into
                // this row and redraw just this position.
                friendDialog.shareModule.shareRoom(0, 1, friend.getUid(), friendDialog.friendAdapter, position);
            }
        }
    }
}
