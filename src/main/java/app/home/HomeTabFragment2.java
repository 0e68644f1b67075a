/*
 * Shows one category's rooms in a vertical RecyclerView whose adapter is built on
 * CateRoomListPresenter's list. The category id goes into the arguments in newInstance and is read
 * in onCreate, before initFragmentViews hands it to the presenter. Lifecycle callbacks start and
 * stop an auto-scroll task, scroll to the top and refresh when the presenter says a refresh is
 * due, and may fetch rank rewards and show them once per user in a dialog. Event bus messages
 * about blocks make the presenter refresh around a room exit or entry.
 */
package app.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.bean.ActivityInfoBean;
import com.talvevex.kc.ui.home.adpater.HomeTabPopularAdapter;
import com.talvevex.kc.ui.rank.bean.RankNewRewardsBean;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.events.BlockEvent;
import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.base.BaseMvpListFragment;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;

import mvp.PresenterBinding;

import home.rank.RankRepository;

import java.util.List;

import app.config.AppEnvironment;

import dialog.RankRewardsDialog;

import hometab.HomeChildFragment;

import ui.ActiveListView;
import ui.CateRoomListPresenter;
import ui.scroll.RepeatingTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PresenterBinding(CateRoomListPresenter.class)
public class HomeTabFragment2 extends BaseMvpListFragment<CoreHomeRoom, ActiveListView, CateRoomListPresenter> implements ActiveListView<CoreHomeRoom>, HomeChildFragment {
    private HomeTabPopularAdapter popularAdapter;
    private LinearLayoutManager layoutManager;
    private int cateId;
    /**
     * Only created for category 2 and null otherwise, so every use checks for null.
     */
    private RepeatingTask refreshTimer;
    private RankRewardsDialog rewardsDialog;
    /**
     * True from the start of a rewards request until an error or a shown dialog resets it, so at
     * most one request runs at a time.
     */
    private boolean rewardsRequested = false;

    public static HomeTabFragment2 newInstance(int cateId) {
        Bundle arguments = new Bundle();
        HomeTabFragment2 fragment = new HomeTabFragment2();
        // The key must match the one read in onCreate; without arguments cateId stays 0, which
        // getSourceId treats as the default case.
        arguments.putInt("home_tab_cate_id", cateId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCoreOpenRoom(CoreRoomInfo coreRoomInfo) {

    }

    @Override
    public void refreshList() {
        scrollToTopAndRefresh();
    }

    /**
     * Scrolls before auto refresh so the refreshed list starts at the top; any exception from
     * either call is printed and swallowed so the lifecycle callbacks that use this keep going.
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
    protected void initFragmentViews() {
        super.initFragmentViews();
        // Relies on onCreate having already read cateId from the arguments.
        getBaseMvpPresenter().setCateId(cateId);
        getRecyclerView().setLayoutManager(setBaseLayoutManager(layoutManager = new LinearLayoutManager(getContext())));
        popularAdapter = new HomeTabPopularAdapter(getActivityExp(), getBaseMvpPresenter().getList());
        // A picked country is stored statically on the presenter class, then the data is reloaded.
        popularAdapter.setCountryListener(country -> {
            CateRoomListPresenter.setCountryCode(country);
            getBaseMvpPresenter().loadData();
        });
        popularAdapter.setOnItemClickListener(this);
        getRecyclerView().setAdapter(setBaseAdapter(popularAdapter));
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the last adapter position gets 19dp of bottom space; with 10 items, only
                // position 9 is padded.
                int pos = parent.getChildAdapterPosition(view);
                if (pos == state.getItemCount() - 1) {
                    outRect.bottom = AppUtil.dpToPx(19f);
                }
            }
        });
        // Category 2 alone gets a repeating autoScrollRank task with a 3000 interval; onResume
        // starts it and onStop stops it.
        if (cateId == 2) {
            refreshTimer = RepeatingTask.create(() -> popularAdapter.autoScrollRank(), 3000);
        }
        if (mView != null) {
            ((ConstraintLayout) mView.findViewById(R.id.clyt_frame)).setBackgroundColor(ContextCompat.getColor(getActivityExp(), R.color.common_transparent));
        }
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.layout_home_tab;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            cateId = arguments.getInt("home_tab_cate_id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing an open dialog before dropping the reference keeps it from outliving the
        // fragment.
        if (rewardsDialog != null && rewardsDialog.isShowing()) {
            rewardsDialog.dismiss();
        }
        rewardsDialog = null;
    }

    @Subscribe
    public void onEvent(String msg) {
        // A "showDialog" message reruns the onResume steps, such as the timer start and the
        // rewards check, but only while the fragment is shown.
        if (msg.equals("showDialog")) {
            if (isShown()) {
                onResume();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns when the adapter is missing, its data is empty, or the position is past the end
        // of the data.
        if (popularAdapter == null || ListUtils.isEmpty(popularAdapter.getData()) || popularAdapter.getData().size() <= position)
            return;
        long uid = popularAdapter.getData().get(position).getUid();
        // Items with uid 0 do not open a room.
        if (uid != 0) {
            PageNavigator.joinAvRoom(getActivity(), uid, getSourceId());
        }
    }

    // Page source id passed along when a room is opened from this tab.
    private int getSourceId() {
        int sourceId;
        switch (cateId) {
            case 2:
                // Category 2 picks between two ids by the banner flag, category 3 has its own, and
                // any other id, 0 included, takes the default.
                sourceId = CateRoomListPresenter.isBannerEnabled() ? 20001 : 20002;
                break;
            case 3:
                sourceId = 20010;
                break;
            default:
                sourceId = 20001;
                break;
        }
        return sourceId;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshTimer != null) {
            refreshTimer.start();
        }
        // Refreshes only when all three presenter flags hold at once.
        if (getBaseMvpPresenter().isResumed() && getBaseMvpPresenter().isLoadingMore() && getBaseMvpPresenter().isRefreshDue()) {
            scrollToTopAndRefresh();
        }
        // Marks the presenter loaded on every resume, whatever the refresh check decided.
        getBaseMvpPresenter().setLoaded(true);
        showRankRewardsIfNeeded();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (refreshTimer != null) {
            refreshTimer.stop();
        }
    }

    @Override
    public void onVisibilityChanged(boolean hidden) {
        // Refreshes only on becoming visible with a refresh due; hiding does nothing.
        if (!hidden && getBaseMvpPresenter().isRefreshDue()) {
            scrollToTopAndRefresh();
        }
    }

    private void showRankRewardsIfNeeded() {
        // Skips when a request is in flight, the channel is not "103", or the per-user flag is
        // false; that flag defaults to true, so a uid with no stored value qualifies.
        if (rewardsRequested || !"103".equals(AppEnvironment.getChannel()) || !PreferenceUtils.getBoolean("new_rank_rewards_dialog_show" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(), true)) {
            return;
        }
        // Set before the async call so that repeated onResume or onUserInfoUpdated calls do not start
        // a second request.
        rewardsRequested = true;
        new RankRepository().fetchRankRewards(new RxNetClient.ResponseCallback<ServiceResult<RankNewRewardsBean>>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                rewardsRequested = false;
            }

            @Override
            public void onResponse(ServiceResult<RankNewRewardsBean> t) {
                // These early returns, and the ones below, leave rewardsRequested true, so this
                // fragment instance makes no further request.
                if (t == null || t.getData() == null) {
                    return;
                }
                List<String> urls = t.getData().getBadgeUrl();
                // A dialog appears only for code 200 with a non-empty badge URL list.
                if (t.getCode() != 200 || EmptyUtils.isEmpty(urls)) {
                    return;
                }
                showRankRewardsDialog(urls);
                rewardsRequested = false;
            }
        });
    }

    private void showRankRewardsDialog(List<String> urls) {
        // The response can arrive after the fragment is detached or its view is gone, so the
        // dialog is then not shown.
        if (!isAdded() || getContext() == null || getView() == null) {
            return;
        }

        // Writing false under the current uid's key before showing stops later checks from showing
        // the dialog again for this user.
        PreferenceUtils.putBoolean("new_rank_rewards_dialog_show" + CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(), false);
        rewardsDialog = new RankRewardsDialog(getContext(), urls);
        rewardsDialog.show();
    }

    @Override
    public void showActiveList(List<ActivityInfoBean> list) {
        // Empty or null lists are dropped, and banners are forwarded only when the parent is a
        // HomeTabFragment.
        if (EmptyUtils.isEmpty(list)) return;
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof HomeTabFragment) {
            ((HomeTabFragment) parentFragment).updateBanners(list);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlockUpdate(BlockEvent event) {
        // Only type 4 events count; block status 1 maps to a room exit refresh, 2 to a room entry
        // refresh, and other values are ignored.
        if (event == null || event.getType() != 4) {
            return;
        }

        if (event.getBlockStatus() == 1) {
            getBaseMvpPresenter().refreshAfterRoomExit(event.getRoomId());
        } else if (event.getBlockStatus() == 2) {
            getBaseMvpPresenter().refreshAfterRoomEnter(event.getRoomId());
        }

    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        // Refreshes the list and retries the rewards check only when the updated uid differs from
        // the presenter's current uid.
        if (userInfo != null && userInfo.getUid() != getBaseMvpPresenter().getCurrentUid()) {
            getBaseMvpPresenter().refreshList();
            showRankRewardsIfNeeded();
        }
    }
}
