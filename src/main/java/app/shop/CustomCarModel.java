package app.shop;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;

import java.util.Map;

import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

public class CustomCarModel extends BaseMvpModel {

    /**
     * Requests one page of the current user's custom cars, sending uid, ticket, pageNum and a
     * fixed pageSize of 20. The response goes to callback.
     */
    public void requestCustomCarList(int pageNum, RxNetClient.ResponseCallback callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "20");
        postRequest(UriProvider.userCustomCar(), params, callback);
    }

    /**
     * Removes one custom car by its id. It sends the same uid and ticket credentials as the list
     * request.
     */
    public void removeCustomCar(long customCarId, RxNetClient.ResponseCallback callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("id", String.valueOf(customCarId));
        postRequest(UriProvider.removeCustomCar(), params, callback);
    }

}
