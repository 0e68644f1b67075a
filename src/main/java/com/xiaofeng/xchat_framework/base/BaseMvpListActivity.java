/*
 * Base activity for screens that show a paged list through a BaseListPresenter. List widgets, the
 * empty view and loading state live in a RefreshListView made lazily by getAssist, which reaches
 * the presenter through a callback at each use instead of holding it. onCreate wires the content
 * frame, status bar, CoreManager registration and presenter, then runs the subclass hook before
 * setupViews; the first onResume asks the presenter to refresh. Data access and refresh tips are
 * forwarded to the presenter, so it must extend BaseListPresenter or the casts fail.
 */
package com.xiaofeng.xchat_framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_framework.R;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import statusbar.StatusBarHelper;

import java.util.List;

public abstract  class BaseMvpListActivity<D,V extends ActivityListView ,P extends BaseListPresenter<D,V>>
        extends BaseMvpActivity<V,P> implements ActivityListView<D>, View.OnClickListener {

    /**
     * Created once by getAssist; every list, scroll and loading call below delegates to it.
     */
    private RefreshListView<D> mLiveViewManager;
    /**
     * Window content frame, captured in onCreate; addView inserts the system bar view into it.
     */
    private FrameLayout mFrameLayout;
    /**
     * Set once the system bar view is inflated, so repeated onStart calls don't add it again.
     */
    private boolean isAdd;

    protected void initContentView() {

    }
    /**
     * Double-checked locking creates the helper at most once; the provider checks for the
     * presenter and casts it to RefreshPresenter at call time, so the helper can exist before the
     * presenter does.
     */
    private RefreshListView<D> getAssist() {
        if (mLiveViewManager == null) {
            synchronized (this) {
                if (mLiveViewManager == null) {
                    mLiveViewManager = new RefreshListView<D>(this, new RefreshListView.PresenterProvider() {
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

    /**
     * Runs from setContentView; when a subclass returns true from isNotAutoLoadData, load-more is
     * blocked on the helper.
     */
    private void setNotAutoLoadData() {
        if (isNotAutoLoadData()) {
            getAssist().setLoadMoreBlocked(true);
        }
    }
    protected boolean isNotAutoLoadData() {
        return false;
    }
    public RecyclerView setRecyclerView(RecyclerView refresh) {
        return getAssist().setRecyclerView(refresh);
    }
    public RecyclerView getRecyclerView() {
        return getAssist().getRecyclerView();
    }
    public SmartRefreshLayout setSmartRefreshLayout(SmartRefreshLayout smartRefreshLayout) {
        return getAssist().setRefreshLayout(smartRefreshLayout);
    }
    public SmartRefreshLayout getSmartRefreshLayout() {
        return getAssist().getRefreshLayout();
    }
    public RecyclerView.LayoutManager setBaseLayoutManager(RecyclerView.LayoutManager manager) {
        return getAssist().setLayoutManager(manager);
    }
    public BaseQuickAdapter setBaseAdapter(BaseQuickAdapter adapter) {
        return getAssist().setAdapter(adapter);
    }
    @Override
    public BaseQuickAdapter getBaseAdapter() {
        return getAssist().getAdapter();
    }
    @SuppressWarnings("unchecked")
    public <K extends RecyclerView.LayoutManager> K getLayoutManager() {
        return (K) getAssist().getLayoutManager();
    }
    public void setDatas(List<D> originDatas) {
        ((BaseListPresenter) this.getBaseMvpPresenter()).setDatas(originDatas);
    }
    public int getDataCount() {
        return ((BaseListPresenter) getBaseMvpPresenter()).getDataCount();
    }
    public List<D> getDatas() {
        return ((BaseListPresenter) getBaseMvpPresenter()).getDatas();
    }
    public BaseViewModel getMvvmActivityVM() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }
    @Override
    public void showToast(String msg) {
        AppUtil.showToastText(msg);
    }

    @Override
    public void showToast(int msg) {
        AppUtil.showToastRes(msg);
    }

    @Override
    public void setRefreshTip(boolean emptyFlag, String tip, int iconType) {
        getAssist().showEmptyView(emptyFlag, tip, iconType);
    }
    @Override
    public final void setRefreshTip(String tip) {
        // Takes the empty flag and icon type from the presenter but keeps the caller's tip text;
        // the no-argument form below uses the presenter's empty tip instead.
        this.setRefreshTip(((BaseListPresenter) this.getBaseMvpPresenter()).needsRefresh(), tip,
                ((BaseListPresenter) this.getBaseMvpPresenter()).getRefreshType());
    }
    @Override
    public final void setRefreshTip() {
        this.setRefreshTip(((BaseListPresenter) this.getBaseMvpPresenter()).needsRefresh(), ((BaseListPresenter) this.getBaseMvpPresenter()).getEmptyTip(),
                ((BaseListPresenter) this.getBaseMvpPresenter()).getRefreshType());
    }

    @Override
    public Context getContext() {
        return this;
    }
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Adds the system bar view only when the reported status bar height is 0 and it isn't already
     * added; e.g. height 0 on the first onStart inflates once, while a height of 72 adds nothing.
     */
    public void addView(int statusBarHeight) {
        if (statusBarHeight == 0 && !isAdd) {
            isAdd = true;
            View view = LayoutInflater.from(this).inflate(R.layout.layout_system_bar,mFrameLayout,false);
            mFrameLayout.addView(view);
        }
    }

    public View getLayoutView() {
        return null;
    }

    public boolean isShown() {
        return false;
    }

    public boolean isRefreshEnable() {
        return false;
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public boolean isLoadmoreEnable() {
        return false;
    }

    /**
     * Scrolls the list back to the top and always reports true.
     */
    public boolean refresh() {
        getAssist().scrollToTop();
        return true;
    }

    protected void openRecyclerViewDefaultAnimator() {
        getAssist().enableItemAnimations();
    }

    protected void closeRecyclerViewDefaultAnimator() {
        getAssist().disableItemAnimations();
    }

    public int findFirstVisibleItemPosition() {
        return getAssist().getFirstVisiblePosition();
    }

    @Override
    public int findLastVisibleItemPosition() {
        return getAssist().getLastVisiblePosition();
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        getAssist().scrollToPosition(position,offset);
    }

    @Override
    public void notifyDataSetChanged() {
        getAssist().notifyAdapterChanged();
    }

    @Override
    public boolean isRefreshing() {
        return getAssist().isRefreshing();
    }

    @Override
    public boolean isLoadingMore() {
        return getAssist().isLoadingMore();
    }

    public void finishRefreshOrLoadmore() {
        getAssist().finishLoading();
    }

    @Override
    public void scrollTop() {
        getAssist().resetScrollPosition();
    }

    @Override
    public void onLoadDataFinish(boolean isRefresh, List<D> datas, boolean isMore, int pageNum) {
        getAssist().onLoadFinished(isRefresh, datas, isMore, pageNum);
    }

    @Override
    public void onClick(View v) {

    }
    protected void onClickNoData(View v) {
        getAssist().onEmptyViewClick(v);
    }
    public void setEnableEmptyView(boolean enable) {
        getAssist().setEmptyEnabled(enable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view of the decor is a FrameLayout, which addView later uses as the parent.
        View contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        mFrameLayout = ((FrameLayout)contentView);
        if (needSteepStateBar()){
            setStatusBar();
        }
        // Registered here and unregistered in onDestroy, so registration spans the activity's
        // lifetime.
        CoreManager.register(this);
        ((BaseListPresenter<D,V>)getBaseMvpPresenter()).onCreate(savedInstanceState, getIntent());
        // Order matters: the presenter's onCreate builds its loader before the subclass hook runs,
        // and setupViews comes after the hook.
        initContentView();
        getAssist().setupViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CoreManager.unregister(this);
        // Forwards destruction to the list helper after CoreManager is unregistered.
        getAssist().onDestroy();
    }

    @Override
    protected void onResume() {
        // After the super call, the presenter's onResume fires its refresh only on the first
        // resume.
        super.onResume();
        ((BaseListPresenter<D,V>)getBaseMvpPresenter()).onResume();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView call also applies the load-more block, the title bar and the status
        // bar spacer, so these steps see the newly inflated layout.
        super.setContentView(layoutResID);
        setNotAutoLoadData();
        initTitleBar();
        initCustomStatusBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; addView's flag keeps the bar view from being added twice.
        if (blackStatusBar()){
            addView(StatusBarHelper.getStatusBarHeight(this));
        }
    }

    protected boolean needSteepStateBar() {
        return true;
    }

    protected boolean blackStatusBar() {
        return true;
    }

    public void initTitleBar() {

        // Layouts without a title_bar view skip styling; when present, its back button calls
        // onLeftClickListener, which finishes the activity unless overridden.
        AppToolBar title = findViewById(R.id.title_bar);
        if (title != null) {
            title.setBackgroundColor(getResources().getColor(R.color.primary));
            title.setTitleColor(getResources().getColor(R.color.c333333));
            title.setOnBackBtnListener(v -> onLeftClickListener());
        }
    }

    protected void onLeftClickListener() {
        finish();
    }

    protected void initCustomStatusBar() {
        // Sizes the v_common_status_bar view from the current layout through AppEnvUtils; this
        // runs after each setContentView.
        AppEnvUtils.fitViewHeightToScreen(findViewById(R.id.v_common_status_bar));
    }

    protected void setStatusBar() {
        StatusBarHelper.setStatusBar(this);
    }
}
