/*
 * Shows a paged list of room block records and opens a user's profile when a target or operator
 * name or avatar in a row is tapped. Requests go out through the bound CoreRoomBlackPresenter with
 * the current pageIndex, but rows only change in onReceiveChatRoomEvent, which handles the
 * block-history room event and writes into blockHistories. That list is the one handed to the
 * adapter, so the click handler can index it by adapter position. Refresh and load-more both
 * reissue the request and then close their spinners after a fixed delay.
 */
package com.talvevex.kc.room.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.adapter.BlockHistoryAdapter;
import com.talvevex.kc.base.activity.AbsBaseMvpListActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.bean.BlockHistoryBean;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.room.presenter.CoreRoomBlackPresenter;
import com.xiaofeng.xchat_core.room.view.ICoreRoomBlackView;
import com.xiaofeng.xchat_framework.im.IMCallBack;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import java.util.ArrayList;
import java.util.List;

import mvp.PresenterBinding;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

@PresenterBinding(CoreRoomBlackPresenter.class)
public class BlockHistoryActivity extends AbsBaseMvpListActivity<BlockHistoryAdapter,
        ICoreRoomBlackView, CoreRoomBlackPresenter> implements ICoreRoomBlackView {

    /**
     * Backing list for the adapter. createAdapter passes this same instance, so
     * onReceiveChatRoomEvent edits it in place and then calls notifyDataSetChanged, and click
     * positions index straight into it.
     */
    private List<BlockHistoryBean> blockHistories = new ArrayList<>();
    private AppToolBar toolBar;

    /**
     * Asks the presenter for the page held in pageIndex. The callback does not touch the list, so
     * rows appear only when the matching room event reaches onReceiveChatRoomEvent.
     */
    private void loadBlockHistory() {
        getBaseMvpPresenter().getBlockHistory(pageIndex, new IMCallBack() {

            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(int code, String errorMsg) {
            }
        });
    }

    /**
     * Builds an Intent with an empty extras Bundle, so the screen is started with no arguments.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BlockHistoryActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Calls through to the base handler first, then issues the request with whatever pageIndex
        // is current at that point.
        super.onRefresh(refreshLayout);
        loadBlockHistory();
        // The spinner is closed after a 1000 ms delay whether or not the response has arrived,
        // since the data comes in later through a room event.
        refreshLayout.finishRefresh(1000);
    }

    @Override
    public void makeBlackListFail(String account) {

    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        super.onLoadMore(refreshLayout);
        loadBlockHistory();
        // As with refresh, load-more is closed after 1000 ms, independent of the request's
        // outcome.
        refreshLayout.finishLoadMore(1000);
    }

    @Override
    public void makeBlackListSuccess(String account, boolean isAddToBlack) {

    }

    @Override
    public void queryNormalListSuccess(List<CoreIMChatRoomMember> members) {

    }

    @Override
    public void queryNormalListFail() {

    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_block_history;
    }

    @Override
    protected BlockHistoryAdapter createAdapter() {
        // Hands the shared blockHistories list to the adapter, so in-place edits show up on
        // notifyDataSetChanged.
        return new BlockHistoryAdapter(blockHistories);
    }

    @Override
    public boolean blackStatusBar() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        toolBar = findViewById(R.id.toolbar);
        back(toolBar);
        IMNetEaseManager.get().subscribeChatRoomEventObservable(roomEvent -> {
        }, this);
        loadBlockHistory();
        // The empty view is set after the first request is sent, and shows while blockHistories
        // has no rows.
        adapter.setEmptyView(new EmptyDataView(this));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The target name and avatar open the banned user's profile through getBan_uid,
                // and the operator name and avatar open the operator's profile. Any other child
                // view is ignored, and both branches pass the same source value 10023.
                if (view.getId() == R.id.tv_item_block_history_target_name
                        || view.getId() == R.id.uhv_item_block_history_target) {
                    PageNavigator.openUserInfoWithSource(BlockHistoryActivity.this,
                            blockHistories.get(position).getBan_uid(), 10023);
                } else if (view.getId() == R.id.tv_item_block_history_operator_name
                        || view.getId() == R.id.uhv_item_block_history_operator) {
                    PageNavigator.openUserInfoWithSource(BlockHistoryActivity.this,
                            blockHistories.get(position).getOperator_uid(), 10023);
                }
            }
        });
    }

    @Override
    protected void onReceiveChatRoomEvent(RoomEvent roomEvent) {
        if (roomEvent != null) {
            // 87: block history attachment event
            if (roomEvent.getEvent() == RoomEvent.BASE_ROOM_BLOCK_HISTORY) {
                // Stays null if the attachment or its list cannot be read, since any exception is
                // caught and only printed.
                List<BlockHistoryBean> newData = null;
                try {
                    newData = roomEvent.getBlockHistoryAttachment().getBlockHistoryList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs for every block-history event, even when newData is null, so the status
                // view is hidden after a failed parse too.
                hideStatus();
                // On page 1 the list is replaced only when the new page is non-empty. A null or
                // empty first page keeps the rows already shown: with 20 rows shown and page 1
                // returning 0, the 20 stay.
                if (pageIndex == 1) {
                    if (newData != null && newData.size() > 0) {
                        blockHistories.clear();
                        blockHistories.addAll(newData);
                        adapter.notifyDataSetChanged();
                    }
                } else if (newData != null) {
                    blockHistories.addAll(newData);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
