/*
 * Implements the room core by sending HTTP requests through RxNetClient and turning each reply
 * into a broadcast to registered ICoreRoomCoreClient listeners via notifyClientsBase, keyed by the
 * method-name constants from ICoreRoomCoreClient. Each request starts from CoreParamUtil's default
 * parameter map and adds either the given uid or the current uid from the auth core. Results
 * arrive later in callbacks, so the public methods return nothing. There are two exceptions to
 * broadcasting: roomSearch with notify false hands the data to a caller function, and
 * roomSearchTop passes the caller's own callback straight to the network client.
 */
package com.xiaofeng.xchat_core.room;

import androidx.arch.core.util.Function;

import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_framework.coremanager.BaseCoreManager;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CoreRoomCoreImpl extends BaseCoreManager implements ICoreRoomCore {

    private static final String TAG = "CoreRoomCoreImpl";

    public CoreRoomCoreImpl() {
        // Each new instance registers itself with CoreManager when it is built.
        CoreManager.addClient(this);
    }
    /**
     * Looks up the room of any user by uid, not only the current one. A failed network call and a
     * reply flagged unsuccessful both go to the same fail callback: the first carries the
     * exception message and the second the server message.
     */
    @Override
    public void getUserRoom(final long uid) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(uid));

        RxNetClient.getInstance().getRequest(UriProvider.getUserRoom(), params, new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_GET_USER_ROOM_FAIL, e.getMessage());
            }
            @Override
            public void onResponse(ServiceResult<CoreRoomInfo> response) {
                if (response.isSuccess()) {
                    notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_GET_USER_ROOM, response.getData());
                } else {
                    notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_GET_USER_ROOM_FAIL, response.getMessage());
                }
            }
        });
    }

    /**
     * @param uid     用户id
     * @param tagType 房间的Type
     */
    @Override
    public void reopenRoom(long uid, int tagType) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(uid));
        // The auth core's current ticket is sent alongside the uid, so the auth core must be ready
        // before this is called.
        params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        params.put("tagType", String.valueOf(tagType));
        params.put("roomPwd", "");
        //获取缓存中的个人信息
        UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
        // The title is only sent when the user is in the local cache. For a cached nick of abc it
        // becomes abcRoom, with no space; when the user is not cached, the request carries no
        // title field at all.
        if (userInfo != null) {
            params.put("title", userInfo.getNick() + "Room");
        }
        RxNetClient.getInstance().postRequest(UriProvider.reopenRoom(), params, new RxNetClient.ResponseCallback<ServiceResult<CoreRoomInfo>>() {
            @Override
            public void onError(Exception e) {
                notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_OPEN_ROOM_FAIL, e.getMessage());
            }
            @Override
            public void onResponse(ServiceResult<CoreRoomInfo> response) {
                // Unlike getUserRoom, a null reply is handled here and reported as an open failure
                // with a fixed message. Among unsuccessful replies, only code 1500 goes to the
                // already-opened callback, which carries no arguments. Every other code goes to
                // the open-fail callback with the server message.
                if (response != null) {
                    if (response.isSuccess()) {
                        notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_OPEN_ROOM, response.getData());
                    } else {
                        //已经开室了
                        if(response.getCode() == 1500){
                            notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_ALREADY_OPENED_ROOM);
                        }else{
                            notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_OPEN_ROOM_FAIL, response.getMessage());
                        }
                    }
                } else {
                    notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_OPEN_ROOM_FAIL, "Network exception");
                }
            }
        });
    }

    /**
     * 请求MyRoom信息
     */
    @Override
    public void requestMyRoomInfo(final int selectRoomType, final int entry,final int pageOrigin) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        // Both uid and roomUid are the logged-in user, so this always fetches the caller's own
        // room. The from value is fixed, and beFrom carries pageOrigin as text.
        params.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        params.put("roomUid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        params.put("from", "2");
        params.put("beFrom", ""+pageOrigin);
        // FunctionUtils.getRoomInfo delivers raw JSON rather than a ServiceResult, so success is
        // decided here by reading the code field.
        FunctionUtils.getRoomInfo(params, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                FileLogger.infoTagged(AvRoomDataManager.TAG, "requestRoomInfo ---> onError:" + e.getMessage());
                notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_GET_MY_ROOM_INFO_FAIL, e.getMessage());
            }

            @Override
            public void onResponse(JSONObject response) {
                // There are three failure paths, and each adds entry. An empty reply yields code
                // -1 with a generic network string. A code other than 200 forwards the server code
                // and message. Code 200 without a data object forwards that code with a generic
                // error string.
                if (EmptyUtils.isNotEmpty(response)) {
                    if (200 == response.optInt("code")) {
                        JSONObject object = response.optJSONObject("data");
                        if (EmptyUtils.isNotEmpty(object)) {
                            // The room is built from data.roomInfo. selectRoomType, entry and
                            // pageOrigin pass through unchanged, so the listener can tell which
                            // screen and route made the request.
                            notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_GET_MY_ROOM_INFO, new CoreRoomInfo(object.optJSONObject("roomInfo")), selectRoomType, entry,pageOrigin);
                        } else {
                            notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_GET_MY_ROOM_INFO_FAIL, response.optInt("code"), AppUtil.getAppString(R.string.common_something_wrong), entry);
                        }
                    } else {
                        notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_GET_MY_ROOM_INFO_FAIL, response.optInt("code"), response.optString("message"), entry);
                    }
                } else {
                    notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_GET_MY_ROOM_INFO_FAIL, -1, AppUtil.getAppString(R.string.network_something_wrong), entry);
                }
            }
        });
    }

    /**
     * An empty key returns at once with no request, callback or broadcast. With notify true,
     * results and failures are broadcast to listeners. With notify false, func, if given, receives
     * the reply's data whether or not the reply was successful, network errors are not reported,
     * and func's return value is ignored.
     */
    @Override
    public void roomSearch(final String key, final boolean notify, final Function<List<CoreHomeRoom>, String> func) {
        if (StringUtils.isEmpty(key))
            return;
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("key", key);
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        RxNetClient.getInstance().getRequest(UriProvider.roomSearch(), params, new RxNetClient.ResponseCallback<ServiceResult<List<CoreHomeRoom>>>() {
            @Override
            public void onError(Exception e) {
                if(notify){
                    notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_SEARCH_ROOM_FAIL, e.getMessage());
                }
            }
            @Override
            public void onResponse(ServiceResult<List<CoreHomeRoom>> result) {
                // A null result produces no callback and no broadcast in either mode.
                if (result != null) {
                    if(notify){
                        if(result.isSuccess()){
                            notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_SEARCH_ROOM, result.getData());
                        } else {
                            notifyClientsBase(ICoreRoomCoreClient.class, ICoreRoomCoreClient.CORE_METHOD_ON_SEARCH_ROOM_FAIL, result.getMessage());
                        }
                    }else{
                        if(func!=null){
                            func.apply(result.getData());
                        }
                    }
                }
            }
        });
    }

    /**
     * Nothing is broadcast here: the caller's callback is handed straight to RxNetClient, so the
     * caller handles both success and failure itself.
     */
    @Override
    public void roomSearchTop(RxNetClient.ResponseCallback<ServiceResult<List<CoreHomeRoom>>> callback) {
        Map<String, String> params = CoreParamUtil.getDefaultParam();
        params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        RxNetClient.getInstance().getRequest(UriProvider.searchTopRoom(), params, callback);
    }

}
