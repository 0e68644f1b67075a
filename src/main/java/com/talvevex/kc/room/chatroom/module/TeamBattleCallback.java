/*
 * Handles the response to a team battle launch. Any non-null response has its message toasted, and
 * only a successful one dismisses the team battle sheet held by the confirm listener. Network
 * errors and null responses leave the sheet open with no feedback.
 */
package com.talvevex.kc.room.chatroom.module;

import com.xiaofeng.xchat_core.im.custom.bean.CoreTeamBattleMsgAttachment;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

class TeamBattleCallback extends RxNetClient.ResponseCallback<ServiceResult<CoreTeamBattleMsgAttachment>> {
    final TeamBattleConfirmListener confirmListener;

    TeamBattleCallback(TeamBattleConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onResponse(ServiceResult<CoreTeamBattleMsgAttachment> response) {
        if (response != null) {
            AppUtil.showToastText(response.getMessage());
            if (response.isSuccess()) {
                this.confirmListener.customDialog.dismiss();
            }
        }
    }

    @Override
    public void onError(Exception error) {
    }
}
