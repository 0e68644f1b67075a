/*
 * Sends two server requests for the current audio/video room and reacts to their replies through
 * RxNetClient callbacks. The first changes the room's public-chat switch and, on success, sends a
 * system notification through the IM manager. The second loads a user's profile and keeps it as
 * the room owner. The roomOwnerInfo field is the state the two owner methods share:
 * requestRoomOwnerInfo clears it and later fills it, and getRoomOwner reads it. Errors from both
 * requests are dropped without any action.
 */
package com.xiaofeng.xchat_core.im.avroom;

import android.text.TextUtils;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import java.util.Map;

public class CoreAVRoomCoreImpl extends BaseCoreManager implements ICoreAVRoomCore {
    /**
     * Null until a profile request succeeds, and set back to null at the start of every new
     * request, so getRoomOwner returns null while a request is pending or after one fails.
     */
    private UserInfo roomOwnerInfo = null;

    @Override
    public void changeRoomMsgFilter(final boolean isRoomUpdate, final int publicChatSwitch , String ticket, final long uid) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", uid + "");
        params.put("ticket", ticket);
        params.put("publicChatSwitch", String.valueOf(publicChatSwitch));
        // Reads the uid of the room held by AvRoomDataManager, so a current room must be set
        // before this call.
        params.put("roomUid", AvRoomDataManager.get().getRoomInfo().getUid() + "");
        // isRoomUpdate picks the endpoint: true posts to the room-info update URL and false to the
        // admin update URL, with the same parameters either way.
        String room_url = isRoomUpdate ? UriProvider.updateRoomInfo(): UriProvider.updateByAdimin();
        RxNetClient.getInstance().post(room_url, params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onError(Exception e) {

                    }

                    @Override
                    public void onResponse(SafeJsonObject response) {
                        if (response.getIntSafe("code") == 200) {
                            // A switch value of 0 sends notification type 153; any other value,
                            // for example 1, sends 154.
                            if (publicChatSwitch == 0) {
                                IMNetEaseManager.get().systemNotificationBySdk(uid, 153, -1);
                            } else {
                                IMNetEaseManager.get().systemNotificationBySdk(uid, 154, -1);
                            }

                        }
                        // The server's message, when present, is shown as a toast whether or not
                        // the code was 200.
                        if (!TextUtils.isEmpty(response.optString("message"))) {
                            AppUtil.showToastText(response.optString("message"));
                        }
                    }
                });
    }

    @Override
    public UserInfo getRoomOwner() {
        return roomOwnerInfo;
    }

    @Override
    public void requestRoomOwnerInfo(String queryUid) {
        // Cleared first so an owner from an earlier request is not returned while this request is
        // still running.
        roomOwnerInfo = null;
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("queryUid", queryUid);
        // uid and myUid both carry the logged-in user's id, and the ticket comes from the same
        // auth core.
        params.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        params.put("myUid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        RxNetClient.getInstance().get(UriProvider.getUserInfo(), params, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {

            }
            @Override
            public void onResponse(SafeJsonObject response) {
                if (EmptyUtils.isNotEmpty(response)) {
                    // Only a code of 200 replaces the owner, and the parsed profile is also saved
                    // to the user cache under its own uid.
                    if (response.optInt("code") == 200) {
                        roomOwnerInfo = new UserInfo(response.optJSONObject("data"));
                        /**保存用户信息到缓存**/
                        CoreImplManager.getCore(IUserCore.class).saveCache(roomOwnerInfo.getUid(), roomOwnerInfo);
                    }
                }
            }
        });
    }
}
