/*
 * Handles the server reply to a gift sent to one user, keeping the gift, the target uid and the
 * count so the send can be repeated. On success, a gift with a Vgg picture and a non-empty Vgg URL
 * closes the gift dialog right away, where the multi path waits 400 ms. The combo popup is then
 * rearmed with a retry listener.
 */
package com.talvevex.kc.room.chatroom.module;

import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.CoreGiftReceiveInfo;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

class SingleGiftCallback extends RxNetClient.ResponseCallback<CoreGiftReceiveInfo> {
    final RoomGift roomGift;
    final CoreGiftInfo giftInfo;
    final long targetUid;
    final int count;

    SingleGiftCallback(RoomGift roomGift, CoreGiftInfo giftInfo, long targetUid, int count) {
        this.roomGift = roomGift;
        this.giftInfo = giftInfo;
        this.targetUid = targetUid;
        this.count = count;
    }

    @Override
    public void onResponse(CoreGiftReceiveInfo info) {
        if (giftInfo.isHasVggPic()
                && !StringUtils.isEmpty(giftInfo.getVggUrl())) {
            if (roomGift.giftDialog != null) {
                roomGift.giftDialog.dismissCustomDialog();
            }
        }
        roomGift.showComboPopup(new SingleGiftRetryListener(this));
    }

    @Override
    public void onError(Exception e) {

    }
}
