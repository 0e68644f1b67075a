/*
 * Binds a multi-type home feed list: room cards, a clickable banner carousel, a rotating rank
 * panel, a country filter strip and an empty placeholder, chosen in convert by the item's type
 * number. Binding the rank row stores its lists, counts, views and scrollers in fields, and
 * autoScrollRank reads those fields, so it does nothing until a rank row has been bound. A
 * main-page LiveData observer is registered once to restore or reset the rank positions. Picking a
 * country writes the code and a banner flag into CateRoomListPresenter, updates the hot box and
 * then notifies the listener given to setCountryListener.
 */
package com.talvevex.kc.ui.home.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.ResourceUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talvevex.kc.room.widget.dialog.CenterWebViewDialogFragment;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.ui.family.activity.FamilyRankActivity;
import com.talvevex.kc.ui.home.indicator.BannerIndicator;
import com.talvevex.kc.ui.rank.activity.RankingListUIActivity;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.FastClickChecker;
import com.talvevex.kc.utils.ImageLoader2;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.msgChat.utils.tracker.Event;
import com.xiaofeng.msgChat.utils.tracker.EventTracker;
import com.xiaofeng.xchat_core.home.CoreBannerInfo;
import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_core.home.RankData;
import com.xiaofeng.xchat_core.home.RankUser;
import com.xiaofeng.xchat_core.user.bean.Country;
import com.xiaofeng.xchat_core.utils.DebounceClickListener;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.widget.MarqueeTextViewV3;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_core.widget.RoomHeadView;
import com.xiaofeng.xchat_core.widget.RoomLevelMarkView;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

import home.BannerImageAdapter;
import listener.CountrySelectListener;
import app.game.CountryPopup;
import ui.scroll.SpeedScroller;
import ui.CateRoomListPresenter;

public class HomeTabPopularAdapter extends BaseMultiItemQuickAdapter<CoreHomeRoom, BaseViewHolder> {
    /**
     * Maps each item type number to its layout. Type 4 has no branch in convert, so its empty
     * layout is shown without any binding.
     */
    public HomeTabPopularAdapter(Context mContext, List<CoreHomeRoom> data) {
        super(data);
        this.mContext = mContext;
        addItemType(0, R.layout.item_home_tab_popular);
        addItemType(1, R.layout.item_home_tab_banner);
        addItemType(2, R.layout.item_home_tab_rank);
        addItemType(3, R.layout.item_home_tab_countries);
        addItemType(4, R.layout.view_empty_bigger);
    }

    /**
     * Both scrollers are recreated at speed 200 on each rank bind, and autoScrollRank always uses
     * the latest pair.
     */
    SpeedScroller topScroller, bottomScroller;
    ConstraintLayout rankLayout;
    RecyclerView rankRecycler, rankCpRecycler;
    /**
     * These hold the index that the next autoScrollRank step scrolls to in each rank list. They
     * wrap back when they reach the list's count.
     */
    int rankPosition = 0;
    int rankCpPosition = 0;
    ImageView coverImage;
    List<RankData> rankDataList;
    List<RankUser> rankUserList;
    /**
     * These counts are static, so every instance shares them. Each rank bind overwrites them, and
     * the main-page observer reads them.
     */
    public static int rankDataCount;
    public static int rankUserCount;
    FrameLayout familyRankFrame;
    TextView rankNameText;
    /**
     * Stays false until a rank row is bound; autoScrollRank returns early while it is false.
     */
    boolean rankInitialized = false;
    TextView hotText;
    ImageView hotImage;
    View hotBox;
    View expandView;
    /**
     * Set to true before RankCPAdapter is built, so that adapter always receives true.
     */
    boolean rankLoaded;
    /**
     * Keeps the main-page observer to a single registration per adapter, even when the rank row
     * binds again.
     */
    private boolean rankObserverAdded;
    /**
     * Stays null until setCountryListener is called. selectCountry calls it directly, so it must
     * be set before any country is picked.
     */
    CountrySelectListener countryListener;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void convert(BaseViewHolder coreHomeTabPopularAdapter, CoreHomeRoom item) {
        // Null items bind nothing.
        if (item == null) return;
        switch (item.getItemType()) {
            case 0:
                bindPopularRoom(coreHomeTabPopularAdapter, item);
                break;
            case 1:
                View view = coreHomeTabPopularAdapter.itemView;
                // The banner is configured only when the row's root view is a Banner; any other
                // root leaves the row unbound.
                if (view instanceof Banner) {
                    Banner banner = (Banner) view;
                    banner.setAdapter(new BannerImageAdapter(mContext, item.getBannerList()));
                    BannerIndicator boundIndicator = new BannerIndicator(mContext);
                    boundIndicator.setMaxWidth(AppUtil.dpToPx(300));
                    banner.setIndicator(boundIndicator);
                    banner.setIndicatorGravity(0);
                    banner.setIndicatorNormalColor(ContextCompat.getColor(mContext, R.color.common_white_60));
                    banner.setIndicatorHeight(AppUtil.dpToPx(3));
                    banner.setIndicatorWidth(AppUtil.dpToPx(18), AppUtil.dpToPx(18));
                    banner.setIndicatorSelectedColor(ContextCompat.getColor(mContext, R.color.common_white));
                    banner.setIndicatorMargins(new IndicatorConfig.Margins(BannerUtils.dp2px(12),
                            0, AppUtil.dpToPx(6), AppUtil.dpToPx(6)));
                    banner.setOnBannerListener(new OnBannerListener<CoreBannerInfo>() {
                        @Override
                        public void OnBannerClick(CoreBannerInfo bean, int position) {
                            // Drops rapid repeat taps and banners with no data.
                            if (FastClickChecker.isFastClick() || bean == null) {
                                return;
                            }
                            String skipUri = bean.getSkipUri();
                            // A skip URI carrying appWebviewScreenHeight opens in a centred web
                            // dialog sized by that query value. For example,
                            // "...?appWebviewScreenHeight=400" gives a height of 400. If the value
                            // is missing or not a number, Integer.valueOf throws, the exception is
                            // caught and the height stays 0. Any other URI goes through
                            // ClientUtils.jumpByType.
                            if (skipUri != null && skipUri.contains("appWebviewScreenHeight")) {
                                // The dialog needs a FragmentManager, so with any other context
                                // nothing opens, but the click is still logged below.
                                if (mContext instanceof FragmentActivity) {
                                    Uri uri = Uri.parse(skipUri);
                                    int windowHeight = 0;
                                    try {
                                        windowHeight = Integer.valueOf(uri.getQueryParameter("appWebviewScreenHeight"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    CenterWebViewDialogFragment webviewWindow = CenterWebViewDialogFragment.newInstance(skipUri, false, windowHeight);
                                    AppUtil.showDialog(((FragmentActivity) mContext).getSupportFragmentManager(), webviewWindow, "CenterWebViewDialogFragment");
                                }

                            } else {
                                ClientUtils.jumpByType(mContext, bean.getSkipType(), bean.getSkipUri(), bean.getSkipUri(), null);
                            }
                            // Runs after both branches, including when the dialog branch showed
                            // nothing.
                            EventTracker.log(Event.BANNER_CLICK, String.valueOf(bean.getBannerId()));
                        }
                    });
                }
                break;
            case 2: {
                // A null list is replaced with an empty one, so the counts below become 0 instead
                // of failing.
                rankDataList = item.rankUserIcon != null ? item.rankUserIcon : new ArrayList<>();
                rankLoaded = true;
                rankDataCount = rankDataList.size();
                rankUserList = item.rankCP != null && item.rankCP.getRanking() != null ? item.rankCP.getRanking() : new ArrayList<>();
                rankUserCount = rankUserList.size();
                rankLayout = coreHomeTabPopularAdapter.getView(R.id.constraintLayout3);
                rankRecycler = coreHomeTabPopularAdapter.getView(R.id.rvRank);
                rankCpRecycler = coreHomeTabPopularAdapter.getView(R.id.rvRankCP);

                coverImage = coreHomeTabPopularAdapter.getView(R.id.ivCover);
                rankNameText = coreHomeTabPopularAdapter.getView(R.id.tvRankName2);
                coverImage.setOnClickListener(v -> RankingListUIActivity.start(mContext, ""));
                coreHomeTabPopularAdapter.getView(R.id.ivCoverCP).setOnClickListener(v -> WebViewActivity.startWebView(mContext, item.urlToTurn));

                RankAdapter topAdapter = new RankAdapter();
                // rankLoaded was set just above, so this adapter always gets true.
                RankCPAdapter bottomAdapter = new RankCPAdapter(rankLoaded);
                rankRecycler.setAdapter(topAdapter);
                rankRecycler.setLayoutManager(new LinearLayoutManager(mContext));
                topAdapter.setNewData(rankDataList);
                rankCpRecycler.setAdapter(bottomAdapter);
                bottomAdapter.setNewData(rankUserList);
                rankCpRecycler.setLayoutManager(new LinearLayoutManager(mContext));
                rankInitialized = true;

                topScroller = new SpeedScroller(200, mContext);
                bottomScroller = new SpeedScroller(200, mContext);

                // Casts mContext to LifecycleOwner, so the adapter must be built with an activity
                // or other owner. The lambda reads the fields each time it runs, so it always acts
                // on the latest bound views. A value of 0 scrolls back to the item last targeted:
                // rankPosition 3 scrolls to 2, and a position of 0 scrolls to the count. A value
                // of 10000 resets both lists to the start and runs one scroll step.
                if (!rankObserverAdded) MainMvpActivity.getMainPageData().observe((LifecycleOwner) mContext, value -> {
                    if (value == 0) {
                        rankRecycler.scrollToPosition(rankPosition > 0 ? rankPosition - 1 : rankDataCount);
                        rankCpRecycler.scrollToPosition(rankCpPosition > 0 ? rankCpPosition - 1 : rankUserCount);
                    }
                    if (value == 10000) {
                        rankRecycler.scrollToPosition(0);
                        rankCpRecycler.scrollToPosition(0);
                        rankPosition = 0;
                        rankCpPosition = 0;
                        autoScrollRank();
                    }
                });
                rankObserverAdded = true;
                //家族榜单
                familyRankFrame = coreHomeTabPopularAdapter.getView(R.id.fl_item_home_tab_rank_family);
                UserHeaderLayout upLeftImage = coreHomeTabPopularAdapter.getView(R.id.iv_family_top_1);
                // Unlike the lists above, rankFamily and its ranking are read without null checks,
                // so a rank item must carry them. The three slots take the first three clan
                // avatars. With two entries, slots 1 and 2 load avatars and slot 3 shows the
                // default icon.
                if (!item.rankFamily.getRanking().isEmpty()) {
                    upLeftImage.loadImage(item.rankFamily.getRanking().get(0).getClanAvatar(), R.drawable.ic_home_tab_default, 0);
                } else {
                    upLeftImage.setuSrc(R.drawable.ic_home_tab_default);
                }
                upLeftImage = coreHomeTabPopularAdapter.getView(R.id.iv_family_top_2);
                if (item.rankFamily.getRanking().size() > 1) {
                    upLeftImage.loadImage(item.rankFamily.getRanking().get(1).getClanAvatar(), R.drawable.ic_home_tab_default, 0);
                } else {
                    upLeftImage.setuSrc(R.drawable.ic_home_tab_default);
                }
                upLeftImage = coreHomeTabPopularAdapter.getView(R.id.iv_family_top_3);
                if (item.rankFamily.getRanking().size() > 2) {
                    upLeftImage.loadImage(item.rankFamily.getRanking().get(2).getClanAvatar(), R.drawable.ic_home_tab_default, 0);
                } else {
                    upLeftImage.setuSrc(R.drawable.ic_home_tab_default);
                }
                // Arabic locales get a mirrored avatar frame.
                ImageLoader2.loadResourceSimple(mContext, LocaleUtils.isArabic() ? R.drawable.home_rank_family_avatar_frame_ar : R.drawable.home_rank_family_avatar_frame, coreHomeTabPopularAdapter.getView(R.id.iv_family_frame));
                familyRankFrame.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, FamilyRankActivity.class)));
                break;
            }
            case 3:
                RecyclerView rvCountries = coreHomeTabPopularAdapter.getView(R.id.rvCountries);
                hotBox = coreHomeTabPopularAdapter.getView(R.id.boxHot);
                hotText = coreHomeTabPopularAdapter.getView(R.id.tvHot);
                hotImage = coreHomeTabPopularAdapter.getView(R.id.ivHot);
                expandView = coreHomeTabPopularAdapter.getView(R.id.ivExpand);
                // The countries list is used without a null check.
                List<Country> countries = item.getCountries();
                // A first callback argument of 0 is passed on as isFirst true, which also turns
                // the banner on.
                CountryAdapter countryAdapter = new CountryAdapter(false, (isFirst, bean) -> {
                    selectCountry(bean, isFirst == 0);
                    return null;
                });
                // The hot box shows the first country and becomes clickable only when there are at
                // least two countries. With zero or one, its text, icon and click listener are not
                // set here.
                if (countries.size() > 1) {
                    hotText.setText(countries.get(0).getCountryName());
                    ImageLoader2.loadObjectDefault(hotImage, countries.get(0).getCountryIcon());
                    hotBox.setOnClickListener(v -> {
                        selectCountry(countries.get(0), true);
                        try {
                            // Refreshes the strip so it loses its old highlight. Any exception is
                            // ignored.
                            countryAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                        }
                    });
                }
                rvCountries.setAdapter(countryAdapter);
                countryAdapter.setNewData(countries);
                rvCountries.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                expandView.setOnClickListener(new DebounceClickListener(v -> {
                    // Picks from the popup always pass isFirst false, so the banner is turned off
                    // even when the first country is picked there. The open-state callback flips
                    // the expand arrow by mirroring it vertically.
                    CountryPopup countryPopup = new CountryPopup(mContext, countries, (isFirst, bean) -> {
                        selectCountry(bean, false);
                        return null;
                    }, isOpen -> {
                        expandView.setScaleY(isOpen ? 1 : -1);
                        return null;
                    });
                    countryPopup.show(v);
                    return null;
                }));
                // Finds where the stored country code sits in the list; it stays -1 when nothing
                // matches.
                int index = -1;
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).getCountryAbbreviation().equals(CateRoomListPresenter.getCountryCode())) {
                        index = i;
                        break;
                    }
                }
                // An index of 0 or below covers both the first country and no match (-1). In both
                // cases the hot box is drawn as selected.
                updateHotBackground(index <= 0);
                if (index >= 0) {
                    rvCountries.scrollToPosition(index);
                    int direction = LocaleUtils.isArabicLanguage() ? 1 : -1;
                    // Nudges the strip by 36dp, leftwards except in Arabic, unless the match is
                    // among the last two. With 10 countries, index 7 is nudged and index 8 is not.
                    if (index <= countries.size() - 3) {
                        // 偏移一点
                        rvCountries.scrollBy(direction * CommonKt.dp(36, rvCountries), 0);
                    }
                }
                break;
        }
    }

    /**
     * The presenter is updated before the listener runs, so the listener sees the new code and
     * banner flag.
     */
    private void selectCountry(Country bean, boolean isFirst) {
        CateRoomListPresenter.setCountryCode(bean.getCountryAbbreviation());
        CateRoomListPresenter.setBannerEnabled(isFirst);
        updateHotBackground(isFirst);
        countryListener.onCountrySelected(bean.getCountryAbbreviation());
    }

    /**
     * hotBox is set only while a country row binds, so this must not run before then. Both
     * drawables are fetched again on every call.
     */
    private void updateHotBackground(boolean isFirst) {
        Drawable selectedBackground = ResourceUtils.getDrawable(R.drawable.bg_country_selected);
        Drawable unselectedBackground = ResourceUtils.getDrawable(R.drawable.shape_white_stroke_grey);
        hotBox.setBackground(isFirst ? selectedBackground : unselectedBackground);
    }

    /**
     * Fills one room card from the bean. It uses only the holder and the bean, which is why it is
     * static and can be called from other adapters.
     */
    public static void bindPopularRoom(BaseViewHolder coreHomeTabPopularAdapter, CoreHomeRoom bean) {
        LocaleUtils.setViewTextDirectionRtl(coreHomeTabPopularAdapter.getView(R.id.mtv_room_name));
        ((MarqueeTextViewV3) coreHomeTabPopularAdapter.getView(R.id.mtv_room_name)).setContent(bean.getTitle());
        //自定义挂件图片
        ImageLoader2.loadUrlNoPlaceholder(BaseApp.getInstance(), bean.getHanging(), (ImageView) coreHomeTabPopularAdapter.getView(R.id.iv_item_home_tab_hanging));
        coreHomeTabPopularAdapter.setText(R.id.tv_room_id, AppUtil.getAppString(R.string.room_room_id) + bean.getRoomId());
        NiceIdView niceIdView = coreHomeTabPopularAdapter.getView(R.id.niceRoomId);
        // Passes the room's uniqueRoomId to FunctionUtils.setIdOrNice along with both the plain id
        // text and the nice-id view.
        FunctionUtils.setIdOrNice(coreHomeTabPopularAdapter.getView(R.id.tv_room_id), niceIdView, bean.uniqueRoomId, false);
        coreHomeTabPopularAdapter.setText(R.id.tv_room_hot, String.valueOf(bean.getRoomHot()));
        coreHomeTabPopularAdapter.setText(R.id.tv_room_num, String.valueOf(bean.getOnlineNum())).
                setGone(R.id.iv_lock, bean.getLockRoom()==1);
        int level = bean.getLevel();
        RoomLevelMarkView roomLevelMarkView = coreHomeTabPopularAdapter.getView(R.id.rlmLevel);
        roomLevelMarkView.setLevel(level);
        long headWearId = bean.getRoomHeadWearId();
        String headWearUrl = bean.getCover();
        // The room cover URL is drawn as the card background, which is mirrored in right-to-left
        // layouts.
        ImageLoader2.loadUrlNoPlaceholder(BaseApp.getInstance(), headWearUrl, (ImageView) coreHomeTabPopularAdapter.getView(R.id.v_background));
        LocaleUtils.flipViewForRtl(coreHomeTabPopularAdapter.getView(R.id.v_background));

        RoomHeadView roomHeadView = coreHomeTabPopularAdapter.getView(R.id.uhl_head);
        roomHeadView.setHead(bean.getProxyCover(), R.drawable.ic_home_tab_default, headWearId);
        if (!TextUtils.isEmpty(bean.getMiddleHanging())) {
            ImageLoader2.loadUrlNoPlaceholder(BaseApp.getInstance(), bean.getMiddleHanging(), (ImageView) coreHomeTabPopularAdapter.getView(R.id.imgv_active_game));
            coreHomeTabPopularAdapter.setVisible(R.id.imgv_active_game, true);
        } else {
            coreHomeTabPopularAdapter.setVisible(R.id.imgv_active_game, false);
        }
        // A hanging of type 1 shows the treasure box with a level-based icon, and its progress is
        // the percent times 100 (0.45 becomes 45). getTreasureBox() is read without a null check.
        if (bean.getMiddleHangingDetail() != null && bean.getMiddleHangingDetail().getType() == 1) {
            coreHomeTabPopularAdapter.setImageResource(R.id.iv_item_home_tab_popular_treasure_box,
                    ClientUtils.getTreasureBoxHangingRes(bean.getMiddleHangingDetail().getTreasureBox().getBoxLevel()));
            coreHomeTabPopularAdapter.setGone(R.id.fl_item_home_tab_popular_treasure_box, true);
            coreHomeTabPopularAdapter.setProgress(R.id.pb_item_home_tab_popular_treasure_box,
                    (int) (bean.getMiddleHangingDetail().getTreasureBox().getPercent() * 100.0));
        } else {
            coreHomeTabPopularAdapter.setGone(R.id.fl_item_home_tab_popular_treasure_box, false);
        }
        View lockImg = coreHomeTabPopularAdapter.getView(R.id.iv_lock);
        LocaleUtils.flipViewForRtl(lockImg);
        // A locked room that wears a head frame puts the lock icon at margin 0; every other card
        // uses the head view's wear margin.
        if (bean.getLockRoom() == 1 && headWearId > 0) {
            CommonKt.setMargin(lockImg, 0, false);
        } else {
            CommonKt.setMargin(lockImg, roomHeadView.getWearMargin(), false);
        }
        ((MarqueeTextViewV3) coreHomeTabPopularAdapter.getView(R.id.mtv_room_notice)).setContent(TextUtils.isEmpty(bean.getPlayInfo()) ?
                AppUtil.getAppString(R.string.home_tab_no_introduction) : bean.getPlayInfo());

        // With no country icon, the flag is hidden and the method returns here, so any step added
        // later must go above this check to run for every card.
        if (TextUtils.isEmpty(bean.getCountryIcon())) {
            TextView roomId = (TextView) coreHomeTabPopularAdapter.getView(R.id.tv_room_id);
            coreHomeTabPopularAdapter.setGone(R.id.imgv_country, false);
            return;
        }
        coreHomeTabPopularAdapter.setGone(R.id.imgv_country, true);
        ImageLoader2.loadObjectWithPlaceholder((ImageView) coreHomeTabPopularAdapter.getView(R.id.imgv_country),
                bean.getCountryIcon(), R.drawable.ic_conntry_default);
    }

    /**
     * Runs one step of the rank carousel: it points each scroller at its next index, sets the
     * title and background and starts the smooth scroll. The caller has to call it again for each
     * further step. When a position reaches its count, the list jumps to 0 and targets 1 instead.
     * With a count of 3, the targets go 0, 1, 2 and then, after the jump, 1 again.
     */
    public void autoScrollRank() {
        try {
            if (!rankInitialized || rankDataList == null || rankDataList.size() == 0) {
                return;
            }
            if (rankPosition == rankDataCount) {
                rankRecycler.scrollToPosition(0);
                rankPosition = 1;
            }
            if (rankCpPosition == rankUserCount) {
                rankCpRecycler.scrollToPosition(0);
                rankCpPosition = 1;
            }
            //执行一次滑动
            topScroller.setTargetPosition(rankPosition);
            bottomScroller.setTargetPosition(rankCpPosition);
            // The title and background follow the top list only. The name is compared with
            // localized strings, and a name with no match keeps the previous background.
            rankNameText.setText(rankDataList.get(rankPosition).getRankName());
            if (rankDataList.get(rankPosition).getRankName().equals(mContext.getString(R.string.ranking_list_for_charm))) {
                rankLayout.setBackgroundResource(R.drawable.ic_home_charm_rank_bg);
            } else if (rankDataList.get(rankPosition).getRankName().equals(mContext.getString(R.string.game))) {
                rankLayout.setBackgroundResource(R.drawable.ic_home_game_rank_bg);
            } else if (rankDataList.get(rankPosition).getRankName().equals(mContext.getString(R.string.lucky_gift))) {
                rankLayout.setBackgroundResource(R.drawable.ic_home_gift_rank_bg);
            } else if (rankDataList.get(rankPosition).getRankName().equals(mContext.getString(R.string.fragment_me_room))) {
                rankLayout.setBackgroundResource(R.drawable.ic_home_room_rank_bg);
            } else if (rankDataList.get(rankPosition).getRankName().equals(mContext.getString(R.string.ranking_list_for_tycoon))) {
                rankLayout.setBackgroundResource(R.drawable.ic_home_wealth_rank_bg);
            }
            rankRecycler.getLayoutManager().startSmoothScroll(topScroller);
            rankCpRecycler.getLayoutManager().startSmoothScroll(bottomScroller);
            // Both positions advance after the scroll starts, so the next call targets the
            // following item.
            rankPosition++;
            rankCpPosition++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCountryListener(CountrySelectListener countryListener) {
        this.countryListener = countryListener;
    }
}
