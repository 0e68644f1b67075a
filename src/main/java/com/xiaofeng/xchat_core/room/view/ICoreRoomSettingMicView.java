/*
 * Declares mic-count setting callbacks with empty default bodies, so implementing views override
 * only the ones they use.
 */
package com.xiaofeng.xchat_core.room.view;

import com.xiaofeng.xchat_core.room.bean.CoreSettingMicBean;
import com.xiaofeng.xchat_framework.base.MvpView;

import java.util.List;

/**
 * 新场景：修改麦位
 *
 */
public interface ICoreRoomSettingMicView extends MvpView {

    default void onPreLoadFromNet() {
    }


    // 这里会更新头部
    default void onGetMicNumberData(int type, List<CoreSettingMicBean> corelist, CoreSettingMicBean selectBean) {
    }

    /**
     * Receives both the numeric count and the bean that was chosen for it.
     */
    default void onUpdateMicCount(int micCount, CoreSettingMicBean selectMicCountBean) {
    }
}
