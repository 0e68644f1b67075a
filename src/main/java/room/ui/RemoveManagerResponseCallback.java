/*
 * Applies the reply to a manager revoke sent by RemoveManagerDialogListener, updating that
 * listener's member and row.
 */
package room.ui;

import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.talvevex.kc.adapter.RoomAdminAdapter;

class RemoveManagerResponseCallback extends RxNetClient.ResponseCallback<SafeJsonObject> {
    final RemoveManagerDialogListener listener;

    RemoveManagerResponseCallback(RemoveManagerDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Exception error) {
    }

    @Override
    public void onResponse(SafeJsonObject response) {
        // On errno 0 the plus flag is cleared first when the listener says the member held it,
        // then the manager flag. Other codes toast errmsg, and a failed request changes nothing.
        int code = response.getIntSafe("errno");
        if (code == 0) {
            if (listener.isPlus) {
                listener.member.setIs_room_manager_plus(false);
            }
            listener.member.setIs_room_manager(false);
            listener.fragment.mAdapter.notifyItemChanged(listener.position);
        } else {
            listener.fragment.toast(response.getStringOrEmpty("errmsg"));
        }
    }
}
