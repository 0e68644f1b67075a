/*
 * Shows a scrolling list of RoomFriendBean rows that come from the bound FriendListPresenter.
 * Tapping a row opens a one-to-one chat keyed by that row's uid. The list reloads when a
 * CoreClient callback reports a change to the friend list or to the current user's info. init runs
 * only after super.onCreate, because the recycler view and refresh layout it configures must
 * already exist at that point.
 */
package com.talvevex.kc.ui.message.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ayome.sg.R;
import com.talvevex.kc.bean.RoomFriendBean;
import com.talvevex.kc.presenter.FriendListPresenter;
import com.talvevex.kc.ui.message.adapter.FriendListQuickAdapter;
import com.talvevex.kc.utils.ChatStarter;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.xiaofeng.xchat_core.im.friend.IIMFriendCoreClient;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.base.ActivityListView;
import com.xiaofeng.xchat_framework.base.BaseMvpListActivity;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.view.TitleView;

import java.util.List;

import mvp.PresenterBinding;

@PresenterBinding(FriendListPresenter.class)
public class FriendListUIActivity extends BaseMvpListActivity<RoomFriendBean, ActivityListView, FriendListPresenter>
        implements ActivityListView<RoomFriendBean> {

    private FriendListQuickAdapter adapter;


    private void init() {
        getRecyclerView().setLayoutManager(setBaseLayoutManager(new LinearLayoutManager(this)));
        adapter = new FriendListQuickAdapter(getBaseMvpPresenter().getDatas());
        // The lambda's own adapter parameter hides the field, so the field is reached through
        // FriendListUIActivity.this; the null check covers a position that has no item.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            RoomFriendBean bean = FriendListUIActivity.this.adapter.getItem(position);
            if (bean != null) {
                // The chat target is the uid as a decimal string, for example uid 1024 becomes
                // "1024".
                ChatStarter.startP2P(getActivity(), String.valueOf(bean.getUid()));
            }
        });
        getRecyclerView().setAdapter(setBaseAdapter(adapter));

        // Both pull-to-refresh and load-more are turned on, so the presenter's list can grow past
        // its first page.
        getSmartRefreshLayout().setEnableLoadMore(true);
        getSmartRefreshLayout().setEnableRefresh(true);
    }

    private TitleView titleView;//标题

    @Override
    protected boolean blackStatusBar() {
        return true;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.ac_kk_friend);
        titleView = (TitleView) findView(R.id.tv_title_bar);
        titleView.setOnBackBtnListener(v -> finish());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init must follow super.onCreate, because it reads the views that the base setup
        // provides.
        init();
    }


    @CoreClient(coreClientClass = IIMFriendCoreClient.class)
    public void onCoreFriendListUpdate(List<NimUserInfo> list) {
        // Any friend-list change triggers a full refresh; the received list itself is never read.
        refresh();
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreCurrentUserInfoUpdate(UserInfo userInfo) {
        // The refresh is posted on the recycler view's queue and runs 250 ms later, not at once.
        getRecyclerView().postDelayed(this::refresh, 250L);
    }
}
