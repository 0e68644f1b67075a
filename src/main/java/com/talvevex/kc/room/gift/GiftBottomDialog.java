/*
 * Runs a bottom gift panel bound into a DialogX CustomDialog. It shows gift tabs plus a trailing
 * backpack page in a ViewPager2, and lets the user pick a gift, a count and recipients: one user,
 * mic members, the whole room, or the red or blue team. It previews the experience gain on a level
 * bar and hands the send request to a GiftSendListener. Data arrives through @CoreClient callbacks
 * registered in initFromBean: gift lists rebuild the pages through applyGiftList, and wallet
 * events update the balance. The shared fields curPageIndex, alreadySelPageIndex, selectedPosition
 * and selectedGift track the selection; saveState parks them in AvRoomDataManager and the next
 * instance restores them once. Each show runs refreshOnShow and then refreshUserLevel, and release
 * unregisters the core client.
 */
package com.talvevex.kc.room.gift;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSONObject;
import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.kongzue.dialogx.interfaces.DialogXAnimInterface;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.kongzue.dialogx.util.views.DialogXBaseRelativeLayout;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.talvevex.kc.bean.CheckableItemBean;
import com.talvevex.kc.room.gift.adapter.CustomGiftLevelAdapter;
import com.talvevex.kc.room.gift.adapter.GiftAvatarQuickAdapter;
import com.talvevex.kc.room.gift.adapter.GiftQuickAdapter;
import com.talvevex.kc.room.gift.widget.WrapContentLinearLayoutManager;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.talvevex.kc.utils.PageNavigator;
import com.xiaofeng.msgChat.NimUIKitManager;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.msgChat.utils.MsgHistoryFactory;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.bean.CoreIMChatRoomMember;
import com.xiaofeng.xchat_core.bean.CoreRoomQueueInfo;
import com.xiaofeng.xchat_core.bean.GiftBottomDialogBean;
import com.xiaofeng.xchat_core.common.ICommonClient;
import com.xiaofeng.xchat_core.gift.BackpackGift;
import com.xiaofeng.xchat_core.gift.CoreGiftInfo;
import com.xiaofeng.xchat_core.gift.CoreGiftListInfo;
import com.xiaofeng.xchat_core.gift.GiftLevelList;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.gift.ICoreGiftCoreClient;
import com.xiaofeng.xchat_core.im.custom.bean.CoreMySelfAttachment;
import com.xiaofeng.xchat_core.im.notification.INotificationCoreClient;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.pay.IPayCore;
import com.xiaofeng.xchat_core.pay.IPayCoreClient;
import com.xiaofeng.xchat_core.pay.bean.CoreDianDianCoinInfo;
import com.xiaofeng.xchat_core.pay.bean.CoreWalletInfo;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.room.queue.bean.CoreMicMemberInfo;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.common.SafeHandler;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.DrawableUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ListUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;
import com.xiaofeng.xchat_framework.widget.EmptyDataView;

import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;
import app.popup.PopupDefaults;
import app.util.ResourceUtils2;
import com.xiaofeng.xchat_framework.utils.DensityUtil;
import callback.PopupCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import popup.CustomPopupWindow;

/**
 * <p> 礼物弹窗 </p>
 */
public class GiftBottomDialog extends OnBindView<CustomDialog> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener{

    /**
     * Receiver of send requests. Only the single-target overload must be implemented; the
     * multi-target overload and the combo hook default to doing nothing.
     */
    public interface GiftSendListener {
        void onSendGiftBtnClick(CoreGiftInfo giftInfo, long targetUid, int num);

        /**
         * sendGift passes the whole micMembers list here, with each member's select flag marking
         * the recipients, type 0, and retGiftType "1" for mic or team modes or "2" for the whole
         * room.
         */
        default void onSendGiftBtnClick(CoreGiftInfo giftInfo, List<CoreMicMemberInfo> targetUids, int num, int type, String retGiftType) {
        }

        ;

        /**
         * Invoked before the target or the gift changes (avatar taps, target-popup choices, gift
         * item clicks), so a running combo send can be stopped first.
         */
        default void onDismissComboSendGift() {
        }
    }

    /**
     * Used for resources, image loading and navigation; toasts that need an activity cast it to
     * one of two activity types and show nothing otherwise.
     */
    private Context context;

    // 礼物列表列数
    private final int spanCount = 4;
    // 麦位、公屏、红队、蓝队
    private int teamMode = 1;
    /**
     * Members shown in the avatar strip, filtered from allMicMembers by loadMicMembers for the
     * active teamMode. The avatar adapter is built on this same list object, so it is cleared and
     * refilled in place and never reassigned.
     */
    private final List<CoreMicMemberInfo> micMembers = new ArrayList<>();
    /**
     * Every usable mic occupant found by loadRoomMembers, in mic order apart from the
     * birthday-room reordering.
     */
    private final List<CoreMicMemberInfo> allMicMembers = new ArrayList<>();


    // 送礼物对象列表
    private GiftAvatarQuickAdapter avatarAdapter;
    // 标签列表
    private List<String> tabNames = new ArrayList<>();
    /**
     * 礼物版本号
     */
    private long giftVersion = -1;
    /**
     * Banner for the selected gift; its view tag holds the CoreGiftInfo so a tap can open that
     * gift's skip URL.
     */
    private ImageView bannerView;
    /**
     * Tabs from the latest gift list. Pager page i shows tab i, and the pager has one extra
     * trailing page for the backpack.
     */
    private List<CoreGiftListInfo.GiftTabBean> tabBeans = new ArrayList<>();
    // 是否在更多礼物中
    private boolean inMoreGifts = false;
    // 背包礼物集合
    private List<CoreGiftInfo> backpackGifts = new ArrayList<>();
    // 更多礼物
    private List<CoreGiftInfo> moreGifts = new ArrayList<>();
    /**
     * Adapter of the trailing backpack page, created only when the pager binds that page; null
     * before then.
     */
    private GiftQuickAdapter backpackAdapter;
    /**
     * Adapter inside the overflow popup, created the first time that popup builds its content.
     */
    private GiftQuickAdapter moreGiftAdapter;
    /**
     * One adapter slot per pager page (tabs plus backpack). Slots are filled as pages bind, so any
     * slot may still be null.
     */
    private GiftQuickAdapter[] tabAdapters;
    /**
     * Gift that a send uses. It can come from restored state, a tab, the backpack or the overflow
     * popup.
     */
    private CoreGiftInfo selectedGift;
    /**
     * Level and experience panel; tapping it opens the current user's level page.
     */
    private ViewGroup levelExpLayout;
    private TextView leftsToNextText;
    private TextView currentLevelText;
    private TextView nextLevelText;
    private TextView incrementText;
    private TextView extraExpText;
    private ProgressBar expProgressBar;
    /**
     * Shows giftCount and anchors the count popup.
     */
    private TextView giftCountText;
    private ImageView rechargeButton;
    private TextView goldText;
    private TextView sendButton;
    /**
     * Jumps to the backpack page; onPageSelected swaps its background to mark whether that page is
     * showing.
     */
    private ImageView backpackButton;
    /**
     * Grid inside the overflow popup, scrolled back to the top before each show.
     */
    private RecyclerView moreGiftRecycler;
    /**
     * Badge with the projected experience gain; updateIncrementExp moves it along the progress
     * bar.
     */
    private LinearLayout incrementLayout;
    private MagicIndicator tabIndicator;

    /**
     * 标签头部筛选的Tag
     */
    private int sortTag = 0;

    /**
     * Grid of the tab whose id is 1, the only sortable tab; it is scrolled to the top after each
     * re-sort.
     */
    private RecyclerView firstTabRecycler;
    /**
     * Horizontal strip of micMembers used when sending to several people.
     */
    private RecyclerView avatarRecycler;
    /**
     * Level picker for custom gifts, shown instead of the experience views.
     */
    private RecyclerView customLevelRecycler;
    private CustomGiftLevelAdapter customLevelAdapter;
    // 当前页码
    private int curPageIndex = 0;
    /**
     * Holds one page per tab plus the backpack page.
     */
    private ViewPager2 giftPager;
    /**
     * Anchor view handed to the experience-bonus tips popup.
     */
    private View startTopView;
    /**
     * Uid of the single recipient; a value of zero or less means there is no fixed recipient.
     */
    private long targetUid;
    /**
     * Built once in bindViews and re-registered after each pager adapter swap.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * Display data of the single recipient, built by setTargetUser or replaced by the matching
     * on-mic entry in loadRoomMembers; dismissPopups clears it during the exit animation.
     */
    private CoreMicMemberInfo selfMicMember;
    /**
     * Recipient row; in multi-target mode it turns INVISIBLE (keeping its space) while the whole
     * room is the target.
     */
    public LinearLayout topView;
    private TextView profileText;
    private TextView nameText;
    private TextView inRoomText;
    private TextView redTeamText;
    private TextView blueTeamText;
    private ImageView avatarView;
    private RelativeLayout profileInfoLayout;
    private RelativeLayout singlePeopleLayout;
    /**
     * Its checked state opens and closes the target popup, and its icon shows the current
     * teamMode.
     */
    private CheckBox userTypeCheck;
    private TextView onMicText;
    /**
     * Divider shown next to the red-team option only while a team battle is open.
     */
    private View redTeamLine;
    private View blueTeamLine;
    /**
     * Popup offering the fixed gift counts.
     */
    private CustomPopupWindow numberPopup;
    /**
     * The three popups below are created lazily on first use and then reused.
     */
    private BasePopupView expTipsPopup;
    private BasePopupView userTypePopup;
    private BasePopupView moreGiftPopup;
    /**
     * The DialogX dialog this view is bound to; set in onBind and cleared by dismissCustomDialog.
     */
    private CustomDialog dialog;
    private RelativeLayout operationLayout;
    public LinearLayout sendLayout;
    /**
     * Page whose adapter holds the highlighted gift. Together with selectedPosition it lets the
     * old highlight be cleared when the selection moves; -1 in either field skips that lookup.
     */
    private int alreadySelPageIndex = 0;
    /**
     * Position of the highlighted gift inside that page's adapter.
     */
    private int selectedPosition = 0;
    // 缓存自己的方便点击礼物提示里面展示
    private UserInfo cachedOwnerInfo;
    /**
     * Animates the primary progress; cancelled before each new run so two animators never drive
     * the bar at once.
     */
    private ValueAnimator expAnimator;
    /**
     * Same for the secondary progress, which shows the level reached after sending.
     */
    private ValueAnimator secondaryExpAnimator;
    private GiftSendListener listener;
    /**
     * Gifts per send, taken from the count popup; it starts at 1 and goes back to 1 on a room
     * change.
     */
    private int giftCount = 1;
    /**
     * Backing list of customLevelAdapter, rebuilt in place.
     */
    private List<CheckableItemBean> customLevels = new ArrayList<>();
    private ViewGroup topInfoLayout;
    /**
     * 单人赠送还是多人赠送
     **/
    private boolean singleTarget;
    /**
     * Set through setPrivateChatMode. It hides the level views and makes the profile link open the
     * chat session's user info.
     */
    boolean compactMode = false;

    /**
     * Message code of the delayed dismiss that dismissDelayed schedules and refreshOnShow cancels.
     */
    private int refreshMessageWhat = 1;
    /**
     * Runs the delayed dismiss. release sets this field to null, so later dismissDelayed and
     * refreshOnShow calls skip it.
     */
    private SafeHandler handler = new SafeHandler() {
        @Override
        public boolean handleMessage(Message msg) {
            // Only the delayed-dismiss message is acted on; every message still goes on to the
            // superclass.
            if (msg.what == refreshMessageWhat) {
                if (dialog != null && dialog.isShow()) {
                    dialog.dismiss();
                }
            }
            return super.handleMessage(msg);
        }
    };

    /**
     * Football-game state seen at the last full gift-list rebuild, compared against the room's
     * current state by isFootballRoomChanged.
     */
    private boolean footballActive = false;

    /**
     * Chooses what sits under the gift grid: the experience views for ordinary gifts and for
     * custom gifts with no levels, or the level picker for custom gifts that have levels. newState
     * is the gift core's copy looked up by id, and its getGiftLevel is the level already reached.
     */
    private void updateCustomGiftLevels(CoreGiftInfo selectGift, final CoreGiftInfo newState) {
        // For an ordinary gift the picker is hidden and the experience views come back; compact
        // mode then hides them again through applyCompactLayout.
        if (!selectGift.isCustomGift()) {
            customLevelRecycler.setVisibility(View.GONE);
            incrementLayout.setVisibility(View.VISIBLE);
            if (compactMode) {
                applyCompactLayout();
            } else {
                profileInfoLayout.setBackgroundResource(R.drawable.bg_dialog_gift);
                levelExpLayout.setVisibility(View.VISIBLE);
            }
            return;
        }

        // A custom gift the core does not know leaves the layout untouched.
        if (newState == null) {
            return;
        }
        List<GiftLevelList> levelList = newState.getGiftLevelList();
        if (!ListUtils.isEmpty(levelList)) {
            customLevelRecycler.setVisibility(View.VISIBLE);
            levelExpLayout.setVisibility(View.GONE);
            incrementLayout.setVisibility(View.GONE);

            customLevels.clear();
            // Each level becomes a checkable item. Levels above the reached one are marked
            // enabled, and the picker's click handler answers those with a tip and ignores the
            // tap; only the reached level is selected. Example: reached level 2 with levels 1, 2
            // and 3 gives enabled false, false, true and selected only on 2.
            for (int i = 0; i < levelList.size(); i++) {
                GiftLevelList item = levelList.get(i);
                CheckableItemBean checkableItemBean = new CheckableItemBean(item.getLevel(), StringFormatUtil.format(context.getString(R.string.gift_bottom_level), item.getLevel()), item.getPicUrl());
                checkableItemBean.setEnabled(newState.getGiftLevel() < item.getLevel());
                checkableItemBean.setSelected(newState.getGiftLevel() == item.getLevel());
                customLevels.add(checkableItemBean);
            }
            customLevelAdapter.notifyDataSetChanged();
            profileInfoLayout.setBackgroundResource(R.drawable.bg_dialog_gift);
            return;
        }
        // A custom gift with an empty level list falls back to the same layout as an ordinary
        // gift.
        customLevelRecycler.setVisibility(View.GONE);

        incrementLayout.setVisibility(View.VISIBLE);
        if (compactMode) {
            applyCompactLayout();
        } else {
            profileInfoLayout.setBackgroundResource(R.drawable.bg_dialog_gift);
            levelExpLayout.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Uids chosen as recipients. They are kept across member reloads so loadMicMembers can reapply
     * the choice, and they may include uids no longer on mic.
     */
    private List<Long> selectedUids = new ArrayList<>();

    /**
     * Acts only when nothing is selected yet: it takes the list's first gift and refreshes the
     * gain preview, without highlighting any cell.
     */
    private void selectFirstGiftIfNone(List<CoreGiftInfo> giftInfos) {
        if (!ListUtils.isEmpty(giftInfos) && selectedGift == null) {
            selectedGift = giftInfos.get(0);
            updateIncrementExp(selectedGift, giftCount);
        }
    }

    /**
     * Convenience form that fixes a single recipient.
     */
    public GiftBottomDialog(Context context, long targetUid, String targetNick, String icon) {
        this(context, targetUid, targetNick, icon, true);
    }

    /**
     * Records the target first, because setTargetUser builds selfMicMember from cached or passed
     * user data. Then initFromBean registers for core callbacks and binds the views of the layout
     * given to the superclass.
     */
    public GiftBottomDialog(Context context, long targetUid, String targetNick, String icon, boolean singleTarget) {
        super(R.layout.dialog_kk_bottom_gift);
        this.targetUid = targetUid;
        this.context = context;
        this.singleTarget = singleTarget;
        if (singleTarget) {
            setTargetUser(targetUid, targetNick, icon);
        }
        initFromBean();
    }

    /**
     * Redraws the level labels, progress bar and remaining-experience text from
     * AvRoomDataManager's level data. It always ends by refreshing the gain preview; without level
     * data, that refresh is all it does.
     */
    private void refreshUserLevel() {
        CoreMySelfAttachment.UserLevelInfo userLevelInfo = AvRoomDataManager.get().getUserLevelInfo();
        if (userLevelInfo == null) {
            updateIncrementExp(selectedGift, giftCount);
            return;
        }
        double addition = AvRoomDataManager.get().getExpAddition();
        // An active experience bonus shows the extra label and swaps the badge background.
        if (addition > 0) {
            extraExpText.setVisibility(View.VISIBLE);
            incrementText.setBackgroundResource(R.drawable.bg_extra_exp_increment);
        } else {
            extraExpText.setVisibility(View.GONE);
            incrementText.setBackgroundResource(R.drawable.bg_exp_increment);
        }
        currentLevelText.setText(StringFormatUtil.format(context.getString(R.string.gift_bottom_level), userLevelInfo.getLevel()));
        // A maxLevel of zero takes the normal branch with the next level as level + 1. Any other
        // value shows the top-level texts with both bars at 100.
        if (userLevelInfo.getMaxLevel() == 0) {
            nextLevelText.setText(StringFormatUtil.format(context.getString(R.string.gift_bottom_level), userLevelInfo.getLevel() + 1));
            expProgressBar.setProgress(getLevelProgress());

            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The remaining amount is nextStartExp − exp. Example: nextStartExp 300 and exp 180
            // format 120 into the template.
            String format = StringFormatUtil.format(context.getString(R.string.lefts_to_the_next_level), userLevelInfo.getNextStartExp() - userLevelInfo.getExp());
            // Scans every run of digits and keeps the bounds of the last one, so only the final
            // number in the sentence is styled even if the template holds others.
            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(format);
            int startNum = 0;
            int endNum = 0;
            while (matcher.find()) {
                startNum = matcher.start();
                endNum = matcher.end();
            }
            builder.append(format);
            // The last number gets the first fixed color and bold.
            ForegroundColorSpan mainColor = new ForegroundColorSpan(Color.parseColor("#FFFD5723"));
            // 数字部分加粗显示
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            builder.setSpan(mainColor, startNum, endNum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(styleSpan, startNum, endNum, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // Everything after that number gets the second fixed color.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF88593D")), endNum, builder.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            leftsToNextText.setText(builder);
        } else {
            nextLevelText.setText(R.string.gift_bottom_max_level);
            expProgressBar.setProgress(100);
            expProgressBar.setSecondaryProgress(100);
            leftsToNextText.setText(R.string.reach_top_level);
        }
        updateIncrementExp(selectedGift, giftCount);
    }

    /**
     * Sort states are 0 default, 1 descending and 2 ascending, each with its own icon; any other
     * tag shows no icon. The tag is stored on the title view, and the tab click handler reads it
     * back to pick the next state.
     */
    private void setSortIcon(SimplePagerTitleView titleView, int tag) {
        Drawable drawable;
        if (tag == 0) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_indicator_sort_def);
        } else if (tag == 1) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_indicator_sort_descending);
        } else if (tag == 2) {
            drawable = ContextCompat.getDrawable(context, R.drawable.ic_indicator_sort_ascending);
        } else {
            drawable = null;
        }
        titleView.setTag(tag);
        titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        titleView.setCompoundDrawablePadding(AppUtil.dpToPx(3.0F));
    }

    /**
     * 设置选择的礼物
     */
    private void selectGift(GiftQuickAdapter adapter, int position, boolean isNeedRefresh, boolean isFromNormalGift) {
        // Skips a null adapter, and skips a user tap (isFromNormalGift) on the cell that is
        // already highlighted, as judged by isSelectedGift. Programmatic calls pass false, so they
        // always run and refresh the banner and level views.
        if (adapter == null || (isFromNormalGift && isSelectedGift(adapter, position))) {
            return;
        }
        //取消上次选中
        if (alreadySelPageIndex != -1 && selectedPosition != -1) {
            // Clears the old highlight on the page recorded for it. While inMoreGifts is true,
            // getAdapterAt returns the overflow adapter whatever the page index.
            GiftQuickAdapter lastAdapter = getAdapterAt(alreadySelPageIndex);
            if (lastAdapter != null) {
                setGiftSelected(lastAdapter, false, selectedPosition, true);
            } else {
                // With no old adapter to use, it clears every item of the new adapter instead,
                // which clearGiftSelection does only when isNeedRefresh is true.
                clearGiftSelection(adapter, isNeedRefresh);
            }
        } else {
            clearGiftSelection(adapter, isNeedRefresh);
        }
        // Highlights the new cell, which also updates the banner, the gain preview and the level
        // picker.
        setGiftSelected(adapter, true, position, true);
        // The selection is recorded under the current page, even when the tap came from the
        // overflow popup.
        alreadySelPageIndex = curPageIndex;
        selectedPosition = position;
        this.selectedGift = adapter.getItem(position);
    }

    /**
     * 设置礼物的选中状态
     */
    private void setGiftSelected(GiftQuickAdapter adapter, boolean isSelected, int position, boolean isNeedRefresh) {
        // Sets or clears one item's selected flag and, for a selection, refreshes the views tied
        // to the chosen gift.
        if (adapter == null) {
            Log.e("GiftDialog", "Selected gift fail! adapter is nullfalse   " + position);
            return;
        }
        // Out-of-range positions are ignored. Example: with 10 items, only positions 0 to 9 act.
        if (position < 0 || position > adapter.getItemCount() - 1) {
            return;
        }

        CoreGiftInfo giftInfo = adapter.getItem(position);
        if (giftInfo == null) {
            Log.e("GiftDialog", "Selected gift fail! giftInfo is null" + position);
            return;
        }
        giftInfo.setSelected(isSelected);
        // The gift core's copy of this gift supplies the reached level for the level picker and
        // for a reset on deselect.
        CoreGiftInfo newState = CoreImplManager.getCore(ICoreGiftCore.class).findGiftInfoById(giftInfo.getGiftId());
        if (isSelected) {
            // The banner shows only when isShow is 1. A new image and tag are set only when a
            // banner picture exists, so an empty picture leaves the previous tag in place.
            bannerView.setVisibility(giftInfo.getIsShow() == 1 ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(giftInfo.getBannerPic())) {
                bannerView.setTag(giftInfo);
                ImageLoader2.loadSizedUrl(context, giftInfo.getBannerPic(), bannerView, 0, R.drawable.sy_ic_logo_default_banner);
            }
            updateIncrementExp(giftInfo, giftCount);
            updateCustomGiftLevels(giftInfo, newState);
        } else {
            // On deselect, the item's chosen level goes back to the level the core reports.
            if (newState != null) {
                giftInfo.setSelectGiftLevel(newState.getGiftLevel());
            }
        }

        // Rebinds just that one cell.
        if (isNeedRefresh) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Shared by the gold and coin callbacks, so whichever arrives last decides both the icon and
     * the number.
     */
    private void showCoinCount(int drawableRes, long count) {
        Drawable drawableGold = DrawableUtils.getDrawableWithBounds(context, drawableRes);
        goldText.setCompoundDrawablesRelative(drawableGold, null, null, null);
        goldText.setText(String.valueOf(count));
    }

    /**
     * 展示礼物数量框
     */
    private void showNumberPopup() {
        // Opens the popup anchored to the count text with a −15dp vertical offset.
        numberPopup.showAtAnchorView(giftCountText, 1, 0, 0, DensityUtil.dpToPx(context, -15.0F));
        // The dismiss listener is set again on each show and restores the arrow icon on the count
        // text.
        numberPopup.setOnDismissListener(() -> {
            giftCountText.setCompoundDrawablesRelative(null, null, DrawableUtils.getDrawableWithBounds(context, R.drawable.ic_gift_board_count_top_arrow), null);
        });
    }

    /**
     * 排序礼物列表
     *
     * @param giftList 礼物列表
     * @param tag      排序方式
     * @param selected 是否更新选中位置
     */
    private void sortGifts(List<CoreGiftInfo> giftList, int tag, boolean selected) {
        // Tag 0 restores server order by clearing the list and copying allGifts back in place, so
        // an adapter holding this list object sees the change.
        if (tag == 0) {
            giftList.clear();
            giftList.addAll(allGifts);
        } else if (tag == 1) {
            // Descending by gold price; example prices 10, 50, 20 become 50, 20, 10.
            giftList.sort(new Comparator<CoreGiftInfo>() {
                @Override
                public int compare(CoreGiftInfo o1, CoreGiftInfo o2) {
                    return o2.getGoldPrice() - o1.getGoldPrice();
                }
            });
        } else if (tag == 2) {
            // Ascending by gold price; the same prices become 10, 20, 50.
            giftList.sort(new Comparator<CoreGiftInfo>() {
                @Override
                public int compare(CoreGiftInfo o1, CoreGiftInfo o2) {
                    return o1.getGoldPrice() - o2.getGoldPrice();
                }
            });
        }

        // After reordering, selectedPosition moves to the first item flagged selected so the
        // highlight record follows the gift. If no item is flagged, it stays where it was.
        if (selected) {
            for (int i = 0; i < giftList.size(); i++) {
                if (giftList.get(i).isSelected()) {
                    selectedPosition = i;
                    break;
                }
            }
        }

    }

    /**
     * Server-order copy of the id-1 tab built in buildTabGiftLists. It is a separate list holding
     * the same CoreGiftInfo objects and is used to undo sorting.
     */
    private List<CoreGiftInfo> allGifts;
    /**
     * When true, the next requestGiftInfosIfStale request ignores the 60-second window; it starts
     * true and is set again on a room change.
     */
    private boolean needRefresh = true;

    /**
     * Gives the popup option for teamMode (1 mic, 2 room, 3 red team, 4 blue team) a fill color
     * and gives every other option the default background. The option views stay null until the
     * target popup is first built, hence the null checks. It then refreshes the checkbox icon and,
     * when update is true, the gain preview, because the number of recipients affects it.
     */
    private void updateTargetTypeBackground(boolean update) {
        if (teamMode == 1) {
            if (onMicText != null) {
                onMicText.setBackgroundColor(Color.parseColor("#29A5D8F5"));
            }
            if (inRoomText != null) {
                inRoomText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            if (redTeamText != null) {
                redTeamText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            if (blueTeamText != null) {
                blueTeamText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            topView.setVisibility(View.VISIBLE);
        } else if (teamMode == 2) {
            if (onMicText != null) {
                onMicText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            if (inRoomText != null) {
                inRoomText.setBackgroundColor(Color.parseColor("#29A5D8F5"));
            }
            if (redTeamText != null) {
                redTeamText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            if (blueTeamText != null) {
                blueTeamText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            // Whole-room mode hides the recipient strip but keeps its space.
            topView.setVisibility(View.INVISIBLE);
        } else if (teamMode == 3) {
            if (onMicText != null) {
                onMicText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            if (inRoomText != null) {
                inRoomText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            if (redTeamText != null) {
                redTeamText.setBackgroundColor(Color.parseColor("#29A5D8F5"));
            }
            if (blueTeamText != null) {
                blueTeamText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            topView.setVisibility(View.VISIBLE);
        } else if (teamMode == 4) {
            if (onMicText != null) {
                onMicText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            if (inRoomText != null) {
                inRoomText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            if (redTeamText != null) {
                redTeamText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            if (blueTeamText != null) {
                blueTeamText.setBackgroundColor(Color.parseColor("#29A5D8F5"));
            }
            topView.setVisibility(View.VISIBLE);
        } else {
            if (onMicText != null) {
                onMicText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            if (inRoomText != null) {
                inRoomText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            if (redTeamText != null) {
                redTeamText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            if (blueTeamText != null) {
                blueTeamText.setBackgroundResource(R.drawable.bg_item_gift_giving_user);
            }
            topView.setVisibility(View.VISIBLE);
        }
        refreshTargetCheckBox();
        if (update) {
            updateIncrementExp(selectedGift, giftCount);
        }
    }

    /**
     * 刷新钻石余额
     */
    private void refreshGoldBalance() {
        // Shows the cached gold balance at once; a fresh value arrives later through
        // onCoreGetWalletInfo.
        CoreWalletInfo walletInfo = CoreImplManager.getCore(IPayCore.class).getCurrentWalletInfo();
        if (walletInfo != null) {
            goldText.setText(String.valueOf(walletInfo.getGoldNum()));
        }
    }

    /**
     * 加载麦位用户列表
     */
    private void loadMicMembers(int micType) {
        // Rebuilds micMembers in place from allMicMembers. micType 3 keeps only red-team seats and
        // 4 only blue-team seats; any other type keeps everyone.
        micMembers.clear();
        for (int i = 0; i < allMicMembers.size(); i++) {
            CoreMicMemberInfo info = allMicMembers.get(i);
            // 红蓝队类型过滤
            if (micType == 3 && !AvRoomDataManager.get().isRedTeam4MicPos(info.getMicPosition())) {
                continue;
            }
            if (micType == 4 && !AvRoomDataManager.get().isBlueTeam4MicPos(info.getMicPosition())) {
                continue;
            }
            // With a battle open, seats in neither team keep their previous team type; without
            // one, every member is set to 0.
            if (AvRoomDataManager.get().isOpenTeamBattle()) {
                if (AvRoomDataManager.get().isBlueTeam4MicPos(info.getMicPosition())) {
                    info.setBattleTeamType(2);
                } else if (AvRoomDataManager.get().isRedTeam4MicPos(info.getMicPosition())) {
                    info.setBattleTeamType(1);
                }
            } else {
                info.setBattleTeamType(0); // 未开启混战,队伍类型为未分配
            }

            // 标记房主
            if (AvRoomDataManager.get().isRoomOwner(allMicMembers.get(i).getUid())) {
                // Only sets the owner flag; it is never cleared here.
                info.setRoomOwner(true);
            }
            micMembers.add(info);
        }
        // Works out the selected count shown by the adapter. With saved uids, it counts the
        // members whose uid is saved and marks them. Without saved uids, the first member is
        // selected and saved, giving 1, and an empty strip gives 0. Example: saved {7, 9} with
        // members 7 and 8 marks member 7 and gives 1.
        int onLineNumberSize = 1;
        if (selectedUids.size() > 0) {
            onLineNumberSize = 0;
            for (int i = 0; i < selectedUids.size(); i++) {
                long uid = selectedUids.get(i);
                for (int j = 0; j < micMembers.size(); j++) {
                    if (uid == micMembers.get(j).getUid()) {
                        micMembers.get(j).setSelect(true);
                        onLineNumberSize++;
                    }
                }
            }
        } else {
            // The first member is auto-selected only when nothing was chosen before.
            if (this.micMembers.size() > 0) {
                this.micMembers.get(0).setSelect(true);
                selectedUids.add(micMembers.get(0).getUid());
            } else {
                onLineNumberSize = 0;
            }
        }

        avatarAdapter.setSelectedCount(onLineNumberSize);
        avatarAdapter.notifyDataSetChanged();

        // Multi-target layout: the strip is shown and the single-recipient card is hidden.
        avatarRecycler.setVisibility(View.VISIBLE);
        singlePeopleLayout.setVisibility(View.GONE);
    }

    /**
     * 设置礼物数量
     *
     * @param count 礼物数量
     */
    private void setGiftCount(int count) {
        // Also used by onCoreChangedRoom to reset the count to 1; it refreshes the preview and
        // closes the count popup.
        giftCount = count;
        giftCountText.setText("" + giftCount);
        updateIncrementExp(selectedGift, giftCount);
        numberPopup.dismiss();
    }

    /**
     * 清除选择的礼物
     */
    private void clearGiftSelection(GiftQuickAdapter adapter, boolean isNeedRefresh) {
        // Does nothing unless isNeedRefresh is true; then it clears every item's flag, redraws the
        // adapter and hides the banner.
        if (isNeedRefresh) {
            List<CoreGiftInfo> giftInfoList = adapter.getData();
            if (!ListUtils.isEmpty(giftInfoList)) {
                for (int i = 0; i < giftInfoList.size(); i++) {
                    giftInfoList.get(i).setSelected(false);
                }
                adapter.notifyDataSetChanged();
            }
            bannerView.setVisibility(View.GONE);
        }
    }

    /**
     * 获取等级进度信息
     */
    private int getLevelProgress() {
        // Percent of the current level already earned: (exp − startExp) / (nextStartExp −
        // startExp) × 100, truncated and raised to at least 5. A maxLevel of 1 gives 100, and no
        // level data gives 0. Example: start 100, next 300, exp 150 gives 25; exp 102 gives 1,
        // which is raised to 5.
        CoreMySelfAttachment.UserLevelInfo levelInfo = AvRoomDataManager.get().getUserLevelInfo();
        if (levelInfo != null) {
            float itemROund = 1.0f * (levelInfo.getExp() - levelInfo.getStartExp()) / (levelInfo.getNextStartExp() - levelInfo.getStartExp());
            if (levelInfo.getMaxLevel() == 1) {
                return 100;
            }
            return Math.max((int) (100 * itemROund), 5);
        }
        return 0;
    }

    private GiftQuickAdapter getAdapterAt(int page) {
        // While the last tap came from the overflow popup, every lookup returns its adapter,
        // whatever page is asked for.
        if (inMoreGifts) {
            return moreGiftAdapter;
        }
        // Returns null for a missing array, a page out of range, or a page not yet bound.
        if (tabAdapters == null || page < 0 || page >= tabAdapters.length) return null;
        return tabAdapters[page];
    }

    /**
     * 送出指定经验后的等级进度
     */
    private int calcProgressPercent(long addExp) {
        // Percent after gaining addExp, clamped to between 5 and 100. Example: start 100, next
        // 300, exp 150 and addExp 100 give (100 + 50) / 200 × 100 = 75; addExp 1000 clamps to 100.
        CoreMySelfAttachment.UserLevelInfo levelInfo = AvRoomDataManager.get().getUserLevelInfo();
        if (levelInfo != null) {
            return Math.max(Math.min((int) ((addExp + (levelInfo.getExp() - levelInfo.getStartExp())) * 1.0F
                    / (levelInfo.getNextStartExp() - levelInfo.getStartExp()) * 100.0F), 100), 5);
        }
        return 0;
    }

    /**
     * Counts members whose select flag is set rather than selectedUids, which can hold uids not on
     * mic.
     */
    private int countSelectedMembers() {
        int count = 0;
        for (int i = 0; i < micMembers.size(); i++) {
            if (micMembers.get(i).isSelect()) {
                count++;
            }
        }
        return count;
    }

    private void applyCompactLayout() {
        // Hides the level link, the experience views and the badge, and swaps the profile
        // background. updateCustomGiftLevels calls it again because its other branches would show
        // those views.
        CommonKt.setMarginBottomDp(bannerView, 0);
        CommonKt.hide(getCustomView().findViewById(R.id.iv_dialog_bottom_gift_level_go));
        CommonKt.hide(levelExpLayout);
        CommonKt.hide(incrementText);
        CommonKt.hide(extraExpText);
        CommonKt.hide(incrementLayout);
        profileInfoLayout.setBackgroundResource(R.drawable.bg_dialog_gift_top);
    }

    /**
     * 该礼物是否属于当前选择的
     */
    private boolean isSelectedGift(GiftQuickAdapter adapter, int position) {
        // True only when the tap hits the recorded page and position through the same adapter
        // instance; the adapter check tells an overflow cell from a tab cell at the same position.
        GiftQuickAdapter resultAdapter = getAdapterAt(alreadySelPageIndex);
        return curPageIndex == alreadySelPageIndex && position == selectedPosition && adapter == resultAdapter;
    }

    /**
     * 加载房间用户列表
     */
    private void loadRoomMembers() {
        // Rebuilds allMicMembers from the mic queue map, reading the keys 0 up to size − 1; other
        // keys are not visited.
        Map<Integer, CoreRoomQueueInfo> mMicQueueMemberMap = AvRoomDataManager.get().mMicQueueMemberMap;
        allMicMembers.clear();
        CoreMicMemberInfo birthdayMember = null;
        CoreMicMemberInfo fourthMember = null;
        for (int i = 0; i < mMicQueueMemberMap.size(); i++) {
            CoreRoomQueueInfo mCoreRoomQueueInfo = mMicQueueMemberMap.get(i);
            CoreIMChatRoomMember chatRoomMember;
            // Empty seats and seats without a chat-room member are skipped.
            if (mCoreRoomQueueInfo == null) {
                continue;
            }
            CoreMicMemberInfo info = new CoreMicMemberInfo();
            if (mCoreRoomQueueInfo.mChatRoomMember == null) {
                continue;
            }
            chatRoomMember = mCoreRoomQueueInfo.mChatRoomMember;

            // Team type comes from the seat index while a battle is open.
            if (AvRoomDataManager.get().isOpenTeamBattle()) {
                if (AvRoomDataManager.get().isBlueTeam4MicPos(i)) {
                    info.setBattleTeamType(2);
                } else if (AvRoomDataManager.get().isRedTeam4MicPos(i)) {
                    info.setBattleTeamType(1);
                }
            }

            // Members lacking an account, a nickname or an avatar are left out of the list.
            if (chatRoomMember.getAccount() == null) {
                continue;
            }
            if (TextUtils.isEmpty(chatRoomMember.getAccount()) || chatRoomMember.getNick() == null || TextUtils.isEmpty(chatRoomMember.getNick()) || chatRoomMember.getAvatar() == null || TextUtils.isEmpty(chatRoomMember.getAvatar())) {
                continue;
            }

            // When the fixed recipient sits on mic, selfMicMember becomes this fresh entry, which
            // is filled in below.
            if (targetUid > 0 && String.valueOf(targetUid).equals(chatRoomMember.getAccount())) {
                selfMicMember = info;
            }

            // 判断房主
            if (AvRoomDataManager.get().isRoomOwner(chatRoomMember.getAccount())) {
                info.setRoomOwner(true);
            }

            info.setNick(chatRoomMember.getNick());
            info.setAvatar(chatRoomMember.getAvatar());
            // 麦位
            info.setMicPosition(i);
            // 用户uid
            info.setUid(AccountUtils.parseLong(chatRoomMember.getAccount()));
            // In a birthday room the occupant of seat 15 is held back and reinserted after seat
            // 0's occupant, or at the front if seat 0 is empty. Example: seats 0, 3 and 15 give
            // the order 0, 15, 3; seats 3 and 15 give 15, 3.
            if (AvRoomDataManager.get().isBirthdayRoom()) {
                // 第16麦位设置为第一位
                if (i == 15) {
                    fourthMember = info;
                    continue;
                }

                if (i == 0) {
                    birthdayMember = info;
                }
            }

            allMicMembers.add(info);
        }

        // With no other members, the held-back occupant becomes the only entry.
        if (fourthMember != null) {
            if (!allMicMembers.isEmpty()) {
                if (birthdayMember != null) {
                    allMicMembers.add(1, fourthMember);
                } else {
                    allMicMembers.add(0, fourthMember);
                }
            } else {
                allMicMembers.add(fourthMember);
            }
        }
    }

    /**
     * 构建礼物标签列表
     *
     * @param tabBeans 标签
     */
    private List<List<CoreGiftInfo>> buildTabGiftLists(List<CoreGiftListInfo.GiftTabBean> tabBeans) {
        // Returns the tabs' own gift lists, one per tab; null tabs and tabs without a list add no
        // entry. Flags set here and later sorts therefore change the tab beans' data.
        List<List<CoreGiftInfo>> allGiftLists = new ArrayList<>();

        for (int i = 0; i < tabBeans.size(); i++) {
            CoreGiftListInfo.GiftTabBean tabBean = tabBeans.get(i);
            if (tabBean == null) continue;
            List<CoreGiftInfo> giftInfos = tabBean.getGiftList();
            if (giftInfos == null) continue;
            // Marks the previously chosen gift, matched by id, in every tab that contains it. With
            // no previous choice, the first gift of the first tab is marked.
            if (selectedGift != null) {
                for (int j = 0; j < giftInfos.size(); j++) {
                    if (giftInfos.get(j).getGiftId() == selectedGift.getGiftId()) {
                        giftInfos.get(j).setSelected(true);
                        break;
                    }
                }
            } else if (i == 0) {
                if (!giftInfos.isEmpty() && giftInfos.get(0) != null) {
                    giftInfos.get(0).setSelected(true);
                }
            }
            // Snapshot of the id-1 tab. Collections.copy needs a destination at least as long as
            // the source, so the list is first padded with nulls. Example: 3 gifts give [null,
            // null, null], then [g1, g2, g3].
            if (tabBean.getId() == 1) {
                allGifts = new ArrayList<>();
                Collections.addAll(allGifts, new CoreGiftInfo[giftInfos.size()]);
                Collections.copy(allGifts, giftInfos);
            }
            allGiftLists.add(giftInfos);
        }

        return allGiftLists;
    }

    /**
     * 请求礼物信息
     */
    private void requestGiftInfosIfStale() {
        // The last request time is kept in PreferenceUtils under a fixed key. A request is skipped
        // when needRefresh is false and less than 60 seconds have passed. Example: 30 seconds
        // since the last request skips it; 61 seconds sends it.
        long requestTime = PreferenceUtils.getLong("requestGiftInfosTime", 0L);
        if (!needRefresh && System.currentTimeMillis() - requestTime < 60 * 1000) {
            return;
        }

        // The time is saved before the request is made, so the window starts whether or not the
        // request succeeds.
        PreferenceUtils.saveLong("requestGiftInfosTime", System.currentTimeMillis());
        CoreImplManager.getCore(ICoreGiftCore.class).requestGiftInfos();
        needRefresh = false;
    }

    /**
     * 送出礼物
     */
    private void sendGift() {
        // 检查是否选择礼物
        if (selectedGift == null) {
            // Nothing is sent without a chosen gift.
            AppUtil.showToastText(context.getString(R.string.choose_gift));
            return;
        }
        // Without a listener, a send tap does nothing.
        if (listener != null) {
            // The single-recipient path needs a positive uid, single mode and a known recipient;
            // if any is missing, the mode checks below run instead.
            if (targetUid > 0 && singleTarget && selfMicMember != null) {
                listener.onSendGiftBtnClick(selectedGift, targetUid, giftCount);
                return;
            }

            // Mic and team modes send to the members shown in the strip.
            if (teamMode == 1 || teamMode == 3 || teamMode == 4) {
                // An empty strip shows a toast and closes the whole dialog.
                if (ListUtils.isEmpty(avatarAdapter.getData())) {
                    if (context instanceof AbsBaseActivity) {
                        AbsBaseActivity activity = (AbsBaseActivity) context;
                        activity.toast(context.getString(R.string.no_one_on_mic));
                    } else if (context instanceof AbsCommonMvpActivity) {
                        AbsCommonMvpActivity absCommonMvpActivity = (AbsCommonMvpActivity) context;
                        absCommonMvpActivity.toast(context.getString(R.string.no_one_on_mic));
                    }
                    dismissCustomDialog();
                    return;
                }
                // Both branches rebuild selectedUids from the select flags and pass the full
                // micMembers list; the flags tell the listener who the recipients are.
                if (avatarAdapter.isAllSelected()) {
                    selectedUids.clear();
                    for (int i = 0; i < micMembers.size(); i++) {
                        if (micMembers.get(i).isSelect()) {
                            selectedUids.add(micMembers.get(i).getUid());
                        }
                    }
                    listener.onSendGiftBtnClick(selectedGift, micMembers, giftCount, 0, "1");
                } else {
                    selectedUids.clear();
                    boolean zero = true;
                    for (int i = 0; i < micMembers.size(); i++) {
                        if (micMembers.get(i).isSelect()) {
                            selectedUids.add(micMembers.get(i).getUid());
                            zero = false;
                        }
                    }
                    // With nobody selected, only a toast is shown and the dialog stays open.
                    if (zero) {
                        if (context instanceof AbsBaseActivity) {
                            AbsBaseActivity activity = (AbsBaseActivity) context;
                            activity.toast(context.getString(R.string.select_gift_member));
                        } else if (context instanceof AbsCommonMvpActivity) {
                            AbsCommonMvpActivity absCommonMvpActivity = (AbsCommonMvpActivity) context;
                            absCommonMvpActivity.toast(context.getString(R.string.select_gift_member));
                        }
                    } else {
                        listener.onSendGiftBtnClick(selectedGift, micMembers, giftCount, 0, "1");
                    }
                }
            } else if (teamMode == 2) {
                // Whole-room mode sends without checking member selection.
                listener.onSendGiftBtnClick(selectedGift, micMembers, giftCount, 0, "2");
            }
        }
    }

    private void refreshTargetCheckBox() {
        // In mic and team modes, the mode's icon shows only while every shown member is selected;
        // otherwise the generic icon shows. In every mode the icon sits on the right for Arabic
        // and on the left otherwise.
        if (teamMode == 1) {
            userTypeCheck.setText("");
            userTypeCheck.setCompoundDrawablePadding(0);
            Drawable drawable = ContextCompat.getDrawable(context, avatarAdapter.isAllSelected() ? R.drawable.ic_gift_board_user_mic : R.drawable.bg_gift_select_type);
            if (LocaleUtils.isArabicLanguage()) {
                userTypeCheck.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                userTypeCheck.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        } else if (teamMode == 2) {
            // Whole-room mode is the only one that adds text, with 24dp padding between icon and
            // text.
            userTypeCheck.setText(R.string.gift_pop_all_users_in_room);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_gift_board_user_room);
            userTypeCheck.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 24.0f));
            if (LocaleUtils.isArabicLanguage()) {
                userTypeCheck.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                userTypeCheck.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        } else if (teamMode == 3) {
            userTypeCheck.setText("");
            userTypeCheck.setCompoundDrawablePadding(0);
            Drawable drawable = ContextCompat.getDrawable(context, avatarAdapter.isAllSelected() ? R.drawable.ic_gift_board_red_team : R.drawable.bg_gift_select_type);
            if (LocaleUtils.isArabicLanguage()) {
                userTypeCheck.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                userTypeCheck.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        } else if (teamMode == 4) {
            userTypeCheck.setText("");
            userTypeCheck.setCompoundDrawablePadding(0);
            Drawable drawable = ContextCompat.getDrawable(context, avatarAdapter.isAllSelected() ? R.drawable.ic_gift_board_blue_team : R.drawable.bg_gift_select_type);
            if (LocaleUtils.isArabicLanguage()) {
                userTypeCheck.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                userTypeCheck.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        } else {
            userTypeCheck.setText("");
            userTypeCheck.setCompoundDrawablePadding(0);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_gift_select_type);
            if (LocaleUtils.isArabicLanguage()) {
                userTypeCheck.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            } else {
                userTypeCheck.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

    public void setListener(GiftSendListener listener) {
        this.listener = listener;
    }

    /**
     * bindViews runs inside the constructor, so this flag takes effect through later calls such as
     * updateCustomGiftLevels and the profile-link click.
     */
    public void setPrivateChatMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /**
     * Changes no views; refreshOnShow reads it on the next show.
     */
    public void setSingleTarget(boolean singleTarget) {
        this.singleTarget = singleTarget;
    }

    /**
     * Sets the recipient for the next show; the card is filled by refreshOnShow.
     */
    public void showForSingleTarget(long uid, String name, String avatar) {
        setSingleTarget(true);
        setTargetUser(uid, name, avatar);
    }

    public void showTopInfo() {
        // Undoes hideTopInfo: the send row comes back and the dimmed areas fade to full alpha over
        // 200 ms.
        sendLayout.setVisibility(View.VISIBLE);
        topInfoLayout.animate().alpha(1).setDuration(200).start();
        profileInfoLayout.animate().alpha(1).setDuration(200).start();
        userTypeCheck.animate().alpha(1).setDuration(200).start();
        topView.animate().alpha(1).setDuration(200).start();
    }

    protected void refreshOnShow() {
        // Cancels a pending delayed dismiss so a dialog that reopens is not closed by an earlier
        // dismissDelayed call.
        if (handler != null && handler.hasMessages(refreshMessageWhat)) {
            handler.removeMessages(refreshMessageWhat);
        }
        // Single mode hides the target chooser and the strip, and shows the recipient card only
        // when the recipient is known.
        if (singleTarget) {
            if (teamMode == 2) {
                topView.setVisibility(View.VISIBLE);
            }
            userTypeCheck.setVisibility(View.GONE);
            if (selfMicMember != null) {
                ImageLoader2.loadUrl(context, selfMicMember.getAvatar(), avatarView);
                // The nickname is set through the view's message queue, after the avatar load has
                // started.
                nameText.post(() -> nameText.setText(selfMicMember.getNick()));
                singlePeopleLayout.setVisibility(View.VISIBLE);
            } else {
                singlePeopleLayout.setVisibility(View.GONE);
            }
            avatarRecycler.setVisibility(View.GONE);
        } else {
            if (teamMode == 2) {
                topView.setVisibility(View.INVISIBLE);
            } else {
                topView.setVisibility(View.VISIBLE);
            }
            userTypeCheck.setVisibility(View.VISIBLE);

            // If a team mode is active but the battle has closed, the mode falls back to mic and
            // all saved choices are dropped.
            if ((teamMode == 3 || teamMode == 4) && !AvRoomDataManager.get().isOpenTeamBattle()) {
                teamMode = 1;
                selectedUids.clear();
                avatarAdapter.notifyDataSetChanged();
            }
            // 加载房间麦位列表
            loadRoomMembers();
            // loadRoomMembers must refill allMicMembers before this filters it; then the option
            // backgrounds are synced without a preview update.
            loadMicMembers(teamMode);
            updateTargetTypeBackground(false);
        }
        // Shows the cached balance, then asks the pay core for fresh wallet data for the current
        // user.
        refreshGoldBalance();
        CoreImplManager.getCore(IPayCore.class).getWalletInfo(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
        requestGiftInfosIfStale();
        showTopInfo();
        // Adapters flagged all-selected (custom tabs) are fully redrawn on each show.
        GiftQuickAdapter adapter = getAdapterAt(curPageIndex);
        // 更新选择状态
        if (adapter != null && adapter.isAllSelected()) {
            adapter.notifyDataSetChanged();
        }
        // Re-selecting a custom gift refreshes its level picker; isFromNormalGift is false, so the
        // call is not skipped as a repeat.
        if (selectedGift != null && selectedGift.isCustomGift()) {
            selectGift(adapter, selectedPosition, false, false);
        }
    }

    /**
     * Computes the projected gain, writes it to the badge, places the badge over the bar, and
     * animates both bars: the primary bar to the current percent and the secondary bar to the
     * percent after sending. Custom gifts return at once and leave every view as it was.
     */
    public void updateIncrementExp(CoreGiftInfo giftInfo, int giftCount) {
        int i = getLevelProgress();
        int beforeProgress = 0;
        // These params are changed in place and set back on the badge; the cast requires the
        // badge's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) incrementLayout.getLayoutParams();
        if (giftInfo != null && giftCount > 0) {
            if (giftInfo.isCustomGift()) {
                return;
            }

            // Base gain is the gift's exp times the count; example 10 × 7 = 70.
            long addExp = giftInfo.getGainUserExp() * giftCount;
            if (AvRoomDataManager.get().getExpAddition() > 0) {
                // The bonus fraction is rounded to a whole percent and applied with integer
                // division. Example: 0.25 gives 70 × 125 / 100 = 87.
                addExp = addExp * (100 + Math.round(AvRoomDataManager.get().getExpAddition() * 100)) / 100;
            }
            // In multi-target mode the gain is multiplied by the selected members, or by the
            // room's online count in whole-room mode. Example: 87 × 3 = 261; nobody selected gives
            // 0.
            if (!singleTarget) {
                if (teamMode == 1 || teamMode == 3 || teamMode == 4) {
                    int onMicSize = countSelectedMembers();
                    addExp = addExp * onMicSize;
                } else if (teamMode == 2) {
                    int onlineNum = AvRoomDataManager.get().onlineNum;
                    addExp = addExp * onlineNum;
                }
            }

            // For lucky gifts the room sets a cap. A cap of 0 shows a limit message, centers the
            // badge and counts no gain; a cap below the gain clamps the gain to the cap; otherwise
            // the usual text and placement apply.
            if (giftInfo.isLuckyGift()) {
                if (AvRoomDataManager.get().getLuckyGiftAlsoGainExp() == 0) {
                    incrementText.setText(R.string.lucky_gift_exp_limit);
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    incrementLayout.setLayoutParams(layoutParams);
                    addExp = 0;
                } else if (AvRoomDataManager.get().getLuckyGiftAlsoGainExp() < addExp) {
                    addExp = AvRoomDataManager.get().getLuckyGiftAlsoGainExp();
                    incrementText.setText(StringFormatUtil.format(context.getString(R.string.lucky_gift_exp_can_increase), addExp));
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    incrementLayout.setLayoutParams(layoutParams);
                } else {
                    incrementText.setText(StringFormatUtil.format(context.getString(R.string.gift_bottom_incremental_exp), addExp));
                    // Posted so that widths are measured first. The start x is the bar's filled
                    // width plus its left edge (in RTL, the space to the right of the bar). If
                    // less than the badge width plus 5dp remains, the badge is pinned to the end;
                    // otherwise it starts at x. Example: screen 1080, bar left 40, width 1000,
                    // progress 50 gives x = 540.
                    incrementText.post(() -> {
                        double v = 0;
                        if (LocaleUtils.isArabic()) {
                            v = expProgressBar.getWidth() * getLevelProgress() * 0.01 + (ScreenUtils.getScreenWidth() - expProgressBar.getRight());
                        } else {
                            v = expProgressBar.getWidth() * getLevelProgress() * 0.01 + expProgressBar.getLeft();
                        }
                        int startX = (int) v;
                        int incrementWidth = incrementLayout.getWidth();
                        if (ScreenUtils.getScreenWidth() - startX < incrementWidth + ScreenUtils.dpToPx(5.0F)) {
                            layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                            layoutParams.leftMargin = 0;
                            layoutParams.rightMargin = 0;
                        } else {
                            layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                            if (LocaleUtils.isArabic()) {
                                layoutParams.rightMargin = startX;
                            } else {
                                layoutParams.leftMargin = startX;
                            }
                        }
                        incrementLayout.setLayoutParams(layoutParams);
                        incrementLayout.setVisibility(View.VISIBLE);
                    });
                }
            } else {
                incrementText.setText(StringFormatUtil.format(context.getString(R.string.gift_bottom_incremental_exp), addExp));
                incrementText.post(() -> {
                    double v = 0;
                    if (LocaleUtils.isArabic()) {
                        v = expProgressBar.getWidth() * getLevelProgress() * 0.01 + (ScreenUtils.getScreenWidth() - expProgressBar.getRight());
                    } else {
                        v = expProgressBar.getWidth() * getLevelProgress() * 0.01 + expProgressBar.getLeft();
                    }
                    int startX = (int) v;
                    // In this branch the start point is moved one more pixel.
                    startX = startX + 1;
                    int incrementWidth = incrementLayout.getWidth();
                    if (ScreenUtils.getScreenWidth() - startX < incrementWidth + ScreenUtils.dpToPx(5.0F)) {
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                        layoutParams.leftMargin = 0;
                        layoutParams.rightMargin = 0;
                    } else {
                        layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                        if (LocaleUtils.isArabic()) {
                            layoutParams.rightMargin = startX;
                        } else {
                            layoutParams.leftMargin = startX;
                        }
                    }
                    incrementLayout.setLayoutParams(layoutParams);
                    incrementLayout.setVisibility(View.VISIBLE);
                });
            }
            // The secondary bar's target is the percent after the projected gain.
            beforeProgress = calcProgressPercent(addExp);

        } else {
            // No gift or a count of 0 shows a gain of 0, placed the same way.
            incrementText.setText(StringFormatUtil.format(context.getString(R.string.gift_bottom_incremental_exp), 0));
            incrementText.post(() -> {
                double v = 0;
                if (LocaleUtils.isArabic()) {
                    v = expProgressBar.getWidth() * getLevelProgress() * 0.01 + (ScreenUtils.getScreenWidth() - expProgressBar.getRight());
                } else {
                    v = expProgressBar.getWidth() * getLevelProgress() * 0.01 + expProgressBar.getLeft();
                }
                int startX = (int) v;
                int incrementWidth = incrementLayout.getWidth();
                if (ScreenUtils.getScreenWidth() - startX < incrementWidth + ScreenUtils.dpToPx(5.0F)) {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.END;
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                } else {
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.START;
                    if (LocaleUtils.isArabic()) {
                        layoutParams.rightMargin = startX;
                    } else {
                        layoutParams.leftMargin = startX;
                    }
                }
                incrementLayout.setLayoutParams(layoutParams);
                incrementLayout.setVisibility(View.VISIBLE);
            });
        }

        CoreMySelfAttachment.UserLevelInfo levelInfo = AvRoomDataManager.get().getUserLevelInfo();
        // At the top level both bars are forced to 100.
        if (levelInfo != null && levelInfo.getMaxLevel() == 1) {
            leftsToNextText.setText(R.string.reach_top_level);
            i = 100;
            beforeProgress = 100;
        }

        // The secondary bar animates over 200 ms from its current value, and only when the target
        // differs.
        int progressValue = expProgressBar.getSecondaryProgress();
        if (progressValue != beforeProgress) {
            if (secondaryExpAnimator != null) {
                secondaryExpAnimator.cancel();
            }

            secondaryExpAnimator = ValueAnimator.ofInt(progressValue, beforeProgress);
            secondaryExpAnimator.setDuration(200);
            secondaryExpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int progressValue = (int) valueAnimator.getAnimatedValue();
                    expProgressBar.setSecondaryProgress(progressValue);
                }
            });
            secondaryExpAnimator.start();
        }

        // The same for the primary bar, toward the current-level percent.
        progressValue = expProgressBar.getProgress();
        if (progressValue != i) {
            if (expAnimator != null) {
                expAnimator.cancel();
            }

            expAnimator = ValueAnimator.ofInt(progressValue, i);
            expAnimator.setDuration(200);
            expAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int progressValue = (int) valueAnimator.getAnimatedValue();
                    expProgressBar.setProgress(progressValue);
                }
            });
            expAnimator.start();
        }
    }

    private void initFromBean() {
        // Registers for core callbacks, then binds the views; both happen during construction.
        CoreManager.addClient(this);
        bindViews(getCustomView());

        // Restores the saved selection once, then clears the saved copy so later instances start
        // fresh.
        if (AvRoomDataManager.get().getGiftBottomDialogBean() != null) {
            GiftBottomDialogBean bean = AvRoomDataManager.get().getGiftBottomDialogBean();
            sortTag = bean.curSortTag;
            alreadySelPageIndex = bean.alreadySelPageIndex;
            selectedPosition = bean.alreadySelPosition;
            curPageIndex = bean.curSelPageIndex;
            selectedGift = bean.curSelectedGift;
            AvRoomDataManager.get().setGiftBottomDialogBean(null);
        } else {
            // Without saved state, the selection starts at the first page and first cell.
            alreadySelPageIndex = 0;
            selectedPosition = 0;
            curPageIndex = 0;
        }
    }

    private void initNumberPopup() {
        numberPopup = new CustomPopupWindow(context).setContentView(R.layout.dialog_kk_gift_number).setFocusAndOutsideEnable(true)
                .apply();
        // Each fixed count (1, 7, 17, 77, 177) is routed to onClick, which calls setGiftCount.
        numberPopup.findViewById(R.id.number_1).setOnClickListener(this);
        numberPopup.findViewById(R.id.number_7).setOnClickListener(this);
        numberPopup.findViewById(R.id.number_17).setOnClickListener(this);
        numberPopup.findViewById(R.id.number_77).setOnClickListener(this);
        numberPopup.findViewById(R.id.number_177).setOnClickListener(this);
    }

    /**
     * 初始化经验弹窗
     */
    private void createExpTipsPopup() {
        // Centers a 240dp-wide popup: (screen width − 240dp) / 2. Example: a 1080px screen at 3×
        // density gives (1080 − 720) / 2 = 180.
        int startStartEndDistance = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(240.0F)) / 2;
        expTipsPopup = new PopupDefaults.PopupBuilder(context).setAutoOpenSoftInput(Boolean.FALSE)
                .setMinHeight(ScreenUtils.dpToPx(240.0F))
                .setCustomView(startTopView).setPopupY(ScreenUtils.dpToPx(8.0F))
                .setPopupX(startStartEndDistance)
                .setPopupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                .setPopupPosition(PopupPosition.Top)
                .setDestroyOnDismiss(false)
                .setAutoDismiss(true)
                .setEnableDrag(true)
                .applyTo(new AttachPopupView(context) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.popup_extra_exp_tips;
                    }

                    @Override
                    protected void onCreate() {
                        TextView extraExpTipsPercentText = findViewById(R.id.tv_popup_extra_exp_tips_percent);
                        // The bonus fraction is shown as a whole percent; for example, 0.25 shows
                        // 25.
                        extraExpTipsPercentText.setText(StringFormatUtil.format(ResourceUtils2.getString(R.string.extra_exp_percent), (int) (AvRoomDataManager.get().getExpAddition() * 100)));
                    }
                });
    }

    /**
     * 重置礼物信息
     */
    private void resetSelectionIfVersionChanged(long version) {
        // Returns early when the football state is unchanged and the stored version equals the new
        // one; −1 means no list has been applied yet.
        if (!isFootballRoomChanged() && giftVersion != -1 && giftVersion == version) {
            return;
        }
        // A football state change resets the selection to the first cell of the first page.
        if (isFootballRoomChanged()) {
            alreadySelPageIndex = 0;
            selectedPosition = 0;
            selectedGift = null;
            curPageIndex = 0;
        }
        // While no football game is active, the first football tab is removed from the tab list;
        // the removal changes the list object held by the gift list info.
        if (!isFootballGameActive() && tabBeans != null) {
            //removeFootballTab
            for (int i = 0; i < tabBeans.size(); i++) {
                CoreGiftListInfo.GiftTabBean tabBean = tabBeans.get(i);
                if (tabBean == null) continue;
                if (tabBean.isFootGameGift()) {
                    tabBeans.remove(tabBean);
                    break;
                }
            }
        }
    }

    private void applyGiftList(CoreGiftListInfo coreGiftListInfo) {
        // Rebuilds every page. Steps in order: take tabs, apply the version and football rules,
        // build per-tab lists, refill the backpack, rebuild titles, drop old adapters, then
        // install a new pager adapter and indicator.
        tabBeans = coreGiftListInfo.getGiftTab();

        resetSelectionIfVersionChanged(coreGiftListInfo.getGiftVersion());

        List<List<CoreGiftInfo>> pageGiftInfoLists = buildTabGiftLists(tabBeans);
        List<BackpackGift> backpackGifts_temp = coreGiftListInfo.getBackpackGift();
        // The backpack list is cleared in place because the backpack adapter holds the same list
        // object.
        backpackGifts.clear();
        if (backpackAdapter != null) {
            backpackAdapter.notifyDataSetChanged();
        }
        if (backpackGifts_temp != null) {
            for (int i = 0; i < backpackGifts_temp.size(); i++) {
                BackpackGift coreGiftInfo = backpackGifts_temp.get(i);
                // Each backpack entry is resolved to the gift core's object by id and given its
                // purse data; unknown ids are skipped. The flags and counts set here land on the
                // objects the core returns.
                CoreGiftInfo giftInfo = CoreImplManager.getCore(ICoreGiftCore.class).findGiftInfoById(coreGiftInfo.getGiftId());
                if (giftInfo == null) {
                    continue;
                }
                giftInfo.setBackpackGift(true);
                giftInfo.setGiftPurseId(coreGiftInfo.getGiftPurseId());
                giftInfo.setCountNum(coreGiftInfo.getCountNum());
                giftInfo.setUid(coreGiftInfo.getUid());
                giftInfo.setCreateTime(coreGiftInfo.getCreateTime());
                giftInfo.setSelected(false);
                giftInfo.setIsShow(coreGiftInfo.getIsShow());
                giftInfo.setIsFull(coreGiftInfo.getIsFull());
                giftInfo.setBannerPic(coreGiftInfo.getBannerPic());
                giftInfo.setSkipUrl(coreGiftInfo.getSkipUrl());
                backpackGifts.add(giftInfo);
            }
        }

        tabNames.clear();
        for (int i = 0; i < tabBeans.size(); i++) {
            CoreGiftListInfo.GiftTabBean tabBean = tabBeans.get(i);
            tabNames.add(tabBean.getTabName());
        }
        // 添加背包
        tabNames.add("");
        // Old adapters release their data before the array is replaced.
        if (tabAdapters != null) {
            for (BaseQuickAdapter tabAdapter : tabAdapters) {
                if (tabAdapter != null) {
                    tabAdapter.setNewData(null);
                }
            }
        }
        // One slot for each tab plus the backpack.
        tabAdapters = new GiftQuickAdapter[tabNames.size()];

        // Pager items are the titles; binding a page builds its grid and creates that page's
        // adapter.
        BaseQuickAdapter<String, BaseViewHolder> pagerAdapter =
                new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_kk_room_gift_list, tabNames) {
                    @Override
                    protected void convert(BaseViewHolder helper, String pos) {
                        RecyclerView mRecyclerView = helper.getView(R.id.recycler_view);
                        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
                        mRecyclerView.setLayoutManager(layoutManager);
                        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                        // This listener neither intercepts nor consumes any touch.
                        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                            @Override
                            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                            }

                            @Override
                            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent event) {
                                return false;
                            }

                            @Override
                            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                            }
                        });

                        int layoutPosition = helper.getLayoutPosition();
                        EmptyDataView emptyDataView = new EmptyDataView(context);
                        ((LinearLayout.LayoutParams) emptyDataView.getImgvEmpty().getLayoutParams()).topMargin = AppUtil.dpToPx(35.0F);
                        // The last page position is the backpack.
                        if (layoutPosition == tabNames.size() - 1) {
                            backpackAdapter = new GiftQuickAdapter(backpackGifts);
                            tabAdapters[layoutPosition] = backpackAdapter;
                            emptyDataView.setEmptyTip(context.getString(R.string.search_no_data));
                            emptyDataView.setEmptyIcon(R.drawable.bg_gift_bottom_backpack_empty);
                        } else {
                            CoreGiftListInfo.GiftTabBean giftTabBean = tabBeans.get(layoutPosition);
                            if (giftTabBean.isCustomTab()) {
                                // A custom tab with more than 52 gifts shows the first 52 and a
                                // footer button that opens the overflow popup with the rest.
                                // Example: 60 gifts give 52 in the grid and 8 in the popup. Both
                                // parts are subList views of the tab's list.
                                if (pageGiftInfoLists.get(layoutPosition).size() > 52) {
                                    // 超过52个显示更多礼物
                                    tabAdapters[layoutPosition] = new GiftQuickAdapter(pageGiftInfoLists.get(layoutPosition).subList(0, 52));
                                    moreGifts.clear();
                                    moreGifts.addAll(pageGiftInfoLists.get(layoutPosition).subList(52, pageGiftInfoLists.get(layoutPosition).size()));
                                    View view = View.inflate(context, R.layout.item_kk_room_gift_more_gift, null);
                                    view.findViewById(R.id.tv_item_kk_room_gift_more_gift).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The overflow popup is built on the first tap and
                                            // reused after that.
                                            if (moreGiftPopup == null) {
                                                showMoreGiftPopup(view);
                                            }
                                            moreGiftPopup.show();
                                        }
                                    });
                                    tabAdapters[layoutPosition].setFooterView(view);
                                } else {
                                    tabAdapters[layoutPosition] = new GiftQuickAdapter(pageGiftInfoLists.get(layoutPosition));
                                    tabAdapters[layoutPosition].removeAllFooterView();
                                }
                                // Custom-tab adapters are flagged all-selected, a flag that
                                // onPageSelected and refreshOnShow use to force a full redraw.
                                tabAdapters[layoutPosition].setAllSelected(true);
                            } else {
                                tabAdapters[layoutPosition] = new GiftQuickAdapter(pageGiftInfoLists.get(layoutPosition));
                            }
                        }

                        tabAdapters[layoutPosition].setOnItemClickListener(GiftBottomDialog.this);

                        tabAdapters[layoutPosition].setEmptyView(emptyDataView);
                        tabAdapters[layoutPosition].bindToRecyclerView(mRecyclerView);

                        // The id-1 tab gets the current sort order; only the current page lets the
                        // sort move selectedPosition.
                        if (layoutPosition < tabBeans.size() && tabBeans.get(layoutPosition).getId() == 1) {
                            firstTabRecycler = mRecyclerView;
                            sortGifts(pageGiftInfoLists.get(layoutPosition), sortTag, layoutPosition == curPageIndex);
                        }

                        // On the current page, the recorded highlight is restored without refresh
                        // calls, then the grid scrolls to it.
                        if (layoutPosition == curPageIndex) {
                            // 默认选中
                            selectGift(getAdapterAt(curPageIndex), selectedPosition, false, false);
                            if (selectedPosition >= 0) {
                                mRecyclerView.smoothScrollToPosition(selectedPosition);
                            }
                        }

                    }
                };

        pagerAdapter.setEmptyView(new EmptyDataView(context));
        // Keeping every page offscreen lets each page bind and create its adapter.
        giftPager.setOffscreenPageLimit(tabNames.size());
        giftPager.setAdapter(pagerAdapter);
        // Unregistering first keeps repeated rebuilds from attaching the callback twice.
        giftPager.unregisterOnPageChangeCallback(pageChangeCallback);
        giftPager.registerOnPageChangeCallback(pageChangeCallback);

        // The indicator is rebuilt after the pager gets its new adapter.
        setupTabs(tabNames);

        // The pager is moved to the restored page if it is elsewhere.
        if (giftPager.getCurrentItem() != curPageIndex) {
            // 切换到当前页
            giftPager.setCurrentItem(curPageIndex);
        }
        // 默认选中第一个礼物
        if (curPageIndex >= 0 && curPageIndex < pageGiftInfoLists.size()) {
            // Falls back to the page's first gift when nothing is selected.
            selectFirstGiftIfNone(pageGiftInfoLists.get(curPageIndex));
        }

    }

    private void setupTabs(List<String> titles) {
        if (EmptyUtils.isNotEmpty(titles)) {
            // Title colors, sizes and padding are fixed; the indicator line is transparent.
            IndicatorStyle indicatorBean = IndicatorStyle.newBuilder()
                    .setAdjustMode(false)
                    .setMode(1)
                    .setNormalColor(ContextCompat.getColor(context, R.color.c80ffffff))
                    .setSelectedColor(ContextCompat.getColor(context, R.color.cFF29D2CB))
                    .setLineColor(Color.TRANSPARENT)
                    .setNormalTextSize(14)
                    .setSelectedTextSize(14)
                    .setNormalTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                    .setPaddingRight(AppUtil.dpToPx(16.0F))
                    .build();

            IndicatorBinder.bindColorFlip(context, tabIndicator, giftPager, titles, indicatorBean);
            CommonNavigator commonNavigator = (CommonNavigator) tabIndicator.getNavigator();
            int titleSize = titles.size();
            // Skips the last title (the backpack) and reads tabBeans by the same index, since
            // titles are the tab names plus the backpack.
            for (int i = 0; i < titleSize - 1; i++) {
                if (tabBeans.get(i).getId() == 1) {
                    final int tabIndex = i;
                    // If this id-1 title view is missing, the loop goes on to the next id-1 tab;
                    // it stops after the first one it wires.
                    SimplePagerTitleView titleView = (SimplePagerTitleView) commonNavigator.getPagerTitleView(tabIndex);
                    if (titleView != null) {
                        setSortIcon(titleView, sortTag);
                        titleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping the sort tab from another page only switches to it;
                                // tapping it again while it is showing cycles the sort.
                                if (tabIndex != curPageIndex) {
                                    giftPager.setCurrentItem(tabIndex);
                                } else {
                                    GiftQuickAdapter adapter = getAdapterAt(tabIndex);
                                    if (adapter != null) {
                                        int currentTag = 0;
                                        if (view.getTag() != null) {
                                            currentTag = (int) view.getTag();
                                        }
                                        List<CoreGiftInfo> gifts = adapter.getData();
                                        // The cycle runs default → descending → ascending →
                                        // default, using the tag stored on the title.
                                        if (currentTag == 0) {
                                            // 降序排列
                                            sortTag = 1;
                                        } else if (currentTag == 1) {
                                            // 升序排列
                                            sortTag = 2;
                                        } else if (currentTag == 2) {
                                            // 默认排列
                                            sortTag = 0;
                                        }
                                        setSortIcon(titleView, sortTag);
                                        // Sorts the adapter's own data in place and moves
                                        // selectedPosition to the highlighted gift, then redraws
                                        // and scrolls to the top.
                                        sortGifts(gifts, sortTag, true);
                                        adapter.notifyDataSetChanged();
                                        if (firstTabRecycler != null) {
                                            firstTabRecycler.smoothScrollToPosition(0);
                                        }
                                    }
                                }

                            }
                        });
                        break;
                    }
                }
            }
        }

    }

    private void showTargetPopup(View targetView) {
        // Builds the target-choice popup once. Its option views are saved into fields in onCreate
        // so updateTargetTypeBackground can restyle them.
        userTypePopup = new PopupDefaults.PopupBuilder(context).setAutoOpenSoftInput(Boolean.FALSE)
                .setAutoDismiss(true)
                .setCustomView(targetView).setPopupY(DensityUtil.dpToPx(context, 12.0f))
                .setPopupCallback(new PopupCallback() {
            @Override
            public void onShow(BasePopupView popupView) {
                // While open, the checkbox shows the generic icon, and team options appear only
                // during a battle.
                userTypeCheck.setText("");
                userTypeCheck.setCompoundDrawablePadding(0);
                Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_gift_select_type);
                if (LocaleUtils.isArabicLanguage()) {
                    userTypeCheck.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                } else {
                    userTypeCheck.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

                if (AvRoomDataManager.get().isOpenTeamBattle()) {// 混战开启
                    redTeamLine.setVisibility(View.VISIBLE);
                    redTeamText.setVisibility(View.VISIBLE);
                    blueTeamLine.setVisibility(View.VISIBLE);
                    blueTeamText.setVisibility(View.VISIBLE);
                } else {
                    redTeamLine.setVisibility(View.GONE);
                    redTeamText.setVisibility(View.GONE);
                    blueTeamLine.setVisibility(View.GONE);
                    blueTeamText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDismiss(BasePopupView popupView) {
                // Unchecking runs the checkbox listener, which dismisses only if the popup is
                // still showing; then the mode icon is restored.
                userTypeCheck.setChecked(false);
                refreshTargetCheckBox();
            }
        })
                .applyTo(new AttachPopupView(context) {
            @Override
            protected int getImplLayoutId() {
                return R.layout.layout_gift_giving_user_pop;
            }

            @Override
            protected void onCreate() {
                onMicText = (TextView) findViewById(R.id.tv_layout_gift_giving_pop_on_mic);
                inRoomText = (TextView) findViewById(R.id.tv_layout_gift_giving_pop_in_room);
                redTeamText = (TextView) findViewById(R.id.tv_layout_gift_giving_pop_red_team);
                blueTeamText = (TextView) findViewById(R.id.tv_layout_gift_giving_pop_blue_team);
                redTeamLine = findViewById(R.id.v_layout_gift_giving_pop_red_team_line);
                blueTeamLine = findViewById(R.id.v_layout_gift_giving_pop_blue_team_line);
                onMicText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stops any combo before the target changes.
                        if (listener != null) {
                            listener.onDismissComboSendGift();
                        }
                        boolean isAllSelected;
                        // 全选或取消
                        if (teamMode == 1) {
                            // Tapping the active mode toggles select-all. Coming from another mode
                            // reloads the mic members and selects all of them when there are any.
                            isAllSelected = !avatarAdapter.isAllSelected();
                        } else {
                            loadMicMembers(1);
                            isAllSelected = micMembers.size() > 0;
                        }

                        teamMode = 1;

                        // Applies the choice to every shown member and keeps selectedUids in step
                        // without adding duplicates.
                        for (int i = 0; i < micMembers.size(); i++) {
                            CoreMicMemberInfo coreMicMemberInfo = micMembers.get(i);
                            coreMicMemberInfo.setSelect(isAllSelected);
                            if (isAllSelected) {
                                if (!selectedUids.contains(coreMicMemberInfo.getUid())) {
                                    selectedUids.add(coreMicMemberInfo.getUid());
                                }
                            } else {
                                selectedUids.remove(coreMicMemberInfo.getUid());
                            }
                        }
                        avatarAdapter.setAllSelected(isAllSelected);
                        avatarAdapter.notifyDataSetChanged();

                        // Restyles the options, updates the preview for the new recipient count,
                        // then closes the popup.
                        updateTargetTypeBackground(true);
                        dismiss();
                    }
                });
                inRoomText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onDismissComboSendGift();
                        }
                        // Whole-room mode leaves the member selections unchanged.
                        teamMode = 2;
                        avatarAdapter.notifyDataSetChanged();
                        updateTargetTypeBackground(true);
                        dismiss();
                    }
                });
                // Red-team option: same toggle rules as the mic option, using team mode 3.
                redTeamText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 点击了红队
                        boolean isAllSelected;
                        // 全选或取消
                        if (teamMode == 3) {
                            isAllSelected = !avatarAdapter.isAllSelected();
                        } else {
                            loadMicMembers(3);
                            isAllSelected = micMembers.size() > 0;
                        }

                        teamMode = 3;

                        for (int i = 0; i < micMembers.size(); i++) {
                            CoreMicMemberInfo coreMicMemberInfo = micMembers.get(i);
                            coreMicMemberInfo.setSelect(isAllSelected);
                            if (isAllSelected) {
                                if (!selectedUids.contains(coreMicMemberInfo.getUid())) {
                                    selectedUids.add(coreMicMemberInfo.getUid());
                                }
                            } else {
                                selectedUids.remove(coreMicMemberInfo.getUid());
                            }
                        }
                        avatarAdapter.setAllSelected(isAllSelected);
                        avatarAdapter.notifyDataSetChanged();

                        updateTargetTypeBackground(true);
                        dismiss();
                    }
                });
                // Blue-team option: same rules, using team mode 4.
                blueTeamText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 点击了蓝队
                        boolean isAllSelected;
                        // 全选或取消
                        if (teamMode == 4) {
                            isAllSelected = !avatarAdapter.isAllSelected();
                        } else {
                            loadMicMembers(4);
                            isAllSelected = micMembers.size() > 0;
                        }

                        teamMode = 4;

                        for (int i = 0; i < micMembers.size(); i++) {
                            CoreMicMemberInfo coreMicMemberInfo = micMembers.get(i);
                            coreMicMemberInfo.setSelect(isAllSelected);
                            if (isAllSelected) {
                                if (!selectedUids.contains(coreMicMemberInfo.getUid())) {
                                    selectedUids.add(coreMicMemberInfo.getUid());
                                }
                            } else {
                                selectedUids.remove(coreMicMemberInfo.getUid());
                            }
                        }
                        avatarAdapter.setAllSelected(isAllSelected);
                        avatarAdapter.notifyDataSetChanged();

                        updateTargetTypeBackground(true);
                        dismiss();
                    }
                });
            }
        });
    }

    private void showMoreGiftPopup(View targetView) {
        // Builds the overflow popup. Before each show its grid scrolls to the top, and each show
        // redraws it.
        moreGiftPopup = new PopupDefaults.PopupBuilder(context).setAutoOpenSoftInput(Boolean.FALSE)
                .setPopupY(-ScreenUtils.dpToPx(32.0F))
                .setMinHeight(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16.0F))
                .setAutoDismiss(true)
                .setPopupAnimation(PopupAnimation.ScrollAlphaFromBottom)
                .setEnableDrag(true)
                .setDestroyOnDismiss(false)
                .setDismissOnBackPressed(Boolean.FALSE)
                .setCustomView(targetView)
                .setPopupCallback(new PopupCallback() {
                    @Override
                    public void beforeShow(BasePopupView popupView) {
                        if (moreGiftRecycler != null) {
                            moreGiftRecycler.scrollToPosition(0);
                        }
                    }
                })
                .applyTo(new AttachPopupView(context) {
                    @Override
                    protected int getImplLayoutId() {
                        return R.layout.layout_more_gift_pop;
                    }

                    @Override
                    protected void onCreate() {
                        ImageView moreGiftCloseButton = (ImageView) findViewById(R.id.iv_layout_more_gift_pop_close);
                        moreGiftRecycler = (RecyclerView) findViewById(R.id.rv_layout_more_gift_pop);
                        GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
                        moreGiftRecycler.setLayoutManager(layoutManager);
                        ((SimpleItemAnimator) moreGiftRecycler.getItemAnimator()).setSupportsChangeAnimations(false);
                        moreGiftRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                            @Override
                            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                                return false;
                            }

                            @Override
                            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                            }

                            @Override
                            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                            }
                        });
                        // This adapter shares the moreGifts list, so applyGiftList's refills reach
                        // it on the next redraw.
                        moreGiftAdapter = new GiftQuickAdapter(moreGifts);
                        // Taps here go through the same onItemClick as the tab grids, which sets
                        // inMoreGifts.
                        moreGiftAdapter.setOnItemClickListener(GiftBottomDialog.this);
                        moreGiftRecycler.setAdapter(moreGiftAdapter);
                        moreGiftCloseButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss();
                            }
                        });
                    }

                    @Override
                    protected void onShow() {
                        if (moreGiftAdapter != null) {
                            moreGiftAdapter.notifyDataSetChanged();
                        }
                    }


                    @Override
                    public void passTouchThrough(MotionEvent event) {
                        // Forwards a touch only when the popup is set to let clicks or touches
                        // through.
                        if (popupInfo == null) return;
                        if (!popupInfo.isClickThrough && !popupInfo.isTouchThrough) return;
                        if (popupInfo.isViewMode) {
                            ViewGroup decorView = (ViewGroup) getActivity().getWindow().getDecorView();
                            for (int i = 0; i < decorView.getChildCount(); i++) {
                                View v = decorView.getChildAt(i);
                                // While the DialogX dialog is showing, touches go only to its root
                                // layout. Otherwise they go to every decor child that is not a
                                // popup view.
                                if (isCustomDialogShowing()) {
                                    if (v == findDialogXRoot()) {
                                        v.dispatchTouchEvent(event);
                                    }
                                } else {
                                    if (!(v instanceof BasePopupView)) {
                                        v.dispatchTouchEvent(event);
                                    }
                                }
                            }
                        } else {
                            // Outside view mode, the touch goes to the activity.
                            getActivity().dispatchTouchEvent(event);
                        }
                    }
                });
    }

    // 绑定界面控件
    private void bindViews(View view) {
        // Looks up every view, creates the level-picker, avatar and count-popup pieces, wires
        // clicks, and builds the page callback.
        profileInfoLayout = view.findViewById(R.id.rl_dialog_bottom_gift_profile_info);
        userTypeCheck = view.findViewById(R.id.cb_dialog_bottom_gift_user_type);
        topView = (LinearLayout) view.findViewById(R.id.fl_top_view);
        nameText = view.findViewById(R.id.tv_name);
        avatarView = view.findViewById(R.id.imgv_head);
        singlePeopleLayout = view.findViewById(R.id.ll_single_people);
        profileText = view.findViewById(R.id.tv_dialog_bottom_gift_profile);

        avatarRecycler = view.findViewById(R.id.rv_dialog_bottom_gift_avatar);
        tabIndicator = (MagicIndicator) view.findViewById(R.id.indicator_dialog_bottom_gift);
        backpackButton = view.findViewById(R.id.iv_dialog_bottom_gift_backpack);
        giftPager = view.findViewById(R.id.vp_dialog_bottom_gift);
        operationLayout = view.findViewById(R.id.rl_bottom_gift_operation_bottom);
        sendLayout = view.findViewById(R.id.ll_dialog_bottom_gift_send);
        goldText = view.findViewById(R.id.text_gold);
        rechargeButton = view.findViewById(R.id.btn_recharge);
        giftCountText = view.findViewById(R.id.gift_number_text);
        sendButton = view.findViewById(R.id.btn_send);

        // Reads the operation row's layout params and sets them back unchanged.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) operationLayout.getLayoutParams();
        operationLayout.setLayoutParams(lp);

        topInfoLayout = view.findViewById(R.id.cl_dialog_bottom_gift_top_info);
        levelExpLayout = view.findViewById(R.id.cl_dialog_bottom_gift_level_exp);
        nextLevelText = view.findViewById(R.id.tv_dialog_bottom_gift_next_level);
        currentLevelText = view.findViewById(R.id.tv_dialog_bottom_gift_cur_level);
        incrementText = view.findViewById(R.id.tv_dialog_bottom_gift_increment);
        extraExpText = view.findViewById(R.id.tv_dialog_bottom_gift_extra_exp_rocket);
        leftsToNextText = view.findViewById(R.id.tv_dialog_bottom_gift_lefts_to_next_level);
        incrementLayout = view.findViewById(R.id.ll_dialog_bottom_gift_increment);
        startTopView = view.findViewById(R.id.v_dialog_bottom_gift_start_top);
        bannerView = view.findViewById(R.id.iv_dialog_bottom_gift_banner);
        expProgressBar = view.findViewById(R.id.pb_dialog_bottom_gift_exp);
        customLevelRecycler = view.findViewById(R.id.rv_dialog_bottom_custom_gift_level);
        customLevelAdapter = new CustomGiftLevelAdapter(customLevels);
        customLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Enabled levels, which are above the reached level, only show a tip; tapping the
                // already selected level does nothing.
                CheckableItemBean item = customLevels.get(position);
                if (item == null) return;
                if (item.isEnabled()) {
                    AppUtil.showToastRes(R.string.custom_gift_level_unlocked_tips);
                    return;
                }
                if (item.isSelected()) return;
                // Exactly one level stays selected, and the choice is stored on the selected gift.
                for (int i = 0; i < customLevels.size(); i++) {
                    customLevels.get(i).setSelected(i == position);
                }

                int tabIndex = -1;
                if (selectedGift != null) {
                    selectedGift.setSelectGiftLevel(item.getIndex());
                }

                // The last custom tab wins. If no tab is custom, the index stays −1 and
                // getAdapterAt returns null unless inMoreGifts is set.
                for (int i = 0; i < tabBeans.size(); i++) {
                    CoreGiftListInfo.GiftTabBean tabBean = tabBeans.get(i);
                    if (tabBean.isCustomTab()) {
                        tabIndex = i;
                    }
                }
                // Redraws the cell at selectedPosition in that tab so it shows the chosen level.
                RecyclerView.Adapter customTabAdapter = getAdapterAt(tabIndex);
                if (customTabAdapter != null) {
                    customTabAdapter.notifyItemChanged(selectedPosition);
                }
                customLevelAdapter.notifyDataSetChanged();
            }
        });
        customLevelRecycler.setLayoutManager(new GridLayoutManager(context, spanCount));
        customLevelRecycler.setAdapter(customLevelAdapter);

        avatarView.setOnClickListener(this);
        backpackButton.setOnClickListener(this);
        levelExpLayout.setOnClickListener(this);
        incrementLayout.setOnClickListener(this);
        profileText.setOnClickListener(this);
        goldText.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        giftCountText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        bannerView.setOnClickListener(this);

        // 赠送对象
        userTypeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking opens the popup, building it on first use; unchecking closes it if it
                // is showing.
                if (isChecked) {
                    if (userTypePopup == null) {
                        showTargetPopup(compoundButton);
                    }
                    userTypePopup.show();
                } else {
                    if (userTypePopup != null && userTypePopup.isShow()) {
                        userTypePopup.dismiss();
                    }
                }
            }
        });

        avatarAdapter = new GiftAvatarQuickAdapter(micMembers);
        // Tapping an avatar toggles that member, keeps selectedUids and the adapter's count in
        // step, then redraws the cell and updates the preview.
        avatarAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                if (view.getId() == R.id.avatar_container) {

                    if (listener != null) {
                        listener.onDismissComboSendGift();
                    }

                    CoreMicMemberInfo avatarInfo = micMembers.get(i);
                    long uid = avatarInfo.getUid();
                    boolean isSelect = avatarInfo.isSelect();
                    if (isSelect) {
                        // Long.valueOf makes this remove the uid as an object rather than treat it
                        // as a list index.
                        selectedUids.remove(Long.valueOf(uid));
                        avatarInfo.setSelect(false);
                        avatarAdapter.setSelectedCount(avatarAdapter.getSelectedCount() - 1);
                    } else {
                        if (!selectedUids.contains(uid)) {
                            selectedUids.add(uid);
                        }
                        avatarInfo.setSelect(true);
                        avatarAdapter.setSelectedCount(avatarAdapter.getSelectedCount() + 1);
                    }
                    avatarAdapter.notifyItemChanged(i);
                    updateTargetTypeBackground(true);

                }
            }
        });
        avatarRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        avatarRecycler.setAdapter(avatarAdapter);
        initNumberPopup();

        // Read during construction, so it reflects the constructor's singleTarget argument.
        if (!singleTarget) {
            userTypeCheck.setVisibility(View.VISIBLE);
        } else {
            userTypeCheck.setVisibility(View.GONE);
        }
        if (compactMode) {
            applyCompactLayout();
        } else {
            profileInfoLayout.setBackgroundResource(R.drawable.bg_dialog_gift);
        }

        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Records the page that later selections are attributed to.
                curPageIndex = position;

                // The backpack button looks checked only while the last page is showing.
                if (curPageIndex == tabNames.size() - 1) {
                    backpackButton.setBackgroundResource(R.drawable.ic_gift_bottom_backpack_checked);
                } else {
                    backpackButton.setBackgroundResource(R.drawable.ic_gift_bottom_backpack_normal);
                }
                // Custom-tab adapters are fully redrawn when their page comes into view.
                GiftQuickAdapter adapter = getAdapterAt(position);
                if (adapter != null && adapter.isAllSelected()) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    /**
     * 判断足球房间状态是否变化
     */
    private boolean isFootballRoomChanged() {
        // Changed means the stored footballActive and the room's current state differ. Example:
        // stored false and current true gives true. Without room info the result is false.
        boolean isFootballChange = false;
        if (AvRoomDataManager.get().getRoomInfo() != null) {
            boolean currentFootballState = AvRoomDataManager.get().getRoomInfo().isActiveFootballGame();
            if (AvRoomDataManager.get().getRoomInfo() != null) {
                isFootballChange = (!footballActive && currentFootballState) || footballActive && (!currentFootballState);
            }
        }
        return isFootballChange;
    }

    /**
     * True only when room info exists and reports an active football game.
     */
    private boolean isFootballGameActive() {
        return AvRoomDataManager.get().getRoomInfo() != null && AvRoomDataManager.get().getRoomInfo().isActiveFootballGame();
    }

    /**
     * 延迟关闭弹窗
     */
    public void dismissDelayed(long delay) {
        // A second call while one is pending keeps the first deadline. Example: calls at 0 ms and
        // 200 ms, each with 500 ms, close the dialog at 500 ms.
        if (handler != null && !handler.hasMessages(refreshMessageWhat)) {
            handler.sendEmptyMessageDelayed(refreshMessageWhat, delay);
        }
    }

    /**
     * Clears the field after dismissing; onBind sets it again.
     */
    public void dismissCustomDialog() {
        if (dialog != null && dialog.isShow()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    protected void dismissPopups() {
        try {
            // Runs from the exit animation. It clears the recipient so the next show gets it from
            // setTargetUser or loadRoomMembers, and any exception while closing the popups is
            // printed and dropped.
            selfMicMember = null;
            if (userTypePopup != null && userTypePopup.isShow()) {
                userTypePopup.dismiss();
            }
            if (expTipsPopup != null && expTipsPopup.isShow()) {
                expTipsPopup.dismiss();
            }
            if (moreGiftPopup != null && moreGiftPopup.isShow()) {
                moreGiftPopup.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查找弹窗所在的 DialogX 根布局
     */
    public DialogXBaseRelativeLayout findDialogXRoot() {
        // Walks up the parents until it finds a DialogX root layout or a parent that is not a
        // View; returns null if no root is found.
        ViewParent parent = getCustomView().getParent();
        while (parent != null && !(parent instanceof DialogXBaseRelativeLayout) && parent instanceof View) {
            parent = ((View) parent).getParent();
        }
        if (parent instanceof DialogXBaseRelativeLayout) {
            return (DialogXBaseRelativeLayout) parent;
        }
        return null;
    }

    public void hideTopInfo() {
        // The send row is hidden and the top areas are dimmed over 200 ms; showTopInfo reverses
        // this.
        sendLayout.setVisibility(View.INVISIBLE);
        topInfoLayout.animate().alpha(0.6F).setDuration(200).start();
        profileInfoLayout.animate().alpha(0.6F).setDuration(200).start();
        userTypeCheck.animate().alpha(0.6F).setDuration(200).start();
        topView.animate().alpha(0.8F).setDuration(200).start();
    }

    /**
     * 礼物等级变化后刷新当前选中的礼物
     */
    public void refreshGiftLevel(int giftId, int giftLevel) {
        // Re-selects only when the notice concerns the selected gift; selectGift then reloads the
        // level state from the core.
        if (selectedGift != null && selectedGift.getGiftId() == giftId) {
            selectGift(getAdapterAt(curPageIndex), selectedPosition, false, false);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The balance and recharge views open the payment page, then close the dialog after
            // 500 ms.
            case R.id.btn_recharge:
            case R.id.text_gold:
                PageNavigator.openPayMain(context);
                dismissDelayed(500L);
                return;
            case R.id.btn_send:
                sendGift();
                return;
            case R.id.cl_dialog_bottom_gift_level_exp: {
                // The current user's info is looked up once and cached for later taps.
                if (cachedOwnerInfo == null) {
                    long currentUid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
                    cachedOwnerInfo = CoreImplManager.getCore(IUserCore.class).getCacheUserInfoByUid(currentUid, true);
                }
                UserInfo ownerInfo = cachedOwnerInfo;
                if (ownerInfo != null) {
                    WebViewActivity.startWebView(context, ownerInfo.getLevelUrl());
                }
                break;
            }
            case R.id.gift_number_text:
                showNumberPopup();
                return;
            case R.id.imgv_head:
                PageNavigator.openUserInfo(context, targetUid);
                dismissCustomDialog();
                return;
            // The backpack is always the last page.
            case R.id.iv_dialog_bottom_gift_backpack:
                if (tabNames.size() > 0 && giftPager != null) {
                    giftPager.setCurrentItem(tabNames.size() - 1);
                }
                break;
            case R.id.iv_dialog_bottom_gift_banner:
                // The banner's tag holds the gift. Its skip URL gets the room id appended and
                // opens in a half-height web dialog when isFull is 0, otherwise in a full web
                // page.
                if (view.getTag() != null) {
                    CoreGiftInfo giftInfo = (CoreGiftInfo) view.getTag();
                    if (!TextUtils.isEmpty(giftInfo.getSkipUrl())) {
                        String url = WebAppUtils.appendParams(giftInfo.getSkipUrl(),
                                "roomId=" + AvRoomDataManager.get().getRoomInfo().getRoomId());
                        if (giftInfo.getIsFull() == 0) {
                            ClientUtils.showHalfWebDialog(context, url);
                        } else {
                            WebViewActivity.startWebView(context, url);
                        }
                    }
                }
                break;
            case R.id.ll_dialog_bottom_gift_increment:
                // The bonus tips popup toggles only while a bonus is active.
                if (AvRoomDataManager.get().getExpAddition() > 0) {
                    if (expTipsPopup == null) {
                        createExpTipsPopup();
                    }
                    expTipsPopup.toggle();
                }
                break;
            case R.id.number_1:
                setGiftCount(1);
                return;
            case R.id.number_17:
                setGiftCount(17);
                return;
            case R.id.number_177:
                setGiftCount(177);
                return;
            case R.id.number_7:
                setGiftCount(7);
                return;
            case R.id.number_77:
                setGiftCount(77);
                return;
            case R.id.tv_dialog_bottom_gift_profile:
                // Compact mode opens the chat session's user info; otherwise the target's profile
                // opens. Either way the dialog closes.
                if (compactMode) {
                    if (NimUIKitManager.getSessionListener() != null) {
                        NimUIKitManager.getSessionListener().showUerInfo(context, MsgHistoryFactory.INSTANCE.getSessionId());
                    }
                } else {
                    PageNavigator.openUserInfo(context, targetUid);
                }
                dismissCustomDialog();
                return;
            default:
                break;
        }
    }

    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreChangedRoom(long oldRoomId, long newRoomId) {
        // A room change resets sorting, the stored version and the whole selection, forces the
        // next gift request, sets the count back to 1 and clears the highlight left by the old
        // state.
        sortTag = 0;
        giftVersion = -1;
        alreadySelPageIndex = 0;
        selectedPosition = 0;
        curPageIndex = 0;
        selectedGift = null;
        needRefresh = true;
        setGiftCount(1);
        clearLastSelection();
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreDianDianCoinInfoUpdate(CoreDianDianCoinInfo coinInfo) {
        // Coin updates show the clover icon with the coin balance.
        if (coinInfo != null) {
            showCoinCount(R.drawable.ic_coin_lucky_clover, coinInfo.getMcoinNum());
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreGetDianDianCoinInfo(CoreDianDianCoinInfo coinInfo) {
        if (coinInfo != null) {
            showCoinCount(R.drawable.ic_coin_lucky_clover, coinInfo.getMcoinNum());
        }
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreGetWalletInfo(CoreWalletInfo walletInfo) {
        // Wallet updates show the gold icon with the gold balance.
        if (walletInfo != null) {
            showCoinCount(R.drawable.sy_ic_common_coin, walletInfo.getGoldNum());
        }
    }

    @CoreClient(coreClientClass = ICoreGiftCoreClient.class)
    public void onCoreGiftMysteryNotEnough() {
        AppUtil.showToastText(context.getString(R.string.mystery_gift_not_enough));
    }

    @CoreClient(coreClientClass = ICoreGiftCoreClient.class)
    public void onCoreGiftPastDue() {
        // The expiry toast shows only for the two supported activity types.
        if (context instanceof AbsBaseActivity) {
            ((AbsBaseActivity) context).toast(context.getString(R.string.gift_expired));
        } else if (context instanceof AbsCommonMvpActivity) {
            ((AbsCommonMvpActivity) context).toast(context.getString(R.string.gift_expired));
        }
    }

    @CoreClient(coreClientClass = INotificationCoreClient.class)
    public void onCoreReceivedCustomNotification(JSONObject object) {
        // Acts only on notifications whose "first" field equals 20005, reading the gift id and
        // level from its data.
        if (!EmptyUtils.isEmpty(object) && object.getIntValue("first") == 20005) {
            JSONObject data = object.getJSONObject("data");
            refreshGiftLevel(data.getIntValue("gift_id"), data.getIntValue("gift_level"));
        }
    }

    @CoreClient(coreClientClass = ICommonClient.class)
    public void onCoreRecieveNeedVertify() {
        // Confirming opens the real-name verification page.
        new DialogManager(context).showOkCancelDialog(context.getString(R.string.no_reward_can_given_real_name),
                context.getString(R.string.common_ok), context.getString(R.string.common_cancel), true,
                () -> WebViewActivity.startWebView(context, WebUrl.getVerifiedRealName()));
    }

    @CoreClient(coreClientClass = ICoreGiftCoreClient.class)
    public void onCoreRequestGiftList(CoreGiftListInfo giftListInfo) {
        // With the same version and no football change, only the backpack is rebuilt. If the
        // highlight was on the backpack page, it follows the gift to its new index.
        if (giftVersion == giftListInfo.getGiftVersion() && !isFootballRoomChanged()) {
            // 版本未变化时只刷新背包礼物
            List<BackpackGift> backpackGiftList = giftListInfo.getBackpackGift();
            if (backpackGiftList != null) {
                backpackGifts.clear();
                if (backpackAdapter != null) {
                    backpackAdapter.notifyDataSetChanged();
                }
                for (int i = 0; i < backpackGiftList.size(); i++) {
                    BackpackGift backpackGift = backpackGiftList.get(i);
                    CoreGiftInfo giftInfo = CoreImplManager.getCore(ICoreGiftCore.class).findGiftInfoById(backpackGift.getGiftId());
                    if (giftInfo == null) {
                        continue;
                    }
                    giftInfo.setBackpackGift(true);
                    giftInfo.setGiftPurseId(backpackGift.getGiftPurseId());
                    giftInfo.setCountNum(backpackGift.getCountNum());
                    giftInfo.setUid(backpackGift.getUid());
                    giftInfo.setCreateTime(backpackGift.getCreateTime());
                    giftInfo.setIsShow(backpackGift.getIsShow());
                    giftInfo.setIsFull(backpackGift.getIsFull());
                    giftInfo.setBannerPic(backpackGift.getBannerPic());
                    giftInfo.setSkipUrl(backpackGift.getSkipUrl());
                    boolean selected = alreadySelPageIndex == tabNames.size() - 1 && selectedPosition >= 0
                            && selectedGift != null && selectedGift.getGiftId() == giftInfo.getGiftId();
                    if (selected) {
                        selectedPosition = i;
                    }
                    giftInfo.setSelected(selected);
                    backpackGifts.add(giftInfo);
                }
                if (backpackAdapter != null) {
                    backpackAdapter.notifyDataSetChanged();
                }
            }
            return;
        }
        // A full rebuild happens first; the version and football state are recorded only after it,
        // so they are compared the next time a list arrives.
        applyGiftList(giftListInfo);
        giftVersion = giftListInfo.getGiftVersion();
        footballActive = AvRoomDataManager.get().getRoomInfo().isActiveFootballGame();
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreRequestUserInfo(UserInfo userInfo) {
    }

    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreRoomMySelfInfo() {
        // A new level state for the current user redraws the level bar.
        refreshUserLevel();
    }

    @CoreClient(coreClientClass = ICoreGiftCoreClient.class)
    public void onCoreSendGiftFail(int code, String message) {
        AppUtil.showToastText(message);
    }

    @CoreClient(coreClientClass = IPayCoreClient.class)
    public void onCoreWalletInfoUpdate(CoreWalletInfo walletInfo) {
        if (walletInfo != null) {
            showCoinCount(R.drawable.sy_ic_common_coin, walletInfo.getGoldNum());
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter != null) {
            if (listener != null) {
                listener.onDismissComboSendGift();
            }
            if (adapter instanceof GiftQuickAdapter) {
                selectGift((GiftQuickAdapter) adapter, position, true, true);
                // inMoreGifts is updated after selectGift, so clearing the old highlight still
                // uses the adapter where that highlight was.
                inMoreGifts = adapter == moreGiftAdapter;
            }
        }
    }

    public boolean isCustomDialogShowing() {
        return dialog != null && dialog.isShow();
    }

    /**
     * Cached user info wins; the passed nickname and avatar are used only when the cache has
     * nothing for this uid.
     */
    public void setTargetUser(long uid, String nick, String avatar) {
        targetUid = uid;
        UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid, false);
        if (userInfo == null) {
            userInfo = new UserInfo();
            userInfo.setNick(nick);
            userInfo.setAvatar(avatar);
        }
        selfMicMember = new CoreMicMemberInfo();
        selfMicMember.setAvatar(userInfo.getAvatar());
        selfMicMember.setNick(userInfo.getNick());
        selfMicMember.setUid(uid);
    }

    @CoreClient(coreClientClass = ICoreGiftCoreClient.class)
    public void refreshCoreBackpackGift(CoreGiftInfo giftInfo) {
        if (giftInfo != null) {
            int index = -1;
            for (int i = 0; i < backpackGifts.size(); i++) {
                if (backpackGifts.get(i).getGiftId() == giftInfo.getGiftId()) {
                    backpackGifts.get(i).setCountNum(giftInfo.getCountNum());
                    index = i;
                }
            }
            if (index != -1 && backpackAdapter != null) {
                // A count of 0 removes the entry. The first remaining gift is then selected, or,
                // if the backpack is now empty, the whole selection resets to the first page.
                if (giftInfo.getCountNum() == 0L) {
                    backpackGifts.remove(index);
                    backpackAdapter.notifyItemRemoved(index);
                    if (backpackGifts.size() > 0) {
                        selectedGift = backpackAdapter.getItem(0);
                        // isFromNormalGift is false so this re-selection is not skipped as a
                        // repeat.
                        selectGift(backpackAdapter, 0, true, false);
                        return;
                    }
                    clearGiftSelection(backpackAdapter, true);
                    alreadySelPageIndex = 0;
                    selectedPosition = 0;
                    selectedGift = null;
                    curPageIndex = 0;
                    clearLastSelection();
                    return;
                }
                // Otherwise only that cell is redrawn to show the new count.
                backpackAdapter.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onBind(CustomDialog customDialog, View view) {
        dialog = customDialog;
        // Every time the dialog shows, refreshOnShow runs and then refreshUserLevel.
        customDialog.setDialogLifecycleCallback(new DialogLifecycleCallback<CustomDialog>() {
            @Override
            public void onDismiss(CustomDialog d) {
                super.onDismiss(d);
            }

            @Override
            public void onShow(CustomDialog d) {
                refreshOnShow();
                refreshUserLevel();
            }
        }).setAnimResId(R.anim.anim_dialogx_bottom_enter, R.anim.anim_dialogx_bottom_exit)
                .setDialogXAnimImpl(new DialogXAnimInterface<CustomDialog>() {
            @Override
            public void doExitAnim(CustomDialog d, ViewGroup dialogBody) {
                // The exit animation closes the popups, then slides the body out and fades the
                // background from 1 to 0 over 300 ms.
                if (d != null && d.getDialogImpl() != null && d.getDialogImpl().boxRoot != null) {
                    dismissPopups();
                    if (dialogBody != null) {
                        Animation animation = AnimationUtils.loadAnimation(d.getOwnActivity() == null ? dialogBody.getContext()
                                : d.getOwnActivity(), R.anim.anim_dialogx_bottom_exit);
                        animation.setDuration(300L);
                        dialogBody.startAnimation(animation);
                    }
                    // Each frame checks that the dialog's root still exists before setting its
                    // alpha.
                    ValueAnimator bgAnimator = ValueAnimator.ofFloat(1.0F, 0.0F);
                    bgAnimator.setDuration(300L);
                    bgAnimator.addUpdateListener(valueAnimator -> {
                        if (d.getDialogImpl() != null && d.getDialogImpl().boxRoot != null) {
                            d.getDialogImpl().boxRoot.setBkgAlpha((Float) valueAnimator.getAnimatedValue());
                        }
                    });
                    bgAnimator.start();
                }
            }

            @Override
            public void doShowAnim(CustomDialog d, ViewGroup dialogBody) {
                // The show animation makes the body visible, slides it in, and fades the
                // background from 0 to 1 over 300 ms.
                if (d != null && d.getDialogImpl() != null && d.getDialogImpl().boxRoot != null) {
                    Animation animation = AnimationUtils.loadAnimation(d.getOwnActivity(), R.anim.anim_dialogx_bottom_enter);
                    animation.setDuration(300L);
                    if (dialogBody != null) {
                        dialogBody.setVisibility(View.VISIBLE);
                        dialogBody.startAnimation(animation);
                    }
                    ValueAnimator bgAnimator = ValueAnimator.ofFloat(0.0F, 1.0F);
                    bgAnimator.setDuration(300L);
                    bgAnimator.addUpdateListener(valueAnimator -> {
                        if (d.getDialogImpl() != null && d.getDialogImpl().boxRoot != null) {
                            d.getDialogImpl().boxRoot.setBkgAlpha((Float) valueAnimator.getAnimatedValue());
                        }
                    });
                    bgAnimator.start();
                }
            }
        });
    }

    public void release() {
        // Clears pending messages and drops the handler, so later dismissDelayed and refreshOnShow
        // calls skip it; then unregisters from core callbacks.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        CoreManager.removeClient(this);
    }

    /**
     * 保存当前选择状态，下次打开时恢复
     */
    public void saveState() {
        // Stores the sort tag, selection page and position, current page and gift; initFromBean in
        // the next instance restores them once.
        GiftBottomDialogBean bean = new GiftBottomDialogBean();
        bean.curSortTag = sortTag;
        bean.alreadySelPageIndex = alreadySelPageIndex;
        bean.alreadySelPosition = selectedPosition;
        bean.curSelPageIndex = curPageIndex;
        bean.curSelectedGift = selectedGift;
        AvRoomDataManager.get().setGiftBottomDialogBean(bean);
    }

    public void clearLastSelection() {
        // Unhighlights the recorded gift when its adapter exists; a −1 in either index skips this.
        if (alreadySelPageIndex != -1 && selectedPosition != -1) {
            GiftQuickAdapter adapter = getAdapterAt(alreadySelPageIndex);
            if (adapter != null) {
                setGiftSelected(adapter, false, selectedPosition, true);
            }
        }
    }


}
