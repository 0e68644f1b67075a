/*
 * Base presenter for paged lists that hands loading, paging, tips and list storage to a
 * PagedListLoader built from the view (cast to ListContentView) and this presenter. Subclasses
 * implement loadData(isRefresh, builder) and call requestData from it to fetch pages. The first
 * onResume triggers the loader's refresh; later resumes do not reload.
 */
package com.xiaofeng.xchat_framework.base;

import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.Map;

public abstract  class BaseListPresenter<D,K extends ActivityListView> extends BaseViewModel<K> implements RefreshPresenter {

    private PagedListLoader<D> helper;
    private boolean resumed;
    /**
     * Guards onResume so the loader's refresh is triggered only on the first resume.
     */
    private boolean loaded;

    /**
     * Creates the loader on first use; the view must implement ListContentView or the cast fails.
     */
    private PagedListLoader getHelper() {
        if (helper == null) {
            helper = new PagedListLoader((ListContentView) this.getMvpView(), this);
        }
        return helper;
    }

    protected abstract void loadData(boolean isRefresh, PagedListLoader.RequestParams.RequestParamsBuilder builder);

    /**
     * Passes isRefresh false, while the no-argument loadData below passes true, each with a fresh
     * builder.
     */
    public void refreshData() {
        this.loadData(false, new PagedListLoader.RequestParams.RequestParamsBuilder());
    }

    public String getRefreshTip() {
        return this.getHelper() == null ? "" : this.getHelper().getRefreshTip();
    }

    public String getEmptyTip() {
        return this.getHelper() == null ? "" : this.getHelper().getNoDataTip();
    }

    public boolean isAutoLoad() {
        return true;
    }

    public void setAdapterListener(PagedListLoader.RequestParams.RequestParamsBuilder builder) {
        this.loadData(false, builder);
    }

    /**
     * Reads the helper field directly, so it relies on onCreate or an earlier getHelper call
     * having created it; the loader decides from the last visible position whether to load more.
     */
    public void setPageSize(int lastVisiblePosition) {
        this.helper.checkLoadMore(lastVisiblePosition);
    }

    public <S> void requestData(boolean isRefresh, String url, Map<String, String> params,
                                PagedListLoader.RequestParams requestParams, PagedListLoader.ResponseCallback<S> callback) {
        this.getHelper().fetch(isRefresh, url, params, requestParams, callback);
    }

    public void loadData() {
        this.loadData(true, new PagedListLoader.RequestParams.RequestParamsBuilder());
    }

    public int getDataCount() {
        return this.getHelper().getSize();
    }

    /**
     * True exactly when isListEmpty is false; the activity uses it as the empty-view flag.
     */
    public boolean needsRefresh() {
        return !this.isListEmpty();
    }

    public List<D> getDatas() {
        return this.getHelper().getList();
    }

    public int getRefreshType() {
        return this.getHelper() == null ? 0 : this.getHelper().getEmptyIcon();
    }

    /**
     * Keeps a loader already made by getHelper, so both paths share one instance.
     */
    public void onCreate(Bundle savedInstanceState, Intent intent) {
        if (helper == null){
            this.helper = new PagedListLoader((ListContentView) this.getMvpView(), this);
        }
    }

    public void onResume() {
        this.resumed = true;
        if (!this.loaded) {
            this.loaded = true;
            this.getHelper().triggerRefresh();
        }
    }

    /**
     * ObjectUtils.isEmpty treats a null list and a list of size 0 alike as empty.
     */
    public boolean isListEmpty() {
        return com.blankj.utilcode.util.ObjectUtils.isEmpty(this.getDatas());
    }

    public List<D> setDatas(List<D> originDatas) {
        return this.getHelper().setList(originDatas);
    }

    /**
     * Does nothing once the view is gone.
     */
    public void showToast(String msg) {
        if (getMvpView() != null) {
            getMvpView().showToast(msg);
        }
    }
}
