/*
 * Callback contract for a view that gets a game menu action's result, its menu data, user id and
 * show flag, and the menu closing.
 */
package app.game;

import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;

import org.json.JSONObject;

public interface GameMenuActionView extends IBaseMultiPartMvpView {
    void onGameMenuAction(boolean isSuccess, JSONObject message, GameMenuBean gameMenuBean, long uid, boolean isShow);

    void onGameMenuClosed();
}
