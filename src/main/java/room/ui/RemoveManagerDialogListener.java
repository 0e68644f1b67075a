/*
 * Confirm-dialog listener for revoking manager status. OK calls markManagerList with the member's
 * account and 0, and RemoveManagerResponseCallback applies the result.
 */
package room.ui;

import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.widget.DialogManager;

class RemoveManagerDialogListener implements DialogManager.OkCancelDialogListener {
    final RoomAdminFragment fragment;
    final CoreIMChatRoomMember member;
    /**
     * Decided by the fragment before the dialog opens; it tells the callback to clear the plus
     * flag as well.
     */
    final boolean isPlus;
    final int position;

    RemoveManagerDialogListener(RoomAdminFragment fragment, CoreIMChatRoomMember member, boolean isPlus, int position) {
        this.fragment = fragment;
        this.member = member;
        this.isPlus = isPlus;
        this.position = position;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onOk() {
        fragment.getBaseMvpPresenter().markManagerList(member.getAccount(), 0, new RemoveManagerResponseCallback(this));
    }
}
