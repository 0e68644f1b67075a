package hometab;

import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.bean.UserInfo;

/**
 * A page inside one of the home tabs. The tab passes on to its current page (or to all pages) what
 * the page may need to react to.
 */
public interface HomeChildFragment {

    /** The user's own room was opened. */
    void onCoreOpenRoom(CoreRoomInfo roomInfo);

    /**
     * The parent tab was hidden or shown again; the flag is the parent's onHiddenChanged value
     * (true while hidden).
     */
    default void onVisibilityChanged(boolean hidden) {
    }

    /** Scroll back to the top and reload. */
    default void refreshList() {
    }

    /** The signed-in user's info changed. */
    default void onUserInfoUpdated(UserInfo userInfo) {
    }
}
