/*
 * Finishes a game start after a mic count update. A successful reply stores the returned room info
 * in AvRoomDataManager, then calls startGame with the bean held by the listener, so the mic check
 * in checkAndStartGame is not run again.
 */
package app.room.game;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

class MicPosUpdateCallback extends RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>> {
    final GameStartConfirmListener listener;

    MicPosUpdateCallback(GameStartConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Network errors are ignored: no toast is shown and the game is not started.
     */
    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onResponse(ServiceResult<CoreRoomInfo> response) {
        // A null reply, or one not marked as successful, shows a generic error toast and does not
        // start the game.
        if (response == null || !response.isSuccess()) {
            AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
        } else {
            AvRoomDataManager.get().setCoreRoomInfo(response.getData());
            listener.presenter.startGame(listener.bean);
        }
    }
}
