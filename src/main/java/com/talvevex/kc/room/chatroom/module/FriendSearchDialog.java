/*
 * Binds the friend-sharing bottom dialog and holds the state its helper classes share: the search
 * box, refresh layout, adapter, current page and keyboard-tracking fields. loadFriends builds the
 * request and hands the response to FriendListCallback, which fills the adapter and advances
 * pageNum. onBind wires the keyboard, lifecycle, search, refresh and row-click listeners, so the
 * view fields stay null until the dialog is bound.
 */
package com.talvevex.kc.room.chatroom.module;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.talvevex.kc.room.avroom.adapter.RoomFriendAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import java.util.Map;

class FriendSearchDialog extends OnBindView<CustomDialog> {
    SmartRefreshLayout refreshLayout;
    private TextView searchButton;
    EditText searchInput;
    RoomFriendAdapter friendAdapter;
    /**
     * Next page to request; reset to 1 by show, refresh and search, and incremented by each
     * successful response.
     */
    int pageNum = 1;
    boolean keyboardShown;
    final RoomShareModule shareModule;
    /**
     * Bottom inset seen at the previous inset change; it stays 0 until KeyboardVisibilityListener
     * records the first change.
     */
    int lastKeyboardHeight;

    FriendSearchDialog(RoomShareModule shareModule, int id) {
        super(id);
        this.shareModule = shareModule;
    }

    /**
     * Sends the user's id and auth ticket with either a page number (empty search) or the search
     * text, never both. For example, ("", 2) sends pageNum=2, while ("123", 1) sends only
     * searchAyomeId=123.
     */
    final void loadFriends(String searchInput, int pageNum) {
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
        param.put("ticket", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getTicket()));
        if (TextUtils.isEmpty(searchInput)) {
            param.put("pageNum", pageNum + "");
        } else {
            param.put("searchAyomeId", searchInput);
        }
        RxNetClient.getInstance().request(UriProvider.friendList(), param, new FriendListCallback(this, pageNum));
    }


    @Override
    public void onBind(CustomDialog dialog, View v) {
        // 监听键盘变化
        dialog.getDialogImpl().boxRoot.setOnSafeInsetsChangeListener(new KeyboardVisibilityListener(this, v, dialog));
        dialog.setDialogLifecycleCallback(new FriendDialogLifecycle(this));

        searchInput = v.findViewById(R.id.et_room_share_friend_pop_search);
        searchButton = v.findViewById(R.id.tv_room_share_friend_pop_search);
        refreshLayout = v.findViewById(R.id.refresh_layout);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));

        searchButton.setOnClickListener(new SearchClickListener(this));

        refreshLayout.setOnRefreshLoadMoreListener(new FriendRefreshListener(this));

        // Turns off over-scroll drag and bounce, and keeps the list content in place while the
        // refresh header shows.
        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setEnableHeaderTranslationContent(false);
        refreshLayout.setEnableLoadMore(true);

        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(shareModule.getContext()));
        friendAdapter = new RoomFriendAdapter();
        friendAdapter.setEmptyView(new EmptyDataView(shareModule.getContext()));
        friendAdapter.setOnItemChildClickListener(new FriendItemClickListener(this));
        recyclerView.setAdapter(friendAdapter);
        // The search box starts disabled, and EnableSearchTask re-enables it 800 ms after binding.
        searchInput.setEnabled(false);
        v.postDelayed(new EnableSearchTask(this, dialog), 800);
    }
}
