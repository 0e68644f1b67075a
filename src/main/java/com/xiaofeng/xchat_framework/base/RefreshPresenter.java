/*
 * Presenter contract for list screens; BaseMvpListFragment casts its presenter to this type before
 * handing it to the list helper.
 */
package com.xiaofeng.xchat_framework.base;

public interface RefreshPresenter {
    void refreshData();

    String getRefreshTip();

    String getEmptyTip();

    boolean isAutoLoad();

    void setAdapterListener(PagedListLoader.RequestParams.RequestParamsBuilder requestBuilder);

    void setPageSize(int pageSize);

    void loadData();

    boolean needsRefresh();

    int getRefreshType();

}
