/*
 * Builds request parameters for two room-management calls on top of the shared default parameter
 * map. Each call hands them to the inherited getRequest with the caller's callback, so results
 * arrive through that callback rather than as return values.
 */
package app.adminroom;

import com.talvevex.kc.ui.me.adminroom.bean.AdminRoomListBean;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

public class AdminRoomModel extends BaseMvpModel {
    //获取我管理的房间列表
    public void getAdminRoomList(int page, RxNetClient.ResponseCallback<ServiceResult<AdminRoomListBean>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // The page argument goes out under the key "type", so page 2 is sent as type=2.
        params.put("type", page + "");
        getRequest(UriProvider.getUserManageRoomList(), params, callback);
    }

    //退出我管理的房间
    public void quitAdminRoom(int opType, long roomId, RxNetClient.ResponseCallback<ServiceResult> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("roomId", roomId + "");
        params.put("opType", opType + "");
        getRequest(UriProvider.quitAdminRoom(), params, callback);
    }
}
