/*
 * Shows a header for the current user's own room, or a create button, above a pager of room-list
 * pages with one page and one indicator title per category. Categories first come from the
 * presenter when the fragment starts. They are read again from VersionsCore on a config-success
 * callback or a DebugEvent, and the tabs are rebuilt only when the presenter reports that the list
 * changed. Each page is a RoomListFragment that calls updateRoomHeader with the room it loaded,
 * and only after that call do clicks on the create button or info block request the user's room
 * info. Room-opened and user-updated notices go to every child that is a HomeChildFragment, while
 * refresh and visibility changes go only to the child at the pager's current index.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.talvevex.kc.ui.widget.HomeMyIndicatorView;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_core.home.CoreTabInfo;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCore;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_core.widget.RoomLevelMarkView;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;

import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;

import app.bean.DebugEvent;

import org.greenrobot.eventbus.Subscribe;

import home.TabNavigatorAdapter;

import hometab.HomeChildFragment;

import java.util.ArrayList;
import java.util.List;

import mvp.PresenterBinding;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.ThreadMode;

import ui.FallingIconView;
import ui.HomeTabPresenter;

/**
 * The annotation binds HomeTabPresenter, which supplies the initial category list and decides
 * whether a newly read list differs from the one already shown.
 */
@PresenterBinding(HomeTabPresenter.class)
public class MyHomeTabFragment extends AbsCommonMvpFragment<FallingIconView, HomeTabPresenter>
        implements FallingIconView, TabNavigatorAdapter.OnTabClickListener, HomeMyIndicatorView.OnIndicatorListener, HomeChildFragment, View.OnClickListener {

    private ConstraintLayout rootLayout;
    private UserHeaderLayout headerLayout;
    private MagicIndicator indicator;
    private ViewPager2 contentPager;
    private TextView createButton;

    // Top header room info
    private ConstraintLayout infoLayout;
    private ImageView headImage;
    private MarqueeTextViewV3 roomNameView;
    private MarqueeTextViewV3 playInfoView;
    private TextView roomIdText;
    private ImageView lockImage;
    private RoomLevelMarkView levelMark;
    private ImageView backgroundImage;
    private ImageView treasureBoxImage;
    private FrameLayout treasureBoxLayout;
    private ProgressBar treasureBoxProgress;
    private ImageView headWearImage; // room head decoration
    private ImageView countryImage;
    private NiceIdView niceIdView;

    private ImageView activeGameImage;

    /**
     * Set true at the end of every updateRoomHeader call, with or without a room; until then, taps
     * on the create button and the info block do nothing.
     */
    private boolean roomLoaded;

    /**
     * The category id is kept in the arguments bundle under "home_tab_cate_id", so it survives
     * fragment recreation.
     */
    public static MyHomeTabFragment newInstance(int id) {
        Bundle args = new Bundle();
        MyHomeTabFragment fragment = new MyHomeTabFragment();
        args.putInt("home_tab_cate_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns early when mView is null, leaving every view field null. bindTabs and
     * updateRoomHeader use these fields without null checks, so they depend on this having cached
     * the views first.
     */
    @Override
    public void onFindViews() {
        if (mView == null) {
            return;
        }
        rootLayout = (ConstraintLayout) mView.findViewById(R.id.rl_main);
        headerLayout = mView.findViewById(R.id.uhl_fragment_home_tab_my);
        indicator = mView.findViewById(R.id.indicator);
        contentPager = mView.findViewById(R.id.vp_home_content);
        createButton = mView.findViewById(R.id.tv_create);
        infoLayout = (ConstraintLayout) mView.findViewById(R.id.cl_info);
        headImage = mView.findViewById(R.id.imgv_head);
        backgroundImage = mView.findViewById(R.id.v_background);
        roomNameView = (MarqueeTextViewV3) mView.findViewById(R.id.mtv_room_name);
        playInfoView = (MarqueeTextViewV3) mView.findViewById(R.id.mtv_room_play_info);
        lockImage = (ImageView) mView.findViewById(R.id.iv_lock);
        headWearImage = (ImageView) mView.findViewById(R.id.ivHeadWear);
        levelMark = mView.findViewById(R.id.rlmLevel);
        countryImage = mView.findViewById(R.id.imgv_country);
        roomIdText = (TextView) mView.findViewById(R.id.tv_room_id);
        niceIdView = mView.findViewById(R.id.niceIdView);
        activeGameImage = mView.findViewById(R.id.imgv_active_game);

        treasureBoxImage = (ImageView) mView.findViewById(R.id.iv_item_home_tab_popular_treasure_box);
        treasureBoxLayout = (FrameLayout) mView.findViewById(R.id.fl_item_home_tab_popular_treasure_box);
        treasureBoxProgress = (ProgressBar) mView.findViewById(R.id.pb_item_home_tab_popular_treasure_box);

        createButton.setOnClickListener(this);
        infoLayout.setOnClickListener(this);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_kk_home_tab_my;
    }

    @Override
    public void initiate() {
        initTabs();
    }

    /**
     * The first build uses the presenter's categories; loadMyCategories can replace them later.
     */
    private void initTabs() {
        List<CoreTabInfo> tabs = getBaseMvpPresenter().getMyCategories();
        bindTabs(tabs);
    }

    /**
     * Null entries get no title but still count as pages, because the adapter is sized by
     * tabs.size() and returns null from createFragment for them.
     */
    public void bindTabs(List<CoreTabInfo> tabs) {
        // Stays null for a null or empty list, and setupIndicator then leaves the indicator as it
        // was.
        List<String> platformConfig = null;

        if (!ListUtils.isEmpty(tabs)) {
            platformConfig = new ArrayList<>();

            for (int i = 0; i < tabs.size(); i++) {
                CoreTabInfo indexData = tabs.get(i);
                if (null != indexData) {
                    platformConfig.add(indexData.getName());
                }
            }
        }

        setupIndicator(platformConfig);

        if (!ListUtils.isEmpty(tabs)) {
            // A limit equal to the tab count keeps every page created; for example, 4 tabs keep 4
            // RoomListFragments alive. That is what lets onCoreOpenRoom and onUserInfoUpdated
            // reach each page and not only the visible one.
            contentPager.setOffscreenPageLimit(tabs.size());

            // Each call installs a new adapter over the same tabs list, scoped to this fragment's
            // child manager and lifecycle.
            TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), getLifecycle(), tabs);
            contentPager.setAdapter(adapter);
            // Any rebuild returns the pager to the first category.
            contentPager.setCurrentItem(0);
        }
    }

    /**
     * TypefaceCompat.createFromResourcesFontFile is a restricted AndroidX API, hence the lint
     * suppression.
     */
    @SuppressLint("RestrictedApi")
    private void setupIndicator(List<String> titles) {
        if (EmptyUtils.isNotEmpty(titles)) {
            // The selected title uses the semibold font at size 14 and the others use the medium
            // font at size 13. The line color is transparent, so only the two backgrounds mark the
            // selection.
            Typeface mediumTypeface = TypefaceCompat.createFromResourcesFontFile(getActivityExp(), getResources(), R.font.poppins_medium, "", 0);
            Typeface semiBoldTypeface = TypefaceCompat.createFromResourcesFontFile(getActivityExp(), getResources(), R.font.poppins_semibold, "", 0);

            IndicatorStyle style = IndicatorStyle.newBuilder()
                    .setAdjustMode(false)
                    .setNormalColor(ContextCompat.getColor(getActivityExp(), R.color.c969696))
                    .setNormalBackground(R.drawable.bg_home_my_indicator_normal)
                    .setSelectedColor(ContextCompat.getColor(getActivityExp(), R.color.c29d2cb))
                    .setSelectedBackground(R.drawable.bg_home_my_indicator_selected)
                    .setLineColor(ContextCompat.getColor(getActivityExp(), R.color.transparent))
                    .setNormalTextSize(13).setSelectedTextSize(14)
                    .setSelectedTypeface(semiBoldTypeface).setNormalTypeface(mediumTypeface)
                    .setLineWidth(AppUtil.dpToPx(16.0F)).setLineHeight(AppUtil.dpToPx(3.0F)).setRoundRadius(AppUtil.dpToPx(16.0F)).setMinWidth(AppUtil.dpToPx(3.0F))
                    .build();

            // Links the titles to contentPager, so the indicator and pager stay in step in both
            // directions.
            IndicatorBinder.bindCornerTitle(getActivityExp(), indicator, contentPager, titles, style);
        }


    }

    /**
     * A tapped title moves the pager, and the indicator follows through its binding.
     */
    @Override
    public void onTabSelected(int position) {
        contentPager.setCurrentItem(position);
    }

    /**
     * Required by FallingIconView; it does nothing on this tab.
     */
    @Override
    public void showFallingIcons(List<Bitmap> iconList) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Builds one RoomListFragment per category, passing the category id and the page index.
     */
    private class TabPagerAdapter extends FragmentStateAdapter {

        private List<CoreTabInfo> tabs;

        public TabPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<CoreTabInfo> indexData) {
            super(fragmentManager, lifecycle);
            this.tabs = indexData;
        }

        @Override
        public Fragment createFragment(int position) {
            // Returns null for an index past the list or for a null entry.
            if (EmptyUtils.isNotEmpty(tabs) && position < tabs.size()) {
                CoreTabInfo tabInfo = tabs.get(position);
                if (tabInfo != null) {
                    return RoomListFragment.newInstance(tabInfo.getId(), position);
                }
            }

            return null;
        }

        @Override
        public int getItemCount() {
            // A null list yields an empty pager.
            if (tabs == null) {
                return 0;
            }
            return tabs.size();
        }

    }


    /**
     * Registers this fragment on the EventBus so onEventDebug receives DebugEvent posts.
     */
    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // ViewPager2's state adapter tags each page fragment "f" plus its item id, and the default
        // id is the position. This therefore re-resumes the first page on every resume, whichever
        // page is showing.
        Fragment currentFragment = getChildFragmentManager().findFragmentByTag("f" + 0);
        if (currentFragment != null) {
            currentFragment.onResume();
        }
    }

    @Override
    public void onClick(View v) {
        // A null view maps to -1, which matches no id, so the tap is ignored.
        int viewId = v != null ? v.getId() : -1;
        if (viewId == R.id.tv_create || viewId == R.id.cl_info) {
            // Before any header data has arrived, the tap does nothing and shows no dialog.
            if (roomLoaded) {
                getDialogManager().showProgressDialog(mContext, getString(R.string.loading));
                // The loading dialog is shown first, then the room core is asked for the user's
                // room info with fixed arguments.
                CoreImplManager.getCore(ICoreRoomCore.class).requestMyRoomInfo(1, 1, 20005);
            }
        }
    }

    /**
     * Called through the CoreClient mechanism for IUserClient; a successful config load re-checks
     * the categories.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreGetConfigSuccess(UserInfo myInfo) {
        loadMyCategories();
    }

    /**
     * When createRoom is true, the create button is hidden and the info block is shown. When it is
     * false, the create button shows and the info block hides. A true flag with a null roomInfo
     * shows the info block without refreshing its contents.
     */
    public void updateRoomHeader(boolean createRoom, CoreHomeRoom roomInfo) {
        indicator.setVisibility(View.VISIBLE);
        if (createRoom) {
            createButton.setVisibility(View.GONE);
            if (roomInfo != null) {
                headerLayout.setVisibility(View.VISIBLE);
                ImageLoader2.loadUrl(mContext, roomInfo.getProxyCover(), headImage);
                LocaleUtils.setViewTextDirectionRtl(roomNameView);
                roomNameView.setContent(roomInfo.getTitle());
                playInfoView.setContent(roomInfo.getPlayInfo());
                // The lock icon is visible only when getLockRoom() equals 1.
                CommonKt.toShow(lockImage, roomInfo.getLockRoom() == 1);
                LocaleUtils.flipViewForRtl(lockImage);
                // The label is the localized prefix joined to the numeric room id.
                // FunctionUtils.setIdOrNice then receives both roomIdText and niceIdView with
                // uniqueRoomId.
                roomIdText.setText(AppUtil.getAppString(R.string.room_room_id) + roomInfo.getRoomId());
                roomNameView.setVisibility(View.VISIBLE);
                playInfoView.setVisibility(View.VISIBLE);
                roomIdText.setVisibility(View.VISIBLE);
                FunctionUtils.setIdOrNice(roomIdText, niceIdView, roomInfo.uniqueRoomId, false);
                levelMark.setLevel(roomInfo.getLevel());
                CommonKt.setRoomHeadWear(headWearImage, roomInfo.getRoomHeadWearId());
                ImageLoader2.loadObjectWithPlaceholder(backgroundImage,roomInfo.getCover(), R.drawable.bg_home_tab_my_title_background);
                LocaleUtils.flipViewForRtl(backgroundImage);
                // An empty or null country icon hides the flag instead of showing the default
                // placeholder.
                if(!TextUtils.isEmpty(roomInfo.getCountryIcon())){
                    countryImage.setVisibility(View.VISIBLE);
                    ImageLoader2.loadObjectWithPlaceholder(countryImage, roomInfo.getCountryIcon(), R.drawable.ic_conntry_default);
                }else {
                    countryImage.setVisibility(View.GONE);
                }

                // The middle image loads with the application context and no placeholder, and is
                // hidden when the URL is empty.
                if (!TextUtils.isEmpty(roomInfo.getMiddleHanging())) {
                    activeGameImage.setVisibility(View.VISIBLE);
                    ImageLoader2.loadUrlNoPlaceholder(BaseApp.getInstance(),roomInfo.getMiddleHanging(), activeGameImage);
                } else {
                    activeGameImage.setVisibility(View.GONE);
                }
                // The treasure box appears only for a detail of type 1, and its level picks the
                // drawable through ClientUtils. A null detail or any other type hides the box.
                if(roomInfo.getMiddleHangingDetail()!=null&&roomInfo.getMiddleHangingDetail().getType()==1){
                    int res=ClientUtils.getTreasureBoxHangingRes(roomInfo.getMiddleHangingDetail().getTreasureBox().getBoxLevel());
                    treasureBoxImage.setImageResource(res);
                    // The cast truncates; for example, a percent of 0.375 gives 37.5, which
                    // becomes progress 37.
                    treasureBoxLayout.setVisibility(View.VISIBLE);
                    // Percent is scaled to the progress bar's 0..100 range
                    treasureBoxProgress.setProgress((int)(roomInfo.getMiddleHangingDetail().getTreasureBox().getPercent()*100.0));
                }else{
                    treasureBoxLayout.setVisibility(View.GONE);
                }

            }
            infoLayout.setVisibility(View.VISIBLE);
        } else {
            createButton.setVisibility(View.VISIBLE);
            infoLayout.setVisibility(View.GONE);
        }

        // Set after either branch, so even "no room" enables the click handler.
        roomLoaded = true;
    }

    /**
     * Reads the category list held by VersionsCore. The tabs are rebuilt before the presenter is
     * asked to load categories, and only when the presenter reports a change, so an identical list
     * leaves the pager and its pages untouched.
     */
    private void loadMyCategories() {
        List<CoreTabInfo> tabs = CoreImplManager.getCore(VersionsCore.class).getMyCategoryList();
        if (getBaseMvpPresenter().myCategoriesChanged(tabs)) {
            bindTabs(tabs);
            getBaseMvpPresenter().loadMyCategories();
        }
    }

    /**
     * Forwards to every attached child that implements HomeChildFragment; null or other fragments
     * are skipped.
     */
    @Override
    public void onCoreOpenRoom(CoreRoomInfo roomInfo) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (EmptyUtils.isNotEmpty(fragments)) {

            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment instanceof HomeChildFragment) {
                    ((HomeChildFragment) fragment).onCoreOpenRoom(roomInfo);
                }
            }
        }
    }

    /**
     * Reaches the same children as onCoreOpenRoom, so each page can compare the new uid with its
     * own.
     */
    @Override
    public void onUserInfoUpdated(UserInfo userInfo) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (EmptyUtils.isNotEmpty(fragments)) {

            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment instanceof HomeChildFragment) {
                    ((HomeChildFragment) fragment).onUserInfoUpdated(userInfo);
                }
            }
        }
    }

    /**
     * The pager's current index is used as an index into the child manager's fragment list. An
     * empty list, a null pager or an index outside the list does nothing.
     */
    @Override
    public void refreshList() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (EmptyUtils.isNotEmpty(fragments) && contentPager != null) {
            int currentItem = contentPager.getCurrentItem();
            if (currentItem >= 0 && currentItem < fragments.size()) {
                Fragment fragment = fragments.get(currentItem);
                if (fragment != null && fragment instanceof HomeChildFragment) {
                    ((HomeChildFragment) fragment).refreshList();
                }
            }
        }
    }

    /**
     * Uses the same lookup as refreshList; only that one child hears the visibility change.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (EmptyUtils.isNotEmpty(fragments) && contentPager != null) {
            int currentItem = contentPager.getCurrentItem();
            if (currentItem >= 0 && currentItem < fragments.size()) {
                Fragment fragment = fragments.get(currentItem);
                if (fragment != null && fragment instanceof HomeChildFragment) {
                    ((HomeChildFragment) fragment).onVisibilityChanged(visible);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread and follows the same path as onCoreGetConfigSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDebug(DebugEvent event) {
        loadMyCategories();
    }

}
