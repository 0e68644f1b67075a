/*
 * Shows the room's supervisor list, lets the room owner remove a supervisor, and opens the add
 * screen. The list lives in the presenter: the adapter is built on the list the presenter returns,
 * requestAgencyOwnerList asks for data, and getAgencyListSuccess only updates the header and
 * notifies the adapter. A removal goes through a confirm dialog and then markAgencyManager. A
 * success code triggers autoRefresh, which runs onRefresh and fetches the list again. The total
 * from the last load is kept in pageTotal and passed to the add screen.
 */
package room.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.adapter.SupervisorAdapter;
import com.talvevex.kc.room.avroom.activity.AddRoomSupervisorActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_core.room.presenter.CoreRoomManagerPresenter;
import com.xiaofeng.xchat_core.room.view.ICoreRoomManagerView;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;

import mvp.PresenterBinding;
import base.BaseListMvpFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import java.util.List;

@PresenterBinding(CoreRoomManagerPresenter.class)
public class RoomSupervisorFragment extends BaseListMvpFragment<SupervisorAdapter, ICoreRoomManagerView, CoreRoomManagerPresenter>
        implements ICoreRoomManagerView {



    /**
     * Add-supervisor area, which onFindViews shows only to the room owner.
     */
    private FrameLayout container;

    /**
     * Total from the last successful load. It stays -1 until the first reply, and while it does
     * the add click does nothing.
     */
    private int pageTotal = -1;
    private TextView addText;

    private void requestAgencyOwnerList() {
        getBaseMvpPresenter().getRoomAgencyOwnerList();
    }

    private void showRemoveSupervisorDialog(RoomMemberBean roomMemberBean, int position) {
        getDialogManager().showOkCancelDialog(getString(R.string.sure_remove_room_supervisor_manager),
                getString(R.string.common_confirm), getString(R.string.common_cancel), new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onOk() {

                        // The uid is sent as a string. Failures reaching onError are ignored, so
                        // the user gets no message.
                        getBaseMvpPresenter().markAgencyManager(roomMemberBean.getUid() + "", 0, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                            @Override
                            public void onError(Exception e) {

                            }

                            @Override
                            public void onResponse(SafeJsonObject response) {

                                // Only code 200 counts as success. Any other code shows the
                                // message field from the response.
                                if (response.getIntSafe("code") == 200) {
                                    // finishRefresh starts an automatic refresh, which reloads the
                                    // list so the removed member drops out.
                                    finishRefresh();
                                } else {
                                    toast(response.getStringOrEmpty("message"));
                                }

                            }
                        });
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        super.onRefresh(refreshLayout);
        requestAgencyOwnerList();
        // Closes the refresh header after 1500 ms whatever the request returns, so the spinner
        // never waits on the network.
        mRefreshLayout.finishRefresh(1500);
    }

    @Override
    protected void onLoadData() {
    }

    @Override
    protected void onLoadMoreData() {
    }

    /**
     * Triggers the layout's auto refresh, which ends in onRefresh and a new list request. It does
     * nothing before the layout exists.
     */
    public void finishRefresh() {
        if (this.mRefreshLayout != null) {
            this.mRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected SupervisorAdapter createAdapter() {
        // The adapter is built on the list the presenter returns. getAgencyListSuccess never hands
        // it memberInfos; it only notifies it.
        return new SupervisorAdapter(getBaseMvpPresenter().getSuperVisorList());
    }

    @Override
    public void getAgencyListSuccess(int currentNum, int total, List<RoomMemberBean> memberInfos) {

        // Counter for the add label, e.g. currentNum 3 and total 5 give "(3/5)".
        String header = "(" + currentNum + "/" + total + ")";
        pageTotal = total;
        addText.setText(getString(R.string.room_setting_room_supervisor_add1, header));
        // Notified before the empty check, so an emptied list is cleared before the empty state
        // appears.
        mAdapter.notifyDataSetChanged();
        if (memberInfos == null || memberInfos.size() <= 0) {

            showNoData(R.drawable.ic_common_empty, getString(R.string.big_list_data_empty_data));
            return;
        }

        hideStatus();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_supervisor;
    }

    @Override
    public void markManagerFail(String s) {

    }

    @Override
    public void markManagerSuccess(String s) {

    }

    @Override
    public void onFindViews() {
        super.onFindViews();
        // Non-owners get the add area as GONE, so it takes no space.
        container = (FrameLayout) mView.findViewById(R.id.rl_fragment_room_supervisor);
        addText = mView.findViewById(R.id.tv_fragment_room_supervisor_add);
        if (AvRoomDataManager.get().isRoomOwner()) {
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        RoomMemberBean roomMemberBean = null;
        if (mAdapter != null) {
            roomMemberBean = mAdapter.getItem(position);
        }

        // Only the manage button inside a row acts here, and only on a row that resolved to a
        // member.
        if (roomMemberBean != null && view.getId() == R.id.tv_item_room_admin_manage) {
            if (!AvRoomDataManager.get().isRoomOwner()) {
                toast(R.string.only_the_owner_can_modify);
                return;
            }

            // The remove dialog opens only for members flagged as agency owners. Other rows do
            // nothing.
            if (roomMemberBean.isRoomAgencyOwner()) {
                showRemoveSupervisorDialog(roomMemberBean, position);
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RoomMemberBean roomMemberBean = null;
        if (mAdapter != null) {
            roomMemberBean = mAdapter.getItem(position);
        }

        if (roomMemberBean != null) {
            // Opens the tapped member's profile.
            PageNavigator.openUserInfoWithSource(getActivityExp(), roomMemberBean.getUid(), 10019);
        }

    }

    @Override
    public void onReloadData() {
        super.onReloadData();
        requestAgencyOwnerList();
    }

    @Override
    public void onSetListener() {
        super.onSetListener();
        // Loading more is off, so the whole list comes from one request.
        mRefreshLayout.setEnableLoadMore(false);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The total is only known after the list has loaded
                if (pageTotal < 0) {
                    return;
                }
                // Passes the last loaded total to the add screen.
                AddRoomSupervisorActivity.start(getActivityExp(), pageTotal);
            }
        });
        // First load of the list, once the listeners are attached.
        requestAgencyOwnerList();

    }
}
