/*
 * Shows a pull-to-refresh list of the rooms of one type where the user is an admin, and lets the
 * user give up admin rights on a row after confirming. The type comes from the "type" argument set
 * by newInstance and read in onInitArguments. onResume loads the list once, and pull-to-refresh
 * reloads it. The presenter answers with showRoomList or onLoadFailed. A confirmed removal stores
 * the tapped row in removePosition, and onAdminRemoved later drops that row from the adapter.
 */
package adminroom;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.talvevex.kc.ui.me.adminroom.adapter.AdminRoomAdapter;
import com.talvevex.kc.ui.me.adminroom.bean.AdminRoomListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import mvp.PresenterBinding;

import adminpresenter.AdminRoomPresenter;

import adminview.AdminRoomView;

@PresenterBinding(AdminRoomPresenter.class)
public class AdminRoomListFragment extends AbsCommonMvpFragment<AdminRoomView, AdminRoomPresenter>
        implements AdminRoomView {

    private SmartRefreshLayout refreshLayout;
    private AdminRoomAdapter adminAdapter;

    /**
     * Room type sent to the presenter both for loading the list and for removing an admin; it
     * stays 1 unless the "type" argument overwrites it.
     */
    public int roomType = 1;

    /**
     * Makes onResume show the loading state and send a request only on the first resume; after
     * that, new data arrives only through pull-to-refresh.
     */
    private boolean firstLoad = true;
    /**
     * Adapter index of the row whose removal was last confirmed; it is -1 until the first
     * confirmation.
     */
    private int removePosition = -1;

    public AdminRoomListFragment() {
        adminAdapter = new AdminRoomAdapter(null);
    }

    private void requestRoomList() {
        getBaseMvpPresenter().loadRoomList(roomType);
    }

    public static AdminRoomListFragment newInstance(int roomType) {
        AdminRoomListFragment fragment = new AdminRoomListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", roomType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onLoadFailed(String error) {
        // Ends the refresh animation only when a pull-to-refresh is running, so a failed first
        // load, which uses the loading status instead, leaves the layout untouched.
        if (refreshLayout.isRefreshing())
            refreshLayout.finishRefresh();
        hideStatus();
        toast(error);
    }

    @Override
    public void onAdminRemoved(long uid) {
        hideProgressDialog();
        // Removes by the stored index, not by uid, so the index must still match the list that was
        // shown when the removal was confirmed.
        adminAdapter.remove(removePosition);
    }

    @Override
    public void onRemoveFailed(String error) {
        hideProgressDialog();
        toast(error);
    }

    @Override
    public void showRoomList(AdminRoomListBean bean) {
        hideStatus();
        // The empty view is switched off in onFindViews so it cannot show before any response; it
        // is switched on here once a result has arrived.
        adminAdapter.isUseEmpty(true);
        if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
        // A null bean, a null list and an empty list all end in setNewData(null), leaving the
        // adapter without items so that the empty view appears.
        if (bean == null || bean.getRoomList() == null || bean.getRoomList().isEmpty()) {
            //空数据,这里使用setNewData
            adminAdapter.setNewData(null);
        } else {
            adminAdapter.setNewData(bean.getRoomList());
        }
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.fragment_admin_room_list;
    }

    @Override
    public void onFindViews() {
        refreshLayout = mView.findViewById(R.id.refresh_layout);
        RecyclerView rvRoom = mView.findViewById(R.id.rv_room);

        rvRoom.setLayoutManager(new LinearLayoutManager(getContext()));
        adminAdapter = new AdminRoomAdapter(null);
        adminAdapter.setEmptyView(new EmptyDataView(mContext));
        adminAdapter.isUseEmpty(false);
        adminAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            AdminRoomListBean.RoomListBean roomInfo = adminAdapter.getItem(i);
            // A tap that maps to no item is ignored.
            if (roomInfo == null) return;
            getDialogManager().showOkCancelDialog(getString(R.string.quit_admin_room_tip),
                    getString(R.string.common_confirm),
                    getString(R.string.cancel),
                    false,
                    () -> {
                        // Removal uses the same roomType as the list and the tapped room's id; i
                        // is kept so onAdminRemoved knows which row to drop.
                        getBaseMvpPresenter().removeAdmin(roomType, roomInfo.getRoomId());
                        removePosition = i;
                        showProgressDialog();
                    });
        });
        rvRoom.setAdapter(adminAdapter);
        // Only pull-down refresh is on; the whole list comes in one response, with no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(y -> requestRoomList());
    }

    @Override
    protected void onInitArguments(Bundle bundle) {
        if (bundle != null) {
            // When the "type" key is missing, getInt returns 0, which replaces the default of 1.
            roomType = bundle.getInt("type");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstLoad) {
            showLoading();
            requestRoomList();
            firstLoad = false;
        }
    }
}
