/*
 * Binds the share popup. One click listener dispatches its four buttons: it opens the friend
 * search dialog, or calls shareRoom with mode 1, 2 or 3 for Facebook, WhatsApp and copy. Whether
 * the friend and WhatsApp buttons show follows the module's shareMode field.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.talvevex.kc.utils.AppLaunchUtil;
import com.xiaofeng.xchat_framework.utils.AppUtil;

class SharePopupBinder extends OnBindView<CustomDialog> {
    final RoomShareModule shareModule;

    SharePopupBinder(RoomShareModule shareModule, int id) {
        super(id);
        this.shareModule = shareModule;
    }

    @Override
    public void onBind(CustomDialog dialog, View v) {
        // A single listener serves all four buttons and branches on the clicked view's id.
        View.OnClickListener onClickListener = view -> {
            switch (view.getId()) {
                case R.id.tv_room_share_pop_friends:
                    shareModule.showFriendPopup();
                    break;
                case R.id.tv_room_share_pop_facebook:
                    // Facebook and WhatsApp shares first check that the app's package is
                    // installed; if not, they only show a toast and send no request.
                    if (!AppLaunchUtil.isAppInstalled("com.facebook.katana")) {
                        AppUtil.showToastText(AppUtil.getStringRes(shareModule.getContext(), R.string.uninstalled_app_tip));
                        return;
                    }
                    // Popup shares pass sendFriend 0, friend id 0 and no adapter, so friendUid is
                    // left out of the request and no adapter is touched.
                    shareModule.shareRoom(1, 0, 0, null, 0);
                    break;
                case R.id.tv_room_share_pop_whatsapp:
                    if (!AppLaunchUtil.isAppInstalled("com.whatsapp")) {
                        AppUtil.showToastText(AppUtil.getStringRes(shareModule.getContext(), R.string.uninstalled_app_tip));
                        return;
                    }
                    shareModule.shareRoom(2, 0, 0, null, 0);
                    break;
                case R.id.tv_room_share_pop_copy:
                    shareModule.shareRoom(3, 0, 0, null, 0);
                    break;
            }
        };
        v.findViewById(R.id.tv_room_share_pop_friends).setOnClickListener(onClickListener);
        v.findViewById(R.id.tv_room_share_pop_facebook).setOnClickListener(onClickListener);
        v.findViewById(R.id.tv_room_share_pop_whatsapp).setOnClickListener(onClickListener);
        v.findViewById(R.id.tv_room_share_pop_copy).setOnClickListener(onClickListener);

        // Any mode other than 1 sets both buttons visible explicitly.
        if (shareModule.shareMode == 1) {
            // 模式 1 不显示好友和 WhatsApp 分享
            v.findViewById(R.id.tv_room_share_pop_friends).setVisibility(View.GONE);
            v.findViewById(R.id.tv_room_share_pop_whatsapp).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.tv_room_share_pop_friends).setVisibility(View.VISIBLE);
            v.findViewById(R.id.tv_room_share_pop_whatsapp).setVisibility(View.VISIBLE);
        }


    }
}
