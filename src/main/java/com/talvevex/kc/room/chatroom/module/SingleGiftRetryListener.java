/*
 * Click handler for the combo button that repeats the single-user send with the gift, target uid
 * and count stored in its callback.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

class SingleGiftRetryListener implements View.OnClickListener {
    final SingleGiftCallback callback;

    SingleGiftRetryListener(SingleGiftCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.roomGift.sendSingleGift(callback.giftInfo,
                callback.targetUid, callback.count);
    }
}
