/*
 * Requests the list of room backgrounds for the current room through the getRequest inherited from
 * BaseMvpModel, and the reply goes to the caller's callback.
 */
package com.xiaofeng.xchat_core.room.model;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

public class CoreRoomSettingBgModel extends BaseMvpModel {
    public void getBgData(RxNetClient.ResponseCallback responseCallback) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        // With no current room, roomId and roomUid both fall back to 0 and the request is still
        // sent, for example with roomId=0 and roomUid=0.
        param.put("roomId", (AvRoomDataManager.get().getRoomInfo() == null ? 0L : AvRoomDataManager.get().getRoomInfo().getRoomId()) + "");
        param.put("uid", "" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        param.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo() == null ? 0L : AvRoomDataManager.get().getRoomInfo().getUid()));
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        getRequest(UriProvider.getRoomBackList(), param, responseCallback);
    }
}
