/*
 * Receives the server reply to a game PK start request sent from GamePkDurationDialog and reports
 * it through that dialog's resultCallback. On success it shows the server message, passes the data
 * on and closes the dialog. On failure it passes the code and error text and keeps the dialog open
 * so another duration can be tried. A null reply or a transport error changes nothing on screen.
 */
package app.dialog;

import com.kongzue.dialogx.dialogs.CustomDialog;
import com.xiaofeng.xchat_core.user.bean.CalculateResultBean;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

class GamePkDurationResultCallback extends RxNetClient.ResponseCallback<ServiceResult<CalculateResultBean>> {
    final GamePkDurationDialog gamePkDurationDialog;
    final CustomDialog dialog;

    GamePkDurationResultCallback(GamePkDurationDialog gamePkDurationDialog, CustomDialog dialog) {
        this.gamePkDurationDialog = gamePkDurationDialog;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(ServiceResult<CalculateResultBean> response) {
        // A null reply is dropped without toast or callback.
        if (response != null) {
            if (response.isSuccess()) {
                AppUtil.showToast(response.getMessage());
                if (gamePkDurationDialog.resultCallback != null) {
                    gamePkDurationDialog.resultCallback.onSuccess(response.getData());
                }
                dialog.dismiss();
            } else {
                if (gamePkDurationDialog.resultCallback != null) {
                    gamePkDurationDialog.resultCallback.onFail(response.getCode(), response.getErrorMessage());
                }
            }
        }
    }

    @Override
    public void onError(Exception e) {

    }
}
