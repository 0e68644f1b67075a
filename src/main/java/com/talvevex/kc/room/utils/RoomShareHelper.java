/*
 * Shows a bottom-aligned share dialog for a banner and, when its copy button is pressed, posts a
 * share request to the server and copies the returned share text to the clipboard. showShareDialog
 * builds a ShareCopyDialog that holds this helper and the banner id. That dialog's
 * CopyClickListener then calls requestShareRoom with type 3, and the response callback does the
 * copying and shows a toast.
 */
package com.talvevex.kc.room.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.talvevex.kc.bean.ShareRoomBean;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import java.util.Map;

public class RoomShareHelper {


	private Activity activity;

	public RoomShareHelper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 请求分享
	 *
	 * @param shareType 分享类型，3 为复制到剪贴板
	 */
	final void requestShareRoom(int shareType, long bannerId) {
		// Starts from the shared default parameters and adds the current user's identity, a fixed
		// isShareFriend of 0 and the banner id as a decimal string.
		Map<String, String> params = CoreParamUtil.getDefaultParam();
		params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
		params.put("ticket", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getTicket()));
		params.put("isShareFriend", "0");
		params.put("bannerId",String.valueOf(bannerId));
		RxNetClient.getInstance().post(UriProvider.shareRoom(), params, new RxNetClient.ResponseCallback<ServiceResult<ShareRoomBean>>() {
			@Override
			public void onError(Exception e) {
				AppUtil.showToastText((e.toString()));

			}

			@Override
			public void onResponse(ServiceResult<ShareRoomBean> response) {
				// A null response is dropped silently, a failed one toasts the server message and
				// a network error toasts the exception text.
				if (null != response) {
					if (response.isSuccess()) {
						//复制分享文案到剪贴板
						if (shareType == 3) {
							// An empty or null share message leaves the clipboard untouched and
							// shows no toast; a successful reply for any shareType other than 3
							// also does nothing.
							if (!TextUtils.isEmpty(response.getData().getShareMessage())) {
								ClipboardManager clipboard = (ClipboardManager) BaseApp.getInstance().getSystemService("clipboard");
								ClipData clip = ClipData.newPlainText("text", response.getData().getShareMessage());
								clipboard.setPrimaryClip(clip);
								AppUtil.showToastText(AppUtil.getAppString(R.string.room_share_copied_success));
							}
						}
					} else {
						AppUtil.showToastText((response.getMessage()));
					}
				}
			}
		});
	}


	/**
	 * 显示分享弹窗
	 */
	public void showShareDialog(long bannerId) {
		if (null == activity) {
			return;
		}

		CustomDialog.show(new ShareCopyDialog(this, R.layout.layout_room_event_share, bannerId), CustomDialog.ALIGN.BOTTOM);
	}
}
