/*
 * Searches families the user can join and shows the results in a paged list that can be refreshed.
 * Tapping a row opens that family's detail page. Tapping a row's child view either shows an
 * already-applied toast or asks the presenter for a member count. onRoleUpdated turns that reply
 * into a TimedCount event, and this fragment's own subscriber then marks the family as applied or
 * records it as the user's family. search restarts paging with a new trimmed keyword.
 */
package family;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.family.activity.FamilyDetailActivity;
import com.talvevex.kc.ui.family.adapter.JoinFamilyAdapter;
import com.talvevex.kc.ui.family.bean.JoinableFamilyBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_framework.utils.ListUtils;

import mvp.PresenterBinding;

import app.model.TimedCount;

import app.family2.FamilyPresenter;

import app.family.view.FamilyView;
import app.family.view.FamilyViewAdapter;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@PresenterBinding(FamilyPresenter.class)
public class JoinFamilyFragment extends AbsCommonMvpFragment<FamilyView, FamilyPresenter>
        implements FamilyViewAdapter {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * Search keyword sent with every page request. search compares a new query against it to skip
     * repeated searches.
     */
    private String keyword = "";
    private JoinFamilyAdapter joinAdapter;
    private long selectedFamilyId;
    /**
     * Id of the family the user belongs to, with -1 as the default. It is also held by the adapter
     * as familyId and replaced when a join completes.
     */
    private long myFamilyId = -1;

    public static JoinFamilyFragment newInstance(String keyword, long familyId) {
        JoinFamilyFragment fragment = new JoinFamilyFragment();
        Bundle args = new Bundle();
        // This key is read back under the same spelling in onInitArguments, so the two must change
        // together.
        args.putString("KEYWORK", keyword);
        args.putLong("MY_FAMILY_ID", familyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_family_list;
    }

    @Override
    protected void onInitArguments(Bundle args) {
        if (args != null) {
            keyword = args.getString("KEYWORK");
            myFamilyId = args.getLong("MY_FAMILY_ID");
        }
        // The first search starts here, before onFindViews runs, with a progress dialog that
        // onJoinableListLoaded or onError hides.
        showProgressDialog();
        loadFirstPage();
    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFirstPage();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                int itemCount = joinAdapter.getItemCount();
                // The next page is fetched only if every page so far was full. For example, 40
                // rows on page 2 gives 40 / 20 + 1 = 3, while 33 rows stops loading.
                if (itemCount == pageIndex * pageSize) {
                    pageIndex = itemCount / pageSize + 1;
                    getBaseMvpPresenter().searchJoinableFamilies(keyword, pageIndex, pageSize);
                } else {
                    JoinFamilyFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        recyclerView = mView.findViewById(R.id.rv_family);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        joinAdapter = new JoinFamilyAdapter(myFamilyId);
        joinAdapter.setOnItemClickListener((adapter, view, position) -> {
            JoinableFamilyBean item = joinAdapter.getItem(position);
            if (item != null) {
                FamilyDetailActivity.start(getContext(), item.getId());
            }
        });
        joinAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            JoinableFamilyBean item = joinAdapter.getItem(position);
            if (item != null) {
                // Saved so onRoleUpdated can tell which family the presenter's reply belongs to.
                selectedFamilyId = item.getId();
                if (item.isApplying()) {
                    toast(R.string.family_applied_tip);
                } else {
                    getBaseMvpPresenter().loadMemberCount(item.getId());
                    showProgressDialog();
                }
            }
        });
        recyclerView.setAdapter(joinAdapter);
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    private void loadFirstPage() {
        pageIndex = 1;
        getBaseMvpPresenter().searchJoinableFamilies(keyword, pageIndex, pageSize);
    }

    @Override
    public void onJoinableListLoaded(List<JoinableFamilyBean> data) {
        hideStatus();
        hideProgressDialog();
        refreshLayout.finishRefresh();
        // The no-more-data flag is set when the page is null or has fewer than 20 rows.
        refreshLayout.finishLoadMore(0, true, (data == null || data.size() < pageSize));
        if (pageIndex == 1) {
            joinAdapter.setNewData(data);
        } else if (!ListUtils.isEmpty(data)) {
            joinAdapter.addData(data);
        }
        // The no-data status appears only when the adapter is still empty after a first-page
        // replace or after an append.
        if (joinAdapter.getItemCount() == 0) {
            showNoData();
        }
    }

    @Override
    public void onRoleUpdated(int role) {
        hideProgressDialog();
        // The role value travels as the event's count, and the selected family id travels as its
        // timestamp.
        EventBus.getDefault().post(new TimedCount(selectedFamilyId, role));
    }

    /**
     * Finds the row whose id matches the event and updates at most that row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyJoinFamilyEvent(TimedCount event) {
        for (int i = 0; i < joinAdapter.getData().size(); i++) {
            JoinableFamilyBean item = joinAdapter.getItem(i);
            if (event.getTimestamp() == item.getId()) { // 这里传的是 id
                if (event.getCount() != 1) { // 申请加入
                    item.setApplying(true);
                    joinAdapter.notifyItemChanged(i);
                } else { // 加入跳转
                    myFamilyId = event.getTimestamp();
                    // The adapter's familyId is updated and every row is redrawn, because the
                    // change in the user's family affects how all rows look. The detail page opens
                    // only when the event's isEnabled is false.
                    joinAdapter.familyId = myFamilyId;
                    joinAdapter.notifyDataSetChanged();
                    if (!event.isEnabled()) {
                        FamilyDetailActivity.start(getContext(), myFamilyId);
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onError(String error) {
        hideStatus();
        hideProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(false);
        }
        toast(error);
    }

    /**
     * key must be non-null because it is trimmed. A query that equals the current keyword after
     * trimming does nothing, so no duplicate request is sent.
     */
    public void search(String key) {
        if (TextUtils.equals(key.trim(), keyword)) {
            return;
        }
        keyword = key.trim();
        showProgressDialog();
        loadFirstPage();
    }
}
