/*
 * Presenter for a game menu. It reads a game id and game room id from the launch intent, asks the
 * server for game init data with the auth ticket, and reports success or failure to the
 * GameMenuActionView. It also serves as the Handler.Callback for its holder handler:
 * scheduleRefresh posts message 1 after 100 ms, and handleMessage turns that message into
 * onGameMenuClosed on the view.
 */
package com.talvevex.kc.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.game.GameMenuActionView;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.presenter.MultiPartyMvpPresenter;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.Map;

import org.json.JSONObject;

public class BaiShunGamePresenter extends MultiPartyMvpPresenter<GameMenuActionView, BaiShunGamePresenter>
        implements Handler.Callback {

    private int gameId;
    private long gameRoomId;

    @Override
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        super.onCreate(savedInstanceState, intent);
        if (intent != null) {
            gameId = intent.getIntExtra("param_game_id", 0);
            // The extra key must match, spelling included, the key the launching code uses; both
            // values default to 0 when the key is absent.
            gameRoomId = intent.getLongExtra("param_game_rooom_id", 0);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only message code 1 is acted on; returning false leaves the message marked as unhandled,
        // per the Handler.Callback contract.
        if (msg != null && msg.what == 1){
            this.getMvpView().onGameMenuClosed();
        }
        return false;
    }

    public void scheduleRefresh()
    {
        Message msg = getHolder().obtainMessage();
        msg.what = 1;

        // Delay in milliseconds before handleMessage receives message 1.
        int delay = 100;
        getHolder().sendMessageDelayed(msg, delay);
    }

    /**
     * Uses its gameId and roomId arguments, not the fields read in onCreate; gameMenuBean and
     * menuFlag are handed back to the view unchanged in both outcomes.
     */
    public void requestGameInit(int gameId, long roomId, GameMenuBean gameMenuBean, boolean menuFlag) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        param.put("gameId", String.valueOf(gameId));
        param.put("roomId", String.valueOf(roomId));

        String path = UriProvider.getBaiShunGameInit();
        RxNetClient.getInstance()
                .request(path, param, new RxNetClient.ResponseCallback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject partyModels) {
                        // Skips the callback when no view is attached.
                        if(getMvpView() != null)
                        {
                            getMvpView().onGameMenuAction(true, partyModels, gameMenuBean, roomId, menuFlag);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        if(getMvpView() != null)
                        {
                            // Failure sends false with null JSON but the same bean, room id and
                            // flag, so the view can tell which request failed.
                            getMvpView().onGameMenuAction(false, null, gameMenuBean, roomId, menuFlag);
                        }
                    }
                });
    }

    public int getGameId() {
        return gameId;
    }

    public long getGameRoomId() {
        return gameRoomId;
    }
}
