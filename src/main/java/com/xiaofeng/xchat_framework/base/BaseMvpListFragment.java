/*
 * Base fragment for a refreshable, paged RecyclerView list. List calls go to one RefreshListView
 * helper, created lazily with this fragment and with a provider that hands over the presenter as a
 * RefreshPresenter. The presenter owns the data and receives onCreateWithState, onResume and
 * onPause after the matching super calls. The root view is inflated once and reused when the view
 * is recreated. Helper views are set up on the first onActivityCreated, and EventBus registration
 * is opt-in through isUseEventBus.
 */
package com.xiaofeng.xchat_framework.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import java.util.List;

/**
 * 描述:浏览View封装处理Fragment
 */
public abstract class BaseMvpListFragment<T, V extends FragmentListView, P extends BaseMvpFragment<T,V>> extends AbstractMvpFragment<V,P> implements FragmentListView<T>, BaseQuickAdapter.OnItemClickListener {

    /**
     * Kept across onCreateView calls, so the same view tree and its state are returned each time;
     * it is null until the first onCreateView, so findView called before then throws
     * NullPointerException.
     */
    protected View mView;

    /**
     * Makes initFragmentViews run once per fragment instance, even if onActivityCreated is called
     * again for a recreated view.
     */
    protected boolean isActivityCreated;

    /**
     * Null until the first getAssist call; setNotAutoLoadData reads the field directly, so it acts
     * only after the helper exists.
     */
    private RefreshListView<T> mLiveViewManager;

    protected int getRootLayoutId() { return 0;};
    /**
     * 是否注册事件分发
     *
     * @return true or false
     */
    protected boolean isUseEventBus() {
        // Both onCreate and onDestroy read this, so it should return the same value for the
        // fragment's whole lifetime to keep register and unregister paired.
        return false;
    }

    /**
     * Created once with double-checked locking on this. The provider calls getBaseMvpPresenter on
     * every use rather than capturing the result, so it sees whatever presenter exists at that
     * moment.
     */
    private RefreshListView<T> getAssist() {
        if (mLiveViewManager == null) {
            synchronized (this) {
                if (mLiveViewManager == null) {
                    mLiveViewManager = new RefreshListView<>(this, new RefreshListView.PresenterProvider() {
                        @Override
                        public boolean hasPresenter() {
                            return getBaseMvpPresenter() != null;
                        }

                        @Override
                        public RefreshPresenter getPresenter() {
                            return (RefreshPresenter) getBaseMvpPresenter();
                        }
                    });
                }
            }
        }
        return mLiveViewManager;
    }

    protected void closeRecyclerViewDefaultAnimator() {
        getAssist().disableItemAnimations();
    }

    @Override
    public int findLastVisibleItemPosition() {
        return getAssist().getLastVisiblePosition();
    }

    protected void initFragmentViews() {
        // setupViews goes through getAssist, which creates mLiveViewManager, and
        // setNotAutoLoadData needs that field non-null, so this order must stay.
        getAssist().setupViews();
        setNotAutoLoadData();
    }

    @Override
    public boolean isLoadingMore() {
        return getAssist().isLoadingMore();
    }

    @Override
    public boolean isLoadmoreEnable() {
        return getAssist().canLoadMore();
    }

    public boolean isRefreshEnable() {
        return getAssist().canRefresh();
    }

    @SuppressWarnings("unchecked")
    public <K extends RecyclerView.LayoutManager> K getLayoutManager() {
        // K is inferred from the caller's target type; because the cast is unchecked, a wrong type
        // shows up as ClassCastException where the result is assigned.
        return (K) getAssist().getLayoutManager();
    }

    public EmptyDataView getEmptyDataView() {
        return getAssist().getEmptyView();
    }

    @Override
    public boolean isRefreshing() {
        return getAssist().isRefreshing();
    }

    @Override
    public void notifyDataSetChanged() {
        getAssist().notifyAdapterChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T findView(int resId) {
        return (T) mView.findViewById(resId);
    }

    public void finishRefreshOrLoadmore() {
        getAssist().finishLoading();
    }

    public int findFirstVisibleItemPosition() {
        return getAssist().getFirstVisiblePosition();
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    @Override
    public BaseQuickAdapter getBaseAdapter() {
        return getAssist().getAdapter();
    }

    public BaseQuickAdapter setBaseAdapter(BaseQuickAdapter baseAdapter) {
        return getAssist().setAdapter(baseAdapter);
    }

    public RecyclerView.LayoutManager setBaseLayoutManager(RecyclerView.LayoutManager manager) {
        return getAssist().setLayoutManager(manager);
    }

    protected boolean isNotAutoLoadData() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs before super.onActivityCreated, so the helper views are ready when the superclass
        // continues.
        if (!isActivityCreated) {
            initFragmentViews();
            isActivityCreated = true;
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isUseEventBus()) {
            try {
                org.greenrobot.eventbus.EventBus.getDefault().register(this);
            } catch (Exception e) {
            }
        }
        // getBaseMvpPresenter must already be non-null here; the presenter receives both the saved
        // state and the fragment arguments.
        getBaseMvpPresenter().onCreateWithState(savedInstanceState,getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(getRootLayoutId(), container, false);
        } else {
            // A view can have only one parent, so the kept view is detached from its old container
            // before it is returned; endViewTransition first ends any running removal transition
            // on it.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.endViewTransition(mView);
                parent.removeView(mView);
            }
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isUseEventBus()) {
            try {
                // Checks isRegistered, so unregister is skipped for a subscriber that never
                // registered, for example after a failed register in onCreate.
                if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
                    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        getAssist().onDestroy();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }


    @Override
    public void onLoadDataFinish(boolean isRefresh, List<T> datas, boolean isMore, int pageNum) {
        getAssist().onLoadFinished(isRefresh, datas, isMore, pageNum);
    }

    @Override
    public void onPause() {
        super.onPause();
        getBaseMvpPresenter().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getBaseMvpPresenter().onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void openRecyclerViewDefaultAnimator() {
        getAssist().enableItemAnimations();
    }

    public boolean refresh() {
        // Only scrolls the list to the top and always returns true; it does not ask the presenter
        // for data.
        getAssist().scrollToTop();
        return true;
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        getAssist().scrollToPosition(position, offset);
    }

    @Override
    public void scrollTop() {
        getAssist().resetScrollPosition();
    }

    public int getDataCount() {
        return getBaseMvpPresenter().getListSize();
    }

    public List<T> getDatas() {
        return getBaseMvpPresenter().getList();
    }

    public void setDatas(List<T> datas) {
        getBaseMvpPresenter().replaceData(datas);
    }

    public void setNotAutoLoadData() {
        // Acts only when a subclass opts in through isNotAutoLoadData and the helper already
        // exists; it then blocks load-more.
        if (isNotAutoLoadData() && mLiveViewManager != null) {
            mLiveViewManager.setLoadMoreBlocked(true);
        }
    }

    @SuppressWarnings("unchecked")
    public RecyclerView setRecyclerView(RecyclerView recyclerView) {
        return getAssist().setRecyclerView(recyclerView);
    }

    @Override
    public void setRefreshTip(boolean isRefresh, String refreshTip, int refreshType) {
        getAssist().showEmptyView(isRefresh, refreshTip, refreshType);
    }

    public SmartRefreshLayout setSmartRefreshLayout(SmartRefreshLayout refreshLayout) {
        return getAssist().setRefreshLayout(refreshLayout);
    }

    public SmartRefreshLayout getSmartRefreshLayout() {
        return getAssist().getRefreshLayout();
    }

    public Bundle getArguments2(){
        return null;
    }

    @Override
    public final void setRefreshTip(String tip) {
        // The refresh flag and type come from the presenter; for example, needsRefresh true and
        // type 1 give showEmptyView(true, tip, 1).
        setRefreshTip(getBaseMvpPresenter().needsRefresh(), tip, getBaseMvpPresenter().getRefreshType());
    }

    @Override
    public final void setRefreshTip() {
        // Same as setRefreshTip(String), with the presenter's empty tip as the text.
        setRefreshTip(getBaseMvpPresenter().needsRefresh(), getBaseMvpPresenter().getEmptyTip(), getBaseMvpPresenter().getRefreshType());
    }

    public RecyclerView getRecyclerView() {
        return getAssist().getRecyclerView();
    }

    public boolean isShown() {
        // True only when the fragment is added and not hidden, and the root view exists, is
        // attached to a window (non-null token), is VISIBLE and has all its ancestors visible.
        if (isAdded() && !isHidden() && (null != mView) && mView.getWindowToken() != null && mView.getVisibility() == View.VISIBLE && mView.isShown()) {
            return true;
        }
        return false;
    }

    public AbstractMvpActivity getMvvmActivity() {
        return (AbstractMvpActivity) getActivity();
    }

    public BaseViewModel getMvvmActivityVM() {
        return getBaseMvpPresenter();
    }

    public View getLayoutView() {
        return getView();
    }
}
