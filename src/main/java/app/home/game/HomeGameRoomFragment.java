/*
 * Shows the game-room tab as a vertical list of CoreHomeGame rooms loaded by
 * ActiveRoomListPresenter, reusing the game-center page's layout. The "home_tab_game_tab" argument
 * goes to the presenter as its page index in onCreate, which the fragment lifecycle runs before
 * the views are built. Tapping a room joins it by uid. A refresh from the host scrolls to the top
 * and reloads, and a change of current user makes the presenter reload.
 */
package app.home.game;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.adapter.HomeTabGameRoomAdapter;
import com.talvevex.kc.presenter.sign.ActiveRoomListPresenter;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.xchat_core.home.CoreHomeGame;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.base.BaseMvpListFragment;
import com.xiaofeng.xchat_framework.base.FragmentListView;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;

import mvp.PresenterBinding;


import hometab.HomeChildFragment;

@PresenterBinding(ActiveRoomListPresenter.class)
public class HomeGameRoomFragment extends BaseMvpListFragment<CoreHomeGame, FragmentListView,
        ActiveRoomListPresenter> implements HomeChildFragment {

    private LinearLayoutManager layoutManager;
    private HomeTabGameRoomAdapter adapter;

    /**
     * Stores the tab index that onCreate later hands to the presenter as its page index.
     */
    public static HomeGameRoomFragment newInstance(int type) {
        Bundle args = new Bundle();
        HomeGameRoomFragment fragment = new HomeGameRoomFragment();
        args.putInt("home_tab_game_tab", type);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Scrolls to the first room and starts a pull-to-refresh; exceptions are printed and
     * swallowed.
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
    protected int getRootLayoutId() {
        // Reuses the game-center layout, so the same frame, list and refresh views are found.
        return R.layout.layout_home_tab_game_center;
    }

    @Override
    protected void initFragmentViews() {
        super.initFragmentViews();
        ConstraintLayout clyt_frame = (ConstraintLayout) findView(R.id.clyt_frame);
        clyt_frame.setBackgroundColor(ContextCompat.getColor(getActivityExp(), R.color.common_white));
        // A single-column list, unlike the three-column grid on the game-center page.
        layoutManager = new LinearLayoutManager(getActivityExp());
        getRecyclerView().setLayoutManager(setBaseLayoutManager(layoutManager));
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = AppUtil.dpToPx(3);
                outRect.top = AppUtil.dpToPx(6);
                outRect.right = AppUtil.dpToPx(3);
                // By default each row gets 3dp at the sides and 6dp above and below.
                outRect.bottom = AppUtil.dpToPx(6);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                // The count comes from the RecyclerView state, and only the final position,
                // itemCount-1, gets 25dp below it. With 10 rooms, position 9 gets 25dp and
                // positions 0 to 8 keep 6dp.
                int itemCount = state.getItemCount();
                if (childAdapterPosition == itemCount - 1) {
                    outRect.bottom = AppUtil.dpToPx(25);
                }

            }

        });
        // The adapter is built from the presenter's list, and its clicks go to onItemClick here.
        adapter = new HomeTabGameRoomAdapter(getActivityExp(), getBaseMvpPresenter().getList());
        adapter.setOnItemClickListener(this);
        getRecyclerView().setAdapter(setBaseAdapter(adapter));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            getBaseMvpPresenter().setPageIndex(arguments.getInt("home_tab_game_tab"));
        }
    }

    @Override
    public void refreshList() {
        scrollToTop();
    }


    @Override
    public void onCoreOpenRoom(CoreRoomInfo info) {
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Ignores clicks while the data is missing or shorter than the tapped position.
        if (this.adapter == null || ListUtils.isEmpty(this.adapter.getData())) {
            return;
        }
        if (this.adapter.getData().size() <= position) {
            return;
        }
        CoreHomeGame bean = this.adapter.getData().get(position);

        long uid = bean.getUid();
        // A uid of 0 is treated as having no room to join, and the tap is dropped.
        if (uid == 0) {
            return;
        }
        // Joins the room by uid, passing the same 20013 code that the game-center page uses when
        // it opens a room.
        PageNavigator.joinAvRoom(getActivity(), uid, 20013);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The app locale is applied to the context again each time the page resumes.
        LocaleUtils.applyLocale(getContext());
    }

    @Override
    public void onVisibilityChanged(boolean b) {

    }


    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        // Reloads only when the updated user's uid differs from the presenter's uid.
        if (userInfo != null && (userInfo.getUid() != getBaseMvpPresenter().getUid())) {
            //当前用户已变化，刷新数据
            getBaseMvpPresenter().refreshData();
        }

    }

}
