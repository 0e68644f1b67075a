/*
 * Builds the home screen: a title image, a search button, a tab indicator over a ViewPager2 of
 * per-category child pages, an activity banner and a one-shot falling-icon animation. initiate
 * asks the presenter for categories and passes them to setupTabs, which sends the names to
 * showTabIndicator and the tab list to TabPagerAdapter, then selects the second page after layout.
 * Core callbacks drive later updates: config success refreshes the title images and rebuilds the
 * tabs only when the presenter reports changed categories, and login starts the icon load that
 * returns through showFallingIcons. Visibility, user and room events are forwarded to child pages
 * found in the child fragment manager. The rain view is added to the root layout and removed when
 * the rain ends, on stop or on hide.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.TypefaceCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.talvevex.kc.bean.ActivityInfoBean;
import com.talvevex.kc.ui.home.indicator.BannerIndicator;
import com.talvevex.kc.ui.home.indicator.HomeGameIndicator;
import com.talvevex.kc.ui.search.SearchUIActivity;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.ui.widget.fall.RainView;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.xchat_core.auth.CoreAccountInfo;
import com.xiaofeng.xchat_core.auth.ICoreAuthClient;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_core.home.CoreTabInfo;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.HomeTitleBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.widget.TestActivity;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import app.config.AppEnvironment;
import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;
import banner.HomeBannerAdapter;
import mvp.PresenterBinding;
import adapter.LifecycleTabAdapter;
import home.TabNavigatorAdapter;
import hometab.HomeChildFragment;
import ui.FallingIconView;
import ui.HomeTabPresenter;
import rain.RainEndListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
 * @description: 主页tab
 */
@PresenterBinding(HomeTabPresenter.class)
public class HomeTabFragment extends AbsCommonMvpFragment<FallingIconView, HomeTabPresenter>
    implements FallingIconView, TabNavigatorAdapter.OnTabClickListener, View.OnClickListener {

	private ConstraintLayout rootLayout;
	private RainView         rainView;
	private Banner           banner;
	private ImageView        searchButton;


	private MagicIndicator tabIndicator;
	private ViewPager2     viewPager;
	private ImageView      titleImage;

	/**
	 * true:测试模式
	 * false:非测试模式
	 */
	private boolean debugMode = AppEnvironment.isTestAppInstalled();

	/**
	 * init ui components
	 */
	@Override
	public void onFindViews() {
		// Without an inflated root this returns before any view field is set, and later methods
		// such as refreshTitleImages and showBanners use titleImage, searchButton and banner
		// without null checks, so they expect these lookups to have run.
		if (mView == null) return;
		rootLayout = mView.findViewById(R.id.rl_main);
		titleImage = mView.findViewById(R.id.imgv_title);
		searchButton = mView.findViewById(R.id.iv_search);
		tabIndicator = mView.findViewById(R.id.indicator);
		viewPager = mView.findViewById(R.id.vp_home_content);
		banner = mView.findViewById(R.id.game_banner);
		// Clicks arrive in onClick, which dispatches by view id.
		searchButton.setOnClickListener(this);
	}


	@Override
	public int getRootLayoutId() {
		// This layout must contain every id looked up in onFindViews, or the casts and listeners
		// there get null views.
		return R.layout.fragment_kk_home_tab_main;
	}

	/**
	 * 结束下雨
	 */
	private void releaseRain() {
		// This can run several times (rain end, onStop, hide) because rainView is never cleared; a
		// repeat call stops it again, and removeView on a view that is no longer a child leaves
		// the layout unchanged.
		if (rainView != null) {
			rainView.stop();
			if (rootLayout != null) {
				rootLayout.removeView(rainView);
			}
		}
	}

	/**
	 * 刷新顶部图片
	 */
	private void refreshTitleImages() {
		HomeTitleBean titleBean = CoreImplManager.getCore(VersionsCore.class).getRoomTitleBean();
		// Height 0 is match-constraint and bottomToBottom 0 is the parent id, so the image
		// stretches from its top constraint down to the parent's bottom before any server image is
		// loaded.
		ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) titleImage.getLayoutParams();
		if (params != null) {
			params.height = 0;
			params.bottomToBottom = 0;
			titleImage.setLayoutParams(params);
		}

		// Each image loads only when its URL is non-empty; otherwise the view keeps its layout
		// drawable.
		if (titleBean != null && !TextUtils.isEmpty(titleBean.getUrl())) {
			ImageLoader2.loadSizedUrl(getActivityExp(), titleBean.getUrl(), titleImage, 0, 0);
		}

		if (titleBean != null && !TextUtils.isEmpty(titleBean.getSearchButton())) {
			ImageLoader2.loadSizedUrl(getActivityExp(), titleBean.getSearchButton(), searchButton, 0, 0);
		}

	}

	private HomeBannerAdapter bannerAdapter;

	/**
	 * 展示banners
	 * @param bannerList
	 */
	private void showBanners(List<ActivityInfoBean> bannerList) {
		// A null or empty list hides the banner. The first non-empty list creates the adapter and
		// sets up the click handler and indicator once. Later lists only swap the data and jump to
		// item 0 without animation.
		if (EmptyUtils.isNotEmpty(bannerList)) {
			if (bannerAdapter == null) {
				bannerAdapter = new HomeBannerAdapter(bannerList);
				banner.setAdapter(bannerAdapter)
						.addBannerLifecycleObserver(this)
						.setOnBannerListener((o1, position) -> {
							// openType 2 opens the skip URL in a half-height web dialog, and any
							// other value opens the full WebViewActivity; clicks do nothing when
							// no activity is available.
							if (o1 instanceof ActivityInfoBean) {
								ActivityInfoBean bannerBean = (ActivityInfoBean) o1;
								if (bannerBean != null) {
									if (getActivityExp() != null) {
										if (bannerBean.getOpenType() == 2) {
											ClientUtils.showHalfWebDialog(getActivityExp(), bannerBean.getSkipUrl());
										} else {
											WebViewActivity.startWebView(getActivityExp(), bannerBean.getSkipUrl());
										}
									}
								}
							}
						});
				BannerIndicator bannerIndicator = new BannerIndicator(mContext);
				bannerIndicator.setMaxWidth(AppUtil.dpToPx(50));
				banner.setIndicator(bannerIndicator);
				banner.setIndicatorWidth(BannerUtils.dp2px(12), BannerUtils.dp2px(12));
				banner.setIndicatorGravity(IndicatorConfig.Direction.CENTER);
				banner.setIndicatorNormalColor(ContextCompat.getColor(mContext, R.color.common_white_60));
				banner.setIndicatorHeight(AppUtil.dpToPx(2));
				banner.setIndicatorSelectedColor(ContextCompat.getColor(mContext, R.color.common_white));
				banner.setIndicatorMargins(new IndicatorConfig.Margins(BannerUtils.dp2px(6), 0, AppUtil.dpToPx(6), AppUtil.dpToPx(6)));

				banner.addOnPageChangeListener(new OnPageChangeListener() {
					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageSelected(int position) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
			} else {
				bannerAdapter.setDatas(bannerList);
				banner.setCurrentItem(0, false);
			}
			banner.setVisibility(View.VISIBLE);
		} else {
			banner.setVisibility(View.GONE);
		}
	}


	@SuppressLint("RestrictedApi")
	private void showTabIndicator(List<String> titles) {
		if (EmptyUtils.isNotEmpty(titles)) {
			// Both fonts and both resource colors are loaded on every call. The server colors
			// replace the defaults only when both strings are present. Color.parseColor throws on
			// a bad string, and the normal color is assigned first, so a valid normal color with
			// an invalid highlight keeps the parsed normal color and the default selected color.
			Typeface font_medium = TypefaceCompat.createFromResourcesFontFile(getActivityExp(), getContext().getResources(), R.font.poppins_medium, "", 0);
			Typeface font_semibold = TypefaceCompat.createFromResourcesFontFile(getActivityExp(), getContext().getResources(), R.font.poppins_semibold, "", 0);
			int normalColor = ContextCompat.getColor(getActivityExp(), R.color.cbcbcbc);
			int selectedColor = ContextCompat.getColor(getActivityExp(), R.color.c262626);
			HomeTitleBean titleBean = CoreImplManager.getCore(VersionsCore.class).getRoomTitleBean();
			if (titleBean != null && !TextUtils.isEmpty(titleBean.getHighlightColor()) && !TextUtils.isEmpty(titleBean.getNormalColor())) {
				try {
					normalColor = Color.parseColor(titleBean.getNormalColor());
					selectedColor = Color.parseColor(titleBean.getHighlightColor());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Selected titles grow from 18 to 22 and switch to the semibold face, under a 24dp by
			// 4dp line offset by 10dp.
			IndicatorStyle indicatorStyle = IndicatorStyle.newBuilder()
					.adjustMode(false)
					.lineMode(2)
					.lineWidth(AppUtil.dpToPx(24))
					.lineHeight(AppUtil.dpToPx(4))
					.normalColor(normalColor)
					.selectedColor(selectedColor)
					.lineColor(ContextCompat.getColor(getActivityExp(), R.color.c29d2cb))
					.normalTextSize(18)
					.selectedTextSize(22)
					.selectedTypeface(font_semibold)
					.normalTypeface(font_medium)
					.paddingLeft(AppUtil.dpToPx(12))
					.paddingRight(AppUtil.dpToPx(12))
					.lineOffset(AppUtil.dpToPx(10))
					.build();
			IndicatorBinder.bind(getActivityExp(), tabIndicator, viewPager, titles, indicatorStyle);
		}
	}


	@Override
	public void onTabSelected(int position) {
		viewPager.setCurrentItem(position);
	}

	@Override
	public void initiate() {
		// The tabs are built before the title images, and both read the same title config from
		// VersionsCore.
		setupListeners();
		refreshTitleImages();
	}

	private void setupListeners() {
		List<CoreTabInfo> tabs = getBaseMvpPresenter().getCategories();
		setupTabs(tabs);
		// The long-press shortcut to TestActivity is attached only when the test-app check passes;
		// otherwise the search button has only its click listener.
		if (AppEnvironment.isTestAppInstalled()) {
			//长按跳转测试界面
			searchButton.setOnLongClickListener(v -> {
				startActivity(new Intent(requireActivity(), TestActivity.class));
				return true;
			});
		}

	}


	/**
	 * A null or empty list returns at once and leaves any existing pager and indicator as they
	 * were.
	 */
	private void setupTabs(List<CoreTabInfo> tabs) {
		if (EmptyUtils.isEmpty(tabs)) {
			return;
		}
		// The copy gives the adapter its own list, so later changes to the caller's list don't
		// alter the page count. Null entries are left out of the names but still count as pages.
		List<CoreTabInfo> tabInfoList = new ArrayList<>();
		tabInfoList.addAll(tabs);
		List<String> tabNames = null;
		if (!ListUtils.isEmpty(tabInfoList)) {
			tabNames = new ArrayList<>();
			for (int i = 0; i < tabInfoList.size(); i++) {
				CoreTabInfo tabInfo = tabInfoList.get(i);
				if (tabInfo != null) {
					tabNames.add(tabInfo.getName());
				}
			}
		}

		showTabIndicator(tabNames);

		if (!ListUtils.isEmpty(tabInfoList) && (getActivityExp() instanceof FragmentActivity)) {

			if (tabNames != null) {
				// A limit equal to the tab count keeps every page's fragment once it is created,
				// so switching tabs doesn't rebuild the pages.
				viewPager.setOffscreenPageLimit(tabNames.size());
			}
			TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), getLifecycle(), tabInfoList);
			viewPager.setAdapter(tabPagerAdapter);
			//延迟选中第二个tab
			viewPager.post(new Runnable() {
				@Override
				public void run() {
					if (viewPager != null) {
						viewPager.setCurrentItem(1);
					}
				}
			});

		}
	}

	/**
	 * 重新启动banner滚动
	 */
	private void restartBanner() {
		// Stops autoplay, jumps without animation to the loop's start position, resets a
		// HomeGameIndicator if one is set, then restarts, so each showing begins from the first
		// banner.
		if (banner != null) {
			banner.stop();
			banner.setCurrentItem(banner.getStartPosition(), false);
			if (banner.getIndicator() != null && (banner.getIndicator() instanceof HomeGameIndicator)) {
				((HomeGameIndicator) banner.getIndicator()).setCurrentItem(0);
			}
			banner.start();
		}
	}

	/**
	 * 重新加载二级分类
	 */
	private void loadCategories() {
		//获取分类数据
		List<CoreTabInfo> categoryList = CoreImplManager.getCore(VersionsCore.class).getCategoryList();
		// The presenter compares the new list with the current one. Only on a change are the tabs
		// rebuilt and the categories reloaded, so repeated config callbacks with the same
		// categories keep the pager and its selected tab; a change resets the selection to the
		// second tab through setupTabs.
		boolean changed = getBaseMvpPresenter().categoriesChanged(categoryList);
		if (changed) {
			setupTabs(categoryList);
			getBaseMvpPresenter().loadCategories();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the search button is registered with this listener.
		switch (v.getId()) {
			case R.id.iv_search:
				SearchUIActivity.start(mContext);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 选择tab
	 * @param position
	 */
	public void selectTab(int position) {
		// Calls made before onFindViews has found the pager are ignored.
		if (viewPager != null) {
			onTabSelected(position);
		}
	}


	/**
	 * hide or show
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing restarts the banner and hiding releases the rain, while the current child is
		// told of the new state in between.
		if (!hidden) {
			restartBanner();
		}
		// The child is picked by the pager's current index in the child fragment list, with bounds
		// checks: for example, item 3 with 2 fragments does nothing. This relies on the list order
		// matching page order.
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (EmptyUtils.isNotEmpty(fragments)) {
			if (viewPager != null) {
				int position = viewPager.getCurrentItem();
				if (position >= 0 && position < fragments.size()) {
					Fragment fragment = fragments.get(position);
					if (fragment != null && fragment instanceof HomeChildFragment) {
						((HomeChildFragment) fragment).onVisibilityChanged(hidden);
					}
				}
			}
		}
		if (hidden) {
			releaseRain();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * A tab with id 1 gets MyHomeTabFragment and every other id gets HomeTabFragment2, each built
	 * with its tab id. A null entry or an index past the list yields null.
	 */
	private class TabPagerAdapter extends LifecycleTabAdapter {
		private List<CoreTabInfo> tabs;

		public TabPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle, List<CoreTabInfo> tabs) {
			super(fragmentManager, lifecycle);
			this.tabs = tabs;
		}

		@Override
		public Fragment createFragment(int position) {
			super.createFragment(position);
			Fragment fragment = null;
			if (EmptyUtils.isNotEmpty(tabs) && position < tabs.size()) {
				CoreTabInfo tabInfo = tabs.get(position);
				if (tabInfo != null) {
					if (tabInfo.getId() == 1) {
						fragment = MyHomeTabFragment.newInstance(tabInfo.getId());
					} else {
						fragment = HomeTabFragment2.newInstance(tabInfo.getId());
					}
				}
			}
			return fragment;
		}

		@Override
		public int getItemCount() {
			// The count follows the list copied in setupTabs, or 0 when it is absent.
			return tabs != null ? tabs.size() : 0;
		}


	}


	@Override
	public void onStop() {
		super.onStop();
		// Stopping removes any running rain so it doesn't remain over the layout after the screen
		// is left.
		releaseRain();
	}

	/**
	 * 刷新当前Child Fragment
	 */
	public void refreshCurrentChild() {
		// Uses the same current-index lookup as onHiddenChanged, so only the visible child's list
		// is refreshed.
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (EmptyUtils.isNotEmpty(fragments)) {
			if (viewPager != null) {
				int position = viewPager.getCurrentItem();
				if (position >= 0 && position < fragments.size()) {
					Fragment fragment = fragments.get(position);
					if (fragment != null && fragment instanceof HomeChildFragment) {
						((HomeChildFragment) fragment).refreshList();
					}
				}
			}
		}
	}

	/**
	 * 雨点
	 * @param bitmaps 雨点
	 */
	@Override
	public void showFallingIcons(List<Bitmap> bitmaps) {
		// A null or empty bitmap list, or a missing root, shows nothing. Each call builds a new
		// RainView and stores it in the field used by releaseRain.
		if (bitmaps != null && !bitmaps.isEmpty() && rootLayout != null) {
			rainView = new RainView(getActivityExp());
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			//设置要下落的图片
			rainView.setBitmaps(bitmaps);

			rainView.setLayoutParams(lp);
			//设置结束监听
			rainView.setOnRainEndListener(new RainEndListener() {
				@Override
				public void onRainEnd() {
					releaseRain();
				}
			});
			rainView.setItemWidth(AppUtil.dpToPx(38));
			rainView.setItemHeight(AppUtil.dpToPx(38));
			// The view is set up for one fixed run: speed 5, wind 0, no random speed or wind, up
			// to 30 icons of 38dp scaled between 0.9 and 1.0. setOnce(true) lets the end listener
			// call releaseRain to detach it.
			rainView.setAutoPlay(false);
			rainView.setMaxNum(30);
			rainView.setScaleRange(true, 0.9f, 1.0f);
			rainView.setSpeed(5);
			rainView.setWind(0);
			rainView.setRandomSpeed(false);
			rainView.setRandomWind(false);
			rainView.setChangeWind(true);
			rainView.setOnce(true);
			rainView.setRotate(false);
			rootLayout.addView(rainView);
			// The view is started only after it has been added to the root layout.
			rainView.start();
		}
	}


	@CoreClient(coreClientClass = ICoreAuthClient.class)
	public void onCoreLogin(CoreAccountInfo accountInfo) {
		// Login starts the icon fetch, and its bitmaps come back through showFallingIcons.
		getBaseMvpPresenter().loadFallingIcons();
	}

	@CoreClient(coreClientClass = IUserClient.class)
	public void onCoreGetConfigSuccess(UserInfo userInfo) {
		//更新顶部图片
		refreshTitleImages();
		// The title images are refreshed on every config success, but the tabs are rebuilt only
		// when loadCategories finds changed categories.
		loadCategories();
	}

	/**
	 * 恢复Margin值
	 */
	public void resetBannerMargin() {
		adjustBannerMargin(false);
	}

	/**
	 * 抬高banner底部边距
	 */
	public void raiseBannerMargin() {
		adjustBannerMargin(true);
	}

	/**
	 * A raised banner gets a 150dp bottom margin and a normal one 50dp. The call is skipped while
	 * the banner is hidden or gone, and it is not reapplied when the banner shows later.
	 */
	private void adjustBannerMargin(boolean raised) {
		if (banner != null && banner.getVisibility() == View.VISIBLE) {
			ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) banner.getLayoutParams();
			if (lp != null) {
				lp.bottomMargin = raised ? AppUtil.dpToPx(150) : AppUtil.dpToPx(50);
				banner.setLayoutParams(lp);
			}
		}
	}

	@CoreClient(coreClientClass = IUserClient.class)
	public void onCoreCurrentUserInfoUpdate(UserInfo userInfo) {
		// User info reaches only the current page's child, found by pager index. The method
		// returns when there is no pager or the index is outside the fragment list.
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		if (EmptyUtils.isNotEmpty(fragments)) {
			if (viewPager == null) {
				return;
			}
			int position = viewPager.getCurrentItem();
			if (position < 0 || position >= fragments.size()) {
				return;
			}
			Fragment fragment = fragments.get(position);
			if (fragment != null && fragment instanceof HomeChildFragment) {
				((HomeChildFragment) fragment).onUserInfoUpdated(userInfo);
			}
		}
	}

	/**
	 * 更新banner列表
	 * @param bannerInfoList
	 */
	public void updateBanners(List<ActivityInfoBean> bannerInfoList) {
		// Public entry to showBanners: null or empty input hides the banner, and a non-empty list
		// creates or refreshes it.
		showBanners(bannerInfoList);
	}

	@CoreClient(coreClientClass = ICoreRoomCoreClient.class)
	public void onCoreOpenRoom(CoreRoomInfo roomInfo) {
		// A room opening is forwarded to every HomeChildFragment among the children, not only the
		// visible page.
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
}
