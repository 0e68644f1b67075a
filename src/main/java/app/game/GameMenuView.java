/*
 * Callback contract for a view that gets loaded game menu data or an error, and lets callers
 * dismiss the menu or ask whether it is showing.
 */
package app.game;

import com.xiaofeng.xchat_core.base.interfaces.IBaseMultiPartMvpView;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;

import org.json.JSONObject;

public interface GameMenuView extends IBaseMultiPartMvpView {
    void onGameMenuLoaded(boolean isSuccess, JSONObject message, GameMenuBean gameMenuBean, long uid, boolean isShow);

    void dismissMenu();

    boolean isMenuShowing();

    void onMenuError();
}
