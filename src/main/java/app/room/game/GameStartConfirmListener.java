/*
 * Dialog listener that, when the owner confirms, asks the presenter's mic model to set the room to
 * 9 mic positions and continues through MicPosUpdateCallback.
 */
package app.room.game;

import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.widget.DialogManager;

class GameStartConfirmListener implements DialogManager.OkCancelDialogListener {
    final GameMenuPresenter presenter;
    final GameMenuBean bean;

    GameStartConfirmListener(GameMenuPresenter presenter, GameMenuBean bean) {
        this.presenter = presenter;
        this.bean = bean;
    }

    @Override
    public void onOk() {
        presenter.getMicModel().updateMicPosCount(9, 1, new MicPosUpdateCallback(this));
    }
}
