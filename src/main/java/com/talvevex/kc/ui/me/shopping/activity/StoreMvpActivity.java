/*
 * Shows a shop screen of swipeable tabs, one fragment for each supported tab id from ShopUtil,
 * plus a car preview view that plays a selected car. onCreate reads the page_type extra, inflates
 * the data binding and then runs initView. initView builds the tabs through setupTabs and only
 * then looks up the requested tab, so tabIds and the pager adapter exist before that lookup. Tab
 * clicks move the pager and page changes reselect the tab, which keeps the two in step.
 * onCarSelected is the CarCallback method that previews a car, and onDestroy switches SVGA work
 * back to the bounded executor and releases the car view.
 */
package com.talvevex.kc.ui.me.shopping.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import app.config.AppEnvironment;
import app.databinding.DressPageBinding;
import app.pager.RankingPagerAdapter;
import app.svga.SvgaExecutors;
import car.CarCallback;
import mvp.PresenterBinding;
import com.talvevex.kc.presenter.shopping.SyviNexMvpPresenter;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.bean.CoreRoomMemberComeInfo;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.CarBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.ShopUtil;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import syvinex.StoreDressFragment;
import syvinex.StoreUniqueFragment;

import java.util.ArrayList;
import java.util.List;

@PresenterBinding(SyviNexMvpPresenter.class)
public class StoreMvpActivity extends AbsCommonMvpActivity<MvpView, SyviNexMvpPresenter>
        implements CarCallback, MvpView {
    /**
     * Set in onCreate before initView runs; every view method here reads it, so none of them may
     * run earlier.
     */
    DressPageBinding binding;
    private AppToolBar toolbar;
    private UserInfo userInfo;
    /**
     * Tab ids in the same order as the pager fragments, so indexOf gives the page for an id; this
     * stays null when ShopUtil reports no tab ids.
     */
    protected List<Integer> tabIds;
    protected ViewPager2 pager;
    private String tag = StoreMvpActivity.class.getSimpleName();
    /**
     * Tab id to open first, taken from the page_type extra; 0, which is also the default when the
     * extra is absent, selects the first page.
     */
    int pageType;

    public static void start(Context context) {
        Intent intent = new Intent(context, StoreMvpActivity.class);
        context.startActivity(intent);
    }

    /**
     * initView matches the page_type extra against the tab ids; an id without a tab leaves the
     * pager on its first page.
     */
    public static void startWithPageType(Context context, int pageType) {
        Intent intent = new Intent(context, StoreMvpActivity.class);
        intent.putExtra("page_type", pageType);
        context.startActivity(intent);
    }

    private void initView() {
        this.pager = findViewById(R.id.vp_dress_content);

        this.toolbar = findViewById(R.id.toolbar);
        toolbar.setOnBackBtnListener(v -> finish());
        toolbar.setTitle(R.string.dress_up_mall_center);

        setupTabs();

        // Cached login user, read once here; onCarSelected copies its profile into the car
        // preview, and skips that step when it is null.
        userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();

        int position = -1;
        if (pageType == 0) {
            position = 0; // Default to the first tab
        } else {
            // Example: with tab ids [1, 7, 9], pageType 9 gives position 2; an id not in the list
            // gives -1 and the page does not change.
            position = this.tabIds == null ? -1 : this.tabIds.indexOf(pageType);
        }

        if (position != -1) {
            RecyclerView.Adapter<?> adapter = pager.getAdapter();
            if (adapter == null) {
            } else {
                int count = adapter.getItemCount();
                if (count <= 0) {
                } else {
                    // Clamps into [0, count - 1]; position 2 with count 3 stays 2, and any larger
                    // value would drop to 2.
                    final int itemIndex = Math.max(0, Math.min(position, count - 1));
                    // Posted so the switch runs after the tab strip has been laid out; it is
                    // skipped if the scroll container has left the window by then.
                    binding.selectableItem.post(() -> {
                        if (!binding.tabScroll.isAttachedToWindow()) {
                        } else {
                            pager.setCurrentItem(itemIndex, false);
                            binding.selectableItem.setSelectedItem(itemIndex);
                        }
                    });
                }
            }
        }
        bindStoreClicks();
    }

    void bindStoreClicks() {
        binding.mineButton.setOnClickListener(v -> MyDressMvpActivity.start(this, 0));
    }

    /**
     * Each id adds at most one label and one fragment in the same pass, so the label index,
     * fragment index and tabIds index match. Example: ids [1, 3, 7] yield a dress fragment for 1
     * and the unique fragment, with tabIds [1, 7]; id 3 gets neither a label nor a fragment.
     */
    protected void setupTabs() {
        binding.selectableItem.setSelectedItem(0);

        binding.selectableItem.setClick(it -> {
            pager.setCurrentItem(it);
            return null;
        });

        List<Fragment> fragments = new ArrayList<>();
        // With no ids the method returns before any adapter is set and tabIds stays null, which
        // initView treats as having no page to select.
        if (ShopUtil.INSTANCE.getTabsId().isEmpty()) { return; }
        tabIds = new ArrayList<>();

        for (int tabId : ShopUtil.INSTANCE.getTabsId()) {
            if (tabId == 7) {
                binding.selectableItem.addItem(getString(R.string.unique_id),
                        getDrawable(R.drawable.ic_unique));
                fragments.add(new StoreUniqueFragment());
                tabIds.add(tabId);
            } else {
                // Only ids 1, 5, 2 and 9 get a dress fragment, and the branches below give those
                // same ids their labels.
                if (CommonKt.isOneOf(tabId, new Integer[]{1, 5, 2, 9})) {
                    fragments.add(StoreDressFragment.newInstance(tabId));
                    tabIds.add(tabId);
                }

                int iconRes = 0;
                if (tabId == 1) {
                    iconRes = R.drawable.ic_car;
                    binding.selectableItem.addItem(
                            getString(R.string.car),
                            getDrawable(iconRes)
                    );

                } else if (tabId == 5) {
                    iconRes = R.drawable.ic_heart;
                    binding.selectableItem.addItem(
                            getString(R.string.special),
                            getDrawable(iconRes)
                    );

                } else if (tabId == 2) {
                    iconRes = R.drawable.ic_hat;
                    binding.selectableItem.addItem(
                            getString(R.string.headwear),
                            getDrawable(iconRes)
                    );

                }else if (tabId == 9) {
                    iconRes = R.drawable.ic_store_mic_wave;
                    binding.selectableItem.addItem(
                            getString(R.string.mic_waves),
                            getDrawable(iconRes)
                    );
                }

            }
        }

        RankingPagerAdapter pagerAdapter = new RankingPagerAdapter(this, fragments);
        pager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current one alive offscreen.
        pager.setOffscreenPageLimit(1);
        // Swipes update the tab strip, the reverse of the click handler above, which moves the
        // pager.
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                binding.selectableItem.setSelectedItem(position);
            }
        });

        // Tab strip scrolls the other way for Arabic
        final int sign = LocaleUtils.isArabicLanguage() ? -1 : 1;
        // The scroll distance is the callback value times a per-locale step times sign: 180 for
        // English, 240 for Turkish, otherwise 130. Example: a value of 2 in English gives 360, and
        // 2 in Arabic gives -260. Turkish is checked last, so it wins if both checks are true.
        binding.selectableItem.setOnScroll(it -> {
            int scrollDis = 130;
            int scrollDisTr = 240;
            int scrollDisEn = 180;
            if (LocaleUtils.isEnglish()) scrollDis = scrollDisEn;
            if (LocaleUtils.isTurkish()) scrollDis = scrollDisTr;
            int finalScroll = it * scrollDis * sign;
            // Posted, and skipped once the scroll container is detached, so a late callback does
            // not scroll a view that is gone.
            binding.tabScroll.post(() -> {
                if (!binding.tabScroll.isAttachedToWindow()) {
                } else {
                    binding.tabScroll.smoothScrollBy(finalScroll, 0);
                }
            });
            return null;
        });
    }

    /**
     * Stops whatever the car view is playing. After 200 ms it shows loading, attaches the login
     * user's profile to the car when one is cached, and queues the car. Both the loaded callback
     * and the finished callback clear loading.
     */
    @Override
    public void onCarSelected(CarBean carBean) {
        binding.carView.stopAll();
        binding.carView.postDelayed(() -> {
            binding.carView.setLoading(true);
            CoreRoomMemberComeInfo coreRoomMemberComeInfo;
            if (userInfo != null) {
                coreRoomMemberComeInfo = new CoreRoomMemberComeInfo();
                coreRoomMemberComeInfo.setAvatar(userInfo.getAvatar());
                coreRoomMemberComeInfo.setCp_id(userInfo.getCpId());
                coreRoomMemberComeInfo.setErban_no(userInfo.getErbanNo());
                coreRoomMemberComeInfo.setCp_avatar(userInfo.getCpAvatar());
                coreRoomMemberComeInfo.setCharmLevel(userInfo.getCharmLevel());
                coreRoomMemberComeInfo.setNoble_id(userInfo.getNobleId());
                coreRoomMemberComeInfo.setExperLevel(userInfo.getUserLevel());
                coreRoomMemberComeInfo.setCp_nick(userInfo.getCpNick());
                coreRoomMemberComeInfo.setNoble_name(userInfo.getNobleName());
                coreRoomMemberComeInfo.setNickName(userInfo.getNick());
                carBean.setCoreRoomMemberComeInfo(coreRoomMemberComeInfo);
            }
            binding.carView.setLoadedCallback(() -> {
                binding.carView.setLoading(false);
                return null;
            });
            binding.carView.enqueue(carBean);
            binding.carView.setFinishPlay(() -> {
                binding.carView.setLoading(false);
                return null;
            });
        }, 200);
    }

    @Override
    public void onCarUpdated(String svgaUrl, boolean isSvga) {

    }

    /**
     * Back is ignored while the car view is playing, so the screen cannot be left mid-animation.
     */
    @Override
    public void onBackPressed() {
        if (binding.carView != null && binding.carView.isPlaying()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * pageType must be read and binding set before initView, which uses both. The cached SVGA
     * executor starts only when AppEnvironment reports that no test app is installed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AppEnvironment.isTestAppInstalled()) {
            SvgaExecutors.initCachedExecutor();
        }
        pageType = getIntent().getIntExtra("page_type", 0);
        binding = DataBindingUtil.setContentView(this, R.layout.ac_kk_dress_up_mall);
        initView();
    }

    /**
     * Puts SVGA work back on the bounded executor and releases the car view when the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SvgaExecutors.initBoundedExecutor();
        binding.carView.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
