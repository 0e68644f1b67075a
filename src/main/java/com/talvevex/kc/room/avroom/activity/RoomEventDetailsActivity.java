/*
 * Shows a room event's details as a list of LuckyGiftPanelItem rows, with a bottom bar holding
 * subscribe and share buttons. The list data lives in the presenter (getDatas), and init builds
 * the adapter over it. The presenter reports back through the SeatListener callbacks, which carry
 * the current subscribe status. A status of 1 means subscribed: the button is selected and shows
 * the subscribed text, and a tap then asks for confirmation before sending subscribe(0). The share
 * button only hands off to the presenter's showBanner.
 */
package com.talvevex.kc.room.avroom.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.bean.LuckyGiftPanelItem;
import com.talvevex.kc.presenter.RoomEventDetailPresenter;
import com.talvevex.kc.ui.home.adpater.RoomEventDetailsAdapter;
import com.talvevex.kc.ui.me.user.view.RightImageTextView;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.base.BaseMvpListActivity;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.view.TitleView;

import mvp.PresenterBinding;
import app.gift.SeatListener;

@PresenterBinding(RoomEventDetailPresenter.class)
public class RoomEventDetailsActivity extends BaseMvpListActivity<LuckyGiftPanelItem, SeatListener, RoomEventDetailPresenter> implements SeatListener<LuckyGiftPanelItem>, BaseQuickAdapter.OnItemChildClickListener, RoomEventDetailsAdapter.EventActionListener {
    private TitleView titleView;
    private ConstraintLayout frameLayout;
    private ConstraintLayout bottomLayout;
    private RightImageTextView subscribeView;
    private RightImageTextView shareView;
    private RoomEventDetailsAdapter adapter;

    /**
     * Called from onCreate after super.onCreate. Sets up a vertical list over the presenter's own
     * data list and turns on both refresh and load-more. The layout manager and adapter pass
     * through the base class's setters before being attached.
     */
    private void init() {
        getRecyclerView().setLayoutManager(setBaseLayoutManager(new LinearLayoutManager(this)));
        adapter = new RoomEventDetailsAdapter(getBaseMvpPresenter().getDatas(),this);
        adapter.setOnItemChildClickListener(this);
        getRecyclerView().setAdapter(setBaseAdapter(adapter));
        getSmartRefreshLayout().setEnableLoadMore(true);
        getSmartRefreshLayout().setEnableRefresh(true);
    }

    /**
     * Returns true to the base class's isNotAutoLoadData check. Here a load is requested from
     * onSeatUnlocked through the presenter's loadData.
     */
    @Override
    protected boolean isNotAutoLoadData() {
        return true;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_room_event_details);
        titleView = (TitleView) findView(R.id.tv_title_bar);
        titleView.setTitle(AppUtil.getAppString(R.string.room_info_room_event));
        frameLayout = (ConstraintLayout) findView(R.id.clyt_frame);
        frameLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.common_white));
        bottomLayout = findViewById(R.id.clyt_bottom);
        subscribeView = findViewById(R.id.ritv_subscribe);
        shareView = findViewById(R.id.ritv_share);
        // Both subscribe and share are wired to this activity's onClick, which tells them apart by
        // view id.
        subscribeView.setOnClickListener(this);
        shareView.setOnClickListener(this);
    }

    @Override
    public boolean refresh() {
        return false;
    }

    @Override
    public void onSeatLocked(int subStatus) {
        // Refreshes the subscribe button and reveals the bottom bar, but does not reload the list.
        updateSubscribeState(subStatus);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSeatUnlocked(int subStatus) {
        // Refreshes the subscribe button and reloads the list, leaving the bottom bar's visibility
        // unchanged.
        updateSubscribeState(subStatus);
        getBaseMvpPresenter().loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
        // The adapter used here is the parameter for the clicked list, not the field. A
        // supporter-info tap opens the supporters screen. An online-user tap opens that member's
        // profile, after checking that the position is in range and that the item and its member
        // are non-null.
        if (view.getId() == R.id.clyt_supporter_info) {
            openEventInfo();
        } else if (view.getId() == R.id.uv_list_item_online_user) {
            if (adapter != null && adapter.getData() != null && adapter.getData().size() > position)
                if (adapter.getData().get(position) != null) {
                    LuckyGiftPanelItem luckyGiftPanelItem = (LuckyGiftPanelItem) adapter.getData().get(position);
                    if (luckyGiftPanelItem.getMember() != null) {
                        PageNavigator.openUserInfo(this, luckyGiftPanelItem.getMember().getUid());
                    }
                }
        }
    }

    public void openEventInfo() {
        // Passes the presenter's event id and supporter count to the supporters screen.
        PageNavigator.openRoomEventSupporters(this, getBaseMvpPresenter().getEventId(), getBaseMvpPresenter().getSupporterNum());
    }

    private void updateSubscribeState(int subStatus) {
        if (subStatus == 1) {
            subscribeView.setSelected(true);
            subscribeView.setText(AppUtil.getAppString(R.string.room_info_room_event_subscribed));
            subscribeView.setTextColor(ContextCompat.getColor(this, R.color.cff8a571c));
        } else {
            subscribeView.setSelected(false);
            subscribeView.setText(AppUtil.getAppString(R.string.room_info_room_event_subscribe));
            subscribeView.setTextColor(ContextCompat.getColor(this, R.color.common_white));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ritv_subscribe) {
            // Reads the status from the presenter, not from the button. At 1, a confirm dialog
            // must be accepted before subscribe(0) is sent; otherwise subscribe(1) goes out at
            // once with no prompt.
            if (getBaseMvpPresenter().getSubStatus() == 1) {
                new DialogManager(this)
                        .showOkCancelWithTitleDialog(AppUtil.getAppString(R.string.room_event_unsubscribe_tips)
                                , null
                                , getString(R.string.common_ok)
                                , getString(R.string.common_cancel)
                                , () -> getBaseMvpPresenter().subscribe(0));
            } else {
                getBaseMvpPresenter().subscribe(1);
            }
        } else if (v.getId() == R.id.ritv_share) {
            getBaseMvpPresenter().showBanner();
        }
    }
}
