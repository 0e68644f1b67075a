package com.talvevex.kc.room.chatroom.module;

import oo.f_2;

import qo.h_2;

class FriendRefreshListener implements h_2 {
    final FriendSearchDialog friendDialog;

    FriendRefreshListener(FriendSearchDialog friendDialog) {
        this.friendDialog = friendDialog;
    }

    // 从第一页重新加载
    @Override
    public void B1(f_2 refreshLayout) {
        friendDialog.pageNum = 1;
        String search = friendDialog.searchInput.getText().toString().trim();
        friendDialog.loadFriends(search, friendDialog.pageNum);
    }

    // 加载下一页
    @Override
    public void k0(f_2 refreshLayout) {
        // There is no increment here, because pageNum already points past the last page loaded,
        // e.g. 2 after page 1.
        String search = friendDialog.searchInput.getText().toString().trim();
        friendDialog.loadFriends(search, friendDialog.pageNum);

    }
}
