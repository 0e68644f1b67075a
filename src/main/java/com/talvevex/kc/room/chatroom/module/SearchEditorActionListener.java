/*
 * Keyboard search-action handler that does the same reload as the search button: page 1 with the
 * trimmed text, then hides the keyboard.
 */
package com.talvevex.kc.room.chatroom.module;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.lxj.xpopup.util.KeyboardUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final FriendSearchDialog friendDialog;

    SearchEditorActionListener(FriendSearchDialog friendDialog) {
        this.friendDialog = friendDialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            friendDialog.pageNum = 1;
            String search = friendDialog.searchInput.getText().toString().trim();
            friendDialog.loadFriends(search, friendDialog.pageNum);
            KeyboardUtils.hideSoftInput(v);
        }
        // Returns false even after a search, so the event is not reported as consumed.
        return false;
    }
}
