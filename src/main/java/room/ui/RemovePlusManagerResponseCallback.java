/*
 * Applies the reply to a plus-status revoke from RemovePlusManagerDialogListener.
 */
package room.ui;

import com.talvevex.kc.adapter.RoomAdminAdapter;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

class RemovePlusManagerResponseCallback extends RxNetClient.ResponseCallback<SafeJsonObject> {
    final RemovePlusManagerDialogListener listener;

    RemovePlusManagerResponseCallback(RemovePlusManagerDialogListener listener) {
        this.listener = listener;
    }

    /**
     * Request failures are dropped, leaving the member unchanged with no message.
     */
    @Override
    public void onError(Exception error) {
    }

    @Override
    public void onResponse(SafeJsonObject response) {
        // errno 0 clears only the plus flag, leaves plain manager status as it was, and redraws
        // the row captured at click time; other codes toast errmsg.
        int code = response.getIntSafe("errno");
        if (code == 0) {
            listener.member.setIs_room_manager_plus(false);
            listener.fragment.mAdapter.notifyItemChanged(listener.position);
        } else {
            listener.fragment.toast(response.getStringOrEmpty("errmsg"));
        }
    }
}
