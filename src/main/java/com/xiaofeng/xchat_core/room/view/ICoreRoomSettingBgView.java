/*
 * Declares background-setting callbacks with empty default bodies, so a view overrides only those
 * it handles. Both onGetBgData and onUpdateBg carry a type value.
 */
package com.xiaofeng.xchat_core.room.view;

import com.xiaofeng.xchat_core.room.bean.CoreChatSelectBgBean;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

/**
 * 新场景：修改背景
 *
 */
public interface ICoreRoomSettingBgView extends MvpView {

    default void onPreLoadFromNet() {
    }

    default void onGetBgData(int type, List<CoreChatSelectBgBean> bgList) {
    }

    default void onUpdateBg(int type, int roomId) {
    }
}
