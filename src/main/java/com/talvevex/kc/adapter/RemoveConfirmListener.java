/*
 * Holds the adapter, the target uid and the member row picked in RoomMemberAdapter.removeMember;
 * when the dialog's OK is pressed it sends the removal request, and RemoveResponseCallback reads
 * these fields to handle the reply.
 */
package com.talvevex.kc.adapter;

import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_core.widget.DialogManager;

import app.room.api.MemberRequest;

class RemoveConfirmListener implements DialogManager.OkCancelDialogListener {

    final RoomMemberAdapter adapter;
    final long uid;
    final RoomMemberBean member;

    RemoveConfirmListener(RoomMemberAdapter adapter, long uid, RoomMemberBean member) {
        this.adapter = adapter;
        this.uid = uid;
        this.member = member;
    }

    @Override
    public void onOk() {
        new MemberRequest().removeMember(uid, 0, new RemoveResponseCallback(this));
    }
}
