/*
 * Binds a list screen's SmartRefreshLayout, RecyclerView and EmptyDataView, found by id through a
 * ListContentView, to the RefreshPresenter that a PresenterProvider may or may not have yet.
 * setupViews wires user actions once: pull-to-refresh, the load-more footer and scrolling near the
 * end all become presenter calls, each guarded by hasPresenter. In the other direction,
 * onLoadFinished, finishLoading and showEmptyView close the indicators and switch between list and
 * empty state when loads end. onDestroy detaches the layout listeners before calling the
 * superclass onDestroy.
 */
package com.xiaofeng.xchat_framework.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.common.SafeHandler;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import java.util.List;

/**
 * description: 刷新列表组装
 */
public class RefreshListView<T> extends SafeHandler {

    /**
     * When false, showEmptyView leaves the empty view as it is.
     */
    private boolean emptyEnabled = true;
    private BaseQuickAdapter adapter;
    private View contentView;
    private EmptyDataView emptyView;
    private MaterialHeader header;
    private ClassicsFooter footer;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Stops only the scroll-driven load-more check; the footer's load-more listener does not read
     * it.
     */
    private boolean loadMoreBlocked;
    private ListContentView pageView;
    /**
     * Asked again on every user action, so a presenter can appear after construction.
     */
    private PresenterProvider presenterProvider;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    /**
     * Makes setupViews add its listeners only once; repeated calls would otherwise stack scroll
     * listeners.
     */
    private boolean viewsBound;

    public interface PresenterProvider {
        boolean hasPresenter();

        RefreshPresenter getPresenter();
    }

    /**
     * The base versions always return true; subclasses can override them.
     */
    public boolean canLoadMore() {
        return true;
    }

    public boolean canRefresh() {
        return true;
    }

    /**
     * Returns false when no refresh layout was found; isRefreshing follows the same rule.
     */
    public boolean isLoadingMore() {
        return this.refreshLayout != null && this.refreshLayout.isLoading();
    }

    /**
     * Looks up the views right away, so the page must already contain them. Any that are missing
     * stay null until a getter or setupViews looks again.
     */
    public RefreshListView(ListContentView pageView, PresenterProvider presenterProvider) {
        this.pageView = pageView;
        this.presenterProvider = presenterProvider;
        findViews();
    }

    /**
     * Runs only while recyclerView or refreshLayout is null. Lookups go in order, so an exception
     * such as a failed cast skips the remaining assignments; the exception is printed and
     * swallowed, and those fields stay null.
     */
    private void findViews() {
        if (this.recyclerView == null || this.refreshLayout == null) {
            try {
                this.contentView = this.pageView.findView(R.id.gui_view);
                this.emptyView = (EmptyDataView) this.pageView.findView(R.id.edv);
                this.recyclerView = (RecyclerView) this.pageView.findView(R.id.rv_base_list);
                this.refreshLayout = (SmartRefreshLayout) this.pageView.findView(R.id.srl_base_refresh);
                this.header = (MaterialHeader) this.pageView.findView(R.id.header);
                this.footer = (ClassicsFooter) this.pageView.findView(R.id.footer);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    public boolean isRefreshing() {
        return this.refreshLayout != null && this.refreshLayout.isRefreshing();
    }

    /**
     * RecyclerView does not allow notifyDataSetChanged during a layout pass, so the notify is
     * posted to run afterwards and prefers pageView's own notify. The tip update at the end runs
     * even without an adapter, with "" when there is no presenter.
     */
    public void notifyAdapterChanged() {
        if (this.adapter != null) {
            if (this.recyclerView == null || !this.recyclerView.isComputingLayout()) {
                this.adapter.notifyDataSetChanged();
            } else {
                this.recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (RefreshListView.this.pageView != null) {
                            RefreshListView.this.pageView.notifyDataSetChanged();
                        } else {
                            RefreshListView.this.adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
        this.pageView.setRefreshTip(this.presenterProvider.hasPresenter() ? this.presenterProvider.getPresenter().getEmptyTip() : "");
    }

    /**
     * Retries by asking the presenter for a full reload.
     */
    protected void onEmptyViewClick(View view) {
        if (this.presenterProvider.hasPresenter()) {
            this.presenterProvider.getPresenter().loadData();
        }
    }

    /**
     * Refresh calls finishRefresh() and load-more calls finishLoadMore() on the layout; pageView is
     * notified only when the data changed.
     */
    public void onLoadFinished(boolean refresh, List<T> list, boolean changed, int pageNum) {
        if (refresh) {
            if (this.refreshLayout != null) {
                this.refreshLayout.finishRefresh();
            }
        } else {
            if (this.refreshLayout != null) {
                this.refreshLayout.finishLoadMore();
            }
        }
        if (changed) {
            this.pageView.notifyDataSetChanged();
        }
    }

    /**
     * getItemAnimator() must be non-null and castable to SimpleItemAnimator, or this throws;
     * disableItemAnimations sets the same four values to 0 and passes false to
     * setSupportsChangeAnimations.
     */
    public void enableItemAnimations() {
        if (this.recyclerView != null) {
            this.recyclerView.getItemAnimator().setAddDuration(120L);
            this.recyclerView.getItemAnimator().setChangeDuration(250L);
            this.recyclerView.getItemAnimator().setMoveDuration(250L);
            this.recyclerView.getItemAnimator().setRemoveDuration(120L);
            ((androidx.recyclerview.widget.SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(true);
        }
    }

    /**
     * autoRefresh shows the header and starts a refresh, which reaches the presenter's loadData
     * through the listener that setupViews sets.
     */
    public void scrollToTop() {
        this.pageView.scrollTop();
        if (this.refreshLayout != null) {
            this.refreshLayout.autoRefresh();
        }
    }

    /**
     * Only LinearLayoutManager and its subclasses, such as GridLayoutManager, move; any other
     * manager, or none, is ignored.
     */
    public void scrollToPosition(int position, int offset) {
        if (this.layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) this.layoutManager).scrollToPositionWithOffset(position, offset);
        }
    }

    /**
     * Does nothing when no layout manager is set; managers of neither type fall back to the page
     * view's own scroll.
     */
    public void resetScrollPosition() {
        if (this.layoutManager != null) {
            if (this.layoutManager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) this.layoutManager).scrollToPositionWithOffset(0, 0);
            } else if (this.layoutManager instanceof StaggeredGridLayoutManager) {
                ((StaggeredGridLayoutManager) this.layoutManager).scrollToPositionWithOffset(0, 0);
            } else {
                this.pageView.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    /**
     * Only stores the adapter; this class does not attach it to the RecyclerView.
     */
    public BaseQuickAdapter setAdapter(BaseQuickAdapter baseQuickAdapter) {
        this.adapter = baseQuickAdapter;
        return baseQuickAdapter;
    }

    public LayoutManager setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return layoutManager;
    }

    public void setEmptyEnabled(boolean enabled) {
        this.emptyEnabled = enabled;
    }

    public void setLoadMoreBlocked(boolean blocked) {
        this.loadMoreBlocked = blocked;
    }

    public RecyclerView setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        return recyclerView;
    }

    /**
     * A layout set after setupViews has run gets no listeners attached.
     */
    public SmartRefreshLayout setRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        this.refreshLayout = smartRefreshLayout;
        return smartRefreshLayout;
    }

    /**
     * Without data it sets tip and icon, calls finishRefresh() and finishLoadMore() on the refresh
     * layout, then shows the empty view. contentView is hidden in every case, even with
     * emptyEnabled false or no empty view.
     */
    public void showEmptyView(boolean hasData, String tip, int icon) {
        // With hasData true, this only hides the empty view, and the tip and icon keep their last
        // values.
        if (this.emptyView != null && this.emptyEnabled) {
            if (hasData) {
                this.emptyView.setVisibility(View.GONE);
            } else {
                this.emptyView.setEmptyTip(tip);
                this.emptyView.setEmptyIcon(icon);
                if (this.refreshLayout != null) {
                    this.refreshLayout.finishRefresh();
                    this.refreshLayout.finishLoadMore();
                }
                this.emptyView.setVisibility(View.VISIBLE);
            }
        }
        if (this.contentView != null) {
            this.contentView.setVisibility(View.GONE);
        }
    }

    public void disableItemAnimations() {
        if (this.recyclerView != null) {
            this.recyclerView.getItemAnimator().setAddDuration(0L);
            this.recyclerView.getItemAnimator().setChangeDuration(0L);
            this.recyclerView.getItemAnimator().setMoveDuration(0L);
            this.recyclerView.getItemAnimator().setRemoveDuration(0L);
            ((androidx.recyclerview.widget.SimpleItemAnimator) this.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    /**
     * Detaches both listeners so the layout no longer calls the presenter after destroy.
     */
    @Override
    public void onDestroy() {
        if (this.refreshLayout != null) {
            this.refreshLayout.setOnLoadMoreListener(null);
            this.refreshLayout.setOnRefreshListener(null);
        }
        super.onDestroy();
    }

    /**
     * Without a LinearLayoutManager set through setLayoutManager, both position getters return 0.
     */
    public int getFirstVisiblePosition() {
        return this.layoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager) this.layoutManager).findFirstVisibleItemPosition() : 0;
    }

    public int getLastVisiblePosition() {
        return this.layoutManager instanceof LinearLayoutManager ? ((LinearLayoutManager) this.layoutManager).findLastVisibleItemPosition() : 0;
    }

    /**
     * Stops both the refresh header and the load-more footer, whichever is running.
     */
    public void finishLoading() {
        if (this.refreshLayout != null) {
            this.refreshLayout.finishRefresh();
            this.refreshLayout.finishLoadMore();
        }
    }

    public BaseQuickAdapter getAdapter() {
        return this.adapter;
    }

    public EmptyDataView getEmptyView() {
        return this.emptyView;
    }

    /**
     * Unchecked cast: a K that differs from the real manager type fails with ClassCastException
     * where the result is assigned.
     */
    public <K extends LayoutManager> K getLayoutManager() {
        return (K) this.layoutManager;
    }

    /**
     * Looks the views up again while either one is still null.
     */
    public RecyclerView getRecyclerView() {
        this.findViews();
        return this.recyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        this.findViews();
        return this.refreshLayout;
    }


    /**
     * Unlike findViews, these lookups are not caught, so a view of the wrong type throws here.
     * They run again even if findViews already found the views.
     */
    public void setupViews() {
        if (!this.viewsBound) {
            this.contentView = this.pageView.findView(R.id.gui_view);
            this.emptyView = (EmptyDataView) this.pageView.findView(R.id.edv);
            this.recyclerView = (RecyclerView) this.pageView.findView(R.id.rv_base_list);
            this.refreshLayout = (SmartRefreshLayout) this.pageView.findView(R.id.srl_base_refresh);
            this.header = (MaterialHeader) this.pageView.findView(R.id.header);
            this.footer = (ClassicsFooter) this.pageView.findView(R.id.footer);
            if (this.recyclerView != null) {
                this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // near the end of the list while scrolling down: let the presenter decide on loading more
                        if (RefreshListView.this.recyclerView.canScrollVertically(-1) &&
                                RefreshListView.this.recyclerView.canScrollVertically(1) &&
                                dy >= 0 && dy > 0 && RefreshListView.this.presenterProvider.hasPresenter() &&
                                !RefreshListView.this.loadMoreBlocked) {
                            // Runs only while the list can scroll both ways, so it is skipped at
                            // the top and at the very bottom. In BaseMvpFragment, setPageSize
                            // passes the last visible position on to
                            // PagedListLoader.checkLoadMore.
                            RefreshListView.this.presenterProvider.getPresenter().setPageSize(RefreshListView.this.pageView.findLastVisibleItemPosition());
                        }
                    }
                });
            }
            if (this.refreshLayout != null) {
                // Load-more routes to refreshData (next page, refresh=false) and pull-to-refresh to
                // loadData (page 1, refresh=true); both do nothing without a presenter.
                this.refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                        if (RefreshListView.this.presenterProvider.hasPresenter()) {
                            RefreshListView.this.presenterProvider.getPresenter().refreshData();
                        }
                    }
                });
                this.refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
                    @Override
                    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                        if (RefreshListView.this.presenterProvider.hasPresenter()) {
                            RefreshListView.this.presenterProvider.getPresenter().loadData();
                        }
                    }
                });
            }
            // Set even when some views were missing, so a later call does not look for them again
            // or add more listeners.
            this.viewsBound = true;
        }
    }
}
