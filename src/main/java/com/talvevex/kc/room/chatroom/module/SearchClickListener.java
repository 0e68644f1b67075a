/*
 * Search button handler: restarts at page 1 with the trimmed search text, so an empty box reloads
 * the first full page, then hides the keyboard.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.View;

import com.lxj.xpopup.util.KeyboardUtils;

class SearchClickListener implements View.OnClickListener {
    final FriendSearchDialog friendDialog;

    SearchClickListener(FriendSearchDialog friendDialog) {
        this.friendDialog = friendDialog;
    }

    @Override
    public void onClick(View v) {
        friendDialog.pageNum = 1;
        String search = friendDialog.searchInput.getText().toString().trim();
        friendDialog.loadFriends(search, friendDialog.pageNum);
        KeyboardUtils.hideSoftInput(v);
    }
}
