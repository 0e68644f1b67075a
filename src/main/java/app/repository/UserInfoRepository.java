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
 * Requests of a user's profile page: the room the user is in, and following or unfollowing the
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
     * Follows (status "1") or unfollows (status "2") the user; anchorType tells where the follow
     * came from.
     */
    public void follow(String status, long userId, int anchorType, RxNetClient.ResponseCallback<JSONObject> callback) {
        ICoreAuthCore auth = CoreImplManager.getCore(ICoreAuthCore.class);
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(auth.getCurrentUid()));
        params.put("ticket", auth.getTicket());
        params.put("likedUid", String.valueOf(userId));
        params.put("type", status);
        params.put("anchorType", String.valueOf(anchorType));
        RxNetClient.getInstance().post(UriProvider.praise(), params, callback);
    }
}
