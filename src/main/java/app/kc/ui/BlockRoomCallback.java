/*
 * Handles the server's reply to blocking a room from RoomInfoFragment. On success it toasts the
 * server message, or a generic success text when that is empty. It then records the room id in the
 * shared block list and posts a BlockEvent on the default EventBus. A failure code or a null reply
 * only shows a toast.
 */
package app.kc.ui;

import android.text.TextUtils;

import com.ayome.sg.R;
import com.xiaofeng.xchat_core.events.BlockEvent;
import com.xiaofeng.xchat_core.manager.BlockUserAndRoomManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

class BlockRoomCallback extends RxNetClient.ResponseCallback<JSONObject> {
	final RoomInfoFragment fragment;
	final long roomId;

	BlockRoomCallback(RoomInfoFragment fragment, long roomId) {
		this.fragment = fragment;
		this.roomId = roomId;
	}

	@Override
	public void onError(Exception e) {
		AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
	}

	@Override
	public void onResponse(JSONObject response) {
		if (response == null) {
			AppUtil.showToastText(AppUtil.getAppString(R.string.common_something_wrong));
		} else {
			if (response.optInt("code") == 200) {
				String msg = response.optString("message");
				AppUtil.showToastText(TextUtils.isEmpty(msg) ? AppUtil.getAppString(R.string.common_operation_success) : msg);
				BlockUserAndRoomManager.getInstance().addBlockRoomId(roomId);
				// Posted after the id is stored, so subscribers already find the room in the block
				// list.
				EventBus.getDefault().post(new BlockEvent(4, roomId, 1));
			} else {
				AppUtil.showToastText(!TextUtils.isEmpty(response.optString("message")) ? response.optString("message") : AppUtil.getAppString(R.string.common_something_wrong));
			}
		}
	}
}
