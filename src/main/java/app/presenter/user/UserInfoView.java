package app.presenter.user;

import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.bean.UserHomePageInfo;
import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * The view of a user's profile page.
 */
public interface UserInfoView extends MvpView {

    void showUserInfo(UserHomePageInfo info);

    /** The room the user is in, with the server's message. */
    void setRoomInfo(CoreRoomInfo roomInfo, String message);
}
