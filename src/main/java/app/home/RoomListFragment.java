/*
 * Shows a paged list of rooms for one home category as a page inside MyHomeTabFragment.
 * initFragmentViews sets up the layout manager, the adapter over the presenter's list, and a
 * bottom gap after the last row. The presenter holds the data and flags. It reports the user's own
 * room, which is passed up to the parent header, and its refresh flags decide whether resuming or
 * hiding scrolls to the top and auto-refreshes. Block events, account switches and opened rooms
 * each ask the presenter to refresh. Tapping a row joins that room by its uid, with a request code
 * chosen by category id.
 */
package app.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.ui.family.activity.FamilyRankActivity;
import com.talvevex.kc.ui.home.adpater.HomeTabMyAdapter;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.events.BlockEvent;
import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.base.BaseMvpListFragment;
import com.xiaofeng.xchat_framework.base.PagedListLoader;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;

import org.greenrobot.eventbus.Subscribe;

import hometab.HomeChildFragment;

import mvp.PresenterBinding;

import org.greenrobot.eventbus.ThreadMode;

import ui.HomeRoomListPresenter;
import ui.HomeRoomListView;

/**
 * HomeRoomListPresenter holds the list, category id, current uid and refresh flags that this
 * fragment reads.
 */
@PresenterBinding(HomeRoomListPresenter.class)
public class RoomListFragment extends BaseMvpListFragment<CoreHomeRoom, HomeRoomListView, HomeRoomListPresenter>
        implements HomeRoomListView<CoreHomeRoom>, HomeChildFragment {

    private HomeTabMyAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Stores the category id and the page index under separate argument keys.
     */
    public static RoomListFragment newInstance(int id, int position) {
        Bundle args = new Bundle();
        RoomListFragment fragment = new RoomListFragment();
        args.putInt("home_tab_my_id", id);
        args.putInt("home_tab_my_position", position);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Jumps to the first row, then starts the refresh layout's auto refresh. Any exception from
     * either call is printed and swallowed, so callers never see a failure.
     */
    private void scrollToTopAndRefresh() {
        try {
            getRecyclerView().scrollToPosition(0);
            getSmartRefreshLayout().autoRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {

        // Refreshes only when the page is being hidden and the presenter says a refresh is due, so
        // the reset happens while the list is not shown.
        if (!visible) {

            if (getBaseMvpPresenter().isRefreshDue()) {
                scrollToTopAndRefresh();
            }

        }

    }

    @Override
    public void refreshList() {
        scrollToTopAndRefresh();
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.layout_home_tab;
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();

        // The layout manager and adapter go through setBaseLayoutManager and setBaseAdapter, and
        // whatever those return is what the RecyclerView receives.
        layoutManager = new LinearLayoutManager(getContext());
        getRecyclerView().setLayoutManager(setBaseLayoutManager(layoutManager));

        // The adapter shares the presenter's list and category id; taps come back to onItemClick.
        adapter = new HomeTabMyAdapter(getBaseMvpPresenter().getList(), getBaseMvpPresenter().getCateId());
        adapter.setOnItemClickListener(this);
        getRecyclerView().setAdapter(setBaseAdapter(adapter));

        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                // Only the last row gets an extra 19dp bottom gap; with 10 items, that is position
                // 9.
                if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                    outRect.bottom = AppUtil.dpToPx(19.0F);
                }
            }
        });

        // With no root view, the frame keeps its layout background.
        if (mView != null) {
            ConstraintLayout clytFrame = (ConstraintLayout) mView.findViewById(R.id.clyt_frame);
            clytFrame.setBackgroundColor(ContextCompat.getColor(getActivityExp(), R.color.common_transparent));
        }

    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * These lifecycle overrides only add a PagedListLoader.log call naming the callback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PagedListLoader.log("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PagedListLoader.log("onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PagedListLoader.log("onActivityCreated");
    }

    @Override
    public void onStop() {
        super.onStop();

        PagedListLoader.log("onStop");
    }

    @Override
    public void onPause() {
        super.onPause();
        PagedListLoader.log("onPause");

    }

    @Override
    public void onResume() {
        super.onResume();
        PagedListLoader.log("onResume");

        // A resume refreshes only when the presenter reports it is resumed and refreshing and a
        // refresh is due. setRefreshing(true) runs after this check on every resume, so the next
        // resume sees the flag set.
        if (getBaseMvpPresenter().isResumed()&&getBaseMvpPresenter().isRefreshing()) {

            if (getBaseMvpPresenter().isRefreshDue()) {
                scrollToTopAndRefresh();
            }
        }
        getBaseMvpPresenter().setRefreshing(true);

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // Guards against a stale position past the data size. A room with uid 0 is not opened.
        if (this.adapter != null && !ListUtils.isEmpty(this.adapter.getData()) && this.adapter.getData().size() > position) {
            long uid = this.adapter.getData().get(position).getUid();
            if (uid != 0) {
                PageNavigator.joinAvRoom(getActivity(), uid, resolveRequestCode());
            }
        }
    }

    /**
     * The flag and room are forwarded only when the parent is a MyHomeTabFragment; otherwise the
     * header is never updated.
     */
    @Override
    public void showMyRoom(boolean hasMyRoom, CoreHomeRoom myRoom) {
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof MyHomeTabFragment) {
            ((MyHomeTabFragment) parentFragment).updateRoomHeader(hasMyRoom, myRoom);
        }
    }

    /**
     * Does nothing when the fragment is detached or has no view. With an active clan, the tip and
     * button lead to browsing rooms; without one, they lead to joining or creating a family.
     */
    @Override
    public void showClanEmptyState(boolean hasActiveClan) {

        if (!isAdded() || getView() == null) {
            return;
        }
        getEmptyDataView().setEmptyTip(hasActiveClan ? R.string.no_active_family_room : R.string.no_family_joined_tip);
        getEmptyDataView().setActionButton(hasActiveClan ? getString(R.string.browse_rooms) : getString(R.string.join_or_create_family), v -> {
            if (hasActiveClan) {
                Fragment parent = getParentFragment();
                // A null parent gives a null grandparent, and the instanceof check then fails, so
                // the button does nothing.
                Fragment grandParent = parent != null ? parent.getParentFragment() : null;
                if (grandParent instanceof HomeTabFragment) {
                    ((HomeTabFragment) grandParent).selectTab(1);
                }
            } else {
                startActivity(new Intent(getContext(), FamilyRankActivity.class));
            }
        });
    }

    /**
     * Category ids map 1 to 20006, 2 to 20007, 4 to 20008 and 5 to 20009; any other id, 3
     * included, gets 20000.
     */
    private int resolveRequestCode() {
        switch (getBaseMvpPresenter().getCateId()) {
            case 1:
                return 20006;
            case 2:
                return 20007;
            case 4:
                return 20008;
            case 5:
                return 20009;
            default:
                return 20000;
        }
    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        if (userInfo != null) {

            // The list refreshes only when the uid differs from the stored one, and the new uid is
            // stored either way, so a repeated update for the same user causes no refresh.
            if (userInfo.getUid() != getBaseMvpPresenter().getCurrentUid()) {
                //Switch the account, refresh the list
                getBaseMvpPresenter().refreshList();
            }
            getBaseMvpPresenter().setCurrentUid(userInfo.getUid());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlockUpdate(BlockEvent messageEvent) {
        if (messageEvent != null) {
            // Only events of type 4 matter. Status 1 calls refreshAfterRoomExit and status 2 calls
            // refreshAfterRoomEnter, each with the event's room id; other statuses are ignored.
            if (messageEvent.getType() == 4) {
                if (messageEvent.getBlockStatus() == 1) {
                    getBaseMvpPresenter().refreshAfterRoomExit(messageEvent.getRoomId());
                } else if (messageEvent.getBlockStatus() == 2) {
                    getBaseMvpPresenter().refreshAfterRoomEnter(messageEvent.getRoomId());
                }
            }
        }
    }

    @Override
    public void onCoreOpenRoom(CoreRoomInfo roomInfo) {
        //Joined the room, refresh the list
        getBaseMvpPresenter().refreshList();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PagedListLoader.log("onViewCreated");

    }


}
