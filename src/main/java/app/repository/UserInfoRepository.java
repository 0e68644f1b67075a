package app.repository;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import org.json.JSONObject;

import java.util.Map;

/**
 * Requests of a user's profile page: the room the user is in, and the page of the
 * user. Both answer the raw response.
 */
public class UserInfoRepository {

    /** The room the user is in; nothing is asked for a null user. */
    public void fetchRoomInfo(UserInfo userInfo, RxNetClient.ResponseCallback<JSONObject> callback) {
        if (userInfo == null) {
            return;
        }
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(userInfo.getUid()));
        RxNetClient.getInstance().get(UriProvider.getUserRoom(), params, callback);
    }

    /**
     * The user's home page (status "0"; "1" when the page then goes to the room the user is in),
     * as MsgHistoryFactory.getWhereUser asks for it; anchorType tells where the page was opened from.
     */
    public void follow(String status, long userId, int anchorType, RxNetClient.ResponseCallback<JSONObject> callback) {
        ICoreAuthCore auth = CoreImplManager.getCore(ICoreAuthCore.class);
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("queryUid", String.valueOf(userId));
        params.put("fromUser", status);
        params.put("beFrom", String.valueOf(anchorType));
        RxNetClient.getInstance().get(UriProvider.getHomePageInfo(), params, callback);
    }
}
