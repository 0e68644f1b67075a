/*
 * Connects the list's pull-to-refresh and load-more gestures to friend loading, reading the
 * current trimmed search text each time.
 */
package com.talvevex.kc.room.chatroom.module;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
class FriendRefreshListener implements OnRefreshLoadMoreListener {
    final FriendSearchDialog friendDialog;

    FriendRefreshListener(FriendSearchDialog friendDialog) {
        this.friendDialog = friendDialog;
    }

    // 从第一页重新加载
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts at page 1 so the response replaces rows rather than appending them.
        friendDialog.pageNum = 1;
        String search = friendDialog.searchInput.getText().toString().trim();
        friendDialog.loadFriends(search, friendDialog.pageNum);
    }

    // 加载下一页
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        String search = friendDialog.searchInput.getText().toString().trim();
        if (!search.isEmpty()) {
            // Search results come back in one unpaged batch, so there is nothing more to load
            refreshLayout.finishLoadMore();
            return;
        }
        // With an empty search, pageNum already points at the next page, because
        // FriendListCallback incremented it after the last successful load.
        friendDialog.loadFriends(search, friendDialog.pageNum);

    }
}
