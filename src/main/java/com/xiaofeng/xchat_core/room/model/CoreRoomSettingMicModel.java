/*
 * Sends two room-setting requests for the room currently held by AvRoomDataManager: the mic
 * position count, sent under the room owner's uid, and the recommend background image, sent under
 * the signed-in user's uid and ticket. Each hands the caller's callback straight to FunctionUtils.
 */
package com.xiaofeng.xchat_core.room.model;

import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

public class CoreRoomSettingMicModel extends BaseMvpModel {

    public void updateMicPosCount(int posCount, int micPosCount, RxNetClient.ResponseCallback callback) {
       FunctionUtils.updateMicPosCount(AvRoomDataManager.get().getRoomOwnerUid(),micPosCount,posCount,callback);
    }

    public void updateRecommendBg(String url, RxNetClient.ResponseCallback callback) {
        Map<String, String> map = CoreParamUtil.getDefaultParam();
        map.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        map.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        map.put("roomUid",String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));

        // The current user's uid and ticket and the current room's uid are read again here and
        // passed with the url, so the response goes to callback through FunctionUtils.
        FunctionUtils.updateBackPic(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(),
                CoreImplManager.getCore(ICoreAuthCore.class).getTicket(),
                String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()),
                url, callback
        );
    }
}
