/*
 * Handles the server reply to a gift sent to several mic members, keeping the gift, the full
 * member list, the count and the sender text so the same send can be repeated. On success, a gift
 * flagged with a Vgg picture and a non-empty Vgg URL closes the gift dialog after 400 ms. The
 * combo popup is then rearmed with a retry listener that wraps this callback.
 */
package com.talvevex.kc.room.chatroom.module;

import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.CoreMultiGiftReceiveInfo;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;

import java.util.List;

class MultiGiftCallback extends RxNetClient.ResponseCallback<CoreMultiGiftReceiveInfo> {
    final RoomGift roomGift;
    final CoreGiftInfo giftInfo;
    final List micMembers;
    final int count;
    final String text;

    MultiGiftCallback(RoomGift roomGift, CoreGiftInfo giftInfo, List micMembers, int count, String text) {
        this.roomGift = roomGift;
        this.giftInfo = giftInfo;
        this.micMembers = micMembers;
        this.count = count;
        this.text = text;
    }

    @Override
    public void onResponse(CoreMultiGiftReceiveInfo info) {
        if (giftInfo.isHasVggPic()
                && !StringUtils.isEmpty(giftInfo.getVggUrl())) {
            if (roomGift.giftDialog != null) {
                roomGift.giftDialog.dismissDelayed(400L);
            }
        }
        // Each success rearms the popup, so a chain of taps becomes a chain of sends.
        roomGift.showComboPopup(new MultiGiftRetryListener(this));
    }

    @Override
    public void onError(Exception e) {

    }
}
