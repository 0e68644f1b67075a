/*
 * Shows the game-center tab as a three-column grid of GameMenuBean items, with the adapter built
 * from GameListPresenter's list. The tab index comes in as the "home_tab_game_tab" argument and is
 * handed to the presenter in onCreate. A tap, depending on the item's open type, asks the
 * presenter to join a match, opens a MatchingDialog, or asks the hosting MainMvpActivity to show
 * the game menu. Presenter callbacks open a room after a successful result, and pass treasure-box
 * info up to a parent HomeGameFragment so it can redraw its header.
 */
package app.home.game;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.adapter.HomeTabGameCenterAdapter;
import com.talvevex.kc.bean.ActionBean;
import com.talvevex.kc.bean.TreasureBoxInfoBean;
import com.talvevex.kc.presenter.sign.GameListPresenter;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.base.fragment.ListCommonMvpFragment;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;

import mvp.PresenterBinding;

import gamematch.MatchingDialog;

import app.gift.TransferListener;


import hometab.HomeChildFragment;

/**
 * 描述:游戏中心
 */
@PresenterBinding(GameListPresenter.class)
public class GameCenterFragment extends ListCommonMvpFragment<GameMenuBean, TransferListener,
        GameListPresenter> implements TransferListener<GameMenuBean>, HomeChildFragment {
    /**
     * Column count for the grid, also used by the item decoration to find which positions fall in
     * the last row.
     */
    private final int spanCount = 3;
    private LinearLayoutManager layoutManager;
    private HomeTabGameCenterAdapter adapter;

    /**
     * Stores the tab index under "home_tab_game_tab", and onCreate reads it back as the
     * presenter's page index.
     */
    public static GameCenterFragment newInstance(int type) {
        Bundle args = new Bundle();
        GameCenterFragment fragment = new GameCenterFragment();
        args.putInt("home_tab_game_tab", type);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Jumps to the first position and then starts a pull-to-refresh; any exception is printed and
     * dropped, so a failed scroll or refresh never reaches the caller.
     */
    private void scrollToTop() {
        try {
            getRecyclerView().scrollToPosition(0);
            getSmartRefreshLayout().autoRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean isNotAutoLoadData() {
        return true;
    }

    @Override
    protected int getRootLayoutId() {
        return R.layout.layout_home_tab_game_center;
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        ConstraintLayout clyt_frame = (ConstraintLayout) findView(R.id.clyt_frame);
        clyt_frame.setBackgroundColor(ContextCompat.getColor(getActivityExp(), R.color.common_white));

        layoutManager = new GridLayoutManager(getActivityExp(), spanCount);
        getRecyclerView().setLayoutManager(setBaseLayoutManager(layoutManager));
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every cell gets 3dp on each side and 6dp on top; only the bottom inset depends
                // on the row.
                outRect.left = AppUtil.dpToPx(3);
                outRect.top = AppUtil.dpToPx(6);
                outRect.right = AppUtil.dpToPx(3);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                int itemCount = parent.getAdapter().getItemCount();
                int lastColNum;
                // With no items the row arithmetic is skipped and the 6dp bottom inset is kept.
                if (itemCount > 0) {
                    int firstViewType = parent.getAdapter().getItemViewType(0);
                    // When the first item has view type 1 it is left out of the column count, so
                    // the remainder counts only the grid cells after it. With 8 items and type 1
                    // first, (8-2)%3=0, so the last row starts at 8-1-0=7 and holds only position
                    // 7. Without it, (8-1)%3=1, so the last row starts at 6 and covers positions 6
                    // and 7.
                    if (firstViewType == 1) {
                        lastColNum = (itemCount - 2) % spanCount;
                    } else {
                        lastColNum = (itemCount - 1) % spanCount;
                    }
                    // 最后一行留出更大的底部间距
                    int lastTwoRowStartPosition = itemCount - 1 - lastColNum;
                    // Positions from the last row's start onward get 45dp below them; every other
                    // row gets 6dp.
                    if (childAdapterPosition >= lastTwoRowStartPosition) {
                        outRect.bottom = AppUtil.dpToPx(45);
                    } else {
                        outRect.bottom = AppUtil.dpToPx(6);
                    }
                } else {
                    outRect.bottom = AppUtil.dpToPx(6);
                }
            }

        });
        // The adapter is built from the presenter's list, and this fragment handles its item
        // clicks.
        adapter = new HomeTabGameCenterAdapter(getActivityExp(), getBaseMvpPresenter().getList());
        adapter.setOnItemClickListener(this);
        // Load-more is switched off, so the grid only changes through a refresh.
        getSmartRefreshLayout().setEnableLoadMore(false);
        getRecyclerView().setAdapter(setBaseAdapter(adapter));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments the presenter keeps whatever page index it already has.
            getBaseMvpPresenter().setPageIndex(arguments.getInt("home_tab_game_tab"));
        }
    }

    @Override
    public void refreshList() {
        // A refresh request from the host scrolls to the top and reloads, through scrollToTop.
        scrollToTop();
    }


    @Override
    public void onCoreOpenRoom(CoreRoomInfo info) {
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Drops clicks that arrive while the data is missing or shorter than the tapped position,
        // and clicks on null entries.
        if (this.adapter == null || ListUtils.isEmpty(this.adapter.getData())) {
            return;
        }
        if (this.adapter.getData().size() <= position) {
            return;
        }
        GameMenuBean data = this.adapter.getData().get(position);
        if (data == null) {
            return;
        }
        // Open type 2 asks the presenter to join a match for the game id. Type 3 shows a
        // MatchingDialog with the game id and icon. Any other value hands the item to
        // MainMvpActivity, and does nothing under any other activity.
        if (data.getOpenType() == 2) {
            getBaseMvpPresenter().joinMatch(data.getGameId());
        } else if (data.getOpenType() == 3) {
            MatchingDialog dialog = MatchingDialog.newInstance(data.getGameId(), data.getGameIconUrl(), new BaseDialogFragment2.DialogCallbacks() {
                @Override
                public void onViewLongClicked(View v) {
                    AppUtil.showToastText("GameMatchDialogFragment");
                }
            });
            AppUtil.showDialog(getActivity().getSupportFragmentManager(), dialog, "GameMatchDialogFragment");
        } else {
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof MainMvpActivity) {
                ((MainMvpActivity) activity).showGameMenu(data);
            }
        }
    }


    @Override
    public void onVisibilityChanged(boolean b) {

    }

    @Override
    public void onProgress(boolean success, long uid, long roomType, int gameId) {
        // On success the room for the given uid is opened with the game id wrapped in a JSON
        // ActionBean; on failure only a generic error toast is shown.
        if (success) {
            PageNavigator.openAvRoomWithPassword(
                    getActivity(),
                    uid,
                    false,
                    1,
                    JsonUtils.toJson(new ActionBean(gameId)),
                    20013);
        } else {
            AppUtil.showToastRes(R.string.common_something_wrong);
        }
    }


    @Override
    public void onInfo(TreasureBoxInfoBean info) {
        // Null info is ignored. Otherwise the header update goes to the parent HomeGameFragment,
        // which owns the banner and title views; under any other parent nothing happens.
        if (info == null) return;
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null && parentFragment instanceof HomeGameFragment) {
            ((HomeGameFragment) parentFragment).updateGameCenterHeader(info);
        }

    }

    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        // Reloads only when the updated user's uid differs from the presenter's uid, so repeated
        // updates for the same user cause no reload.
        if (userInfo != null && (userInfo.getUid() != getBaseMvpPresenter().getUid())) {
            //当前用户已变化，刷新数据
            getBaseMvpPresenter().refreshData();
        }

    }

}
