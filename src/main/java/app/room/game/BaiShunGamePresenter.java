/*
 * Asks the server to set up a game for a room and passes the outcome back to the view.
 * requestBaiShunGame posts the auth ticket, game id and room id to the game-init URL from
 * UriProvider. On success it calls the view with true and the JSON response; on an error it calls
 * the view with false and null.
 */
package app.room.game;

import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

import oj.BaiShunGameView;

import org.json.JSONObject;

/**
 * 类描述：游戏初始化请求业务类
 *
 */
public class BaiShunGamePresenter extends BaseMultiPartMvpPresenter<BaiShunGameView, AvRoomPresenter> {

    public BaiShunGamePresenter(BaiShunGameView view, AvRoomPresenter presenter) {
        super(view, presenter);
    }

    /**
     * bean, roomId and isNumber are not sent to the server. They are captured and handed back to
     * the view unchanged, so it can match the result to its request.
     */
    public void requestBaiShunGame(int gameId, final long roomId, GameMenuBean bean,boolean isNumber) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        param.put("gameId", String.valueOf(gameId));
        param.put("roomId", String.valueOf(roomId));
        RxNetClient.getInstance().requestJson(UriProvider.getBaiShunGameInit(), param, new RxNetClient.ResponseCallback<JSONObject>() {
            @Override
            public void onError(Exception e) {
                // If the view is already detached when the reply arrives, the result is dropped.
                if (getMvpView() != null)
                    getMvpView().onGameConfigResult(false, null, bean, roomId,isNumber);
            }

            @Override
            public void onResponse(JSONObject response) {
                if (getMvpView() != null)
                    getMvpView().onGameConfigResult(true, response, bean, roomId,isNumber);
            }
        });


    }


}
