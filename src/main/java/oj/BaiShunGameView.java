package oj;

import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_framework.base.MvpView;

import org.json.JSONObject;

/**
 * The H5 games of a room: the game's start configuration arrived (or failed).
 */
public interface BaiShunGameView extends MvpView {

    /**
     * success: the configuration came; responseData: the server's answer (null on failure);
     * suppressRanking: the game is opened without its ranking.
     */
    void onGameConfigResult(boolean success, JSONObject responseData, GameMenuBean gameMenuBean, long roomId, boolean suppressRanking);
}
