/*
 * Handles the reply to the removal request sent by RemoveConfirmListener, reaching the adapter and
 * member through that listener. On code 200 it drops the member from the adapter's list, redraws,
 * and reports the change to the count listener. Any non-empty reply shows the server's message,
 * while an error or an empty reply shows a generic network toast.
 */
package com.talvevex.kc.adapter;

import com.ayome.sg.R;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

class RemoveResponseCallback extends RxNetClient.ResponseCallback<JSONObject> {
    final RemoveConfirmListener confirm;

    RemoveResponseCallback(RemoveConfirmListener confirm) {
        this.confirm = confirm;
    }

    @Override
    public void onError(Exception error) {
        AppUtil.showToastRes(R.string.network_something_wrong);
    }

    @Override
    public void onResponse(JSONObject json) {
        if (EmptyUtils.isNotEmpty(json)) {
            if (json.optInt("code") == 200) {
                // The member is removed by list equality, so only a row still in the adapter's
                // data is affected; a null member or null data skips both the removal and the
                // count report.
                if (confirm.member != null && confirm.adapter.getData() != null) {
                    confirm.adapter.getData().remove(confirm.member);
                    confirm.adapter.notifyDataSetChanged();
                    // notify the member count listener
                    if (confirm.adapter.listener != null) {
                        confirm.adapter.listener.onCountChanged(1);
                    }
                }
            }
            // The server message is shown for every non-empty reply, whether or not the code was
            // 200.
            AppUtil.showToastText(json.optString("message"));
        } else {
            AppUtil.showToastRes(R.string.network_something_wrong);
        }
    }
}
