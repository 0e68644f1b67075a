/*
 * Handles a tap on the finish button. It asks for confirmation in a dialog, and only after OK
 * sends the early-closure request with the current user's uid and ticket and the room owner's uid.
 * EndEarlyResponseCallback handles the reply and reaches back through this listener to the module.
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

class EndEarlyClickListener implements View.OnClickListener {
    /**
     * Kept so the response callback can hide the module's finish button.
     */
    final CalculateRankModule module;

    EndEarlyClickListener(CalculateRankModule module) {
        this.module = module;
    }

    @Override
    public void onClick(View v) {
        DialogManager d = new DialogManager(module.getContext());
        d.showOkCancelDialog(AppUtil.getString(R.string.calculate_rank_pop_end_early),
                AppUtil.getString(R.string.common_ok),
                AppUtil.getString(R.string.common_cancel),
                true,
                ()->{
                    Map<String, String> params = CoreParamUtil.getDefaultParam();
                    params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
                    params.put("ticket", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getTicket()));
                    params.put("roomUid", String.valueOf(AvRoomDataManager.get().getRoomInfo().getUid()));
                    // Inside the lambda, this is the enclosing listener, which the callback needs
                    // in order to reach the module.
                    RxNetClient.getInstance().request(UriProvider.calculateEarlyClosure(), params, new EndEarlyResponseCallback(this));
                });

    }
}
