/*
 * Receives the result of the duration dialog that GamePkItemClickListener opens for a chosen game.
 * On success it dismisses the game picker that the listener holds, and on failure it shows the
 * error text as a toast while the picker stays open.
 */
package com.talvevex.kc.room.chatroom.module;

import com.xiaofeng.xchat_core.user.bean.CalculateResultBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import callback.ResultCallback;

class GamePkCalcCallback implements ResultCallback<CalculateResultBean> {
    final GamePkItemClickListener itemClickListener;

    GamePkCalcCallback(GamePkItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onSuccess(CalculateResultBean calculateTimePop) {
        this.itemClickListener.customDialog.dismiss();
    }

    @Override
    public void onFail(int code, String error) {
        AppUtil.showToastText(error);
    }
}
