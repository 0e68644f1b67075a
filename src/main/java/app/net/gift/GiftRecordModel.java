package app.net.gift;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

public class GiftRecordModel extends BaseMvpModel {
    /**
     * Requests one page of gift records for the current room. pageNo is sent unchanged, and
     * pageSize is fixed at 20. When the room id is 0 nothing is sent and the callback is never
     * called.
     */
    public void requestRoomGiftInfo(String pageNo, int type, RxNetClient.ResponseCallback responseCallback) {
        if (AvRoomDataManager.get().getRoomInfo().getRoomId() == 0) {
            return;
        }
        // Starts from the shared default parameters and adds this request's fields on top.
        Map<String, String> defaultParam = CoreParamUtil.getDefaultParam();
        defaultParam.put("pageNo", pageNo);
        defaultParam.put("roomId", "" + AvRoomDataManager.get().getRoomInfo().getRoomId());
        defaultParam.put("pageSize", 20 + "");
        defaultParam.put("type", String.valueOf(type));
        defaultParam.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        defaultParam.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        RxNetClient.getInstance().request(UriProvider.getRoomGiftInfo(), defaultParam, responseCallback);
    }
}
