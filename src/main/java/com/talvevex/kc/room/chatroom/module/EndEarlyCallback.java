/*
 * Handles the server reply to an early-end request by showing the reply's message as a toast and,
 * when the reply reports success, hiding the module's finish view; errors are received but produce
 * no visible effect.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

class EndEarlyCallback extends RxNetClient.ResponseCallback<ServiceResult<String>> {

    final GamePkEndEarlyClickListener clickListener;

    EndEarlyCallback(GamePkEndEarlyClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onResponse(ServiceResult<String> response) {
        // A null response shows no toast and leaves the finish view unchanged.
        if (response != null) {
            AppUtil.showToastText(response.getMessage());
            if (response.isSuccess()) {
                clickListener.module.finishView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(Exception e) {
    }
}
