/*
 * Presenter for a game view whose only method asks the attached view to close the game.
 */
package com.xiaofeng.xchat_core.room.presenter;

import com.xiaofeng.xchat_core.room.view.ICoreGameView;
import com.xiaofeng.xchat_framework.base.BaseViewModel;

public class CoreHomeGamePresenter extends BaseViewModel<ICoreGameView> {
    public CoreHomeGamePresenter() {
    }

    public void test() {
        getMvpView().closeGame();

    }
}
