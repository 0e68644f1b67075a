/*
 * Couples a list screen's presenter to a PagedListLoader. onCreateWithState creates the loader
 * with this object as its RefreshPresenter, and the loader then calls back into loadData,
 * needsRefresh and the tip getters. Subclasses implement loadData(refresh, builder) and can pass
 * requests to requestData, which forwards them to the loader's fetch. Methods that reach the list
 * or the page read loader without a null check, so onCreateWithState must run first.
 */
package com.xiaofeng.xchat_framework.base;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

/**
 * description: 使用PagedListLoader进行分页加载数据
 */
public abstract class BaseMvpFragment<T, K extends FragmentListView> extends BaseViewModel<K> implements RefreshPresenter {
    private PagedListLoader<T> loader;
    private boolean loaded;
    private boolean dataMarked;
    private boolean pending;

    private boolean resumed;

    private void initList() {
        if (this.loader == null) {
            this.loader = new PagedListLoader<>((ListContentView) getMvpView(), this, getStartPage());
        }
    }

    public boolean isListEmpty() {
        return com.blankj.utilcode.util.ObjectUtils.isEmpty(getList());
    }

    @Override
    public void refreshData() {
        // Load-more arrives here and loads the next page with refresh=false, while pull-to-refresh
        // goes through loadData(), which passes refresh=true.
        loadData(false, new PagedListLoader.RequestParams.RequestParamsBuilder());
    }

    @Override
    public String getRefreshTip() {
        return this.loader == null ? "" : this.loader.getRefreshTip();
    }

    @Override
    public String getEmptyTip() {
        return this.loader == null ? "" : this.loader.getNoDataTip();
    }

    @Override
    public boolean isAutoLoad() {
        return ((FragmentListView) this.mMvpView).isLoadmoreEnable();
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public boolean isResumed() {
        return this.resumed;
    }

    protected abstract void loadData(boolean refresh, PagedListLoader.RequestParams.RequestParamsBuilder requestParamsBuilder);

    public void onPause() {
        this.resumed = false;
    }

    /**
     * The first resume after creation, or after setLoaded(false), starts a full load through the
     * loader, which calls back into loadData(). loaded is set first, so only one resume does this.
     */
    public void onResume() {
        this.resumed = true;
        if (!this.loaded) {
            this.loaded = true;
            this.loader.triggerRefresh();
        }
    }

    /**
     * Reached from the loader's checkLoadMore while scrolling. It always loads with refresh=false,
     * whatever the builder's own refresh flag holds.
     */
    @Override
    public void setAdapterListener(PagedListLoader.RequestParams.RequestParamsBuilder requestParamsBuilder) {
        loadData(false, requestParamsBuilder);
    }


    public int getCurrentPage() {
        return this.loader.getPageNum();
    }

    /**
     * Override to change the first page. The value only seeds the loader at creation; each refresh
     * resets the page to the request's pageValue.
     */
    protected int getStartPage() {
        return 0;
    }

    public void refreshList() {
        this.loader.triggerRefresh();
    }

    public void onCreateWithState(Bundle savedInstanceState, Bundle arguments) {
        initList();
    }

    public <S> void requestData(boolean refresh, String url, Map<String, String> map, PagedListLoader.RequestParams requestParams, PagedListLoader.ResponseCallback<S> responseCallback) {
        this.loader.fetch(refresh, url, map, requestParams, responseCallback);
    }

    public void markDataLoaded() {
        this.dataMarked = true;
    }

    public List<T> replaceData(List<T> items) {
        return this.loader.setList(items);
    }

    @Override
    public void loadData() {
        if (this.pending) {
            this.pending = false;
            if (!this.dataMarked) {
                markDataLoaded();
            }
        }
        loadData(true, new PagedListLoader.RequestParams.RequestParamsBuilder());
    }

    public int getListSize() {
        return this.loader.getSize();
    }

    /**
     * The loader passes this to the view as its has-data flag, so it is true when the list holds
     * items.
     */
    @Override
    public boolean needsRefresh() {
        return !isListEmpty();
    }

    /**
     * Receives the last visible adapter position while scrolling; the loader decides whether that
     * is close enough to the end to load more.
     */
    @Override
    public void setPageSize(int lastVisiblePosition) {
        this.loader.checkLoadMore(lastVisiblePosition);
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Returns a drawable resource id for the empty state, or 0 before onCreateWithState has
     * created the loader.
     */
    @Override
    public int getRefreshType() {
        if (this.loader == null) {
            return 0;
        }
        return this.loader.getEmptyIcon();
    }

    public List<T> getList() {
        return this.loader.getList();
    }
}
