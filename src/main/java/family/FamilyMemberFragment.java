/*
 * Shows a family's members as a paged list and lets the user act on one member through a popup
 * menu. Pages come from the presenter's loadFamilyMembers and are returned through
 * onMemberListLoaded. Menu actions record the chosen member in targetUid and call the presenter.
 * The result callbacks onLoadStarted, onActionSucceeded and onRetry post an ExpiringFlag or
 * TimestampHolder event carrying that uid. This fragment subscribes to those events and patches,
 * removes or reloads the matching row, so targetUid must stay unchanged until the result arrives.
 */
package family;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.family.activity.FamilyMemberActivity;
import com.talvevex.kc.ui.family.adapter.FamilyMemberAdapter;
import com.talvevex.kc.ui.family.bean.FamilyDetailBean;
import com.talvevex.kc.ui.family.bean.FamilyMemberBean;
import com.talvevex.kc.ui.family.bean.FamilyMemberListBean;
import com.talvevex.kc.utils.PageNavigator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.widget.DialogButton;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import mvp.PresenterBinding;

import app.model.ExpiringFlag;
import app.model.FamilyMemberAddEvent;
import app.model.TimestampHolder;

import app.family2.FamilyPresenter;

import app.family.view.FamilyView;
import app.family.view.FamilyViewAdapter;

import java.util.ArrayList;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * <p> 家族成员列表 </p>
 */
@PresenterBinding(FamilyPresenter.class)
public class FamilyMemberFragment extends AbsCommonMvpFragment<FamilyView, FamilyPresenter>
        implements FamilyViewAdapter {

    private FamilyDetailBean familyDetail;
    private boolean isAdmin;
    private SmartRefreshLayout refreshLayout;
    private FamilyMemberAdapter memberAdapter;

    /**
     * One-based page number sent to the presenter; loadFirstPage resets it to 1 and only
     * onLoadMore advances it.
     */
    private int pageIndex = 1;
    private final int pageSize = 20;
    /**
     * Uid of the member whose menu was opened last; every action callback below reads it, so a
     * second menu opened before a result arrives redirects that result to the newer member.
     */
    private long targetUid;

    /**
     * familyDetail must be non-null because onFindViews reads its member type and id without a
     * check.
     */
    public static FamilyMemberFragment newInstance(FamilyDetailBean familyDetail, boolean isAdmin) {
        FamilyMemberFragment fragment = new FamilyMemberFragment();
        Bundle args = new Bundle();
        args.putSerializable("family_detail", familyDetail);
        args.putBoolean("admin", isAdmin);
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
            familyDetail = (FamilyDetailBean) args.getSerializable("family_detail");
            isAdmin = args.getBoolean("admin");
        }
    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = mView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the admin flag and the viewer's member type, which it uses to decide
        // how each row is drawn.
        memberAdapter = new FamilyMemberAdapter(isAdmin, familyDetail.getMemberType());
        memberAdapter.setEmptyView(new EmptyDataView(getContext()));
        // The empty view stays off until the first page has loaded, so an empty placeholder does
        // not flash while the initial request is in flight; onMemberListLoaded turns it on.
        memberAdapter.isUseEmpty(false);
        memberAdapter.setOnItemClickListener((adapter, view, position) -> {
            FamilyMemberBean item = memberAdapter.getItem(position);
            if (item != null) {
                long uid = item.getUid();
                PageNavigator.openUserInfoWithSource(getContext(), uid, 10006);
            }
        });
        memberAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            if (id == R.id.iv_more) {
                FamilyMemberBean item = memberAdapter.getItem(position);
                if (item != null) {
                    showMemberMenu(item);
                }
            }
        });
        recyclerView.setAdapter(memberAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFirstPage();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Another page is requested only if every loaded page was full. For example, with
                // pageIndex 1 and 20 rows, 20 == 1 * 20, so pageIndex becomes 20 / 20 + 1 = 2;
                // with 35 rows, 35 != 40 and loading stops.
                int itemCount = memberAdapter.getItemCount();
                if (itemCount == pageIndex * pageSize) {
                    pageIndex = itemCount / pageSize + 1;
                    getBaseMvpPresenter().loadFamilyMembers(familyDetail.getId(), isAdmin, pageIndex, pageSize);
                } else {
                    // The last page was short, so there is nothing more to fetch and the footer
                    // switches to its no-more-data state.
                    FamilyMemberFragment.this.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        // The first page is requested as soon as the views exist, behind the loading status that
        // onMemberListLoaded or onError hides.
        showLoading();
        getBaseMvpPresenter().loadFamilyMembers(familyDetail.getId(), isAdmin, pageIndex, pageSize);
    }

    private void loadFirstPage() {
        pageIndex = 1;
        getBaseMvpPresenter().loadFamilyMembers(familyDetail.getId(), isAdmin, pageIndex, pageSize);
    }

    private void showMemberMenu(FamilyMemberBean item) {
        // Saved before the menu is shown so the result callbacks can find this member's row again.
        targetUid = item.getUid();
        List<DialogButton> dialogItemList = new ArrayList<>();
        dialogItemList.add(new DialogButton(getString(R.string.view_profile), () -> {
            PageNavigator.openUserInfoWithSource(getContext(), item.getUid(), 10006);
        }));
        // Each optional menu entry appears only when the item's matching flag allows it, and
        // confirming the dialog calls the presenter with the member's uid.
        if (item.isCanAssignAdmin()) {
            dialogItemList.add(new DialogButton(getString(R.string.appoint_admin), () -> {
                getDialogManager().showOkCancelDialog(
                        getString(R.string.appoint_admin_tip),
                        getString(R.string.common_confirm),
                        getString(R.string.cancel),
                        false, () -> getBaseMvpPresenter().exitFamily(item.getUid()));
            }));
        }
        if (item.isCanRemoveAdmin()) {
            dialogItemList.add(new DialogButton(getString(R.string.remove_admin), () -> {
                getDialogManager().showOkCancelDialog(
                        getString(R.string.remove_admin_tip),
                        getString(R.string.common_confirm),
                        getString(R.string.cancel),
                        false, () -> getBaseMvpPresenter().leaveFamilyRoom(item.getUid()));
            }));
        }
        if (item.isCanKick()) {
            DialogButton dialogItem = new DialogButton(getString(R.string.remove_from_family), () -> {
                getDialogManager().showWarningCancelDialog(
                        getString(R.string.remove_family_member_tip, item.getNick()),
                        getString(R.string.remove),
                        getString(R.string.cancel),
                        false, () -> getBaseMvpPresenter().dismissFamily(item.getUid()));
            });
            // The removal entry is coloured differently from the other entries to mark it as
            // destructive.
            dialogItem.mTextColor = getResources().getColor(R.color.cff4a4a);
            dialogItemList.add(dialogItem);
        }
        // The list always holds at least the profile entry, so the popup is never empty.
        getDialogManager().showCommonPopupDialog(dialogItemList, getString(R.string.common_cancel), false);
    }

    @Override
    public void onMemberListLoaded(FamilyMemberListBean bean) {
        hideStatus();
        refreshLayout.finishRefresh();
        // The arguments are delay 0, success, and a no-more-data flag that is set when the page is
        // null or short. For example, a page of 12 rows is below 20, so the footer stops offering
        // more.
        refreshLayout.finishLoadMore(0, true, (bean.getList() == null || bean.getList().size() < pageSize));
        // Only the non-admin list reports member count and type to the hosting activity.
        if (getActivity() instanceof FamilyMemberActivity) {
            if (!isAdmin) {
                ((FamilyMemberActivity) getActivity()).updateMemberCountAndType(bean.getMemberCount(), bean.getMemberType());
            }
        }
        // Page 1 replaces the data and enables the empty view. Later pages append, and an empty
        // later page leaves the list untouched.
        if (pageIndex == 1) {
            memberAdapter.isUseEmpty(true);
            memberAdapter.setNewData(bean.getList());
        } else if (!ListUtils.isEmpty(bean.getList())) {
            memberAdapter.addData(bean.getList());
        }
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * ExpiringFlag results: true means the member in targetUid was changed by the first action,
     * false carries a member uid in getExpireTime.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOptFamilyAdminEvent(ExpiringFlag event) {
        if (event.isEnabled()) {
            // In admin mode the whole list is reloaded. Otherwise only the target row is changed
            // in place, to type 2 with the remove action enabled.
            if (isAdmin) {
                loadFirstPage();
            } else {
                for (int i = 0; i < memberAdapter.getData().size(); i++) {
                    FamilyMemberBean item = memberAdapter.getItem(i);
                    if (item != null && item.getUid() == targetUid) {
                        item.setCanAssignAdmin(false);
                        item.setCanRemoveAdmin(true);
                        item.setType(2);
                        memberAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                FamilyMemberBean item = memberAdapter.getItem(i);
                if (item != null && item.getUid() == event.getExpireTime()) { // 这里传的是 uid
                    // In admin mode the row is dropped from the list. Otherwise it reverts to type
                    // 3 with the assign action enabled.
                    if (isAdmin) {
                        memberAdapter.remove(i);
                    } else {
                        item.setCanAssignAdmin(true);
                        item.setCanRemoveAdmin(false);
                        item.setType(3);
                        memberAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    /**
     * A member was removed. Admin mode drops the row by the uid carried in the timestamp field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFamilyMemberEvent(TimestampHolder event) {
        if (isAdmin) {
            for (int i = 0; i < memberAdapter.getData().size(); i++) {
                FamilyMemberBean item = memberAdapter.getItem(i);
                if (item != null && item.getUid() == event.getTimestamp()) { // 这里传的是 uid
                    memberAdapter.remove(i);
                    break;
                }
            }
        } else {
            // autoRefresh fires the listener's onRefresh, which goes through loadFirstPage.
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyNewMemberEvent(FamilyMemberAddEvent event) {
        // A newly accepted member can land on any page, so the list restarts from page 1.
        loadFirstPage();
    }

    /**
     * Each result callback posts its event with targetUid and shows the same success toast. The
     * subscribers above then update the list.
     */
    @Override
    public void onLoadStarted() {
        EventBus.getDefault().post(new ExpiringFlag(targetUid, true));
        toast(R.string.operation_success);
    }

    @Override
    public void onActionSucceeded() {
        EventBus.getDefault().post(new ExpiringFlag(targetUid, false));
        toast(R.string.operation_success);
    }

    @Override
    public void onRetry() {
        EventBus.getDefault().post(new TimestampHolder(targetUid));
        toast(R.string.operation_success);
    }

    @Override
    public void onError(String error) {
        hideStatus();
        hideProgressDialog();
        // The views may not be bound yet when an error arrives, so refreshLayout is null-checked.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(false);
        }
        toast(error);
    }

}
