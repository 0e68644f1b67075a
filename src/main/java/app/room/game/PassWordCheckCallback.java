/*
 * Handles the server's answer to a room password check started from
 * AvRoomPresenter.checkPasswordAndEnter. Code 200 closes the dialog, runs the caller's success
 * callback and then enters the room through checkAndEnterRoom. Any other code clears the typed
 * password and shows the server message while the dialog stays open, and a request error only
 * shows a toast.
 */
package app.room.game;

import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import app.dialog.PasswordDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

class PassWordCheckCallback extends RxNetClient.ResponseCallback<JSONObject> {
    final AvRoomPresenter val$presenter;
    final PasswordDialog val$dialog;
    final Function0<Unit> val$callback;
    final CoreRoomInfo val$info;

    PassWordCheckCallback(AvRoomPresenter presenter, PasswordDialog dialog, Function0<Unit> callback, CoreRoomInfo info) {
        val$presenter = presenter;
        val$dialog = dialog;
        val$callback = callback;
        val$info = info;
    }

    @Override
    public void onError(Exception e) {
        AppUtil.showToast(e.getMessage());
    }

    @Override
    public void onResponse(JSONObject response) {
        if (response.optInt("code") == 200) {
            val$dialog.dismiss();

            if (val$callback != null) {
                val$callback.invoke();
            }

            // 判断后再进行房间跳转操作
            val$presenter.checkAndEnterRoom(val$info);
        } else {
            val$dialog.clearPassword();
            AppUtil.showToast(response.optString("message"));
        }
    }
}
