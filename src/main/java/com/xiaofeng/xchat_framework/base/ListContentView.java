/*
 * List-screen contract added to MvpView, covering state queries, scrolling, empty-state tips and
 * the load-finished callback; BaseMvpListFragment implements it by forwarding to its list helper
 * and presenter.
 */
package com.xiaofeng.xchat_framework.base;

import android.app.Activity;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public interface ListContentView<T> extends MvpView {
    boolean isRefreshing();

    int findLastVisibleItemPosition();

    <T extends View> T findView(int id);

    Activity getActivityContext();

    void notifyDataSetChanged();

    boolean isLoadingMore();

    boolean isLoadmoreEnable();

    void setRefreshTip(boolean isRefresh, String refreshTip, int refreshType);

    /**
     * BaseMvpListFragment fills in the missing flag and type from the presenter, and for the
     * no-argument form the text as well.
     */
    void setRefreshTip(String tip);

    void setRefreshTip();

    void scrollTop();

    /**
     * isMore and pageNum are passed through unchanged to the list manager in
     * BaseMvpListFragment.
     */
    void onLoadDataFinish(boolean isRefresh, List<T> datas, boolean isMore, int pageNum);

    void scrollToPositionWithOffset(int position, int offset);

    BaseQuickAdapter getBaseAdapter();
}
