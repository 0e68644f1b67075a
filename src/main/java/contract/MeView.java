package contract;

import android.app.Activity;

import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * The view of the "me" tab: shows the current user and names the activity that hosts it.
 */
public interface MeView extends MvpView {

    void bindUserInfo(UserInfo userInfo);

    Activity getViewActivity();
}
