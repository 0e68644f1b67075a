/*
 * Both requests go through AdminRoomModel, and each reply ends in exactly one AdminRoomView
 * callback unless getMvpView() is null by then, in which case the reply is dropped. A null or
 * unsuccessful ServiceResult and an exception are both reported to the view's failure method, with
 * a message that may be null.
 */
package adminpresenter;

import com.talvevex.kc.ui.me.adminroom.bean.AdminRoomListBean;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import adminview.AdminRoomView;
import app.adminroom.AdminRoomModel;

/**
 * Loads the rooms the user manages (by room type) and leaves the management of one of them.
 */
public class AdminRoomPresenter extends BaseViewModel<AdminRoomView> {

    /**
     * Both methods send their requests through this one model.
     */
    private final AdminRoomModel model = new AdminRoomModel();

    public void loadRoomList(int roomType) {
        model.getAdminRoomList(roomType, new RxNetClient.ResponseCallback<ServiceResult<AdminRoomListBean>>() {
            @Override
            public void onResponse(ServiceResult<AdminRoomListBean> result) {
                // The reply can arrive after the view is gone; with no view the result is ignored.
                if (getMvpView() == null) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    getMvpView().showRoomList(result.getData());
                } else {
                    // A null result also counts as a failure, and the view then gets a null
                    // message.
                    getMvpView().onLoadFailed(result != null ? result.getErrorMessage() : null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onLoadFailed(e != null ? e.getMessage() : null);
                }
            }
        });
    }

    /**
     * The callback captures roomId, so onAdminRemoved reports the same id the request was made
     * for.
     */
    public void removeAdmin(int roomType, long roomId) {
        model.quitAdminRoom(roomType, roomId, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onResponse(ServiceResult result) {
                if (getMvpView() == null) {
                    return;
                }
                if (result != null && result.isSuccess()) {
                    getMvpView().onAdminRemoved(roomId);
                } else {
                    getMvpView().onRemoveFailed(result != null ? result.getErrorMessage() : null);
                }
            }

            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    getMvpView().onRemoveFailed(e != null ? e.getMessage() : null);
                }
            }
        });
    }
}
