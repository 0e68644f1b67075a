/*
 * Confirm-dialog listener that grants manager-plus status to one member. Cancel does nothing, and
 * OK calls the fragment's presenter markManagerList with the member's account and 1, 1, passing
 * the result to AddPlusManagerResponseCallback.
 */
package room.ui;

import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.widget.DialogManager;

class AddPlusManagerDialogListener implements DialogManager.OkCancelDialogListener {
    final RoomAdminFragment fragment;
    final CoreIMChatRoomMember member;
    final int position;

    AddPlusManagerDialogListener(RoomAdminFragment fragment, CoreIMChatRoomMember member, int position) {
        this.fragment = fragment;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onOk() {
        fragment.getBaseMvpPresenter().markManagerList(member.getAccount(), 1, 1, new AddPlusManagerResponseCallback(this));
    }
}
