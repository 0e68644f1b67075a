/*
 * Base activity for MVP list screens. onCreate sets the layout, calls the init hook, then calls
 * initView. initView finds the refresh layout and RecyclerView by fixed ids, sets up the
 * decoration, layout manager and adapter, and enables refresh and load-more only when a subclass
 * overrides their flags. Paging state is just pageIndex: refresh resets it to startPage and
 * load-more increments it. Subclasses that override these callbacks must call super to keep that
 * count, then fetch the page themselves.
 */
package com.talvevex.kc.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.base.MvpView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * describe：封装MVP 下拉刷新，底部加载更多之类的列表的activity
 */

public abstract class AbsBaseMvpListActivity<T extends BaseQuickAdapter, V extends MvpView, P extends BaseViewModel<V>>
        extends AbsCommonMvpActivity<V, P> implements OnRefreshListener,
        OnLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {


    /**
     * Created by createAdapter inside initView; it is null before that.
     */
    protected T adapter;

    /**
     * The page to request next. initView sets it from startPage, so a subclass can change
     * startPage in init.
     */
    public int pageIndex = 1;
    public int pageSize = 20;

    protected int startPage = 1;

    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;

    // refresh: start again from the first page
    @Override
    public void onRefresh(RefreshLayout layout) {
        pageIndex = startPage;
    }

    /**
     * Hook that runs last in initView, after the adapter and gestures are set up.
     */
    protected void onListReady() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    /**
     * The default false leaves the load-more gesture off and registers no listener for it.
     */
    public boolean isLoadMoreEnabled() {
        return false;
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    /**
     * Returning null means no decoration is added.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected abstract T createAdapter();

    /**
     * The layout must contain views with ids srl_base_refresh and rv_base_list, or initView fails
     * on a null view.
     */
    protected abstract int getLayoutId();

    protected void init() {

    }

    public void initView() {
        pageIndex = startPage;
        refreshLayout = findViewById(com.ayome.sg.R.id.srl_base_refresh);
        recyclerView = findViewById(com.ayome.sg.R.id.rv_base_list);
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setLayoutManager(createLayoutManager());
        adapter = createAdapter();
        // This activity is both click listener, so subclasses react by overriding the empty
        // onItemClick and onItemChildClick.
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        // enable each gesture and register this activity as its listener
        refreshLayout.setEnableRefresh(isRefreshEnabled());
        if (isRefreshEnabled()) {
            refreshLayout.setOnRefreshListener(this);
        }

        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        if (isLoadMoreEnabled()) {
            refreshLayout.setOnLoadMoreListener(this);
        }
        onListReady();
    }

    // load more: move on to the next page
    @Override
    public void onLoadMore(RefreshLayout layout) {
        // No upper limit is checked here.
        pageIndex++;
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // init runs before initView, so subclasses can set startPage, pageSize or other fields
        // that the view setup reads.
        init();
        initView();

    }
}
