package oj;

import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_framework.base.MvpView;

import org.json.JSONObject;

/**
 * The game menu of a room: the game picked from it was set up on the server (or not).
 */
public interface GameMenuView extends MvpView {

    void onGameMessage(boolean success, JSONObject jsonObject, GameMenuBean game, long micUid);
}
