/*
 * Builds the room game requests for closing a game, creating one and fetching its player list, all
 * sent through the BaseMvpModel request helpers. Close and create are POSTs and the player list is
 * a GET. Each method starts from the default parameter map and adds the game id and the current
 * auth ticket. It adds roomUid only when there is room info.
 */
package app.room.api;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.BaseMvpModel;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

public class GameRequest extends BaseMvpModel {
    public void closeGame(int gameId, RxNetClient.ResponseCallback responseCallback) {
        // The request goes ahead when there is no current room or the room's uid is nonzero. If
        // the room's uid is 0, nothing is sent and the callback is never called.
        if (AvRoomDataManager.get().getRoomInfo() == null || AvRoomDataManager.get().getRoomInfo().getUid() != 0) {
            Map<String, String> params = CoreParamUtil.getDefaultParam();
            // A null default map also ends the call quietly, without invoking the callback.
            if (params != null) {
                params.put("gameId", String.valueOf(gameId));
                params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
                if (AvRoomDataManager.get().getRoomInfo() != null) {
                    // Outside a room the request is sent without roomUid.
                    params.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
                }
                postRequest(UriProvider.ActiveGame.activeCloseGame(), params, responseCallback);
            }
        }
    }

    public void createGame(int gameId, RxNetClient.ResponseCallback responseCallback) {
        // Same guard and parameters as closeGame; only the endpoint differs.
        if (AvRoomDataManager.get().getRoomInfo() == null || AvRoomDataManager.get().getRoomInfo().getUid() != 0) {
            Map<String, String> params = CoreParamUtil.getDefaultParam();
            if (params != null) {
                params.put("gameId", String.valueOf(gameId));
                params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
                if (AvRoomDataManager.get().getRoomInfo() != null) {
                    params.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
                }
                postRequest(UriProvider.ActiveGame.activeCreateGame(), params, responseCallback);
            }
        }
    }

    public void getPlayerList(int gameId, RxNetClient.ResponseCallback responseCallback) {
        if (AvRoomDataManager.get().getRoomInfo() == null || AvRoomDataManager.get().getRoomInfo().getUid() != 0) {
            Map<String, String> params = CoreParamUtil.getDefaultParam();
            if (params != null) {
                params.put("gameId", String.valueOf(gameId));
                params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
                if (AvRoomDataManager.get().getRoomInfo() != null) {
                    params.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
                }
                // Unlike the other two methods, this one uses GET.
                getRequest(UriProvider.ActiveGame.activePlayerList(), params, responseCallback);
            }
        }
    }
}
