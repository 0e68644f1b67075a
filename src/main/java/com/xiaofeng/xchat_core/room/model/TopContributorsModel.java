/*
 * Requests a room's top contribution list by building the default parameters, adding the room uid,
 * the data type and the signed-in user's uid and ticket, and sending them through RxNetClient to
 * the top-contribution endpoint. The callback receives the result.
 */
package com.xiaofeng.xchat_core.room.model;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

public class TopContributorsModel extends CoreRoomBaseModel {
    public void getTopContributionList(String roomUid, String dataType, RxNetClient.ResponseCallback callback) {
        Map<String, String> map = CoreParamUtil.getDefaultParam();
        // A null roomUid is sent as the text "null".
        map.put("roomUid", String.valueOf(roomUid));
        map.put("dataType", dataType);
        map.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        map.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");

        RxNetClient.getInstance().request(UriProvider.getTopContributionList(), map, callback);
    }
}
