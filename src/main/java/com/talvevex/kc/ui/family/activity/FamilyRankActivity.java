/*
 * Shows a family leaderboard. The first three entries of the first page fill a header with looping
 * video backgrounds, the rest fill a three-column grid, and a bottom panel shows either the user's
 * own family and rank or join and create buttons. loadFamilyRankList fetches page one, and its
 * result arrives at onRankListLoaded, which rebuilds the header, replaces the grid data and sets
 * the bottom panel. loadFamilyRanks fetches later pages, and onRankItemsLoaded appends them.
 * Pull-to-refresh and several EventBus events restart from page one through refreshFirstPage.
 * headerHeight, firstItemHeight and scrollOffset are shared with BackgroundDecoration, which draws
 * a list background that scrolls with the content.
 */
package com.talvevex.kc.ui.family.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FamilyRankBindingBase;
import app.databinding.TopUsersBinding;

import app.model.CreateFamilyEvent;
import app.model.FamilyDisbandEvent;
import app.model.QuitFamilyEvent;
import app.model.TextInfo;
import app.model.TimedCount;

import app.family.view.FamilyView;
import app.family.view.FamilyViewAdapter;
import app.family2.FamilyPresenter;

import mvp.PresenterBinding;

import com.ayome.sg.R;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvevex.kc.ui.family.adapter.FamilyRankAdapter;
import com.talvevex.kc.ui.family.bean.FamilyRankBean;
import com.talvevex.kc.ui.family.bean.FamilyRankListBean;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.tencent.qgame.animplayer.AnimView;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.msgChat.utils.tracker.Event;
import com.xiaofeng.msgChat.utils.tracker.EventTracker;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.DensityUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;

import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.Subscribe;

/**
 * Presenter results come back through the overridden view callbacks onRankListLoaded,
 * onRankItemsLoaded and onError.
 */
@PresenterBinding(FamilyPresenter.class)
public class FamilyRankActivity extends AbsCommonMvpActivity<FamilyView, FamilyPresenter> implements FamilyViewAdapter {
    private FamilyRankBindingBase binding;
    private TopUsersBinding headerBinding;
    private FamilyRankAdapter adapter;

    /**
     * Replaced on every first-page load and null when the user has no family. The search and join
     * buttons pass its id, or -1 when it is null.
     */
    private FamilyRankListBean.FamilyBean myFamily;

    /**
     * Page last requested. onLoadMore recomputes it from the loaded count and refreshFirstPage
     * sets it back to 1.
     */
    private int pageNo;
    /**
     * Serves both as the request size and as the "more data" test: any page shorter than this ends
     * load-more.
     */
    private final int pageSize;
    
    {
        pageSize = 20;
        pageNo = 1;
    }

    /**
     * head view height
     */
    private int headerHeight;
    /**
     * first item height
     */
    private int firstItemHeight;
    /**
     * recyclerview scroll offset
     */
    private int scrollOffset;


    /**
     * Resets paging and the decoration's scroll state, then asks for page one. The result replaces
     * the header and grid in onRankListLoaded.
     */
    private void refreshFirstPage() {
        pageNo = 1;
        scrollOffset = 0;
        firstItemHeight = 0;
        getBaseMvpPresenter().loadFamilyRankList(pageSize);
    }

    /**
     * Puts all three podium slots back to default avatar, empty name, placeholder shown,
     * experience hidden and clicks removed. A later response with fewer than three entries then
     * leaves no stale family behind. Slot 1 listens on four separate views, while slots 2 and 3
     * listen on their containers.
     */
    private void resetTopThree() {
        if (headerBinding == null) {
            return;
        }
        headerBinding.ivTop1Avatar.setuSrc(R.drawable.ic_home_tab_default);
        headerBinding.tvTop1Name.setText("");
        headerBinding.top1Placeholder.setVisibility(View.VISIBLE);
        headerBinding.tvTop1Experience.setVisibility(View.GONE);
        headerBinding.badgeTop1.setData(null);
        headerBinding.ivTop1Avatar.setOnClickListener(null);
        headerBinding.tvTop1Name.setOnClickListener(null);
        headerBinding.tvTop1Experience.setOnClickListener(null);
        headerBinding.badgeTop1.setOnClickListener(null);

        headerBinding.ivTop2Avatar.setuSrc(R.drawable.ic_home_tab_default);
        headerBinding.tvTop2Name.setText("");
        headerBinding.top2Placeholder.setVisibility(View.VISIBLE);
        headerBinding.tvTop2Experience.setVisibility(View.GONE);
        headerBinding.badgeTop2.setData(null);
        headerBinding.clTop2.setOnClickListener(null);

        headerBinding.ivTop3Avatar.setuSrc(R.drawable.ic_home_tab_default);
        headerBinding.tvTop3Name.setText("");
        headerBinding.top3Placeholder.setVisibility(View.VISIBLE);
        headerBinding.tvTop3Experience.setVisibility(View.GONE);
        headerBinding.badgeTop3.setData(null);
        headerBinding.clTop3.setOnClickListener(null);
    }

    /**
     * Runs when the header attaches to the window and does nothing once the activity is finishing.
     * Each slot's old child is removed before a new full-size AnimView is added, so repeated
     * attaches never stack players. Each view loops its video from assets with a loop count of
     * Integer.MAX_VALUE.
     */
    private void startTopAnimations() {
        if (!isFinishing() && headerBinding != null) {
            if (headerBinding.flTop1Anim.getChildCount() != 0) {
                headerBinding.flTop1Anim.removeAllViews();
            }
            AnimView topBg1Anim = new AnimView(this);
            topBg1Anim.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            headerBinding.flTop1Anim.addView(topBg1Anim);
            topBg1Anim.setLoop(Integer.MAX_VALUE);
            topBg1Anim.startPlay(getAssets(), "family_rank_top_1_bg.mp4");

            if (headerBinding.flTop2Anim.getChildCount() != 0) {
                headerBinding.flTop2Anim.removeAllViews();
            }
            AnimView topBg2Anim = new AnimView(this);
            topBg2Anim.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            headerBinding.flTop2Anim.addView(topBg2Anim);
            topBg2Anim.setLoop(Integer.MAX_VALUE);
            topBg2Anim.startPlay(getAssets(), "family_rank_top_2_bg.mp4");

            if (headerBinding.flTop3Anim.getChildCount() != 0) {
                headerBinding.flTop3Anim.removeAllViews();
            }
            AnimView topBg3Anim = new AnimView(this);
            topBg3Anim.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            headerBinding.flTop3Anim.addView(topBg3Anim);
            topBg3Anim.setLoop(Integer.MAX_VALUE);
            topBg3Anim.startPlay(getAssets(), "family_rank_top_3_bg.mp4");
        }
    }

    /**
     * Stops the first child of each slot if it is an AnimView, then removes all children. Runs on
     * detach and again in onDestroy; a second call finds no children and changes nothing.
     */
    private void stopTopAnimations() {
        if (headerBinding != null) {
            if (headerBinding.flTop1Anim.getChildCount() != 0) {
                View childView = headerBinding.flTop1Anim.getChildAt(0);
                if (childView instanceof AnimView) {
                    ((AnimView) childView).stopPlay();
                }
                headerBinding.flTop1Anim.removeAllViews();
            }
            if (headerBinding.flTop2Anim.getChildCount() != 0) {
                View childView = headerBinding.flTop2Anim.getChildAt(0);
                if (childView instanceof AnimView) {
                    ((AnimView) childView).stopPlay();
                }
                headerBinding.flTop2Anim.removeAllViews();
            }
            if (headerBinding.flTop3Anim.getChildCount() != 0) {
                View childView = headerBinding.flTop3Anim.getChildAt(0);
                if (childView instanceof AnimView) {
                    ((AnimView) childView).stopPlay();
                }
                headerBinding.flTop3Anim.removeAllViews();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onApplyJoinFamilyEvent(TimedCount count) {
        // Only a count of exactly 1 reloads the ranking; any other count is ignored.
        if (count.getCount() == 1) {
            refreshFirstPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_family_rank);

        binding.toolbar.setLeftImgRes(R.drawable.ic_circle_toolbar_back);
        // Mirrors the back arrow for Arabic right-to-left layouts.
        if (LocaleUtils.isArabicLanguage()) {
            binding.toolbar.getIvLeft().setScaleX(-1);
        }
        binding.toolbar.setOnBackBtnListener(view -> finish());

        binding.toolbar.setTitleSize(15f);
        Glide.with(this).load(R.drawable.ic_family_rank_bg).into(binding.ivBg);
        if (LocaleUtils.isArabic()) {
            binding.ivHelp.setScaleX(-1);
        }
        // The search icon and the join button both open FamilyListActivity with the same family id
        // argument.
        binding.ivSearch.setOnClickListener(view -> {
            FamilyListActivity.start(FamilyRankActivity.this, myFamily != null ? myFamily.getId() : -1);
        });
        binding.btnJoin.setOnClickListener(view -> {
            FamilyListActivity.start(FamilyRankActivity.this, myFamily != null ? myFamily.getId() : -1);
        });
        binding.btnCreate.setOnClickListener(view -> startActivity(new Intent(FamilyRankActivity.this, CreateFamilyActivity.class)));

        // Refresh always goes back to page one. Load-more derives the next page number from how
        // many families are already shown.
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshFirstPage();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The top three families sit in the header, not in the adapter, so 3 is added back
                // to count every family loaded so far. A count that is a whole multiple of pageSize
                // means every page came back full. With pageSize 20, a full first page leaves 17 items
                // in the adapter, and 17 + 3 = 20 = 1 * 20, so page 2 is requested. A first page
                // of 15 gives 12 + 3 = 15 ≠ 20, so loading stops.
                int size = adapter.getData().size() + 3;
                if (size % pageSize == 0) {
                    // Example: 37 grid items + 3 = 40, so pageNo = 40 / 20 + 1 = 3.
                    pageNo = size / pageSize + 1;
                    getBaseMvpPresenter().loadFamilyRanks(pageNo, pageSize);
                } else {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        binding.refreshLayout.setEnableLoadMore(true);
        // With auto load-more off, a new page is fetched only when the user pulls up at the
        // bottom.
        binding.refreshLayout.setEnableAutoLoadMore(false);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        binding.rvFamilyRank.setLayoutManager(layoutManager);
        binding.rvFamilyRank.setNestedScrollingEnabled(false);
        // With no item animator, the full notifyDataSetChanged after appending redraws rows
        // without change animations.
        binding.rvFamilyRank.setItemAnimator(null);
        binding.rvFamilyRank.addItemDecoration(new BackgroundDecoration());
        adapter = new FamilyRankAdapter();
        // BaseQuickAdapter then shows the header together with the empty view, so the podium stays
        // visible when the grid is empty.
        adapter.setHeaderAndEmpty(true);
        // Header, footer and empty views take the whole row (getSpanCount()). Family rows take 1
        // span each, giving three per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = adapter.getItemViewType(position);
                if (itemViewType == BaseQuickAdapter.EMPTY_VIEW || itemViewType == BaseQuickAdapter.FOOTER_VIEW || itemViewType == BaseQuickAdapter.HEADER_VIEW) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        // Inflated against the RecyclerView for layout params but not attached to it; the adapter
        // owns it as a header row.
        headerBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.view_family_rank_header, binding.rvFamilyRank, false);
        adapter.addHeaderView(headerBinding.getRoot());
        // Height is read after layout by posting to the view. If it is still 0, the measured
        // height is used. BackgroundDecoration reads this value.
        headerBinding.getRoot().post(() -> {
            int currentHeight = headerBinding.getRoot().getHeight();
            headerHeight = currentHeight == 0 ? headerBinding.getRoot().getMeasuredHeight() : currentHeight;
        });
        // Video playback follows the header's attach state: it stops when the header is recycled
        // off screen and restarts when it comes back.
        headerBinding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startTopAnimations();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                stopTopAnimations();
            }
        });
        adapter.setEmptyView(R.layout.view_family_rank_empty, binding.rvFamilyRank);
        // The empty view stays off until the first response arrives (onRankListLoaded turns it
        // on), so "empty" is not shown while loading.
        adapter.isUseEmpty(false);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The lookup can yield null, and a click on such a position is ignored.
            FamilyRankBean familyRankBean = FamilyRankActivity.this.adapter.getItem(position);
            if (familyRankBean != null) {
                FamilyDetailActivity.start(FamilyRankActivity.this, familyRankBean.getId());
            }
        });
        binding.rvFamilyRank.setAdapter(adapter);

        binding.rvFamilyRank.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A running sum of vertical scroll, clamped at 0, used by the decoration as
                // distance from the top. refreshFirstPage and onRankListLoaded reset it without
                // scrolling the list.
                scrollOffset += dy;
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
            }
        });

        // Dismissed in onRankListLoaded or onError.
        getDialogManager().showLoadingDialog(FamilyRankActivity.this);
        getBaseMvpPresenter().loadFamilyRankList(pageSize);
        // Logs a view of the ranking screen.
        EventTracker.log(Event.CLAN_RANK);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateFamilyEvent(CreateFamilyEvent event) {
        // Creating, editing, disbanding or quitting a family can change the ranking and the bottom
        // panel, so each of these events reloads page one.
        refreshFirstPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops and removes the video views even if the header never detached.
        stopTopAnimations();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditFamilyEvent(TextInfo info) {
        // A TextInfo event is handled as a family edit and reloads page one.
        refreshFirstPage();
    }

    @Override
    public void onError(String error) {
        // Ends both refresh and load-more as failed. Rows already shown are kept.
        toast(error);
        getDialogManager().dismissDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyDisbandEvent(FamilyDisbandEvent event) {
        refreshFirstPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuitFamilyEvent(QuitFamilyEvent event) {
        refreshFirstPage();
    }

    @Override
    public void onRankListLoaded(FamilyRankListBean familyRankListBean) {
        getDialogManager().dismissDialog();
        binding.refreshLayout.finishRefresh();
        // Another page is allowed only when page one came back full: a null list or fewer than 20
        // entries disables load-more.
        binding.refreshLayout.setNoMoreData(familyRankListBean.getList() == null || familyRankListBean.getList().size() < pageSize);
        scrollOffset = 0;
        firstItemHeight = 0;
        // This local shadows the field until the assignment further down. The click lambdas below
        // capture the local.
        FamilyRankListBean.FamilyBean myFamily = familyRankListBean.getFamily();
        // Data has arrived, so an empty grid may now show the empty view.
        adapter.isUseEmpty(true);
        // The help and reward buttons read their URLs from this response at click time. An empty
        // URL shows a toast instead of opening the web page.
        binding.ivHelp.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(familyRankListBean.getHelpUrl())) {
                WebViewActivity.startWebView(FamilyRankActivity.this, familyRankListBean.getHelpUrl());
                EventTracker.log(Event.CLAN_HELP);
            } else {
                AppUtil.showToastRes(R.string.common_something_wrong);
            }
        });
        binding.tvRankReward.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(familyRankListBean.getSeasonAwardUrl())) {
                WebViewActivity.startWebView(FamilyRankActivity.this, familyRankListBean.getSeasonAwardUrl());
                EventTracker.log(Event.CLAN_RANK_DETAIL);
            } else {
                AppUtil.showToastRes(R.string.season_not_started_tip);
            }
        });

        final List<FamilyRankBean> list = familyRankListBean.getList();
        // Clearing first means any slot not filled below keeps its placeholder.
        resetTopThree();
        if (!ListUtils.isEmpty(list)) {
            if (!list.isEmpty()) {
                headerBinding.ivTop1Avatar.loadImage(list.get(0).getAvatar(), R.drawable.ic_home_tab_default, 0);
                headerBinding.tvTop1Name.setText(list.get(0).getName());
                headerBinding.tvTop1Experience.setText(CommonKt.formatNumber(list.get(0).getExperience()));
                headerBinding.tvTop1Experience.setVisibility(View.VISIBLE);
                headerBinding.badgeTop1.setFamilyBadgeData(list.get(0).getLevel(), list.get(0).getBadge());
                // One listener serves all four slot-1 views and opens that family's detail screen.
                View.OnClickListener listener = v -> {
                    FamilyRankBean item = list.get(0);
                    if (item != null) {
                        FamilyDetailActivity.start(FamilyRankActivity.this, item.getId());
                    }
                };
                headerBinding.ivTop1Avatar.setOnClickListener(listener);
                headerBinding.tvTop1Name.setOnClickListener(listener);
                headerBinding.tvTop1Experience.setOnClickListener(listener);
                headerBinding.badgeTop1.setOnClickListener(listener);
                headerBinding.top1Placeholder.setVisibility(View.GONE);
            }
            // Slots 2 and 3 are filled only when the list has that many entries; otherwise they
            // keep the reset state.
            if (list.size() > 1) {
                headerBinding.ivTop2Avatar.loadImage(list.get(1).getAvatar(), R.drawable.ic_home_tab_default, 0);
                headerBinding.tvTop2Name.setText(list.get(1).getName());
                headerBinding.tvTop2Experience.setText(CommonKt.formatNumber(list.get(1).getExperience()));
                headerBinding.tvTop2Experience.setVisibility(View.VISIBLE);
                headerBinding.badgeTop2.setFamilyBadgeData(list.get(1).getLevel(), list.get(1).getBadge());
                headerBinding.clTop2.setOnClickListener(v -> {
                    FamilyRankBean item = list.get(1);
                    if (item != null) {
                        FamilyDetailActivity.start(FamilyRankActivity.this, item.getId());
                    }
                });
                headerBinding.top2Placeholder.setVisibility(View.GONE);
            }
            if (list.size() > 2) {
                headerBinding.ivTop3Avatar.loadImage(list.get(2).getAvatar(), R.drawable.ic_home_tab_default, 0);
                headerBinding.tvTop3Name.setText(list.get(2).getName());
                headerBinding.tvTop3Experience.setText(CommonKt.formatNumber(list.get(2).getExperience()));
                headerBinding.tvTop3Experience.setVisibility(View.VISIBLE);
                headerBinding.badgeTop3.setFamilyBadgeData(list.get(2).getLevel(), list.get(2).getBadge());
                headerBinding.clTop3.setOnClickListener(v -> {
                    FamilyRankBean item = list.get(2);
                    if (item != null) {
                        FamilyDetailActivity.start(FamilyRankActivity.this, item.getId());
                    }
                });
                headerBinding.top3Placeholder.setVisibility(View.GONE);
            }
        }


        // Entries after the first three go to the grid. A full page of 20 gives 17 grid items.
        // Three or fewer entries clear the grid with null.
        if (!ListUtils.isEmpty(list) && list.size() > 3) {
            adapter.setNewData(list.subList(3, list.size()));
        } else {
            adapter.setNewData(null);
        }


        // Stored for the search and join buttons, which pass its id.
        this.myFamily = myFamily;
        if (myFamily != null) {
            binding.clMyFamily.setVisibility(View.VISIBLE);
            binding.clOpt.setVisibility(View.GONE);
            // Ranks 1 to 3 show a medal background with no text. Other ranks show the number,
            // capped by the configured limit: with a limit of 100, rank 150 shows "100+".
            switch (familyRankListBean.getRanking()) {
                case 1:
                    binding.tvMyFamilyRank.setText("");
                    binding.tvMyFamilyRank.setBackgroundResource(R.drawable.ic_family_rank_my_top_1);
                    break;
                case 2:
                    binding.tvMyFamilyRank.setText("");
                    binding.tvMyFamilyRank.setBackgroundResource(R.drawable.ic_family_rank_my_top_2);
                    break;
                case 3:
                    binding.tvMyFamilyRank.setText("");
                    binding.tvMyFamilyRank.setBackgroundResource(R.drawable.ic_family_rank_my_top_3);
                    break;
                default:
                    int familyMaxRankLimit = CoreImplManager.getCore(VersionsCore.class).getFamilyMaxRankLimit();
                    if (familyRankListBean.getRanking() > familyMaxRankLimit) {
                        binding.tvMyFamilyRank.setText(familyMaxRankLimit + "+");
                    } else {
                        binding.tvMyFamilyRank.setText(familyRankListBean.getRanking() + "");
                    }
                    // Clears any medal background left by an earlier load, where the rank was in
                    // the top three.
                    binding.tvMyFamilyRank.setBackground(null);
                    break;
            }

            // The third argument is 8dp converted to pixels, where the podium avatars pass 0.
            binding.ivMyFamilyAvatar.loadImage(myFamily.getAvatar(),
                    R.drawable.ic_home_tab_default,
                    DensityUtil.dpToPx(this, 8));
            binding.tvMyFamilyName.setText(myFamily.getName());
            binding.utvMyFamilyBadge.setFamilyBadgeData(myFamily.getLevel(), myFamily.getBadge());
            // Both the avatar and the button open the detail screen for this response's family.
            binding.ivMyFamilyAvatar.setOnClickListener(v -> FamilyDetailActivity.start(FamilyRankActivity.this, myFamily.getId()));
            binding.btnMyFamily.setOnClickListener(v -> FamilyDetailActivity.start(FamilyRankActivity.this, myFamily.getId()));

        } else {
            // With no family, the action panel is shown and the my-family panel is hidden.
            binding.clMyFamily.setVisibility(View.GONE);
            binding.clOpt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRankItemsLoaded(List<FamilyRankBean> beans) {
        // Ends load-more and marks no more data when the page is null or shorter than 20.
        binding.refreshLayout.finishLoadMore(0, true, beans == null || beans.size() < pageSize);
        if (!ListUtils.isEmpty(beans)) {
            // Appends directly to the adapter's backing list, so the next onLoadMore counts these
            // rows. A null or empty page appends nothing.
            adapter.getData().addAll(beans);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Draws one background image under the grid. Its top edge sits 52dp above the header's bottom,
     * and it is shifted up by scrollOffset so it moves with the list.
     */
    public class BackgroundDecoration extends RecyclerView.ItemDecoration {
        private final Drawable background;

        public BackgroundDecoration() {
            // Loaded once and reused on every draw.
            background = FamilyRankActivity.this.getDrawable(R.drawable.ic_family_rank_list_bg);
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // Example: headerHeight 600px and 52dp at 3x density (156px) gives top = 444. Before
            // the header has been measured, headerHeight is 0 and top is negative.
            int top = (headerHeight - DensityUtil.dpToPx(FamilyRankActivity.this, 52));
            int base = scrollOffset;
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                View firstView = gridLayoutManager.findViewByPosition(firstVisibleItemPosition);
                // Records the first grid row's height once the first visible position is past the
                // header (position > 0). The check against 0 takes it only once per load, because
                // loads reset it to 0.
                if (firstView != null && firstVisibleItemPosition > 0 && firstItemHeight == 0) {
                    firstItemHeight = firstView.getHeight();
                }
            }
            float targetWidth = parent.getWidth();
            // The image is stretched to the RecyclerView's width and keeps its own intrinsic
            // height.
            float targetHeight = background.getIntrinsicHeight();
            // once scrolled past the header and first row the background is out of view
            if (headerHeight > 0 && firstItemHeight > 0 && base > headerHeight + firstItemHeight) {
                // Example: header 600px and first row 300px skip drawing once scrollOffset exceeds
                // 900. The check waits until both heights are known.
                return;
            }
            // Save, translate and restore limit the scroll shift to this drawing, so items drawn
            // later are not moved.
            c.save();
            c.translate(0, -base);
            background.setBounds(0, top, (int) targetWidth, (int) (targetHeight + top));
            background.draw(c);
            c.restore();
        }
    }

}
