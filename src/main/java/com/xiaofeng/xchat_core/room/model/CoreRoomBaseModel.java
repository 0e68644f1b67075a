package com.xiaofeng.xchat_core.room.model;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.im.IMReportBean;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

import callback.ResultCallback;

/**
 * What every room model can do: take the mic, invite to it, and name the room's managers. Mic
 * operations go over the room socket, manager changes over HTTP.
 */
public class CoreRoomBaseModel extends BaseMvpModel {

    /**
     * Puts account on the mic at micPosition of room roomId. isMute: the user goes up with the
     * mic closed. callback hears errno 0 as success, anything else (or no answer) as error.
     */
    public void upMicroPhone(int micPosition, String account, String roomId, boolean isMute, ResultCallback<String> callback) {
        long uid;
        long id;
        try {
            uid = Long.parseLong(account);
            id = Long.parseLong(roomId);
        } catch (NumberFormatException e) {
            if (callback != null) {
                callback.onError(-1, "bad account or room");
            }
            return;
        }
        AvRoomDataManager.get().mIsNeedOpenMic = !isMute;
        ReUsedSocketManager.get().updateQueue(id, micPosition, uid, reportCallback(callback));
    }

    /**
     * Invites uid to the mic at micPosition (-1: whichever is free). type is passed on as it is.
     */
    public void inviteMicroPhone(long uid, int micPosition, int type) {
        CoreRoomInfo info = AvRoomDataManager.get().getRoomInfo();
        if (info == null) {
            return;
        }
        ReUsedSocketManager.get().inviteQueue(info.getRoomId(), uid, micPosition, null);
    }

    /**
     * Makes account an agency manager of the current room (operateType 1) or takes the role away
     * (0). The answer has code 200 on success.
     */
    public void markAgencyManager(String account, int operateType, RxNetClient.ResponseCallback callback) {
        Map<String, String> param = roomParam();
        param.put("targetUid", account);
        param.put("type", String.valueOf(operateType));
        RxNetClient.getInstance().request(UriProvider.markChatRoomAgencyManager(), param, callback);
    }

    /**
     * Makes account a manager of the current room (operateType 1) or takes the role away (0);
     * position is the row of the list it was done from (-1: none). The answer has errno 0 on
     * success.
     */
    public void markManagerList(String account, int operateType, int position, RxNetClient.ResponseCallback callback) {
        Map<String, String> param = roomParam();
        param.put("account", account);
        param.put("opt", String.valueOf(operateType));
        if (position >= 0) {
            param.put("position", String.valueOf(position));
        }
        RxNetClient.getInstance().request(UriProvider.markChatRoomManager(), param, callback);
    }

    /**
     * uid and ticket of the user, room id and owner of the current room.
     */
    protected static Map<String, String> roomParam() {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        ICoreAuthCore authCore = CoreImplManager.getCore(ICoreAuthCore.class);
        if (authCore != null) {
            param.put("uid", String.valueOf(authCore.getCurrentUid()));
            param.put("ticket", authCore.getTicket());
        }
        CoreRoomInfo info = AvRoomDataManager.get().getRoomInfo();
        if (info != null) {
            param.put("roomId", String.valueOf(info.getRoomId()));
            param.put("roomUid", String.valueOf(info.getUid()));
        }
        return param;
    }

    /**
     * The socket's answer as a ResultCallback: errno 0 to onSuccess, anything else to onError.
     */
    protected static IMCallBack reportCallback(ResultCallback<String> callback) {
        return new IMCallBack() {
            @Override
            public void onSuccess(String msg) {
                if (callback == null) {
                    return;
                }
                IMReportBean.ReportData data = new IMReportBean(msg).getBaseReportData();
                if (data.errno == 0) {
                    callback.onSuccess(msg);
                } else {
                    callback.onError(data.errno, data.errmsg);
                }
            }

            @Override
            public void onError(int error, String msg) {
                if (callback != null) {
                    callback.onError(error, msg);
                }
            }
        };
    }
}
