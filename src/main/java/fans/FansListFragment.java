/*
 * Builds a RefreshListView over a RecyclerView and a FansViewQuickAdapter, then answers the
 * presenter's list-view calls by delegating to that helper. The presenter comes from the
 * annotation and is started in onCreate, before any view exists. onCreateView wires the list,
 * onResume passes on to the presenter, and onDestroy releases the helper. Most view methods use
 * listView unchecked, so they are valid only after onCreateView.
 */
package fans;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.presenter.FansListPresenter;
import com.talvevex.kc.ui.message.adapter.FansViewQuickAdapter;
import com.xiaofeng.xchat_core.user.bean.FansInfo;
import com.xiaofeng.xchat_framework.base.AbstractMvpFragment;
import com.xiaofeng.xchat_framework.base.ActivityListView;
import com.xiaofeng.xchat_framework.base.RefreshListView;
import com.xiaofeng.xchat_framework.base.RefreshPresenter;

import java.util.List;

import mvp.PresenterBinding;

/**
 * Paged list of one user's fans, loaded by FansListPresenter. The uid from newInstance is handed to
 * the presenter under "param_uid", the key it reads from its intent.
 */
@PresenterBinding(FansListPresenter.class)
public class FansListFragment extends AbstractMvpFragment<ActivityListView, FansListPresenter>
        implements ActivityListView<FansInfo> {

    private static final String KEY_TYPE = "type";
    /**
     * The same key is used both for the fragment arguments and for the presenter's intent.
     */
    private static final String KEY_UID = "param_uid";

    private View rootView;
    private RefreshListView<FansInfo> listView;
    private FansViewQuickAdapter adapter;
    private int type;
    private long uid;

    public static FansListFragment newInstance(int type, long uid) {
        FansListFragment fragment = new FansListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putLong(KEY_UID, uid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, type and uid stay 0, and the presenter is then given uid 0.
        if (arguments != null) {
            type = arguments.getInt(KEY_TYPE);
            uid = arguments.getLong(KEY_UID);
        }
        // The intent is built only to carry the uid into the presenter's onCreate.
        Intent intent = new Intent();
        intent.putExtra(KEY_UID, uid);
        getBaseMvpPresenter().onCreate(savedInstanceState, intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_common_list, container, false);
        // The provider asks for the presenter on each call instead of holding a reference to it.
        listView = new RefreshListView<>(this, new RefreshListView.PresenterProvider() {
            @Override
            public boolean hasPresenter() {
                return getBaseMvpPresenter() != null;
            }

            @Override
            public RefreshPresenter getPresenter() {
                return getBaseMvpPresenter();
            }
        });
        listView.setupViews();
        // The layout manager and the adapter go through the helper first, and its return values
        // are what the RecyclerView receives.
        listView.getRecyclerView().setLayoutManager(listView.setLayoutManager(new LinearLayoutManager(getContext())));
        // Built over the presenter's data list, together with the uid of the user whose fans are
        // shown.
        adapter = new FansViewQuickAdapter(getBaseMvpPresenter().getDatas(), getContext(), uid);
        listView.getRecyclerView().setAdapter(listView.setAdapter(adapter));
        listView.getRefreshLayout().setEnableLoadMore(true);
        listView.getRefreshLayout().setEnableRefresh(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        getBaseMvpPresenter().onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // listView is still null when the fragment is destroyed before onCreateView ran.
        if (listView != null) {
            listView.onDestroy();
        }
    }

    @Override
    public boolean isRefreshing() {
        return listView.isRefreshing();
    }

    @Override
    public int findLastVisibleItemPosition() {
        return listView.getLastVisiblePosition();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // Returns null before the layout has been inflated.
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public Activity getActivityContext() {
        return getActivity();
    }

    @Override
    public void notifyDataSetChanged() {
        listView.notifyAdapterChanged();
    }

    @Override
    public boolean isLoadingMore() {
        return listView.isLoadingMore();
    }

    @Override
    public boolean isLoadmoreEnable() {
        return false;
    }

    @Override
    public void setRefreshTip(boolean isRefresh, String refreshTip, int refreshType) {
        listView.showEmptyView(isRefresh, refreshTip, refreshType);
    }

    @Override
    public void setRefreshTip(String tip) {
        // The three setRefreshTip forms chain together. The no-argument form uses the presenter's
        // empty tip; a tip alone then gets the presenter's refresh flag and refresh type before
        // reaching showEmptyView.
        setRefreshTip(getBaseMvpPresenter().needsRefresh(), tip, getBaseMvpPresenter().getRefreshType());
    }

    @Override
    public void setRefreshTip() {
        setRefreshTip(getBaseMvpPresenter().getEmptyTip());
    }

    @Override
    public void scrollTop() {
        listView.resetScrollPosition();
    }

    @Override
    public void onLoadDataFinish(boolean isRefresh, List<FansInfo> datas, boolean isMore, int refreshType) {
        listView.onLoadFinished(isRefresh, datas, isMore, refreshType);
    }

    @Override
    public void scrollToPositionWithOffset(int position, int offset) {
        listView.scrollToPosition(position, offset);
    }

    @Override
    public BaseQuickAdapter getBaseAdapter() {
        // Comes from the helper, which was given the FansViewQuickAdapter in onCreateView.
        return listView.getAdapter();
    }
}
