package base;

import android.view.View;
import android.view.ViewGroup;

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
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;

import java.util.List;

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
    /** The page to load next, from 1: a refresh starts again from 1, a load-more asks for the next. */
    protected int page = 1;

    /** Called once, when the views are found. */
    protected abstract A createAdapter();

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /** Reads the fragment arguments, before the adapter is made. */
    protected void readArguments() {
    }

    /** Finds the subclass's own views, once the list views are set up. */
    protected void findViews() {
    }

    /** Sets the subclass's own listeners, after the refresh listeners. */
    protected void bindListeners() {
    }

    /** Loads page {@link #page}. */
    public void initData() {
    }

    @Override
    public void initiate() {
        initData();
    }

    @Override
    public void onFindViews() {
        readArguments();
        mRefreshLayout = mView.findViewById(R.id.srl_base_refresh);
        mRecyclerView = mView.findViewById(R.id.rv_base_list);
        mRecyclerView.setLayoutManager(createLayoutManager());
        mAdapter = createAdapter();
        mAdapter.setOnItemClickListener(this);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        findViews();
    }

    @Override
    public void onSetListener() {
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadMoreListener(this);
        bindListeners();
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
        page = 1;
        initData();
    }

    protected void onLoadMoreData() {
        page++;
        initData();
    }

    /**
     * Puts a loaded page into the list: page 1 replaces the items, later pages append them. The
     * list box shows while there are items, the empty box (or the no-data status with emptyText)
     * while there are none; an empty later page ends loading more.
     */
    protected <T> void handleListResult(ServiceResult<List<T>> result, String emptyText, ViewGroup listBox, ViewGroup emptyBox) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (result == null || !result.isSuccess()) {
            showError(new Exception(result != null ? result.getMessage() : null));
            return;
        }
        List<T> data = result.getData();
        boolean empty = data == null || data.isEmpty();
        if (page == 1) {
            mAdapter.setNewData(data);
        } else if (!empty) {
            mAdapter.addData(data);
        }
        mRefreshLayout.setEnableLoadMore(!empty);
        boolean noItems = mAdapter.getData().isEmpty();
        if (listBox != null) {
            listBox.setVisibility(noItems ? View.GONE : View.VISIBLE);
        }
        if (emptyBox != null) {
            emptyBox.setVisibility(noItems ? View.VISIBLE : View.GONE);
        } else if (noItems) {
            showNoData(emptyText);
        }
    }

    /** A page failed to load: the refresh stops, the page number goes back and the message shows. */
    protected void showError(Exception e) {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (page > 1) {
            page--;
        }
        toast(e != null ? e.getMessage() : null);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
