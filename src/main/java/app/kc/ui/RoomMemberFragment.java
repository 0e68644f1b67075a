/*
 * Lists the members of the current room inside a host dialog view and forwards results and dismiss
 * requests to that host through listener. onFindViews binds the views and wires the refresh and
 * click listeners. initiate then builds the adapter on the presenter's member list, decides owner
 * and admin visibility, and starts the first refreshData. The presenter reports each page through
 * onMembersLoaded. memberCount is reset on every refresh and lowered by one for each
 * handled-request event from the event bus.
 */
package app.kc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.utils.DoubleUtils;
import com.talvevex.kc.adapter.RoomMemberAdapter;
import com.talvevex.kc.presenter.RoomMemberPresenter;
import com.talvevex.kc.room.widget.dialog.MemberRequestDialog;
import com.talvevex.kc.room.widget.dialog.MemberSearchDialog;
import com.talvevex.kc.room.widget.dialog.UserInfoDialog;
import com.talvevex.kc.utils.ClientUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.RoomMemberBean;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;

import mvp.PresenterBinding;

import app.bean.RequestHandledEvent;
import app.room.RoomDialogView;
import app.room.RoomMembersView;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.Subscribe;

@PresenterBinding(RoomMemberPresenter.class)
public class RoomMemberFragment extends AbsCommonMvpFragment<RoomMembersView, RoomMemberPresenter> implements RoomMembersView
        , View.OnClickListener, RoomDialogView, OnLoadMoreListener, OnRefreshListener, RoomMemberAdapter.MemberCountListener {

    /**
     * Bound in onFindViews. Refresh and load-more callbacks both come back to this fragment.
     */
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected RoomMemberAdapter adapter;
    private TextView searchView, searchButtonView, memberNumView;
    private ConstraintLayout requestView;
    /**
     * The host view receiving dismiss, onMicStateChanged and onSeatUpdated calls. It may be null,
     * so every forward checks it first.
     */
    private RoomDialogView listener;
    /**
     * The count last set by a refresh. onEventMemberRequest lowers it locally without reloading.
     */
    private int memberCount;

    public static RoomMemberFragment newInstance(RoomDialogView roomDialogView) {
        RoomMemberFragment fragment = new RoomMemberFragment();
        fragment.setArguments(new Bundle());
        fragment.setListener(roomDialogView);
        return fragment;
    }

    /**
     * Shows the number only when it is above zero. For example, 3 shows "3", while 0 or a negative
     * value hides the badge. The null check covers calls made before onFindViews has bound the
     * view.
     */
    private void updateMemberCount(int memberCount) {
        if (null != memberNumView) {
            if (memberCount > 0) {
                memberNumView.setText(String.valueOf(memberCount));
                memberNumView.setVisibility(View.VISIBLE);
            } else {
                memberNumView.setVisibility(View.GONE);
            }
        }
    }

    //申请列表可见性
    private void updateRequestVisibility(boolean isOwner, boolean isAdmin) {
        // Owners and admins both see the request entry. requestView must already be bound, so this
        // runs only after onFindViews.
        if (isOwner || isAdmin) {
            requestView.setVisibility(View.VISIBLE);
        } else {
            requestView.setVisibility(View.GONE);
        }
    }

    /**
     * Pull-to-refresh reloads from the first page through the presenter. The RefreshLayout
     * argument is not used, which is why the no-argument onRefresh can pass null.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        getBaseMvpPresenter().refreshData();
    }

    public void setListener(RoomDialogView listener) {
        this.listener = listener;
    }

    /**
     * Adapter callback. The index is passed on to the host as a mic-state change.
     */
    @Override
    public void onCountChanged(int index) {
        if (null != listener) {
            listener.onMicStateChanged(index);
        }
    }

    /**
     * Empty here. This fragment receives these RoomDialogView calls but only forwards its own
     * results to listener.
     */
    @Override
    public void onSeatUpdated(int micPosition, int memberCount) {
    }

    /**
     * Closing is left to the host, which owns the dialog this fragment lives in.
     */
    @Override
    public void dismiss() {
        if (null != listener) {
            listener.dismiss();
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_room_member;
    }

    @Override
    public void onMicStateChanged(int index) {

    }

    /**
     * Runs after the views are bound, since it uses recyclerView and requestView.
     */
    @Override
    public void initiate() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityExp()));

        IUserCore userCore = CoreImplManager.getCore(IUserCore.class);
        UserInfo userInfo = userCore.getCacheLoginUserInfo();
        // AvRoomDataManager must already hold room info, or getRoomInfo().getUid() cannot run.
        long roomOwner = AvRoomDataManager.get().getRoomInfo().getUid();
        // showMore is true only for a logged-in room owner. An admin who is not the owner still
        // sees the request entry but gets an adapter with showMore false. With no cached login
        // user, showMore is false.
        boolean showMore = userInfo != null && AvRoomDataManager.get().isRoomOwner(userInfo.getUid());
        updateRequestVisibility(showMore, AvRoomDataManager.get().isRoomAdmin());
        adapter = new RoomMemberAdapter(getBaseMvpPresenter().getMemberList(), showMore, roomOwner, this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Repeated taps in quick succession are ignored, so the profile dialog opens once.
                if (!DoubleUtils.isFastDoubleClick()) {
                    List<RoomMemberBean> list = RoomMemberFragment.this.adapter.getData();
                    if (EmptyUtils.isEmpty(list)) {
                        return;
                    }
                    RoomMemberBean roomMemberBean = list.get(position);
                    // A null entry or a uid of 0 cannot identify a user, so no dialog opens.
                    if (roomMemberBean == null || roomMemberBean.getUid() == 0) {
                        return;
                    }
                    ClientUtils.showUserInfoDialogFull(RoomMemberFragment.this.mContext, roomMemberBean.getUid(),
                            roomMemberBean.isBanVoice(), roomMemberBean.isMute(), roomMemberBean.isSuperAdmin(),
                            new UserInfoDialog.UserInfoDialogListener() {
                                @Override
                                public void onActionDone() {
                                    if (null != listener) {
                                        listener.dismiss();
                                    }
                                }
                            });
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The first load starts only after the adapter is attached, so the notifyDataSetChanged in
        // onMembersLoaded reaches it.
        getBaseMvpPresenter().refreshData();
    }

    /**
     * Opts into the event bus, which is what delivers RequestHandledEvent to onEventMemberRequest.
     */
    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * Fetches the next page through the presenter. Refreshing is what resets to the first page.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        getBaseMvpPresenter().loadData();
    }

    /**
     * The no-argument RoomDialogView refresh reuses the pull-to-refresh path.
     */
    @Override
    public void onRefresh() {
        onRefresh((RefreshLayout) null);
    }

    /**
     * Both search views open the same search dialog. Dialogs need the support fragment manager of
     * an AbsCommonMvpActivity, so any other host activity makes the click do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_search || v.getId() == R.id.tv_search1) {
            Activity activity = getActivityExp();
            if (null == activity || !(activity instanceof AbsCommonMvpActivity)) {
                return;
            }
            MemberSearchDialog dialogFragment = MemberSearchDialog.newInstance(this);

            AppUtil.showDialog(((AbsCommonMvpActivity) activity).getSupportFragmentManager(),
                    dialogFragment, "MemberSearchDialogFragment");
        } else if (v.getId() == R.id.clyt_request) {
            Activity activity = getActivityExp();
            if (null == activity || !(activity instanceof AbsCommonMvpActivity)) {
                return;
            }
            MemberRequestDialog dialogFragment = MemberRequestDialog.newInstance(this);

            AppUtil.showDialog(((AbsCommonMvpActivity) activity).getSupportFragmentManager(),
                    dialogFragment, "MemberRequestDialogFragment");
        }
    }

    /**
     * Runs on the main thread because it updates the badge view. Each handled request lowers the
     * count by one. For example, 2 becomes 1, and 1 becomes 0, which hides the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMemberRequest(RequestHandledEvent requestHandledEvent) {
        if (null != requestHandledEvent && requestHandledEvent.isHandled()) {
            updateMemberCount(--memberCount);
        }
    }

    /**
     * mView is null when the root layout was not inflated. In that case nothing is bound and the
     * later view fields stay null.
     */
    @Override
    public void onFindViews() {
        super.onFindViews();
        if (null == mView) {
            return;
        }
        refreshLayout = (SmartRefreshLayout) mView.findViewById(R.id.srl_base_refresh);
        recyclerView = (RecyclerView) mView.findViewById(R.id.rv_base_list);
        searchView = (TextView) mView.findViewById(R.id.tv_search);
        searchButtonView = (TextView) mView.findViewById(R.id.tv_search1);
        memberNumView = (TextView) mView.findViewById(R.id.tv_member_num);
        requestView = (ConstraintLayout) mView.findViewById(R.id.clyt_request);

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        refreshLayout.setOnRefreshListener(this);

        searchView.setOnClickListener(this);
        searchButtonView.setOnClickListener(this);
        requestView.setOnClickListener(this);
    }

    @Override
    public void onMembersLoaded(boolean bRefresh, boolean bHasMoreData, List<RoomMemberBean> list, int micPosition, int memberCount, int roomOwnerUid) {
        // Only a refresh notifies the adapter, resets memberCount and informs the host; every load
        // then calls refreshLayout.finishRefresh() or finishLoadMore(), depending on bHasMoreData.
        if (bRefresh) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            // Caching the refreshed count gives onEventMemberRequest a fresh base to decrement
            // from.
            this.memberCount = memberCount;
            updateMemberCount(memberCount);
            if (null != listener) {
                // The host receives the mic position and the owner uid reported with this refresh.
                listener.onSeatUpdated(micPosition, roomOwnerUid);
            }
        }
        if (refreshLayout != null) {
            if (bHasMoreData) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }
}
