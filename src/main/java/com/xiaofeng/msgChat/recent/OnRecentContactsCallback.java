package com.xiaofeng.msgChat.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

/**
 * What the screen holding the recent contacts hears from them.
 */
public interface OnRecentContactsCallback {

    /**
     * The list (re)loaded.
     */
    void onRecentContactsLoaded();

    /**
     * A contact was tapped (outside select mode).
     */
    void onItemClick(RecentContact recent);

    /**
     * Whether the chat opened from here shows the user card.
     */
    boolean showCard();
}
