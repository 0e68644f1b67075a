/*
 * Asks the server for the products of channel type 1 and hands them to the attached view. On
 * success the response's data list goes to showChargeList. A failed response shows the server's
 * message as a toast, and a network error shows the exception's message. Both callbacks do nothing
 * when no view is attached.
 */
package presenter;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.pay.bean.CoreChargeBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.List;
import java.util.Map;

import view.ChargeView;

/**
 * Loads the products on sale for the recharge screen.
 */
public class ChargePresenter<V extends ChargeView> extends BaseViewModel<V> {
    /**
     * The channel whose products the recharge screen sells.
     */
    static final int CHANNEL_TYPE = 1;

    public void loadChargeList() {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // The channel is sent as the string "1".
        params.put("channelType", String.valueOf(CHANNEL_TYPE));
        RxNetClient.getInstance().post(UriProvider.getChargeList(), params,
                new RxNetClient.ResponseCallback<ServiceResult<List<CoreChargeBean>>>() {
                    @Override
                    public void onError(Exception e) {
                        if (getMvpView() != null) {
                            // The exception's message is passed on as is, even when it is null.
                            getMvpView().showToastMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(ServiceResult<List<CoreChargeBean>> response) {
                        // A null response is dropped without any message to the user. On success
                        // the data is passed on without a null check.
                        if (getMvpView() == null || response == null) {
                            return;
                        }
                        if (response.isSuccess()) {
                            getMvpView().showChargeList(response.getData());
                        } else {
                            getMvpView().showToastMessage(response.getMessage());
                        }
                    }
                });
    }
}
