/*
 * Click handler for the combo button that repeats the multi-member send through sendMultiGift,
 * using the gift, member list, count and text held by its callback.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

class MultiGiftRetryListener implements View.OnClickListener {
    final MultiGiftCallback callback;

    MultiGiftRetryListener(MultiGiftCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.roomGift.sendMultiGift(callback.giftInfo,
                callback.micMembers, callback.count,
                callback.text);
    }
}
