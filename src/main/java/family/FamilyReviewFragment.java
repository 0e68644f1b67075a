/*
 * Lists pending join applications for one family and lets the user accept or reject each one. The
 * list is paged with a cursor: lastAuditId holds the audit id of the last row shown, and 0 means
 * start from the beginning. An accept or reject action remembers the tapped row in
 * pendingPosition. When onJoinStateChanged reports the result, or onActionFailed reports code
 * 11002, that row is removed. Events then tell other screens that the list became empty or that a
 * member was added.
 */
package family;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.family.activity.FamilyMemberActivity;
import com.talvevex.kc.ui.family.adapter.FamilyReviewApplicationAdapter;
import com.talvevex.kc.ui.family.bean.FamilyInfoBean;
import com.talvevex.kc.ui.family.bean.FamilyMemberBean;
import com.talvevex.kc.utils.PageNavigator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import mvp.PresenterBinding;

import app.model.FamilyMemberAddEvent;
import app.model.FamilyReviewChangedEvent;

import app.family2.FamilyPresenter;

import app.family.view.FamilyView;
import app.family.view.FamilyViewAdapter;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;

/**
 * <p> 待审核列表 </p>
 */
@PresenterBinding(FamilyPresenter.class)
public class FamilyReviewFragment extends AbsCommonMvpFragment<FamilyView, FamilyPresenter>
        implements FamilyViewAdapter {

    private long familyId;
    /**
     * Paging cursor: 0 requests the first page, and after each load it holds the audit id of the
     * last row in the adapter.
     */
    private long lastAuditId = 0;
    private final int pageSize = 20;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FamilyReviewApplicationAdapter applicationAdapter;
    /**
     * Adapter index of the row awaiting an accept or reject result. The result handlers remove
     * this index, so the list must not shift between the tap and the reply.
     */
    private int pendingPosition = -1;

    public static FamilyReviewFragment newInstance(long familyId) {
        FamilyReviewFragment fragment = new FamilyReviewFragment();
        Bundle args = new Bundle();
        args.putLong("id", familyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_status_refresh_list;
    }

    @Override
    protected void onInitArguments(Bundle args) {
        if (args != null) {
            familyId = args.getLong("id");
        }
    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        applicationAdapter = new FamilyReviewApplicationAdapter();
        applicationAdapter.setEmptyView(new EmptyDataView(getContext()));
        applicationAdapter.isUseEmpty(false);
        applicationAdapter.setOnItemClickListener((adapter, view, position) -> {
            FamilyMemberBean item = applicationAdapter.getItem(position);
            if (item != null) {
                PageNavigator.openUserInfoWithSource(getContext(), item.getUid(), 10006);
            }
        });
        applicationAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            FamilyMemberBean item = applicationAdapter.getItem(position);
            if (item != null) {
                // Saved before either branch so both the accept path and the confirmed reject path
                // remove the correct row later.
                pendingPosition = position;
                if (view.getId() == R.id.btn_pass) {
                    // Accepting takes effect immediately behind a loading dialog. Rejecting first
                    // asks for confirmation.
                    getDialogManager().showLoadingDialog(getContext());
                    getBaseMvpPresenter().setMemberManager(item.getAuditId(), true);
                } else if (view.getId() == R.id.btn_reject) {
                    getDialogManager().showOkCancelDialog(
                            getString(R.string.family_reject_application_tip),
                            getString(R.string.common_confirm),
                            getString(R.string.cancel),
                            false,
                            () -> {
                                getDialogManager().showLoadingDialog(getContext());
                                getBaseMvpPresenter().setMemberManager(item.getAuditId(), false);
                            });
                }
            }
        });
        recyclerView.setAdapter(applicationAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull to refresh resets the cursor so onMembersLoaded replaces the list, and it
                // reloads the family info that onInfoLoaded passes to the activity.
                lastAuditId = 0;
                getBaseMvpPresenter().loadRoomMembers(familyId, lastAuditId, pageSize);
                getBaseMvpPresenter().loadFamilyInfo(familyId);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getBaseMvpPresenter().loadRoomMembers(familyId, lastAuditId, pageSize);
            }
        });
        showLoading();
        getBaseMvpPresenter().loadRoomMembers(familyId, lastAuditId, pageSize);
    }

    @Override
    public void onMembersLoaded(List<FamilyMemberBean> data) {
        hideStatus();
        refreshLayout.finishRefresh();
        // The arguments are delay 0, success, and a no-more-data flag that is set when the page is
        // null or has fewer than 20 rows.
        refreshLayout.finishLoadMore(0, true, (data == null || data.size() < pageSize));
        // A zero cursor marks this response as the first page. That page replaces the data and
        // enables the empty view; later non-empty pages are appended.
        if (lastAuditId == 0) {
            applicationAdapter.isUseEmpty(true);
            applicationAdapter.setNewData(data);
        } else if (!ListUtils.isEmpty(data)) {
            applicationAdapter.addData(data);
        }
        // The cursor advances to the last row's audit id. For example, after rows with audit ids
        // 5, 8 and 13 the next request sends 13.
        int itemCount = applicationAdapter.getItemCount();
        FamilyMemberBean lastItem = applicationAdapter.getItem(itemCount - 1);
        if (itemCount != 0 && lastItem != null) {
            lastAuditId = lastItem.getAuditId();
        }
    }

    private void loadNextPageIfNeeded() { // 如果成员不满一屏，继续加载下一页
        // Posting to the RecyclerView defers the scroll check until the view has laid out after
        // the removal.
        recyclerView.post(() -> {
            if (!recyclerView.canScrollVertically(1)) {
                getBaseMvpPresenter().loadRoomMembers(familyId, lastAuditId, pageSize);
            }
        });
    }

    @Override
    public void onJoinStateChanged(boolean pass) {
        // The handled row leaves the list whether the application was accepted or rejected.
        applicationAdapter.remove(pendingPosition);
        loadNextPageIfNeeded();
        // An empty list is announced so listeners can update their pending-review state.
        if (ListUtils.isEmpty(applicationAdapter.getData())) {
            EventBus.getDefault().post(new FamilyReviewChangedEvent());
        }
        if (pass) {
            // Only an accepted application adds a member, which FamilyMemberFragment answers by
            // reloading its first page.
            EventBus.getDefault().post(new FamilyMemberAddEvent());
        }
        getDialogManager().dismissDialog();
    }

    @Override
    public void onInfoLoaded(FamilyInfoBean familyInfo) {
        if (familyInfo != null) {
            if (getActivity() instanceof FamilyMemberActivity) {
                ((FamilyMemberActivity) getActivity()).onFamilyInfoLoaded(familyInfo);
            }
        }
    }

    @Override
    public void onActionFailed(int code, String error) {
        // For code 11002 the row is removed and follow-up events are posted just as on success.
        // Every failure still closes the dialog and shows the message.
        if (code == 11002) {
            applicationAdapter.remove(pendingPosition);
            loadNextPageIfNeeded();
            if (ListUtils.isEmpty(applicationAdapter.getData())) {
                EventBus.getDefault().post(new FamilyReviewChangedEvent());
            }
        }
        getDialogManager().dismissDialog();
        toast(error);
    }

    @Override
    public void onError(String error) {
        hideStatus();
        hideProgressDialog();
        // The refresh layout is null-checked in case an error arrives before the views are found.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(false);
        }
        toast(error);
    }
}
