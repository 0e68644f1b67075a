/*
 * Hosts the home game tab: a ViewPager2 with a game-center page and a game-room page, a tab title
 * kept in step with it both ways, and a header made of a banner image plus one of two title views.
 * Header data, balances and rules text are kept in HomeTabGamePresenter. The fragment writes into
 * the presenter and reads from it again when pay events arrive. The child GameCenterFragment
 * pushes treasure-box info up through updateGameCenterHeader. EventBus events and core user
 * updates either reload box data or are forwarded to the visible page. onFindViews has to bind the
 * views before initiate runs, because initiate uses the pager and title view without null checks.
 */
package app.home.game;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.talvevex.kc.bean.BoxUserStatusBean;
import com.talvevex.kc.bean.GiftItemBean;
import com.talvevex.kc.bean.TreasureBoxInfoBean;
import com.talvevex.kc.presenter.sign.HomeTabGamePresenter;
import com.talvevex.kc.room.widget.dialog.GameCenterBoxDialog;
import com.talvevex.kc.room.widget.dialog.GameCenterRulesDialog;
import com.talvevex.kc.ui.widget.HomeGameTitleView;
import com.talvevex.kc.ui.widget.gamecenter.GameCenterBoxTitleView;
import com.talvevex.kc.ui.widget.gamecenter.GameCenterNormalTitleView;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_core.bean.HomeGameTabInfo;
import com.xiaofeng.xchat_core.events.PayEvent;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.pay.IPayCore;
import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_framework.common.BaseDialogFragment2;
import com.xiaofeng.xchat_framework.coremanager.CoreEvent;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.JsonUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;

import app.bean.GameBoxRefreshEvent;
import app.bean.IntValue;
import app.bean.NobleResponse;
import app.gift.RoomListener;

import mvp.PresenterBinding;

import adapter.LifecycleTabAdapter;

import hometab.HomeChildFragment;

import gradient.GradientFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

@PresenterBinding(HomeTabGamePresenter.class)
public class HomeGameFragment extends AbsCommonMvpFragment<RoomListener, HomeTabGamePresenter>
        implements RoomListener, HomeGameTitleView.OnTabSelectListener, GameCenterBoxTitleView.GameCenterBoxTitleListener, View.OnClickListener {
    private ViewPager2 contentPager;
    private HomeGameTitleView titleView;

    private GameCenterBoxTitleView boxTitleView;
    private GameCenterNormalTitleView normalTitleView;

    private ImageView backgroundView;
    /**
     * Last banner URL loaded, compared in updateGameCenterHeader so an unchanged URL is not loaded
     * again.
     */
    private String backgroundUrl;

    /**
     * The box dialog currently shown. It is kept so a new dialog can replace it and so it can be
     * dismissed when the view is destroyed.
     */
    private GameCenterBoxDialog boxDialog;


    private View maskView;

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_kk_home_tab_game;
    }

    @Override
    public void onTabSelected(int type) {
        // Title taps move the pager, and the page callback in initiate moves the title back, so
        // both stay on the same index.
        if (contentPager != null) {
            contentPager.setCurrentItem(type);
        }
    }

    @Override
    public void initiate() {
        // Keeps the title tab in step when the user swipes between pages.
        contentPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (titleView != null) {
                    titleView.setSelect(position);
                }
            }
        });
        titleView.setListener(this);
        setupTabs();
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    private void setupTabs() {
        List<HomeGameTabInfo> pagerTabList = new ArrayList<>();
        // Type 1 is the game-center tab and type 2 the game-room tab. The adapter maps type 2 to
        // HomeGameRoomFragment and any other type to GameCenterFragment.
        pagerTabList.add(new HomeGameTabInfo(AppUtil.getAppString(R.string.home_game_center), 1));
        pagerTabList.add(new HomeGameTabInfo(AppUtil.getAppString(R.string.home_game_room), 2));
        // The list always holds two tabs here, so only the activity check can skip setup; in that
        // case the pager gets no adapter and shows no pages.
        if (!ListUtils.isEmpty(pagerTabList) && getActivityExp() instanceof FragmentActivity) {
            // An offscreen limit of 2 keeps the pages on either side of the current one created,
            // which covers both tabs.
            contentPager.setOffscreenPageLimit(2);
            // Pages go into the child fragment manager, which onCoreCurrentUserInfoUpdate later
            // reads to reach the visible page.
            HomeGamePagerAdapter tabPagerAdapter = new HomeGamePagerAdapter(getChildFragmentManager(), getLifecycle(), pagerTabList);
            contentPager.setAdapter(tabPagerAdapter);
        }
    }

    /**
     * 适配器
     */
    private class HomeGamePagerAdapter extends LifecycleTabAdapter {
        private List<HomeGameTabInfo> tabList;

        public HomeGamePagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<HomeGameTabInfo> pagerTabList) {
            super(fragmentManager, lifecycle);
            tabList = pagerTabList;
        }

        @Override
        public Fragment createFragment(int position) {
            // The result of the base call is discarded; this override decides which fragment each
            // page gets.
            super.createFragment(position);
            if (EmptyUtils.isNotEmpty(tabList) && position < tabList.size()) {
                HomeGameTabInfo tab = tabList.get(position);
                if (tab != null) {
                    // Type 2 gives the room list with index 1, and any other type gives the game
                    // center with index 0. Each page's onCreate passes that index to its presenter
                    // as the page index.
                    if (tab.getType() == 2) {
                        return HomeGameRoomFragment.newInstance(1);
                    } else {
                        return GameCenterFragment.newInstance(0);
                    }
                }
            }
            return null;
        }

        @Override
        public int getItemCount() {
            // The page count follows the tab list, and is 0 when the list is null.
            return tabList != null ? tabList.size() : 0;
        }
    }

    private void showGameBox(GiftItemBean giftItemBean) {
        // Skips null gifts, and skips the call entirely when the fragment is detached or its state
        // is already saved, since a dialog transaction then fails.
        if (giftItemBean == null || !isAdded() || isStateSaved()) return;
        // The gift is first written as JSON to the "sp_trans_data" preference. The dialog is built
        // only after that write reports success, and it receives no gift argument itself.
        SharedPrefs.saveStringAsync("sp_trans_data", JsonUtils.toJson(giftItemBean), success -> {
            if (success) {
                // The write finishes later, so the lifecycle check is repeated before any dialog
                // is touched.
                if (!isAdded() ||isStateSaved()) return;
                Activity activity = getActivityExp();
                // Any box dialog still open is dismissed first, so this fragment shows at most one
                // at a time.
                if (boxDialog != null) {
                    boxDialog.dismissAllowingStateLoss();
                    boxDialog = null;
                }
                if (activity != null && activity instanceof AbsCommonMvpActivity) {
                    boxDialog = GameCenterBoxDialog.newInstance(new BaseDialogFragment2.DialogCallbacks() {
                                @Override
                                public void onViewClicked(View v) {
                                }
                            }
                    );
                    AppUtil.showDialog(((AbsCommonMvpActivity) activity).getSupportFragmentManager(), boxDialog, "GameCenterBoxDialogFragment");
                }
            }
        });

    }


    private void bindBoxTitle(TreasureBoxInfoBean bean) {
        if (boxTitleView != null) {
            boxTitleView.setData(bean);
        }

    }

    /**
     * Called by the child GameCenterFragment. The bean goes to the presenter before the null
     * check, so a null bean still reaches the presenter while the views keep their current state.
     */
    public void updateGameCenterHeader(TreasureBoxInfoBean bean) {
        getBaseMvpPresenter().setGameCenterBean(bean);
        if (bean == null) return;
        String bannerUrl = bean.getBannerUrl();
        // TextUtils.equals treats two nulls as equal, so the loader runs only when the URL
        // actually changes, with the default title background as its fallback image.
        if (!TextUtils.equals(backgroundUrl, bannerUrl)) {
            backgroundUrl = bannerUrl;
            ImageLoader2.loadWithTransform(mContext, bannerUrl, backgroundView, R.drawable.bg_game_center_title_default);
        }
        // With boxes, the normal title shows the user and the box title is hidden. Without boxes,
        // the box title is bound, shown and given this fragment as its listener. This branch uses
        // both title views without null checks.
        if (bean.hasBoxes()) {
            normalTitleView.setInfo(bean.getUser());
            boxTitleView.setVisibility(View.GONE);
            normalTitleView.setVisibility(View.VISIBLE);
        } else {
            bindBoxTitle(bean);
            boxTitleView.setGameCenterBoxTitleListener(this);
            boxTitleView.setVisibility(View.VISIBLE);
            normalTitleView.setVisibility(View.GONE);
        }
    }


    @Override
    public void onUserUpdate(TreasureBoxInfoBean bean) {
        if (bean == null) {
            return;
        }
        // The presenter receives the new box detail and user first; the title update then follows
        // the same hasBoxes split as updateGameCenterHeader.
        getBaseMvpPresenter().update(bean.getBoxDetail(), bean.getUser());
        if (!bean.hasBoxes()) {
            bindBoxTitle(bean);
        } else {
            if(normalTitleView!=null){
                normalTitleView.setInfo(bean.getUser());
            }
        }
    }


    public void refreshGameBox() {
        getBaseMvpPresenter().refreshBoxData();
    }

    @Override
    public void onRoomUpdate(GiftItemBean bean) {
        // A gift item arriving here opens the box dialog through showGameBox.
        showGameBox(bean);
    }

    @Override
    public void onBoxItemClick(BoxUserStatusBean status) {
        // Box taps in the title view are passed to the presenter as the tapped status.
        getBaseMvpPresenter().gameBoxClick(status);
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onFindViews() {
        // Views are looked up only when mView exists. If it is null, every field stays null and
        // the null-checked methods skip their work.
        View view = mView;
        if (view != null) {
            backgroundView = view.findViewById(R.id.imgv_background);
            boxTitleView = view.findViewById(R.id.btv_title);
            normalTitleView = view.findViewById(R.id.ntv_title);
            titleView = view.findViewById(R.id.ptv_game);
            contentPager = view.findViewById(R.id.vp_home_content);

            maskView = view.findViewById(R.id.v_mask);
            // The mask gradient runs top to bottom, starting on two transparent stops and ending
            // on the two cf6f7fb colours.
            GradientDrawable topToBottomGradientDrawable = GradientFactory.createGradient(getActivityExp(), GradientDrawable.Orientation.TOP_BOTTOM, R.color.transparent, R.color.transparent, R.color.cccf6f7fb, R.color.cf6f7fb);
            maskView.setBackground(topToBottomGradientDrawable);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onHelpClick(View view) {
        Activity activity = getActivityExp();
        if (activity != null && activity instanceof AbsCommonMvpActivity
                && getBaseMvpPresenter() != null) {
            // When the presenter has no rule text, a parameter-error toast is shown instead of the
            // rules dialog.
            if (TextUtils.isEmpty(getBaseMvpPresenter().getGameBoxRule())) {
                AppUtil.showToastRes(R.string.common_param_error);
                return;
            }

            GameCenterRulesDialog gameCenterRulesDialog = GameCenterRulesDialog.newInstance(getBaseMvpPresenter().getGameBoxRule(), new BaseDialogFragment2.DialogCallbacks() {
                @Override
                public void onViewLongClicked(View v) {

                }
            });
            AppUtil.showDialog(((AbsCommonMvpActivity) activity).getSupportFragmentManager(), gameCenterRulesDialog, "GameCenterRulesDialogFragment");


        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCoreCurrentUserInfoUpdate(UserInfo userInfo) {
        // Only the visible page gets the user update. The pager position is used as an index into
        // the child fragment manager's list, so this depends on that list being in page order; a
        // position outside the list is skipped.
        List<Fragment> availableFragmentList = getChildFragmentManager().getFragments();
        if (EmptyUtils.isNotEmpty(availableFragmentList)) {
            //发送给当前显示的Fragment
            if (contentPager != null) {
                int currentPosition = contentPager.getCurrentItem();
                if (currentPosition >= 0 && currentPosition < availableFragmentList.size()) {
                    Fragment fragment = availableFragmentList.get(currentPosition);
                    // Both page classes implement HomeChildFragment and reload only when the
                    // user's uid has changed.
                    if (fragment != null && fragment instanceof HomeChildFragment) {
                        HomeChildFragment homeChildFragment = (HomeChildFragment) fragment;
                        homeChildFragment.onUserInfoUpdated(userInfo);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissal allows state loss because the view may be torn down after state is saved;
        // clearing the field drops the reference to the closed dialog.
        if (boxDialog != null) {
            boxDialog.dismissAllowingStateLoss();
            boxDialog = null;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCloseGame(IntValue value) {
        // Any IntValue event reloads box data, whatever its value.
        getBaseMvpPresenter().refreshBoxData();
    }

    /**
     * 刷新宝箱数据
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGameBoxRefresh(GameBoxRefreshEvent value) {
        getBaseMvpPresenter().refreshBoxData();
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPaySuccess(PayEvent event) {
        // Reads the current wallet from the pay core; when there is no wallet info, nothing
        // changes.
        IPayCore payCore = CoreImplManager.getCore(IPayCore.class);
        CoreWalletInfo currentWalletInfo = payCore.getCurrentWalletInfo();
        if (currentWalletInfo == null) {
            return;
        }
        // The getGoldNum and getTbNum values go into the presenter first, so the title bound next
        // shows the new amounts.
        getBaseMvpPresenter().setGoldBean(currentWalletInfo.getGoldNum(), currentWalletInfo.getTbNum());
        // When box data is empty, the normal title is redrawn from the presenter's user info.
        // Otherwise the box title is rebound from the bean the presenter stored in
        // updateGameCenterHeader.
        if (getBaseMvpPresenter().isBoxDataEmpty()) {
            if (normalTitleView != null) {
                normalTitleView.setInfo(getBaseMvpPresenter().getGameCenterUserInfoBean());
            }
        } else {

            bindBoxTitle(getBaseMvpPresenter().getGameCenterBean());
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPaySuccess(NobleResponse event) {
        // A NobleResponse event reloads box data, the same as the close-game and box-refresh
        // events.
        getBaseMvpPresenter().refreshBoxData();
    }
}
