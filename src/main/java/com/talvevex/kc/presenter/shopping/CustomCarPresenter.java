/*
 * Wraps a CustomCarModel to load and delete custom cars and forwards the results to a
 * CustomCarMvpView. loadCustomCar sorts each reply into one of three outcomes: data shown, upload
 * message, or error. fetchCustomCar hands the caller's callback straight to the model and bypasses
 * the view. deleteCustomCar reports success or failure text, including a fixed localized message
 * when the reply is null.
 */
package com.talvevex.kc.presenter.shopping;

import com.ayome.sg.R;
import com.talvevex.kc.XChatApplication;
import com.xiaofeng.xchat_core.user.bean.CustomCarResultBean;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import app.shop.CustomCarModel;

public class CustomCarPresenter extends BaseViewModel<CustomCarMvpView> {

    /**
     * Created in the constructor, so every method can call it without a null check.
     */
    private CustomCarModel carModel;

    public CustomCarPresenter() {
        carModel = new CustomCarModel();
    }

    public void loadCustomCar(int type) {
        carModel.requestCustomCarList(type, new RxNetClient.ResponseCallback<ServiceResult<CustomCarResultBean>>() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onResponse(ServiceResult<CustomCarResultBean> response) {
                // The reply is ignored when the view has detached or the reply is null.
                if (null == getMvpView() || response == null)
                    return;
                if (response.isSuccess()) {
                    getMvpView().showCustomCar(response.getData());
                } else if (response.getData() != null) {
                    getMvpView().showUploadMessage(response.getData().getUploadMessage());
                } else {
                    // Without response data, the view receives the server message as an error.
                    getMvpView().showError(response.getMessage());
                }
            }
        });
    }

    /**
     * The raw callback receives the model's reply directly, with no view or null checks from this
     * presenter.
     */
    public void fetchCustomCar(int type, RxNetClient.ResponseCallback callback) {
        carModel.requestCustomCarList(type, callback);
    }

    public void deleteCustomCar(long id) {
        carModel.removeCustomCar(id, new RxNetClient.ResponseCallback<ServiceResult>() {
            @Override
            public void onError(Exception e) {
                if (getMvpView() != null) {
                    // The exception's own message is shown, which may be null.
                    getMvpView().showError(e.getMessage());
                }
            }

            @Override
            public void onResponse(ServiceResult response) {
                if (response != null) {
                    if (response.isSuccess()) {
                        if (getMvpView() != null) {
                            getMvpView().showSuccess(response.getMessage());
                        }
                    } else {
                        if (getMvpView() != null) {
                            getMvpView().showError(response.getMessage());
                        }
                    }
                } else {
                    if (getMvpView() != null) {
                        // A null reply becomes the localized common_data_exception text, read
                        // through the application context.
                        getMvpView().showError(XChatApplication.appContext.getString(R.string.common_data_exception));
                    }
                }
            }
        });
    }

}
