/*
 * Lists visitors as VistorsBean rows from VisitorsPresenter, using two item types. Type-1 rows
 * open a profile when tapped and have a follow button that calls the praise core. Type-2 rows
 * ignore both kinds of click. Praise results come back through CoreClient callbacks, which find
 * rows by uid, set their follow flag and redraw those rows in place. The start method launches
 * this screen from any non-null context.
 */
package com.talvevex.kc.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ayome.sg.R;
import com.talvevex.kc.presenter.VisitorsPresenter;
import com.talvevex.kc.ui.message.adapter.VistorsAdapter;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.praise.ICorePraiseClient;
import com.xiaofeng.xchat_core.praise.ICorePraiseCore;
import com.xiaofeng.xchat_core.user.bean.VistorsBean;
import com.xiaofeng.xchat_framework.base.ActivityListView;
import com.xiaofeng.xchat_framework.base.BaseMvpListActivity;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.view.TitleView;

import mvp.PresenterBinding;

/**
 * 访客
 */
@PresenterBinding(VisitorsPresenter.class)
public class VisitorsActivity extends BaseMvpListActivity<VistorsBean, ActivityListView, VisitorsPresenter>
        implements ActivityListView<VistorsBean> {

    private VistorsAdapter adapter;

    public static void start(Context context) {
        // A null context does nothing and raises no error.
        if (context != null) {
            Intent intent = new Intent(context, VisitorsActivity.class);
            context.startActivity(intent);
        }
    }

    public void init() {
        getRecyclerView().setLayoutManager(setBaseLayoutManager(new LinearLayoutManager(this)));
        adapter = new VistorsAdapter(getBaseMvpPresenter().getDatas());
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The lambda parameter hides the adapter field, so the field is read through
            // VisitorsActivity.this.
            VistorsBean bean = VisitorsActivity.this.adapter.getItem(position);
            // item type 2 is the mysterious visitor
            if (bean != null && bean.getItemType() != 2) {
                // The value 10017 is passed unchanged as the source of the profile visit.
                PageNavigator.openUserInfoWithSource(VisitorsActivity.this, bean.getUid(), 10017);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only the follow button is handled; VistorsAdapter registers it for child clicks, and
            // only on type-1 rows.
            if (view.getId() == R.id.tv_item_vistors_follow) {
                VistorsBean bean = VisitorsActivity.this.adapter.getItem(position);
                if (bean != null && bean.getItemType() != 2) {
                    // The row is not changed here; its state updates only when the praise core
                    // later calls onCorePraise.
                    CoreImplManager.getCore(ICorePraiseCore.class).praise(bean.getUid());
                }
            }
        });

        getRecyclerView().setAdapter(setBaseAdapter(adapter));

        getSmartRefreshLayout().setEnableLoadMore(true);
        getSmartRefreshLayout().setEnableRefresh(true);
    }

    private TitleView titleView;//标题

    @Override
    protected void initContentView() {
        super.initContentView();
        // This screen reuses the friend-list layout, so the title below is set explicitly to the
        // visitors text.
        setContentView(R.layout.ac_kk_friend);
        titleView = (TitleView) findView(R.id.tv_title_bar);
        titleView.setOnBackBtnListener(v -> finish());
        titleView.setTitle(getString(R.string.fragment_me_visitors));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }


    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCorePraise(long uid, boolean success) {
        // Every row with a matching uid is updated, not only the first. If uid 7 is at rows 0 and
        // 3, both are set to 1 and both are redrawn.
        if (adapter != null && !ListUtils.isEmpty(adapter.getData())) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                VistorsBean data = adapter.getData().get(i);
                if (data.getUid() == uid) {
                    // A value of 1 makes VistorsAdapter hide the follow button when the row
                    // rebinds.
                    data.setIsFollow(1);
                    adapter.notifyItemChanged(i);
                }
            }
        }
        // The toast appears after the loop, even when the adapter is null or no row matched.
        AppUtil.showToastText(getString(R.string.fan_success));
    }

    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreCanceledPraise(long uid, boolean success) {
        if (adapter != null && !ListUtils.isEmpty(adapter.getData())) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                VistorsBean data = adapter.getData().get(i);
                if (data.getUid() == uid) {
                    // Setting the flag back to 0 makes the follow button visible again on the next
                    // rebind.
                    data.setIsFollow(0);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }
}
