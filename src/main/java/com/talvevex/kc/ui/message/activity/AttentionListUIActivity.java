/*
 * Shows a paged list of the users a given uid follows, requested from IAttentionCore with 10 per
 * call. It supports pull-to-refresh and load-more, and tapping a row opens a chat. Requests return
 * nothing directly; results arrive through the annotated core-client callbacks. Those callbacks
 * adopt the echoed page and then replace the list, append to it, show the empty view or show an
 * error. Unfollowing from a row asks ICorePraiseCore to cancel, and the cancel callback then drops
 * that user's rows.
 */
package com.talvevex.kc.ui.message.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.ui.message.adapter.AttentionListQuickAdapter;
import com.talvevex.kc.utils.ChatStarter;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.praise.ICorePraiseClient;
import com.xiaofeng.xchat_core.praise.ICorePraiseCore;
import com.xiaofeng.xchat_core.user.AttentionCoreClient;
import com.xiaofeng.xchat_core.user.IAttentionCore;
import com.xiaofeng.xchat_core.user.bean.AttentionInfo;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * @描述 关注列表
 */
public class AttentionListUIActivity extends AbsBaseActivity {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AppToolBar toolBar;
    private AttentionListQuickAdapter adapter;
    /**
     * A 1-based page index. Refresh and retry reset it to 1, and each result callback overwrites
     * it with the page echoed back, stepping back one when a later page fails.
     */
    private int page = 1;
    /**
     * The user whose follow list is shown, read from the "param_uid" extra; it stays 0 when the
     * intent is missing.
     */
    private long uid;
    private AttentionListUIActivity activity;

    private void initData() {
        recyclerView.setAdapter(adapter);
        showLoading();
        loadAttentionList();
    }

    /**
     * Sends the request for the current page. The outcome arrives later in onCoreGetAttentionList
     * or onCoreGetAttentionListFail.
     */
    private void loadAttentionList() {
        CoreImplManager.getCore(IAttentionCore.class).getAttentionList(uid, page, 10);
    }

    private void initListeners() {
        toolBar.setOnBackBtnListener(v -> finish());
        swipeRefreshLayout.setOnRefreshListener(refreshListener);
        // The adapter is created here, before initData attaches it to the RecyclerView. It takes
        // uid, so uid must already have been read from the intent.
        adapter = new AttentionListQuickAdapter(new ArrayList<>(), uid);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a one-to-one chat with the tapped user, passing the uid as a string.
                ChatStarter.startP2P(activity, String.valueOf(AttentionListUIActivity.this.adapter.getItem(position).getUid()));
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Returns early when the tapped position has no item.
                if (AttentionListUIActivity.this.adapter == null || AttentionListUIActivity.this.adapter.getItem(position) == null) {
                    return;
                }
                if (view.getId() == R.id.tv_item_attention_follow) {
                    // The follow button cancels following that user. The row is removed only once
                    // onCoreCanceledPraise reports success.
                    CoreImplManager.getCore(ICorePraiseCore.class).cancelPraise(AttentionListUIActivity.this.adapter.getItem(position).getUid(), true);
                } else if (view.getId() == R.id.imageView){
                    // The avatar opens the user's profile, with 10014 passed through unchanged as
                    // the source argument.
                    PageNavigator.openUserInfoWithSource(AttentionListUIActivity.this, AttentionListUIActivity.this.adapter.getItem(position).getUid(), 10014);
                }
            }
        });
        // Advances the page before requesting it. The failure callback steps the page back from
        // the reply.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            loadAttentionList();
        }, recyclerView);
    }

    /**
     * Pull-to-refresh restarts at page 1. The spinner stays on until a success or failure callback
     * for page 1 turns it off.
     */
    SwipeRefreshLayout.OnRefreshListener refreshListener = () -> {
        page = 1;
        loadAttentionList();
    };

    /**
     * A null context does nothing.
     */
    public static void launch(Context context, long uid) {
        if (context != null) {
            Intent intent = new Intent(context, AttentionListUIActivity.class);
            intent.putExtra("param_uid", uid);
            context.startActivity(intent);
        }
    }

    private void initView() {
        activity = this;
        toolBar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry action restarts from page 1 and shows the loading state again.
                page = 1;
                showLoading();
                loadAttentionList();
            }
        };
    }

    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreCanceledPraise(long uid, boolean isFaith) {
        AppUtil.showToastRes(R.string.unfollow_success);
        List<AttentionInfo> attentionInfoList = adapter.getData();
        if (!ListUtils.isEmpty(attentionInfoList)) {
            attentionInfoList.removeIf((Predicate<AttentionInfo>) p -> p.getUid() == uid);
            adapter.notifyDataSetChanged();
        }
    }

    @CoreClient(coreClientClass = AttentionCoreClient.class)
    public void onCoreGetAttentionList(List<AttentionInfo> list, int page) {
        // The page echoed by the reply, not the field's earlier value, decides which branch runs
        // below.
        this.page = page;
        if (!ListUtils.isEmpty(list)) {
            if (this.page == 1) {
                hideStatus();
                swipeRefreshLayout.setRefreshing(false);
                adapter.setNewData(list);
                // A first page shorter than the 10 requested turns load-more off; for example, 7
                // rows means there is nothing more to fetch.
                if (list.size() < 10){
                    adapter.setEnableLoadMore(false);
                }
            } else {
                // A later page ends the load-more spinner before appending its rows.
                adapter.loadMoreComplete();
                adapter.addData(list);
            }
        } else {
            hideStatus();
            // An empty first page clears the list and shows the empty-state text. An empty later
            // page ends load-more, with the end footer hidden.
            if (this.page == 1) {
                swipeRefreshLayout.setRefreshing(false);
                adapter.setNewData(new ArrayList<>());
                showNoData(getString(R.string.no_attention_text));
            } else {
                adapter.loadMoreEnd(true);
            }
        }
    }

    @CoreClient(coreClientClass = AttentionCoreClient.class)
    public void onCoreGetAttentionListFail(String error, int page) {
        this.page = page;
        hideStatus();
        // A failed first page stops the refresh spinner and shows the network-error state.
        if (this.page == 1) {
            swipeRefreshLayout.setRefreshing(false);
            showNetworkErr();
        } else {
            // A failed later page steps back one, so the next load-more asks for it again. For
            // example, a failed page 3 sets page to 2, and the next scroll increments it back to
            // 3.
            this.page = page - 1;
            adapter.loadMoreFail();
            toast(error);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_list_attention);
        Intent intent = getIntent();
        if (intent != null) {
            // Read before initListeners, which hands uid to the adapter.
            uid = intent.getLongExtra("param_uid", 0);
        }
        initTitleBar(getString(R.string.my_attention));
        // The order matters: initView finds the views that initListeners uses, and initListeners
        // creates the adapter that initData attaches.
        initView();
        initListeners();
        initData();
    }

}
