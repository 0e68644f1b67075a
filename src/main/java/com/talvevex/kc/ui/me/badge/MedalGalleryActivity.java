/*
 * Shows a user's badge gallery and, when the user is the signed-in one, lets them unlock wear
 * slots and choose or remove the badge shown in each slot. onCreate sets self or other mode from
 * the "userId" extra and builds the views in initView. loadBadges then makes one request and
 * splits its JSON into the wear slots, the owned badges, the two catalogue pages (or the single
 * collect grid for another user), the two picker lists and the unlock prices. A click on a wear
 * slot leads to tryUnlockBadge, a remove confirmation, a details popup or showWearBadgeDialog,
 * whose confirm button calls setBadge for the slot saved in selectedWearPosition. Successful
 * unlock and set responses update these shared lists in place and refresh the adapters without
 * reloading.
 */
package com.talvevex.kc.ui.me.badge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.drawable.ShapeGradientOrientation;
import com.hjq.shape.view.ShapeTextView;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.talvevex.kc.ui.me.badge.adapter.BadgeCollectAdapter;
import com.talvevex.kc.ui.me.badge.adapter.WearBadgeAdapter;
import com.talvevex.kc.ui.me.badge.adapter.WearBadgePopAdapter;
import com.talvevex.kc.ui.widget.UserHeadView;
import com.talvevex.kc.utils.ClientUtils;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.utils.ResourceUtils;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_core.widget.badge.BadgeBean;
import com.xiaofeng.xchat_core.widget.badge.BadgeListBean;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import callback.ResultCallback;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ColorResUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.AppToolBar;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import app.popup.PopupDefaults;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedalGalleryActivity extends AbsBaseActivity {
    /**
     * Wear slots in the order of the response's "useBadge" array, which is also their order in the
     * grid. Each slot's unlock flag, badge id and level are changed in place by unlockBadge and
     * setBadge.
     */
    final List<BadgeBean> wearBadges = new ArrayList<>();
    /**
     * Values for the last unlockGoldIds.size() wear slots, read by index in tryUnlockBadge and put
     * into the pay prompt.
     */
    final List<Long> unlockGoldIds = new ArrayList<>();

    private AppToolBar toolbar;
    private ViewPager2 viewPager;
    private ShapeTextView achievementTab;
    private ShapeTextView eventTab;
    private UserHeadView userHeadView;
    private MarqueeTextView nickText;
    private TextView idText;
    private NiceIdView niceIdView;
    private UserAchievementBadgeView achievementBadgeView;
    private RecyclerView wearRecycler;
    private TextView wearTitleText;
    private TextView badgeSubtopicText;
    private TextView badgeCountText;
    private RecyclerView collectRecycler;

    private WearBadgeAdapter wearAdapter;
    private BadgeCollectAdapter achievementAdapter;
    private BadgeCollectAdapter eventAdapter;
    private BadgeCollectAdapter collectAdapter;

    /**
     * Wear-grid position of the slot last clicked. The picker's confirm button reads it, so it
     * must be set before showWearBadgeDialog opens, which the wear click handler does first.
     */
    private int selectedWearPosition;
    private long userId;
    private UserInfo userInfo;
    private boolean isSelf;

    /**
     * Filled with exactly two titles in initView. Both pager adapters get one page per entry, so
     * each pager has two pages.
     */
    private final List<String> tabTitles = new ArrayList<>();
    /**
     * Catalogue entries with status 1 from "badgeList", kept only in self mode, where they back
     * the first pager page.
     */
    private final List<BadgeListBean> achievementList = new ArrayList<>();
    private final List<BadgeListBean> eventList = new ArrayList<>();
    /**
     * Catalogue entries for badges another user owns. Only loadBadges adds to this list, and only
     * in other-user mode; it backs the single collect grid.
     */
    private final List<BadgeListBean> collectList = new ArrayList<>();
    /**
     * Owned badges from "getBadge" whose id is found by ResourceUtils.getBadgeListBean. Every
     * catalogue adapter gets this list through setBadgeBeans, and the count loops match against
     * it.
     */
    private final List<BadgeBean> ownedBadges = new ArrayList<>();

    /**
     * Owned badges that match a status-1 catalogue entry, split by catalogue. They fill the two
     * picker pages and carry their select and in-use flags between openings of the picker.
     */
    private final List<BadgeBean> popAchievementBadges = new ArrayList<>();
    private final List<BadgeBean> popEventBadges = new ArrayList<>();
    private WearBadgePopAdapter popAchievementAdapter;
    private WearBadgePopAdapter popEventAdapter;
    private RecyclerView popAchievementRecycler;
    private RecyclerView popEventRecycler;
    private RelativeLayout popAchievementEmpty;
    private RelativeLayout popEventEmpty;
    private TextView popConfirmButton;
    private ShapeTextView popAchievementTab;
    private ShapeTextView popEventTab;
    /**
     * Badge picked in the picker, across both pages. It is null when nothing is picked, and
     * onDismiss resets it to null.
     */
    private BadgeBean selectedPopBadge;
    /**
     * Page index (0 or 1) where selectedPopBadge was picked, so that a pick on the other page also
     * refreshes this page to clear its old mark.
     */
    private int selectedPopPage;
    private ViewPager2 popViewPager;

    /**
     * Opens the gallery for the signed-in user, so onCreate sees userId equal to the current uid
     * and uses self mode.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MedalGalleryActivity.class);
        intent.putExtra("userId", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        context.startActivity(intent);
    }

    /**
     * Opens the gallery for any user. Passing the current uid here gives the same self mode as
     * start.
     */
    public static void startForUser(Context context, Long userId) {
        Intent intent = new Intent(context, MedalGalleryActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * The order of steps matters: isSelf must be set before initView, which builds different views
     * for each mode, and loadBadges must run after initView because its response writes into the
     * adapters and views made there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_medal_gallery);
        // Registers this activity with CoreManager so user-info results reach
        // onCoreRequestUserInfo. onDestroy removes it again.
        CoreManager.addClient(this);
        // A missing extra gives 0, which makes isSelf false unless the current uid is also 0.
        userId = getIntent().getLongExtra("userId", 0);
        long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
        isSelf = userId == currentUid;
        initView();
        loadBadges(null);
        back();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CoreManager.removeClient(this);
    }

    /**
     * Fetches the whole gallery state and rebuilds the lists from it. The callback may be null; it
     * gets onFail on a network error, on an empty response or on a code other than 200, and
     * onSuccess only after a "data" object was fully applied. If "data" is missing, it gets
     * neither.
     */
    private void loadBadges(ResultCallback<String> callback) {
        getDialogManager().showProgressDialog(this);
        // Only starts the user-info request. The result comes back through onCoreRequestUserInfo,
        // separately from this badge request.
        CoreImplManager.getCore(IUserCore.class).requestUserInfo(userId);
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", userId + "");
        param.put("myUid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        RxNetClient.getInstance()
                .get(UriProvider.getBadgeList(), param, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    public void onError(Exception e) {
                        getDialogManager().dismissDialog();
                        if (callback != null) {
                            callback.onFail(-1, "");
                        }
                    }

                    public void onResponse(SafeJsonObject response) {
                        getDialogManager().dismissDialog();
                        // Any code other than 200 is treated as a failure. The lists and views
                        // keep their earlier contents.
                        if (!EmptyUtils.isNotEmpty(response) || response.optInt("code") != 200) {
                            if (callback != null) {
                                callback.onFail(-1, "");
                            }
                            return;
                        }
                        JSONObject dataObj = response.optJSONObject("data");
                        if (EmptyUtils.isNotEmpty(dataObj)) {
                            JSONArray arr = dataObj.optJSONArray("useBadge");
                            // The slots are replaced only when "useBadge" is non-empty, so an
                            // empty array leaves the earlier slots and the grid background as they
                            // were.
                            if (EmptyUtils.isNotEmpty(arr)) {
                                wearBadges.clear();
                                for (int i = 0; i < arr.length(); ++i) {
                                    BadgeBean bean = new BadgeBean(arr.optJSONObject(i));
                                    wearBadges.add(bean);
                                }
                                wearAdapter.notifyDataSetChanged();
                                wearRecycler.setBackgroundResource(R.drawable.bg_medal_gallery_wear);
                            }
                            arr = dataObj.optJSONArray("getBadge");
                            if (EmptyUtils.isNotEmpty(arr)) {
                                // ownedBadges is cleared only when "getBadge" is non-empty. An
                                // empty array keeps the owned list from an earlier load.
                                ownedBadges.clear();

                                for (int i = 0; i < arr.length(); ++i) {
                                    BadgeBean bean = new BadgeBean(arr.optJSONObject(i));
                                    // Owned badges with no local catalogue entry are dropped
                                    // entirely. They are not counted, listed or offered in the
                                    // picker.
                                    BadgeListBean listBean = ResourceUtils.getBadgeListBean(bean.getBadgeId());
                                    if (listBean != null) {
                                        // Another user's page only lists the badges that user owns
                                        if (!isSelf) {
                                            collectList.add(listBean);
                                        }
                                        ownedBadges.add(bean);
                                    }
                                }
                            }
                            // The picker lists are rebuilt on every successful load. Their select
                            // and in-use flags therefore come from the fresh objects, not from
                            // earlier local changes.
                            popAchievementBadges.clear();
                            popEventBadges.clear();
                            arr = dataObj.optJSONArray("badgeList");
                            achievementList.clear();
                            int achievementCount = 0;

                            // Collects every catalogue entry from both arrays, whatever its
                            // status, keyed by id. For a duplicate id the last one put wins, so an
                            // "activityBadgeList" entry replaces a "badgeList" entry with the same
                            // id.
                            Map<Long, BadgeListBean> map = new HashMap<>();

                            if (arr != null) {
                                for (int i = 0; i < arr.length(); ++i) {
                                    BadgeListBean bean = new BadgeListBean(arr.optJSONObject(i));
                                    // Only status-1 entries are listed or counted. Other entries
                                    // still reach the map below.
                                    if (bean.getStatus() == 1) {
                                        if (isSelf) {
                                            achievementList.add(bean);
                                        }

                                        // Counts owned badges that match this entry. Example: if
                                        // the owned list holds badges with ids 5 and 9 and this
                                        // entry has id 5, achievementCount goes up by 1, and in
                                        // self mode the owned badge with id 5 joins the first
                                        // picker page.
                                        for (int k = 0; k < ownedBadges.size(); ++k) {
                                            if (ownedBadges.get(k).getBadgeId() == bean.getId()) {
                                                ++achievementCount;
                                                if (isSelf) {
                                                    popAchievementBadges.add(ownedBadges.get(k));
                                                }
                                            }
                                        }
                                    }

                                    map.put(bean.getId(), bean);
                                }
                            }

                            // Same pass as for "badgeList", this time for the event catalogue, the
                            // second pager page and the second picker page.
                            arr = dataObj.optJSONArray("activityBadgeList");
                            eventList.clear();
                            int eventCount = 0;

                            if (arr != null) {
                                for (int i = 0; i < arr.length(); ++i) {
                                    BadgeListBean bean = new BadgeListBean(arr.optJSONObject(i));
                                    if (bean.getStatus() == 1) {
                                        if (isSelf) {
                                            eventList.add(bean);
                                        }

                                        for (int k = 0; k < ownedBadges.size(); ++k) {
                                            if (ownedBadges.get(k).getBadgeId() == bean.getId()) {
                                                ++eventCount;
                                                if (isSelf) {
                                                    popEventBadges.add(ownedBadges.get(k));
                                                }
                                            }
                                        }
                                    }

                                    map.put(bean.getId(), bean);
                                }
                            }

                            // An empty map leaves whatever VersionsCore already holds unchanged.
                            if (!map.isEmpty()) {
                                CoreImplManager.getCore(VersionsCore.class).setBadgeListMap(map);
                            }

                            // The tab text is replaced only for a non-zero count, so a count of 0
                            // keeps the plain title from the layout or from an earlier load.
                            if (achievementCount > 0) {
                                achievementTab.setText(getString(R.string.badge_title_achievement) + StringFormatUtil.format(getString(R.string.badge_title_count), achievementCount));
                            }

                            if (eventCount > 0) {
                                eventTab.setText(getString(R.string.badge_title_event) + StringFormatUtil.format(getString(R.string.badge_title_count), eventCount));
                            }

                            // Total owned matches across both catalogues, shown in other-user
                            // mode. Example: 3 achievement matches plus 2 event matches give the
                            // count 5.
                            badgeCountText.setText(StringFormatUtil.format(getString(R.string.badge_title_count), achievementCount + eventCount));

                            // The page adapters exist only after pagerAdapter has bound their
                            // pages, and collectAdapter only in other-user mode, so each may be
                            // null here.
                            if (achievementAdapter != null) {
                                achievementAdapter.setBadgeBeans(ownedBadges);
                                achievementAdapter.notifyDataSetChanged();
                            }

                            if (eventAdapter != null) {
                                eventAdapter.setBadgeBeans(ownedBadges);
                                eventAdapter.notifyDataSetChanged();
                            }

                            if (collectAdapter != null) {
                                collectAdapter.setBadgeBeans(ownedBadges);
                                collectAdapter.notifyDataSetChanged();
                            }

                            // Replaced only when non-empty. The index math in tryUnlockBadge
                            // depends on this list matching the current slots.
                            arr = dataObj.optJSONArray("unlockGoldArr");
                            if (EmptyUtils.isNotEmpty(arr)) {
                                unlockGoldIds.clear();
                                for (int i = 0; i < arr.length(); ++i) {
                                    unlockGoldIds.add(arr.optLong(i));
                                }
                            }

                            // Rebuilds the header badge view from the slots as they are after this
                            // load.
                            UserTagBean tagBean = BadgeUtils.getUserBadge(wearBadges);
                            achievementBadgeView.setData(tagBean);
                            if (callback != null) {
                                callback.onSuccess("");
                            }
                        }
                    }
                });
    }

    /**
     * Receives user-info results, which may be for other uids, so only the one for this page's
     * user is kept and shown.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestUserInfo(UserInfo info) {
        if (info.getUid() == userId) {
            userInfo = info;
            refreshUserInfo();
        }
    }

    /**
     * Does nothing until a matching user-info result has arrived.
     */
    private void refreshUserInfo() {
        if (userInfo == null) {
            return;
        }

        userHeadView.setHeadWear(userInfo.getHeadwearId(), userInfo.getAvatar(), userInfo.getSvgakvEntity());
        // When ClientUtils.isChangeVipEnabled() is true, the test noble id from ClientUtils is
        // used for the name style instead of the user's own noble id.
        nickText.setNickAuto(userInfo.getColorNameId(), userInfo.getNick(), VipManagerV2.getInstance().getVipName(userInfo.getNick(), ClientUtils.isChangeVipEnabled() ? ClientUtils.getTestNobleId() : userInfo.getNobleId(), R.color.common_black));
        idText.setText(getString(R.string.ayome_id) + userInfo.getErbanNo());
        FunctionUtils.setIdOrNiceGone(idText, niceIdView, userInfo.getUniqueUserId(), true);
    }

    /**
     * Finds the views, sets the tab corners and the visibility for each mode, then wires the wear
     * grid, the two-page pager and the tab clicks. isSelf must already be set before this runs.
     */
    private void initView() {
        toolbar = findView(R.id.toolbar);
        viewPager = findView(R.id.vp_ac_medal_gallery);

        achievementTab = findView(R.id.tv_ac_medal_gallery_achivement);
        eventTab = findView(R.id.tv_ac_medal_gallery_event);

        userHeadView = findView(R.id.uhv_ac_medal_gallery);
        nickText = findView(R.id.tv_ac_medal_gallery_nick);
        idText = findView(R.id.tv_ac_medal_gallery_id);
        niceIdView = findView(R.id.niv_ac_medal_gallery_id);
        achievementBadgeView = findView(R.id.uab_ac_medal_gallery);
        wearRecycler = findView(R.id.rv_ac_medal_gallery_wear);
        wearTitleText = findView(R.id.tv_ac_medal_gallery_wear);
        badgeSubtopicText = findView(R.id.tv_ac_medal_gallery_badge_subtopic);
        badgeCountText = findView(R.id.tv_ac_medal_gallery_badge_count);
        collectRecycler = findView(R.id.rv_ac_medal_gallery_collect);

        // Swaps which corners are rounded on the two tabs, so the pair keeps rounded outer edges
        // when the layout is mirrored for Arabic.
        if (LocaleUtils.isArabicLanguage()) {
            achievementTab.getShapeDrawableBuilder().setRadius(0, AppUtil.dpToPx(8), 0, AppUtil.dpToPx(8)).intoBackground();
            eventTab.getShapeDrawableBuilder().setRadius(AppUtil.dpToPx(8), 0, AppUtil.dpToPx(8), 0).intoBackground();
        } else {
            achievementTab.getShapeDrawableBuilder().setRadius(AppUtil.dpToPx(8), 0, AppUtil.dpToPx(8), 0).intoBackground();
            eventTab.getShapeDrawableBuilder().setRadius(0, AppUtil.dpToPx(8), 0, AppUtil.dpToPx(8)).intoBackground();
        }

        // Self mode shows the wear slots and the two-tab pager. Other-user mode hides them and
        // shows one grid of that user's owned catalogue badges with a count.
        if (isSelf) {
            wearTitleText.setVisibility(View.VISIBLE);
            wearRecycler.setVisibility(View.VISIBLE);
            badgeSubtopicText.setVisibility(View.GONE);
            badgeCountText.setVisibility(View.GONE);
            collectRecycler.setVisibility(View.GONE);
            eventTab.setVisibility(View.VISIBLE);
            achievementTab.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
        } else {
            wearTitleText.setVisibility(View.GONE);
            wearRecycler.setVisibility(View.GONE);
            badgeSubtopicText.setVisibility(View.VISIBLE);
            badgeCountText.setVisibility(View.VISIBLE);
            collectRecycler.setVisibility(View.VISIBLE);
            eventTab.setVisibility(View.GONE);
            achievementTab.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);

            // Made only for other-user mode. Elsewhere collectAdapter stays null, which loadBadges
            // checks.
            collectAdapter = new BadgeCollectAdapter(collectList);
            collectAdapter.setEmptyView(new EmptyDataView(MedalGalleryActivity.this));

            collectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    showBadgeDetails((BadgeListBean) adapter.getData().get(position));
                }
            });

            collectRecycler.setLayoutManager(new GridLayoutManager(MedalGalleryActivity.this, 4));
            collectRecycler.setAdapter(collectAdapter);
        }


        // Built in both modes. Only self mode shows the wear grid, though, so its clicks happen
        // only for the signed-in user.
        wearAdapter = new WearBadgeAdapter(wearBadges, isSelf);
        wearAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Saved before any branch runs, so the picker opened below places its pick into
                // this slot.
                selectedWearPosition = position;
                BadgeBean badge = wearBadges.get(position);
                // Status button: on an unlocked slot whose badge is in the local catalogue it asks
                // to remove that badge; on an unlocked slot without such a badge it opens the
                // picker; on a locked slot it starts an unlock.
                if (view.getId() == R.id.tv_item_wear_badge_status) {
                    if (badge.getUnlock() == 1) {
                        BadgeListBean badgeListBean = ResourceUtils.getBadgeListBean(badge.getBadgeId());
                        if (badgeListBean == null) {
                            showWearBadgeDialog();
                        } else {
                            getDialogManager().showOkCancelDialog(getString(R.string.badge_remove_tips), getString(R.string.confirm), getString(R.string.cancel), new DialogManager.OkCancelDialogListener() {
                                @Override
                                public void onOk() {
                                    // Removal sends badge id 0 and level 0 for this slot. The
                                    // badge's real id is still passed so setBadge can clear its
                                    // in-use flag in the picker lists.
                                    setBadge(badge.getBadgeId(), 0, position, true);
                                }
                            });
                        }
                    } else {
                        tryUnlockBadge(position);
                    }
                } else if (view.getId() == R.id.iv_item_wear_badge) {
                    if (badge.getUnlock() == 0) {
                        tryUnlockBadge(position);
                    } else {
                        BadgeListBean badgeListBean = ResourceUtils.getBadgeListBean(badge.getBadgeId());
                        if (badgeListBean != null) {
                            showBadgeDetails(badgeListBean);
                        } else {
                            showWearBadgeDialog();
                        }
                    }
                }
            }
        });

        // Worked layout: slots 0, 1 and 2 take 3 + 2 + 3 = 8 columns and fill the first row
        // exactly. Each later row then holds four slots of 2 columns each.
        GridLayoutManager manager = new GridLayoutManager(MedalGalleryActivity.this, 8);
        wearRecycler.setLayoutManager(manager);
        wearRecycler.setAdapter(wearAdapter);
        // Slots 0 and 2 take 3 of the 8 columns, all others take 2
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position != 0 && position != 2 ? 2 : 3;
            }
        });

        // Must be filled before setAdapter, because pagerAdapter gets this list as its data.
        // tabTitles is declared before pagerAdapter, so field initialization has already created
        // it when pagerAdapter is built.
        tabTitles.add(getString(R.string.badge_title_achievement));
        tabTitles.add(getString(R.string.badge_title_event));
        // With one page kept off screen on either side, both pages are bound early. That is when
        // achievementAdapter and eventAdapter are created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
        // A tab click restyles the tabs and moves the pager. The page callback below restyles
        // again on swipes, which keeps the tabs and pages in step both ways.
        achievementTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchTab(0, achievementTab, eventTab);
                viewPager.setCurrentItem(0);
            }
        });

        eventTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                switchTab(1, achievementTab, eventTab);
                viewPager.setCurrentItem(1);
            }
        });

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                MedalGalleryActivity.this.switchTab(position, achievementTab, eventTab);
            }
        });
    }

    /**
     * Blocks the unlock when the slot just before is still locked; slot 0 has no such check.
     * Otherwise it reloads first so the price list matches the server, then asks the user to pay
     * for this slot. No prompt appears if the reload fails.
     */
    private void tryUnlockBadge(int position) {
        // Slots unlock in order: the previous slot must already be unlocked
        if (position - 1 >= 0 && position - 1 < wearBadges.size()) {
            if (wearBadges.get(position - 1).getUnlock() == 0) {
                AppUtil.showToastRes(R.string.unlock_failed);
                return;
            }
        }
        loadBadges(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The unlock prices belong to the last unlockGoldIds.size() slots
                int buyIndex = wearBadges.size() - unlockGoldIds.size();
                // Example: 5 slots and 3 prices give buyIndex 2, so slot 3 uses
                // unlockGoldIds.get(1) and slot 4 uses get(2).
                if ((position - buyIndex) < unlockGoldIds.size()) {
                    getDialogManager().showOkCancelDialog(StringFormatUtil.format(getString(R.string.unlock_badge_pay), unlockGoldIds.get(position - buyIndex)) + "\n" + getString(R.string.unlock_badge_tips), getString(R.string.dialog_goods_buy), getString(R.string.cancel), new DialogManager.OkCancelDialogListener() {
                        @Override
                        public void onOk() {
                            unlockBadge(position);
                        }
                    });
                }
            }
        });
    }

    /**
     * Sends the slot index to the server as a 1-based badgePosition. On code 200 it marks only
     * that slot unlocked, without a reload. Any non-empty response shows its message, whatever the
     * code.
     */
    final void unlockBadge(int position) {
        getDialogManager().showProgressDialog(this);
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        param.put("myUid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        // Worked value: grid position 0 is sent as badgePosition 1.
        param.put("badgePosition", (position + 1) + "");
        RxNetClient.getInstance()
                .post(UriProvider.getBadgeUnlock(), param, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onError(Exception e) {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onResponse(SafeJsonObject response) {
                        getDialogManager().dismissDialog();
                        if (EmptyUtils.isNotEmpty(response)) {
                            if (response.optInt("code") == 200) {
                                wearBadges.get(position).setUnlock(1);
                                wearAdapter.notifyItemChanged(position);
                            }
                            AppUtil.showToastText(response.optString("message"));
                        }
                    }
                });
    }

    /**
     * Shared by the main tabs and the picker tabs. Position 0 makes the first view bold with a
     * gradient and the second normal with a solid fill, and position 1 does the reverse. Any other
     * position changes nothing.
     */
    private void switchTab(int position, ShapeTextView achievementTab, ShapeTextView integralTab) {
        if (position == 0) {
            achievementTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            achievementTab.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#FFFFEDD3"), Color.parseColor("#FFD09E42")).setSolidGradientOrientation(ShapeGradientOrientation.TOP_TO_BOTTOM).intoBackground();
            integralTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            integralTab.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFFFF")).intoBackground();
        } else if (position == 1) {
            achievementTab.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            achievementTab.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFFFFFFF")).intoBackground();
            integralTab.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            integralTab.getShapeDrawableBuilder().setSolidGradientColors(Color.parseColor("#FFFFEDD3"), Color.parseColor("#FFD09E42")).setSolidGradientOrientation(ShapeGradientOrientation.TOP_TO_BOTTOM).intoBackground();
        }
    }

    /**
     * Hands the toolbar to the base activity's back(AppToolBar) overload.
     */
    private void back() {
        back(toolbar);
    }

    /**
     * Shows the details popup for one catalogue entry, passing this page's userId. A null entry,
     * such as one not found in ResourceUtils, shows nothing.
     */
    private void showBadgeDetails(BadgeListBean badgeListBean) {
        if (badgeListBean == null) {
            return;
        }
        // Built without a shadow background and set to close on its own.
        new PopupDefaults.PopupBuilder(this).setHasShadowBg(false).setAutoDismiss(true).applyTo(new BadgeDetailsPop(this, userId, badgeListBean)).show();
    }

    /**
     * Opens the bottom picker sheet, 560dp tall with a dimmed mask. Its two pages list
     * popAchievementBadges and popEventBadges, and confirming one badge calls setBadge for the
     * slot in selectedWearPosition. The view fields bound here are replaced on each opening.
     */
    private void showWearBadgeDialog() {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.layout_wear_badge_pop) {
            @Override
            public void onBind(CustomDialog dialog, View v) {
                // Dismissal resets the picker state, so the next opening starts with no pick, a
                // disabled confirm button, both lists at the top and the first page.
                dialog.setDialogLifecycleCallback(new DialogLifecycleCallback<CustomDialog>() {
                    @Override
                    public void onDismiss(CustomDialog dialog) {
                        selectedPopBadge = null;
                        if (popAchievementRecycler != null) {
                            popAchievementRecycler.scrollToPosition(0);
                        }
                        if (popEventRecycler != null) {
                            popEventRecycler.scrollToPosition(0);
                        }
                        if (popConfirmButton != null) {
                            popConfirmButton.setEnabled(false);
                        }
                        if (popViewPager != null) {
                            // Jumps to page 0 without animation, since the sheet is closing
                            // anyway.
                            popViewPager.setCurrentItem(0, false);
                        }
                        super.onDismiss(dialog);
                    }

                    @Override
                    public void onShow(CustomDialog dialog) {
                        // Runs 300 ms after showing. The placeholder views are set only when the
                        // pager binds its pages, so the null checks cover pages that are not bound
                        // yet.
                        dialog.getCustomView().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                boolean isEmpty = false;
                                // The flag turns true when any badge on this page has item type 0,
                                // and the placeholder is then hidden. With no such badge, which
                                // includes an empty list, the placeholder is shown.
                                for (int i = 0; i < popAchievementBadges.size(); ++i) {
                                    if (popAchievementBadges.get(i).getItemType() == 0) {
                                        isEmpty = true;
                                    }
                                }
                                if (popAchievementEmpty != null) {
                                    popAchievementEmpty.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                                }

                                isEmpty = false;

                                for (int i = 0; i < popEventBadges.size(); ++i) {
                                    if (popEventBadges.get(i).getItemType() == 0) {
                                        isEmpty = true;
                                    }
                                }
                                if (popEventEmpty != null) {
                                    popEventEmpty.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                                }
                            }
                        }, 300);
                        super.onShow(dialog);
                    }
                });
                // Reassigned on each opening, so the handlers below and the dismissal reset act on
                // the current sheet's views.
                popAchievementTab = v.findViewById(R.id.tv_layout_wear_badge_pop_achivement);
                popEventTab = v.findViewById(R.id.tv_layout_wear_badge_pop_event);
                popConfirmButton = v.findViewById(R.id.tv_layout_wear_badge_pop_confirm);
                popViewPager = v.findViewById(R.id.vp_layout_wear_badge_pop);

                ImageView close = v.findViewById(R.id.iv_layout_wear_badge_pop_close);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                if (LocaleUtils.isArabicLanguage()) {
                    popAchievementTab.getShapeDrawableBuilder().setRadius(0, AppUtil.dpToPx(8), 0, AppUtil.dpToPx(8)).intoBackground();
                    popEventTab.getShapeDrawableBuilder().setRadius(AppUtil.dpToPx(8), 0, AppUtil.dpToPx(8), 0).intoBackground();
                } else {
                    popAchievementTab.getShapeDrawableBuilder().setRadius(AppUtil.dpToPx(8), 0, AppUtil.dpToPx(8), 0).intoBackground();
                    popEventTab.getShapeDrawableBuilder().setRadius(0, AppUtil.dpToPx(8), 0, AppUtil.dpToPx(8)).intoBackground();
                }
                popConfirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm button does nothing until a badge is picked. onDismiss
                        // disables the button again, ready for the next opening.
                        if (selectedPopBadge == null) {
                            return;
                        }
                        dialog.dismiss();
                        // Wears the picked badge at its own level into the wear slot that opened
                        // the picker.
                        setBadge(selectedPopBadge.getBadgeId(), selectedPopBadge.getLevel(), selectedWearPosition, false);
                    }
                });

                popAchievementTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchTab(0, popAchievementTab, popEventTab);
                        popViewPager.setCurrentItem(0);
                    }
                });

                popEventTab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchTab(1, popAchievementTab, popEventTab);
                        popViewPager.setCurrentItem(1);
                    }
                });

                popViewPager.setOffscreenPageLimit(1);
                // One page per tabTitles entry, so the picker has the same two pages as the main
                // pager.
                popViewPager.setAdapter(new WearBadgePageAdapter(R.layout.item_wear_badge_pop_page, tabTitles));
                popViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        MedalGalleryActivity.this.switchTab(position, popAchievementTab, popEventTab);
                    }
                });

            }
        }, CustomDialog.ALIGN.BOTTOM).setMaskColor(ColorResUtils.getColor(R.color.black_alpha_70)).setHeight(ScreenUtils.dpToPx(560));
        // Clears the select flags left from the last opening. The adapters exist only if an
        // earlier sheet bound its pages, so on the first opening they are null and this is
        // skipped.
        if (popAchievementAdapter != null) {
            for (int i = 0; i < popAchievementBadges.size(); ++i) {
                popAchievementBadges.get(i).setSelect(false);
            }
            popAchievementAdapter.notifyDataSetChanged();
        }
        if (popEventAdapter != null) {
            for (int i = 0; i < popEventBadges.size(); ++i) {
                popEventBadges.get(i).setSelect(false);
            }
            popEventAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills or empties one wear slot on the server, then updates the local state on code 200: the
     * slot's badge id and level, the in-use flag of every picker entry with badgeId, the picker
     * adapters and the header badge view. Any non-empty response shows its message.
     */
    private void setBadge(long badgeId, int badgeLevel, int position, boolean remove) {
        getDialogManager().showProgressDialog(this);
        Map<String, String> param = CoreParamUtil.getDefaultParam();
        param.put("uid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        param.put("myUid", CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() + "");
        param.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
        // Removal always sends "0", whatever badgeId holds. The real id is still used below to
        // find picker entries.
        param.put("badgeId", remove ? "0" : (badgeId + ""));
        // Positions are 1-based for the server, as in unlockBadge.
        param.put("badgePosition", (position + 1) + "");
        RxNetClient.getInstance()
                .post(UriProvider.getSetBadge(), param, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                    @Override
                    public void onError(Exception e) {
                        getDialogManager().dismissDialog();
                    }

                    @Override
                    public void onResponse(SafeJsonObject response) {
                        getDialogManager().dismissDialog();
                        if (EmptyUtils.isNotEmpty(response)) {
                            if (response.optInt("code") == 200) {
                                // Only the touched slot is refreshed. Nothing is reloaded, so the
                                // other slots keep their local values.
                                wearBadges.get(position).setBadgeId(remove ? 0 : badgeId);
                                wearBadges.get(position).setLevel(badgeLevel);
                                wearAdapter.notifyItemChanged(position);
                                // Matches by badge id, so each picker entry with that id changes.
                                // A removal marks them not in use, and a wear marks them in use.
                                for (int i = 0; i < popAchievementBadges.size(); ++i) {
                                    if (popAchievementBadges.get(i).getBadgeId() == badgeId) {
                                        popAchievementBadges.get(i).setIsUse(remove ? 0 : 1);
                                    }
                                }

                                for (int i = 0; i < popEventBadges.size(); ++i) {
                                    if (popEventBadges.get(i).getBadgeId() == badgeId) {
                                        popEventBadges.get(i).setIsUse(remove ? 0 : 1);
                                    }
                                }

                                if (popAchievementAdapter != null) {
                                    popAchievementAdapter.notifyDataSetChanged();
                                }

                                if (popEventAdapter != null) {
                                    popEventAdapter.notifyDataSetChanged();
                                }
                                // Rebuilds the header badge view from the slots as they now stand.
                                UserTagBean tagBean = BadgeUtils.getUserBadge(wearBadges);
                                achievementBadgeView.setData(tagBean);
                            }
                            AppUtil.showToastText(response.optString("message"));
                        }
                    }
                });
    }

    /**
     * Page adapter for the main pager, with one page per tabTitles entry. Each bind makes a new
     * catalogue adapter and stores it in a field, so loadBadges always pushes ownedBadges to the
     * adapter currently on screen.
     */
    BaseQuickAdapter<String, BaseViewHolder> pagerAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_kk_room_gift_list, tabTitles) {
        @Override
        protected void convert(BaseViewHolder holder, String s) {
            RecyclerView recyclerView = holder.getView(R.id.recycler_view);
            // Page 0 holds the achievement catalogue, and any other position holds the event
            // catalogue.
            if (holder.getLayoutPosition() == 0) {
                achievementAdapter = new BadgeCollectAdapter(achievementList);
                EmptyDataView emptyView = new EmptyDataView(mContext);
                emptyView.setEmptyTip(R.string.room_event_tab_title_coming_soon);
                // The empty hint sits 60dp below the top and is centred across the width.
                emptyView.setPadding(0, AppUtil.dpToPx(60), 0, 0);
                emptyView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                achievementAdapter.setEmptyView(emptyView);

                achievementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        showBadgeDetails((BadgeListBean) adapter.getData().get(position));
                    }
                });

                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                recyclerView.setAdapter(achievementAdapter);

            } else {
                eventAdapter = new BadgeCollectAdapter(eventList);
                EmptyDataView emptyView = new EmptyDataView(mContext);
                emptyView.setEmptyTip(R.string.room_event_tab_title_coming_soon);
                emptyView.setPadding(0, AppUtil.dpToPx(60), 0, 0);
                emptyView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                eventAdapter.setEmptyView(emptyView);

                eventAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        showBadgeDetails((BadgeListBean) adapter.getData().get(position));
                    }
                });

                recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
                recyclerView.setAdapter(eventAdapter);
            }
        }
    };

    /**
     * Page adapter for the picker sheet. Binding a page stores its list, placeholder and adapter
     * in the activity's pop fields, which the dismissal reset, the post-show placeholder check and
     * setBadge all use.
     */
    class WearBadgePageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public WearBadgePageAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, String s) {
            // Page index, which the click handlers capture to record and compare which page a pick
            // came from.
            int position = holder.getLayoutPosition();
            if (position == 0) {
                popAchievementRecycler = holder.getView(R.id.rv_item_wear_badge_pop_page);
                popAchievementEmpty = holder.getView(R.id.rl_item_wear_badge_pop_page_empty);
                popAchievementAdapter = new WearBadgePopAdapter(popAchievementBadges);
                popAchievementAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int itemPosition) {
                        BadgeBean badgeBean = popAchievementBadges.get(itemPosition);
                        // Picks are compared by badge id, so clicking the current pick, or another
                        // entry with the same id, changes nothing.
                        if (selectedPopBadge != null && selectedPopBadge.getBadgeId() == badgeBean.getBadgeId()) {
                            return;
                        }

                        // The first pick enables confirm, and onDismiss disables it again.
                        popConfirmButton.setEnabled(true);

                        // Only one badge can be picked across both pages, so the previous one is
                        // cleared before the new one is marked.
                        if (selectedPopBadge != null) {
                            selectedPopBadge.setSelect(false);
                        }

                        badgeBean.setSelect(true);
                        adapter.notifyDataSetChanged();

                        // The previous selection was on the other page, so refresh it there too
                        if (selectedPopPage != position && popEventAdapter != null) {
                            popEventAdapter.notifyDataSetChanged();
                        }

                        selectedPopBadge = badgeBean;
                        selectedPopPage = position;
                    }
                });
                popAchievementRecycler.setAdapter(popAchievementAdapter);
                popAchievementRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            } else {
                popEventRecycler = holder.getView(R.id.rv_item_wear_badge_pop_page);
                popEventEmpty = holder.getView(R.id.rl_item_wear_badge_pop_page_empty);
                popEventAdapter = new WearBadgePopAdapter(popEventBadges);
                popEventAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int itemPosition) {
                        BadgeBean badgeBean = popEventBadges.get(itemPosition);
                        if (selectedPopBadge != null && selectedPopBadge.getBadgeId() == badgeBean.getBadgeId()) {
                            return;
                        }

                        popConfirmButton.setEnabled(true);

                        if (selectedPopBadge != null) {
                            selectedPopBadge.setSelect(false);
                        }

                        badgeBean.setSelect(true);
                        adapter.notifyDataSetChanged();

                        // Example: a pick on page 0 followed by one on page 1 finds
                        // selectedPopPage 0, not 1, so page 0 is redrawn to drop its old mark.
                        if (selectedPopPage != position && popAchievementAdapter != null) {
                            popAchievementAdapter.notifyDataSetChanged();
                        }
                        // Recorded after the refresh check, so the check above still sees the page
                        // of the previous pick.
                        selectedPopPage = position;
                        selectedPopBadge = badgeBean;
                    }
                });
                popEventRecycler.setAdapter(popEventAdapter);
                popEventRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            }
        }
    }
}
