/*
 * Gives implementing views one mandatory callback, closeGame, with no default body.
 */
package com.xiaofeng.xchat_core.room.view;

import com.xiaofeng.xchat_framework.base.MvpView;

public interface ICoreGameView extends MvpView {

    /**
     * 关闭游戏
     */
    void closeGame();
}
