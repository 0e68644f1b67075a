package com.xiaofeng.xchat_core.room.presenter;

import com.xiaofeng.xchat_core.manager.ReUsedSocketManager;
import com.xiaofeng.xchat_core.room.view.ICoreRoomBlackView;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.im.IMCallBack;

/**
 * The room's block history: pages of it are asked for on the room socket and arrive as room
 * event 87 (a block-history message).
 */
public class CoreRoomBlackPresenter extends BaseViewModel<ICoreRoomBlackView> {

    /**
     * Asks for page pageIndex (from 1) of the block history.
     */
    public void getBlockHistory(int pageIndex, IMCallBack callBack) {
        ReUsedSocketManager.get().getRoomBlockHistory(pageIndex, callBack);
    }
}
