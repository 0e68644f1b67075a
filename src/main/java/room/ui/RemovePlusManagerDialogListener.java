/*
 * Confirm-dialog listener that revokes only manager-plus status. OK makes the same presenter call
 * as the grant-plus listener but with 0 in place of the first 1, and
 * RemovePlusManagerResponseCallback applies the result.
 */
package room.ui;

import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.widget.DialogManager;

class RemovePlusManagerDialogListener implements DialogManager.OkCancelDialogListener {
    final RoomAdminFragment fragment;
    final CoreIMChatRoomMember member;
    final int position;

    RemovePlusManagerDialogListener(RoomAdminFragment fragment, CoreIMChatRoomMember member, int position) {
        this.fragment = fragment;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onOk() {
        fragment.getBaseMvpPresenter().markManagerList(member.getAccount(), 0, 1, new RemovePlusManagerResponseCallback(this));
    }
}
