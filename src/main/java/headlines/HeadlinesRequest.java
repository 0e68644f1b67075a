/*
 * Builds the default request parameters and adds the signed-in user's uid and ticket, plus the
 * current room owner's uid when room info is present. It then sends a GET to the headlines
 * address, and the reply goes to the given callback.
 */
package headlines;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.home.CoreHeadlinesInfo;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

/**
 * Asks for the headline shown above the messages of the current room.
 */
public class HeadlinesRequest {

    public void queryHeadlines(RxNetClient.ResponseCallback<ServiceResult<CoreHeadlinesInfo>> callback) {
        // The auth core supplies the uid and ticket of the current session.
        ICoreAuthCore auth = CoreImplManager.getCore(ICoreAuthCore.class);
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        // Without room info the request goes out with no roomUid.
        if (AvRoomDataManager.get().getRoomInfo() != null) {
            params.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
        }
        RxNetClient.getInstance().get(UriProvider.getHeadlines(), params, callback);
    }
}
