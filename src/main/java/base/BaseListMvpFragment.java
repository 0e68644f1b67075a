package base;

import android.view.View;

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
 * An MVP fragment showing one list with pull to refresh and load more: the layout holds the
 * refresh layout srl_base_refresh around the list rv_base_list. The subclass makes the adapter
 * and loads its data in onLoadData (a refresh) and onLoadMoreData (the next page); a tap on an
 * item or a child view comes to onItemClick / onItemChildClick.
 */
public abstract class BaseListMvpFragment<A extends BaseQuickAdapter, V extends MvpView, P extends BaseViewModel<V>>
        extends AbsCommonMvpFragment<V, P> implements OnRefreshListener, OnLoadMoreListener,
        BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    public A mAdapter;
    protected SmartRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;

    /** Called once, when the views are found. */
    protected abstract A createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    public void onFindViews() {
        mRefreshLayout = mView.findViewById(R.id.srl_base_refresh);
        mRecyclerView = mView.findViewById(R.id.rv_base_list);
        mRecyclerView.setLayoutManager(createLayoutManager());
        mAdapter = createAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onSetListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
    }

    /** Pulled down: the list loads again from its start. */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        onLoadData();
    }

    /** Pulled up at the end: the next page loads. */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        onLoadMoreData();
    }

    protected void onLoadData() {
    }

    protected void onLoadMoreData() {
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
