package app.base;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.base.MvpView;

/**
 * An MVP fragment showing one paged list under pull to refresh: the layout holds the refresh
 * layout srl_base_refresh around the list rv_base_list. The subclass makes the adapter, sets its
 * clicks in setupItemClickListener, adjusts the views in configureRecyclerView and loads page
 * {@link #page} in initData; a refresh starts again from page 1, a load-more asks for the next.
 */
public abstract class BaseListMvpFragment<A extends BaseQuickAdapter, V extends MvpView, P extends BaseViewModel<V>>
        extends AbsCommonMvpFragment<V, P> implements OnRefreshListener, OnLoadMoreListener {

    protected A listAdapter;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /** The page to load next, from 1. */
    protected int page = 1;
    /** Whether the list shows the empty view (view_empty) while it has no items. */
    protected boolean emptyViewEnabled = true;

    protected abstract A createAdapter();

    /** Loads page {@link #page}. */
    public abstract void initData();

    public void setupItemClickListener() {
    }

    protected void configureRecyclerView() {
    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.srl_base_refresh);
        recyclerView = mView.findViewById(R.id.rv_base_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        listAdapter = createAdapter();
        recyclerView.setAdapter(listAdapter);
        configureRecyclerView();
        if (emptyViewEnabled) {
            listAdapter.setEmptyView(R.layout.view_empty, recyclerView);
        }
        setupItemClickListener();
    }

    @Override
    public void onSetListener() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        initData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        page++;
        initData();
    }
}
