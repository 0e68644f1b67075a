/*
 * MVP view callbacks reporting whether a follow or an unfollow attempt succeeded.
 */
package com.xiaofeng.xchat_core.follow;

import com.xiaofeng.xchat_framework.base.MvpView;

public interface ICoreFollowView extends MvpView {
    void onFollow(boolean success);

    void onUnFollow(boolean success);
}
