/*
 * Handles leaving the current room and several room-related server requests. Leaving goes from
 * exitRoom to quitUserRoom, which reads the room from AvRoomDataManager and posts room events to
 * the IM event observable. It then asks ReUsedSocketManager to leave over the socket and
 * separately tells the HTTP server through userRoomOut. The other methods build a parameter map
 * from the CoreParamUtil defaults plus the current uid and ticket from the auth core. They pass
 * that map to RxNetClient or FunctionUtils, so results reach callers only through the callback
 * they supply.
 */
package com.xiaofeng.xchat_core.room.model;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.manager.SocketManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.im.IMProCallBack;
import com.xiaofeng.xchat_framework.im.IMReportBean;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import com.xiaofeng.xchat_framework.utils.util.DebugLog;

import java.util.Map;

import callback.ResultCallback;

import org.json.JSONObject;

public class CoreAvRoomModel extends CoreRoomBaseModel {
    // 退房
    private void quitUserRoom(ResultCallback<String> callBack, CoreRoomInfo info, int type) {
        //发送退出房间消息
        IMNetEaseManager.get().getChatRoomEventObservable()
                .onNext(new RoomEvent().setEvent(22));
        // The socket exit is started first and the server notification below is sent right after,
        // without waiting for this reply. The room event posted just above goes out before either
        // of them.
        ReUsedSocketManager.get().exitRoom(info.getRoomId(), type, new IMProCallBack() {
            // 收到消息
            @Override
            public void onBaseSuccessPro(IMReportBean imReportBean) {
                // A reply without report data counts as failure, and every failure path in this
                // callback reports code 0 with an empty message.
                if (imReportBean != null && imReportBean.getBaseReportData() != null) {
                    FileLogger.infoTagged("test_rtc111", "=====================> quitUserRoom");
                    SocketManager.log(SocketManager.TAG ,"===============================> CoreAvRoomModel onBaseSuccessPro errno: " + imReportBean.getBaseReportData().errno) ;
                    // Only errno 0 counts as a successful exit; any other errno goes to the
                    // default branch and onFailure.
                    switch (imReportBean.getBaseReportData().errno) {
                        case 0:
                            // 退出房间成功
                            IMNetEaseManager.get().getChatRoomEventObservable()
                                    .onNext(new RoomEvent().setEvent(20));
                            if (callBack != null) {
                                //清除房间上所有内存数据
                                AvRoomDataManager.get().clearRoomData();
                                callBack.onSuccess("");
                            }
                            break;
                        default:
                            if (callBack != null) {
                                callBack.onFailure(0, "");
                            }
                            break;
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFailure(0, "");
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                // Socket errors end in the same onFailure(0, "") as a non-zero errno; the incoming
                // code and error text are not forwarded.
                if (callBack != null) {
                    callBack.onFailure(0, "");
                }
            }

        });
        // 保留房间记录接口
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
            // This runs whether or not the socket exit succeeds and is skipped only when no auth
            // core is registered; the server call uses the current uid and ticket.
            long userId = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
            DebugLog.debug("quitUserRoom Leave room id:" + userId);
            userRoomOut(String.valueOf(userId), CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        }
    }


    // userRoomOut 保留房间接口
    private void userRoomOut(String uid, String ticket) {
        // The result of this request goes only to the debug log; nothing is reported back to
        // quitUserRoom or its caller.
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", uid);
        param.put("ticket", ticket);
        RxNetClient.getInstance().request(UriProvider.userRoomOut(), param, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                DebugLog.debug("quitUserRoom Notifying server of room exit failure:" + e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                // A null response logs nothing at all.
                if (response != null) {
                    if (response.isSuccess()) {
                        DebugLog.debug("quitUserRoom Notifies server that the room exits successfully:" + response);
                    } else {
                        DebugLog.debug("quitUserRoom Notifying server of room exit failure:" + response);
                    }
                }
            }
        });
    }

    // 校验房间密码接口
    public void checkPassWord(String checkPassWord, String roomUid, RxNetClient.ResponseCallback<JSONObject> response) {
        // Sends roomUid, the current user's uid and ticket, and the entered password. The server's
        // JSON answer goes straight to the caller's callback, which must decide whether the
        // password matched.
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("roomUid", "" + roomUid);
        param.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        param.put("ticket", "" + CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        param.put("roomPwd", checkPassWord);
        RxNetClient.getInstance().request(UriProvider.checkRoomPW(), param, response);
    }


    // 退出房间
    public void exitRoom(ResultCallback<String> callback) {
        // Type 0 is the default exit type, passed through unchanged to
        // ReUsedSocketManager.exitRoom.
        exitRoom(callback, 0);
    }

    // 退出房间并释放RTC
    public void exitRoomReleaseRtc(ResultCallback<String> callback) {
        // releaseRtc is called as soon as exitRoom returns, not after the exit callback fires.
        exitRoom(callback);
        AvRoomDataManager.get().releaseRtc();
    }


    // 退出房间
    public void exitRoom(ResultCallback<String> callBack, int type) {
        // With no current room there is nothing to leave, so the callback fails at once with code
        // 0, and no socket request, event or server call is made.
        CoreRoomInfo info = AvRoomDataManager.get().getRoomInfo();
        if (info == null) {
            if (callBack != null) {
                callBack.onFailure(0, "");
            }
            return;
        }
        quitUserRoom(callBack, info, type);
    }


    /**
     * Requests the Agora key for roomId. The uid is added only when an auth core is registered;
     * otherwise the request carries just the default params and roomId.
     */
    public void getAgoraToken(long roomId, RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
            param.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        }
        param.put("roomId", "" + roomId);
        RxNetClient.getInstance().request(UriProvider.getRoomAgoraKey(), param, responseCallback);
    }

    /**
     * Fetches room info for roomUid through FunctionUtils.getRoomInfo. beFrom is sent as given,
     * from is always "1", and the ticket is added only when an auth core exists.
     */
    public void getRoomInfoV2(String roomUid, int beFrom, RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
            param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        }
        param.put("roomUid", roomUid);
        param.put("beFrom", "" + beFrom);
        param.put("from", "1");
        FunctionUtils.getRoomInfo(param, responseCallback);
    }


    /**
     * Tells the server that uid entered roomUid without reporting the outcome to any caller; the
     * three-argument overload sends the same request and passes back the response.
     */
    public void userRoomIn(String uid, long roomUid) {
        // 加入房间
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", String.valueOf(uid));
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
            param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        }
        param.put("roomUid", "" + roomUid);
        RxNetClient.getInstance().request(UriProvider.userRoomIn(), param, new RxNetClient.ResponseCallback<SafeJsonObject>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(SafeJsonObject response) {

            }
        });
    }


    /**
     * Builds the same parameters as the two-argument overload, but the reply goes to
     * responseCallback.
     */
    public void userRoomIn(String uid, long roomUid, RxNetClient.ResponseCallback responseCallback) {
        // 加入房间
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", String.valueOf(uid));
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
            param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        }
        param.put("roomUid", "" + roomUid);
        RxNetClient.getInstance().request(UriProvider.userRoomIn(), param, responseCallback);
    }
}
