/*
 * Shows one family's detail page and keeps it in step with the server. onCreate reads the family
 * id from the intent or the saved state, sets up the grids and the room list, and asks
 * FamilyPresenter for the detail. The presenter answers through the FamilyViewAdapter callbacks.
 * onDetailLoaded stores the bean in detail and passes it to the bind helpers and to
 * showSeasonRank. Season ranks are cached in seasonRankMap by season number and filled on demand
 * by SeasonSelectorPopup. A countdown reloads the detail, or marks the season stale, when the
 * shown rank's refresh time runs out, and EventBus events trigger reloads or close the screen.
 */
package com.talvevex.kc.ui.family.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.icu.util.TimeZone;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.databinding.RefreshListBinding;

import com.ayome.sg.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.talvevex.kc.ui.family.adapter.FamilyDetailAwardAdapter;
import com.talvevex.kc.ui.family.adapter.FamilyDetailMemberAdapter;
import com.talvevex.kc.ui.family.adapter.FamilyRnakTopMemberAdapter;
import com.talvevex.kc.ui.family.adapter.FamilyRoomAdapter;
import com.talvevex.kc.ui.family.bean.FamilyDetailBean;
import com.talvevex.kc.ui.family.bean.FamilyMemberBean;
import com.talvevex.kc.ui.family.bean.FamilyRoomBean;
import com.talvevex.kc.ui.family.bean.FamilySeasonRankBean;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.utils.ImageLoader2;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.msgChat.utils.tracker.Event;
import com.xiaofeng.msgChat.utils.tracker.EventTracker;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.dynamic.SVGAKVEntity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.FamilyBadgeBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.DensityUtil;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.OrdinalUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import app.family.view.FamilyView;
import app.family.view.FamilyViewAdapter;
import app.family2.FamilyPresenter;
import app.model.CreateFamilyEvent;
import app.model.FamilyDisbandEvent;
import app.model.FamilyMemberAddEvent;
import app.model.FamilyMemberChangedEvent;
import app.model.FamilyReviewChangedEvent;
import app.model.TimedCount;
import app.model.TextInfo;
import app.model.TimestampHolder;
import mvp.PresenterBinding;
import app.util.ResourceUtils2;
import app.util3.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The fields joinMode, joinMinLevel, detail, binding, seasonRankMap and seasonStale are
 * package-private so that FamilySettingPopup, SeasonSelectorPopup and ArrowPopupCallback in the
 * same package can read and write them.
 */
@PresenterBinding(FamilyPresenter.class)
public class FamilyDetailActivity extends AbsCommonMvpActivity<FamilyView, FamilyPresenter> implements FamilyViewAdapter {

    /**
     * Seeded from detail by bindActions when settings are allowed and replaced by the result of
     * request 1000 in onActivityResult. FamilySettingPopup hands it to the join condition editor.
     */
    int joinMode;
    int joinMinLevel;
    /**
     * Null until the first onDetailLoaded. Click listeners read this field when they fire, so they
     * use the latest loaded bean rather than the one that was current when they were set.
     */
    FamilyDetailBean detail;
    /**
     * Kept so the countdown's onFinish can dismiss an open season selector before it reloads.
     */
    private BasePopupView seasonPopup;
    RefreshListBinding binding;
    private long familyId;
    private FamilyDetailAwardAdapter awardAdapter;
    private FamilyRnakTopMemberAdapter topMemberAdapter;
    private FamilyDetailMemberAdapter sendGiftAdapter;
    private FamilyDetailMemberAdapter recvGiftAdapter;
    private FamilyDetailMemberAdapter memberAdapter;
    private FamilyRoomAdapter roomAdapter;
    /**
     * The bean currently on screen. showSeasonRank compares by identity, so passing the same
     * object again skips the rebind.
     */
    private FamilySeasonRankBean seasonRank;
    /**
     * At most one timer runs at a time. Null means none is running, and onFinish resets it to null
     * so a later showSeasonRank can start a new one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set when the countdown ends while a season other than the current one is shown.
     * SeasonSelectorPopup clears it after it requests a fresh copy of the current season.
     */
    boolean seasonStale;
    /**
     * One-based number of the last room page requested. onRefresh resets it and onError steps it
     * back after a failed load-more.
     */
    private int page = 1;
    private final int pageSize = 20;
    /**
     * Keys are the season numbers from detail.getSeasonSeqs(). A null value means that season's
     * rank has not been fetched yet.
     */
    Map<Integer, FamilySeasonRankBean> seasonRankMap = new HashMap<>();
    private int lastScrollY = 0;
    /**
     * True between the first scroll event that paused the head animations and the run of
     * delayedRefresh. While it is set, further scroll events do not pause the animations again.
     */
    private boolean scrollRefreshPending = false;
    // Resumes the member head animations once scrolling has settled
    private final Runnable delayedRefresh = () -> {
        // Clearing the flag first lets the next scroll burst pause the animations again.
        scrollRefreshPending = false;
        sendGiftAdapter.resumeHeadAnimations();
        recvGiftAdapter.resumeHeadAnimations();
        memberAdapter.resumeHeadAnimations();
    };

    /**
     * Fills the header with the master's avatar and headwear, bold name, badge and a profile link.
     * When the master is null nothing is touched, so values from an earlier bind stay on screen.
     */
    private void bindMaster() {
        FamilyMemberBean master = detail.getMaster();
        if (master != null) {
            SVGAKVEntity svgakvEntity = new SVGAKVEntity(master.getHeadwearId(),
                    master.getErbanNo(), master.getNick(), master.getNobleId(),
                    master.getUserLevel(), master.getCharmLevel(), master.getCpAvatar(),
                    master.getCpNick(), master.getCpLevel(), master.getAvatar());
            binding.userHeadView.setHeadWear(master.getHeadwearId(), master.getAvatar(),
                    svgakvEntity);
            binding.marqueeText.setNickAuto(master.getColorNameId(),
                    VipManagerV2.getInstance().getVipName(master.getNick(),
                            master.getNobleId(), R.color.white));
            binding.marqueeText.getTextView().setTypeface(null, Typeface.BOLD);
            UserTagBean tagBean = BadgeUtils.getUserBadge(
                    master.getCpId(),
                    master.getCpLevel(),
                    master.getCpNick(),
                    master.getUserLevel(),
                    master.getCharmLevel(),
                    master.getNobleId(),
                    false,
                    false, 0, "",
                    false, null, null,
                    new FamilyBadgeBean(master.getClanId(),
                            master.getClanBadgeName(), master.getClanLevel(),
                            master.getClanMemberLevel(), 1));
            binding.userTagView.setData(tagBean);
            // The listener captures this master, so a later reload needs a new bind to point it at
            // a new master.
            binding.userHeadView.setOnClickListener(view -> PageNavigator.openUserInfoWithSource(FamilyDetailActivity.this,
                    master.getUid(), 10005));
        }
    }

    /**
     * Shows the member count and exactly seven member slots for the seven-column tabView grid.
     * Longer lists are cut to seven and shorter ones are padded with nulls. For example, three
     * members give three beans plus four null slots.
     */
    private void bindMembers() {
        binding.valueText.setText("(" + detail.getMemberCount() + ")");
        List<FamilyMemberBean> list = detail.getMemberUserList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() > 7) {
            list = list.subList(0, 7);
        }
        // Fill the row with empty slots
        for (int i = list.size(); i < 7; i++) {
            // The padding is added to the list returned by the bean when that list was not
            // replaced.
            list.add(null);
        }
        memberAdapter.setNewData(list);
        // The review shortcut appears only when the user may audit and there are pending join
        // applications.
        if (detail.isCanAudit() && detail.isHasJoinApply()) {
            binding.shapeText.setVisibility(View.VISIBLE);
        } else {
            binding.shapeText.setVisibility(View.GONE);
        }
        binding.topLayout.setOnClickListener(v -> FamilyMemberActivity.start(FamilyDetailActivity.this, detail));
        binding.shapeText.setOnClickListener(v -> FamilyMemberActivity.startWithReviewTab(FamilyDetailActivity.this, detail, true));
    }

    /**
     * Gives the sender grid and the receiver grid five slots each, to match their five columns.
     * Each list is cut to five entries or padded with nulls up to five, and a null list becomes
     * five nulls.
     */
    private void bindGiftTopMembers() {
        List<FamilyMemberBean> list = detail.getSendGiftTopMemberList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() > 5) {
            list = list.subList(0, 5);
        }
        for (int i = list.size(); i < 5; i++) {
            list.add(null);
        }
        sendGiftAdapter.setNewData(list);
        list = detail.getRecvGiftTopMemberList();
        if (list == null) {
            list = new ArrayList<>();
        }
        if (list.size() > 5) {
            list = list.subList(0, 5);
        }
        for (int i = list.size(); i < 5; i++) {
            list.add(null);
        }
        recvGiftAdapter.setNewData(list);
    }

    /**
     * Shows the level and the experience progress within the current level.
     */
    private void bindLevel() {
        Typeface typeface = ResourcesCompat.getFont(this, R.font.racing_sans_one_regular);
        binding.gradientText.setTypeface(typeface);
        binding.gradientText.setText(StringFormatUtil.format(ResourceUtils2.getString(R.string.gift_bottom_level), detail.getLevel()));
        binding.gradientTextV3.setTypeface(typeface);
        binding.gradientTextV2.setTypeface(typeface);
        // Once experience reaches or passes the level's maximum, the next-level prompt changes to
        // the max-level text and the experience numbers are hidden.
        if (detail.getCurrentLevelExperience() >= detail.getCurrentLevelMaxExperience()) {
            binding.actionText.setText(R.string.reach_max_level);
            binding.shareImage.setVisibility(View.GONE);
            binding.subLabelText.setVisibility(View.GONE);
            binding.hintText.setVisibility(View.GONE);
        } else {
            binding.actionText.setText(getString(R.string.upgrade_to_level, "" + (detail.getLevel() + 1)));
            binding.shareImage.setVisibility(View.VISIBLE);
            binding.subLabelText.setVisibility(View.VISIBLE);
            binding.hintText.setVisibility(View.VISIBLE);
        }
        long delta = detail.getCurrentLevelMaxExperience() - detail.getCurrentLevelMinExperience();
        // The percentage comes from experience gained inside the level's range. For example, min
        // 1000, max 3000 and current 2500 give (2500-1000)/2000*100 = 75. A range of zero or less
        // gives 0.
        double proportion = delta > 0 ? (double) (detail.getCurrentLevelExperience() - detail.getCurrentLevelMinExperience()) / delta * 100 : 0.0;
        // Clamps to 0..100, so experience outside the range cannot push the bar past either end.
        int progress = (int) Math.max(0.0, Math.min(proportion, 100));
        binding.progressBar.setProgress(progress);
        binding.subLabelText.setText("" + detail.getCurrentLevelExperience());
        binding.hintText.setText("/" + detail.getCurrentLevelMaxExperience());
    }

    /**
     * Shows or hides the help, leave, join and settings buttons according to the flags in detail.
     */
    private void bindActions() {
        binding.moreImage.setVisibility(View.VISIBLE);
        binding.moreImage.setOnClickListener(v -> {
            String url = detail.getHelpUrl();
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.startWebView(this, url);
                EventTracker.log(Event.CLAN_HELP);
            } else {
                AppUtil.showToastRes(R.string.common_something_wrong);
            }
        });
        if (detail.isCanLeave()) {
            binding.firstImage.setVisibility(View.VISIBLE);
            // Leaving needs confirmation. Only after OK does it call closeFamilyRoom and show the
            // loading dialog.
            binding.firstImage.setOnClickListener(v -> getDialogManager().showOkCancelDialog(
                    getString(R.string.quit_family_tip), getString(R.string.common_confirm),
                    getString(R.string.cancel), false, () -> {
                        getBaseMvpPresenter().closeFamilyRoom(familyId);
                        getDialogManager().showLoadingDialog(this);
                    }
            ));
        } else {
            binding.firstImage.setVisibility(View.GONE);
        }
        if (detail.getJoinStatus() == 2) {
            binding.countText.setVisibility(View.VISIBLE);
            binding.countText.setOnClickListener(view -> {
                // The status is read again on click. If onRoleUpdated has since set it to 3 on the
                // same bean, the click only shows the already-applied toast.
                if (detail.getJoinStatus() == 2) {
                    getBaseMvpPresenter().loadMemberCount(detail.getId());
                } else if (detail.getJoinStatus() == 3) {
                    toast(R.string.family_applied_tip);
                }
            });
        } else {
            binding.countText.setVisibility(View.GONE);
        }
        if (detail.isCanSetting()) {
            binding.secondImage.setVisibility(View.VISIBLE);
            // These are copied from detail on every bind, so they overwrite any values that
            // onActivityResult stored earlier.
            joinMode = detail.getMemberJoinMode();
            joinMinLevel = detail.getMemberJoinMinLevel();
            binding.secondImage.setOnClickListener(view -> {
                // The settings menu is anchored under secondImage, offset 9dp down, with no dimmed
                // background.
                new XPopup.Builder(this).atView(binding.secondImage)
                        .offsetX(0).offsetY(DensityUtil.dpToPx(this, 9))
                        .hasShadowBg(Boolean.FALSE)
                        .asCustom(new FamilySettingPopup(this, this))
                        .show();
            });
        } else {
            binding.secondImage.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one season's rank, countdown, awards, top members and the user's in-family standing.
     * It is called from onDetailLoaded, onSeasonRankLoaded and the season selector.
     */
    final void showSeasonRank(FamilySeasonRankBean seasonRank) {
        // This is an identity check. A newly loaded bean for the same season is a different object
        // and is rebound.
        if (this.seasonRank == seasonRank) {
            return;
        }
        this.seasonRank = seasonRank;
        int maxRankLimit = CoreImplManager.getCore(VersionsCore.class).getFamilyMaxRankLimit();
        // A rank above the configured limit shows as the limit with "+", for example limit 100 and
        // rank 250 give "100+". A rank of -1 shows as "-".
        if (seasonRank.getRank() > maxRankLimit) {
            binding.gradientTextV2.setText(maxRankLimit + "+");
        } else if (seasonRank.getRank() == -1) {
            binding.gradientTextV2.setText("-");
        } else {
            binding.gradientTextV2.setText("" + seasonRank.getRank());
        }
        // Texts of four or more characters, such as "100+", use 30sp instead of 32sp.
        if (binding.gradientTextV2.getText().length() >= 4) {
            binding.gradientTextV2.setTextSize(30.0f);
        } else {
            binding.gradientTextV2.setTextSize(32.0f);
        }
        binding.footerText.setText(getString(R.string.season) + " " + seasonRank.getSeasonSeq());
        binding.contentLayout.setOnClickListener(view -> {
            (seasonPopup = new XPopup.Builder(this)
                    .atView(binding.footerText)
                    .isCenterHorizontal(true)
                    .offsetX(DensityUtil.dpToPx(this, -28))
                    .offsetY(DensityUtil.dpToPx(this, 11))
                    .hasShadowBg(Boolean.FALSE)
                    .setPopupCallback(new ArrowPopupCallback(this))
                    .asCustom(new SeasonSelectorPopup(this, this))).show();
        });
        // Both ends of the season are formatted by formatSeasonDate and shown in parentheses,
        // joined by a dash.
        binding.footerTextV2.setText("(" + formatSeasonDate(seasonRank.getSeasonBeginTime())
                + "-" + formatSeasonDate(seasonRank.getSeasonEndTime()) + ")");
        binding.footerTextV3.setText(CommonKt.formatNumber(Long.valueOf(seasonRank.getScore())));
        // The listener captures the seasonRank parameter, so it opens the award page of the season
        // shown when the listener was set.
        binding.seasonAwardView.setOnClickListener(v -> {
            String url = seasonRank.getSeasonAwardUrl();
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.startWebView(this, url);
                EventTracker.log(Event.CLAN_RANK_DETAIL);
            } else {
                AppUtil.showToastRes(R.string.season_not_started_tip);
            }
        });
        // The top member list is padded with nulls up to five in place. Lists longer than five are
        // not trimmed.
        List<FamilySeasonRankBean.TopMembersBean> list = seasonRank.getTopMembers();
        awardAdapter.setNewData(seasonRank.getAwards());
        for (int i = list.size(); i < 5; i++) {
            list.add(null);
        }
        // The countdown label shows only while the bean's refresh countdown is positive.
        binding.nickText.setVisibility(seasonRank.getRefreshCountdown() > 0 ? View.VISIBLE : View.GONE);
        // The countdown is in seconds and becomes milliseconds here, with one tick per second. For
        // example, 90 runs for 90000 ms. While a timer is already running, a new bean's countdown
        // is ignored.
        if (seasonRank.getRefreshCountdown() > 0 && countDownTimer == null) {
            countDownTimer = new CountDownTimer(seasonRank.getRefreshCountdown() * 1000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long seconds = millisUntilFinished / 1000;
                    binding.nickText.setText(DateUtils.formatSeconds(seconds));
                }

                @Override
                public void onFinish() {
                    countDownTimer = null;
                    // Stops when the screen is closing or detail has no current season, because
                    // both the comparison and the reload need them.
                    if (isFinishing() || isDestroyed() || detail == null || detail.getSeasonRank() == null) {
                        return;
                    }
                    // Reload only when the current season is on screen; otherwise mark it stale
                    if (FamilyDetailActivity.this.seasonRank.getSeasonSeq() == detail.getSeasonRank().getSeasonSeq()) {
                        // Closes the selector so it does not stay open over the reload.
                        if (seasonPopup != null && seasonPopup.isShow()) {
                            seasonPopup.dismiss();
                        }
                        getDialogManager().showLoadingDialog(FamilyDetailActivity.this);
                        getBaseMvpPresenter().loadFamilyDetail(familyId);
                    } else {
                        seasonStale = true;
                    }
                }
            }.start();
        }
        topMemberAdapter.setNewData(list);
        // A member type of 0 hides the personal ranking rows. Otherwise the rows show the
        // in-family rank, or "-" for -1, and the score.
        if (detail.getMemberType() == 0) {
            binding.bottomLayout.setVisibility(View.GONE);
            binding.middleLayout.setVisibility(View.GONE);
        } else {
            binding.bottomLayout.setVisibility(View.VISIBLE);
            binding.middleLayout.setVisibility(View.VISIBLE);
            binding.coinText.setText(seasonRank.getInClanRanking() != -1 ? ("" + seasonRank.getInClanRanking()) : "-");
            binding.goldText.setText(CommonKt.formatNumber(Long.valueOf(seasonRank.getInClanScore())));
        }
    }

    /**
     * Puts the id under "id", which onCreate reads back.
     */
    public static void start(Context context, long familyId) {
        Intent intent = new Intent(context, FamilyDetailActivity.class);
        intent.putExtra("id", familyId);
        context.startActivity(intent);
    }

    @Override
    public void onRoomsLoaded(List<FamilyRoomBean> familyRoomBeans) {
        // An empty page, or one shorter than pageSize, ends paging. For example, 12 rooms are
        // appended and no further load is offered. A full page of 20 leaves load-more enabled.
        if (ListUtils.isEmpty(familyRoomBeans)) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        roomAdapter.addData(familyRoomBeans);
        if (familyRoomBeans.size() < pageSize) {
            binding.refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        binding.refreshLayout.finishLoadMore();
    }

    // Formats as "MMM d" plus the day's ordinal suffix, in GMT+3
    public String formatSeasonDate(long timestamp) {
        // The calendar and the month formatter both use GMT+3 and English, so the day and the
        // month name come from the same time zone whatever the device settings.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+03:00"), Locale.ENGLISH);
        calendar.setTimeInMillis(timestamp);
        SimpleDateFormat monthDateFormat = new SimpleDateFormat("MMM", Locale.ENGLISH);
        monthDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+03:00"));
        String month = monthDateFormat.format(calendar.getTime());
        // The day of the month is followed by the suffix from OrdinalUtils.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return String.format(Locale.ENGLISH, "%s %d%s", month, day,
                OrdinalUtils.getOrdinalSuffix(day));
    }

    /**
     * Caches the bean under its season number, replacing the null placeholder, and shows it. The
     * loading dialog is dismissed even when the bean is null.
     */
    @Override
    public void onSeasonRankLoaded(FamilySeasonRankBean bean) {
        if (bean != null) {
            seasonRankMap.put(bean.getSeasonSeq(), bean);
            showSeasonRank(bean);
        }
        getDialogManager().dismissDialog();
    }

    @Override
    public void onRoleUpdated(int newStatus) {
        // This event is posted with familyId for every status. Status 1 also posts a second event
        // built from detail.getId().
        EventBus.getDefault().post(new TimedCount(familyId, newStatus, true));
        // For status 1 the loading dialog stays up until onDetailLoaded dismisses it. For any
        // other status the bean is marked 3 and the dialog is closed here.
        if (newStatus == 1) {
            getBaseMvpPresenter().loadFamilyDetail(detail.getId());
            EventBus.getDefault().post(new TimedCount(detail.getId(), newStatus));
        } else {
            detail.setJoinStatus(3);
            getDialogManager().dismissDialog();
        }
        toast(R.string.operation_success);
    }

    /**
     * Answers checkFamilyCreated, which FamilySettingPopup starts. false shows the under-review
     * toast and true opens the background editor for the loaded detail.
     */
    @Override
    public void onCheckResult(boolean audited) {
        getDialogManager().dismissDialog();
        if (!audited) {
            toast(R.string.family_background_reviewing);
        } else if (detail != null) {
            ModifyFamilyBackgroundActivity.launch(this, detail);
        }
    }

    @Override
    public void onDetailLoaded(FamilyDetailBean familyDetailBean) {
        getDialogManager().dismissDialog();
        binding.refreshLayout.finishRefresh();
        // detail must be assigned before the bind helpers run, because they all read it.
        detail = familyDetailBean;
        if (TextUtils.isEmpty(familyDetailBean.getBackgroundUrl())) {
            binding.fourthImage.setImageResource(R.drawable.ic_family_top_default_bg);
        } else {
            ImageLoader2.loadObjectWithPlaceholder(binding.fourthImage,
                    detail.getBackgroundUrl(), R.drawable.ic_family_top_default_bg);
        }
        bindActions();
        if (!TextUtils.isEmpty(detail.getAvatar())) {
            binding.headerLayout.loadImage(detail.getAvatar(),
                    R.drawable.ic_home_tab_default, AppUtil.dpToPx(20));
        }
        binding.marqueeTextV2.setText(detail.getName());
        binding.tagText.setText(R.string.family_id);
        binding.tagText.append(":" + detail.getId());
        bindMaster();
        binding.descText.setText(detail.getIntro());
        bindLevel();
        // Every listed season is reset to a null placeholder, so ranks fetched earlier are dropped
        // and the selector fetches them again. Then the current season is inserted.
        seasonRankMap.clear();
        for (Integer item : detail.getSeasonSeqs()) {
            seasonRankMap.put(item, null);
        }
        FamilySeasonRankBean seasonRank = detail.getSeasonRank();
        if (seasonRank != null) {
            seasonRankMap.put(seasonRank.getSeasonSeq(), seasonRank);
            // The new bean is a new object, so showSeasonRank rebinds even if the season number
            // has not changed.
            showSeasonRank(seasonRank);
        }
        bindGiftTopMembers();
        bindMembers();
        binding.titleText.setOnClickListener(view -> {
            String url = detail.getTaskUrl();
            if (!TextUtils.isEmpty(url)) {
                WebViewActivity.startWebView(this, url);
            } else {
                AppUtil.showToastRes(R.string.common_something_wrong);
            }
        });
        // The first room page comes inside the detail and replaces the adapter's contents. An
        // absent or empty list shows the empty view instead.
        if (detail.getMemberRoomList() != null && !detail.getMemberRoomList().isEmpty()) {
            binding.emptyView.setVisibility(View.GONE);
            binding.bannerView.setVisibility(View.VISIBLE);
            roomAdapter.setNewData(detail.getMemberRoomList());
        } else {
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 is the request code that FamilySettingPopup passes to the join condition editor.
        // Missing extras fall back to mode 1 and level 0.
        if (resultCode == RESULT_OK && requestCode == 1000 && data != null) {
            joinMode = data.getIntExtra("join_mode", 1);
            joinMinLevel = data.getIntExtra("level", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_family_detail);
        // A fresh start reads the id from the intent, defaulting to 0. A recreated activity reads
        // the id stored by onSaveInstanceState.
        if (savedInstanceState == null) {
            familyId = getIntent().getLongExtra("id", 0);
        } else {
            familyId = savedInstanceState.getLong("id");
        }
        binding.toolBar.setOnBackBtnListener(view -> onLeftClickListener());
        binding.toolBar.setLeftImgRes(R.drawable.ic_circle_toolbar_back);
        if (LocaleUtils.isArabicLanguage()) {
            binding.toolBar.getIvLeft().setScaleX(-1);
        }
        binding.userHeadView.setDefaultImage(R.drawable.ic_default_circle);
        // In right-to-left layouts the progress bar and the help icon are mirrored as well as the
        // description text direction.
        if (LocaleUtils.isLtr()) {
            binding.descText.setTextDirection(View.TEXT_DIRECTION_LTR);
        } else {
            binding.descText.setTextDirection(View.TEXT_DIRECTION_RTL);
            binding.progressBar.setScaleX(-1);
            binding.moreImage.setScaleX(-1);
        }
        binding.headerText.append(":");
        // The column counts match the padding in the bind helpers: 3 for awards, 5 for top members
        // and for each gift list, and 7 for members. Nested scrolling is turned off so that only
        // scrollView scrolls.
        binding.listView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.listView.setNestedScrollingEnabled(false);
        binding.listView.setHasFixedSize(true);
        awardAdapter = new FamilyDetailAwardAdapter();
        binding.listView.setAdapter(awardAdapter);
        binding.gridView.setLayoutManager(new GridLayoutManager(this, 5));
        binding.gridView.setNestedScrollingEnabled(false);
        binding.gridView.setHasFixedSize(true);
        topMemberAdapter = new FamilyRnakTopMemberAdapter();
        binding.gridView.setAdapter(topMemberAdapter);
        binding.menuView.setLayoutManager(new GridLayoutManager(this, 5));
        binding.menuView.setNestedScrollingEnabled(false);
        binding.menuView.setHasFixedSize(true);
        recvGiftAdapter = new FamilyDetailMemberAdapter(R.layout.item_family_star_member, true);
        binding.menuView.setAdapter(recvGiftAdapter);
        binding.galleryView.setLayoutManager(new GridLayoutManager(this, 5));
        binding.galleryView.setNestedScrollingEnabled(false);
        binding.galleryView.setHasFixedSize(true);
        sendGiftAdapter = new FamilyDetailMemberAdapter(R.layout.item_family_star_member, true);
        binding.galleryView.setAdapter(sendGiftAdapter);
        binding.tabView.setLayoutManager(new GridLayoutManager(this, 7));
        binding.tabView.setNestedScrollingEnabled(false);
        binding.tabView.setHasFixedSize(true);
        memberAdapter = new FamilyDetailMemberAdapter(R.layout.item_family_detail_member, false);
        binding.tabView.setAdapter(memberAdapter);
        binding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts paging over and clears the no-more flag. The reloaded detail
                // then replaces the room list.
                page = 1;
                binding.refreshLayout.resetNoMoreData();
                getBaseMvpPresenter().loadFamilyDetail(familyId);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load the next page only when the current one was full
                if (roomAdapter.getItemCount() == page * pageSize) {
                    page++;
                    getBaseMvpPresenter().loadFamilyRooms(familyId, page, pageSize);
                } else {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
        binding.bannerView.setLayoutManager(new LinearLayoutManager(this));
        binding.bannerView.setHasFixedSize(true);
        roomAdapter = new FamilyRoomAdapter();
        binding.bannerView.setAdapter(roomAdapter);
        binding.scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                          int oldScrollY) {
                // Pause the head animations while scrolling
                if (scrollY != lastScrollY && !scrollRefreshPending) {
                    scrollRefreshPending = true;
                    sendGiftAdapter.pauseHeadAnimations();
                    recvGiftAdapter.pauseHeadAnimations();
                    memberAdapter.pauseHeadAnimations();
                }
                lastScrollY = scrollY;
                // Each event pushes the resume 150 ms later, so the animations resume 150 ms after
                // the last scroll event.
                v.removeCallbacks(delayedRefresh);
                v.postDelayed(delayedRefresh, 150);
            }
        });
        // The loading dialog shown here is dismissed by onDetailLoaded or onError.
        getBaseMvpPresenter().loadFamilyDetail(familyId);
        EventTracker.log(Event.CLAN_HOMEPAGE);
        getDialogManager().showLoadingDialog(this);
    }

    /**
     * Cancelling the timer keeps onFinish from reloading on a destroyed screen, and the pending
     * resume is dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        binding.scrollView.removeCallbacks(delayedRefresh);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditFamilyEvent(TextInfo textInfo) {
        getBaseMvpPresenter().loadFamilyDetail(familyId);
    }

    @Override
    public void onError(String reason) {
        getDialogManager().dismissDialog();
        binding.refreshLayout.finishRefresh();
        // When a load-more fails, page goes back one step, so the next pull asks for the same page
        // again. For example, a failed page 2 sets page to 1, and the count check then requests
        // page 2 again.
        if (binding.refreshLayout.isLoading() && page > 1) {
            page--;
        }
        binding.refreshLayout.finishLoadMore();
        toast(reason);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyDisbandEvent(FamilyDisbandEvent disbandEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyNewMemberEvent(FamilyMemberAddEvent memberAddEvent) {
        getBaseMvpPresenter().loadFamilyDetail(familyId);
    }

    /**
     * Only hides the review shortcut and does not reload the detail.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFamilyNoApplicationEvent(FamilyReviewChangedEvent reviewChangedEvent) {
        binding.shapeText.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveFamilyMemberEvent(TimestampHolder memberRemoveEvent) {
        getBaseMvpPresenter().loadFamilyDetail(familyId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("id", familyId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFamilyDetailEvent(FamilyMemberChangedEvent memberChangedEvent) {
        getBaseMvpPresenter().loadFamilyDetail(familyId);
    }

    /**
     * When the presenter finds no family, the page posts CreateFamilyEvent and closes.
     */
    @Override
    public void onEmpty() {
        getDialogManager().dismissDialog();
        EventBus.getDefault().post(new CreateFamilyEvent());
        finish();
    }
}
