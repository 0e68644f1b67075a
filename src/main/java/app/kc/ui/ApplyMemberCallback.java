/*
 * Reports the server's reply to a membership join request on the given RoomInfoFragment. On
 * success the shared member state and the button are set to 1. A balance failure offers a dialog
 * that leads to the payment page, and any other reply or an error shows a toast.
 */
package app.kc.ui;

import com.ayome.sg.R;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.manager.ShareRoomData;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import org.json.JSONObject;

class ApplyMemberCallback extends RxNetClient.ResponseCallback<JSONObject> {
	final RoomInfoFragment fragment;

	ApplyMemberCallback(RoomInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(Exception e) {
		AppUtil.showToastRes(R.string.network_something_wrong);
	}

	@Override
	public void onResponse(JSONObject response) {
		if (EmptyUtils.isNotEmpty(response)) {
			if (response.optInt("code") == 200) {
				// The singleton is written before the view, so the member button's click handler,
				// which reads ShareRoomData, agrees with the text now shown.
				ShareRoomData.getInstance().setMemberState(1);
				fragment.updateMemberState(1);
				AppUtil.showToastText(response.optString("message"));
			} else if (response.optInt("code") == 201001) { // 余额不足
				// Without an activity this code shows nothing, not even a toast.
				if (fragment.getActivityExp() != null) {
					new DialogManager(fragment.getActivityExp()).showOkCancelDialog(fragment.getContext().getString(R.string.insufficient_balance), fragment.getContext().getString(R.string.common_ok), fragment.getContext().getString(R.string.common_cancel), true, () -> PageNavigator.openPayMain(fragment.getActivityExp()));
					return;
				}
			} else {
				AppUtil.showToastText(response.optString("message"));
			}
		} else {
			AppUtil.showToastRes(R.string.network_something_wrong);
		}
	}
}
