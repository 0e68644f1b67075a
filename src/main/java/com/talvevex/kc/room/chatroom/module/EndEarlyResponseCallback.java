/*
 * Handles the early-closure reply. Any non-null response shows the server message as a toast, and
 * success also hides the finish button. Errors are ignored, so the button stays visible and the
 * user can try again.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

class EndEarlyResponseCallback extends RxNetClient.ResponseCallback<ServiceResult<String>> {
    final EndEarlyClickListener listener;

    EndEarlyResponseCallback(EndEarlyClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Exception e) {}

    @Override
    public void onResponse(ServiceResult<String> response) {
        if (response != null) {
            AppUtil.showToastText(response.getMessage());
            if (response.isSuccess()) {
                listener.module.finishButton.setVisibility(View.GONE);
            }
        }
    }
}
