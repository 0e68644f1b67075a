/*
 * Handles taps on the finish view by asking the user to confirm the early end in an OK/Cancel
 * dialog. Confirming builds the default request parameters plus the current uid, the ticket and
 * the room's uid, then posts them to the early-closure endpoint. The reply goes to an
 * EndEarlyCallback.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.Map;

class GamePkEndEarlyClickListener implements View.OnClickListener {
    final GamePkRankModule module;

    GamePkEndEarlyClickListener(GamePkRankModule gamePkRankModule) {
        this.module = gamePkRankModule;
    }

    @Override
    public void onClick(View v) {
        DialogManager dialogManager = new DialogManager(module.getContext());
        dialogManager.showOkCancelDialog(AppUtil.getAppString(R.string.calculate_rank_pop_end_early),
                AppUtil.getAppString(R.string.common_ok),
                AppUtil.getAppString(R.string.common_cancel), true, () -> {
                    Map<String, String> params = CoreParamUtil.getDefaultParam();
                    // Each value is turned into a string by appending "", since the parameter map
                    // holds only strings.
                    params.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
                    params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket() +
                            "");
                    params.put("roomUid", AvRoomDataManager.get().getRoomInfo().getUid() + "");
                    // The callback is given this listener so it can reach the module's finishView
                    // through the module field and hide it on success.
                    RxNetClient.getInstance().request(UriProvider.calculateEarlyClosure(), params, new EndEarlyCallback(this));
                });
    }
}
