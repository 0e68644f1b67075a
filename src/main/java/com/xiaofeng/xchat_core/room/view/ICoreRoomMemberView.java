package com.xiaofeng.xchat_core.room.view;

import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * 新场景：麦位
 *
 */
public interface ICoreRoomMemberView extends MvpView {

    // 更新Manager的权限--成功
    void markManagerSuccess(String tag);

    // 更新Manager的权限--失败
    void markManagerFail(String message);

    // 更新代理的权限--成功
    default void markManagerAgencySuccess(String tag) {}

    // 更新代理的权限--失败
    default void markManagerAgencyFail(String message) {}

}
