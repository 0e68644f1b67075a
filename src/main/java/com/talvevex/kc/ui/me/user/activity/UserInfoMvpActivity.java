/*
 * Shows one user's profile screen and lets the viewer follow, chat, enter a room, block, report,
 * copy the ID or play the user's car animation. onCreate hands the launching Intent to the bound
 * presenter before any view work, and the presenter later calls showUserInfo, which fills the
 * header, the title bar, the photo banner or avatar, the profile fragment and the car row. Follow
 * state lives in the praised field: toggleFollow and refreshPraiseState send requests to the
 * praise core, the @CoreClient callbacks write the answer back, and updatePraiseButtons redraws
 * from it. The compact title bar appears once the AppBarLayout has scrolled past half its range.
 */
package com.talvevex.kc.ui.me.user.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.ayome.sg.R;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.talvevex.kc.room.avroom.widget.CarAnimLayout;
import com.talvevex.kc.room.widget.dialog.CenterWebViewDialogFragment;
import com.talvevex.kc.ui.common.activity.ZKPGSYVideoActivity;
import com.talvevex.kc.ui.home.indicator.BannerIndicator;
import com.talvevex.kc.ui.me.badge.MedalGalleryActivity;
import com.talvevex.kc.ui.me.user.view.UserInfoBottomItemView;
import com.talvevex.kc.ui.me.user.view.UserInfoCpHeadView;
import com.talvevex.kc.utils.ChatStarter;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.talvevex.kc.utils.PageNavigator;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.xiaofeng.msgChat.session.activity.MessageActivity;
import com.xiaofeng.msgChat.session.constant.FinishActivityEvent;
import com.xiaofeng.msgChat.utils.CommonKt;
import com.xiaofeng.msgChat.utils.MsgHistoryFactory;
import com.xiaofeng.msgChat.utils.tracker.Event;
import com.xiaofeng.msgChat.utils.tracker.EventTracker;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.bean.CoreRoomMemberComeInfo;
import com.xiaofeng.xchat_core.im.friend.IIMFriendCore;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.SaveTrafficManager;
import com.xiaofeng.xchat_core.praise.ICorePraiseClient;
import com.xiaofeng.xchat_core.praise.ICorePraiseCore;
import com.xiaofeng.xchat_core.room.ICoreRoomCore;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.CarBean;
import com.xiaofeng.xchat_core.user.bean.UserConfigBean;
import com.xiaofeng.xchat_core.user.bean.UserHomePageInfo;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.user.bean.UserPhoto;
import com.xiaofeng.xchat_core.utils.FunctionUtils;
import com.xiaofeng.xchat_core.utils.WebAppUtils;
import com.xiaofeng.xchat_core.vip.VipManagerV2;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_core.widget.MarqueeTextView;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_core.widget.RainbowTextView;
import com.xiaofeng.xchat_core.widget.badge.BadgeUtils;
import com.xiaofeng.xchat_core.widget.badge.FamilyBadgeBean;
import com.xiaofeng.xchat_core.widget.badge.UserAchievementBadgeView;
import com.xiaofeng.xchat_core.widget.badge.UserTagBean;
import com.xiaofeng.xchat_core.widget.badge.UserTagView;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.ClickUtils;
import com.xiaofeng.xchat_framework.utils.DateUtils;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;
import com.xiaofeng.xchat_framework.utils.DensityUtil;
import com.xiaofeng.xchat_framework.utils.StringFormatUtil;
import com.xiaofeng.xchat_framework.widget.DialogButton;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.util.BannerUtils;

import banner.BannerPhotoAdapter;
import app.bean.BoolValue;
import mvp.PresenterBinding;
import adapter.LifecycleTabAdapter;
import popup.CustomPopupWindow;
import app.user.info.DynamicListFragment;
import app.user.info.UserInfoProfileFragment;
import app.indicator.IndicatorBinder;
import app.indicator.IndicatorStyle;
import app.presenter.user.UserInfoPresenter;
import app.presenter.user.UserInfoView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the UserInfoView that UserInfoPresenter drives, as the single click listener for every
 * tappable view (including the views in the report popup), and as the listener for the photo
 * banner adapter; getBaseMvpPresenter() returns the presenter bound by this annotation.
 */
@PresenterBinding(UserInfoPresenter.class)
public class UserInfoMvpActivity extends AbsCommonMvpActivity<UserInfoView, UserInfoPresenter>
        implements UserInfoView, View.OnClickListener, BannerPhotoAdapter.Listener {

    /**
     * Used as a token in finish events. It is appended to the FinishActivityEvent posted when chat
     * opens, and onEventFinishActivity looks for it in incoming events, so changing it changes
     * which events close this screen.
     */
    public static String TAG = "UserInfoMvpActivity";
    private ViewPager2 viewPager;
    private MagicIndicator indicator;
    private Banner<UserPhoto, BannerPhotoAdapter> photoBanner;
    /**
     * On another user's profile exactly one of attentionItem and alreadyAttentionItem is visible,
     * chosen by praised. On the viewer's own profile neither is visible.
     */
    private UserInfoBottomItemView chatItem, doorItem, attentionItem, alreadyAttentionItem;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private View holderView;
    private LinearLayout titleLayout;

    private UserInfoCpHeadView cpHeadView;
    private UserInfoCpHeadView titleCpHead;
    private ImageView avatarView;
    private MarqueeTextView nameView;
    private TextView idView;
    private NiceIdView niceIdView;
    private RainbowTextView titleNameView;
    private TextView titleIdView;
    private NiceIdView titleNiceIdView;
    private TextView descView;
    private TextView copyView;
    private ImageView moreView;    //更多
    private ImageView titleLeftView;
    private ImageView editView;    //编辑
    private LinearLayout bottomLayout;
    private ImageView sexView;     //性别
    private TextView birthdayView; // 生日
    private UserTagView badgeView; //会员 贵族
    private ImageView carImageView;
    private UserAchievementBadgeView medalView;
    private TextView medalCountView;
    private TextView followView;
    private TextView fansView;
    private TextView sentView;
    private TextView receiveView;
    private TextView roomButton;
    private FrameLayout carLayout;
    private TextView carNameView;
    private ImageView carPlayView;
    private CarAnimLayout carAnimLayout;
    /**
     * Holds the last value passed to showUserInfo and is null until the presenter has delivered
     * data. Several click paths read getBaseMvpPresenter().getHomePageInfo() instead of this
     * field.
     */
    private UserHomePageInfo homePageInfo;
    private BannerPhotoAdapter photoAdapter;
    /**
     * Records whether the logged-in user follows the viewed user. Only the praise core callbacks
     * write it, and updatePraiseButtons is its only reader for button visibility.
     */
    private boolean praised = false;
    /**
     * Set in showUserInfo by looking up the user's car id. It stays null when the user has no car
     * or the lookup returns nothing, and the car row click replays it only when it is non-null.
     */
    private CarBean car;
    /**
     * Supplied by the presenter through setRoomInfo. When it is null, the room button either
     * requests the viewer's own room or shows a toast, depending on isSelf.
     */
    private CoreRoomInfo roomInfo = null;
    private CustomPopupWindow reportPopup;
    private int statusBarHeight = 0;
    /**
     * The origin code read from the intent, or 10000 when the extra is absent. It is passed to
     * followUser on every resume.
     */
    private int pageOrigin;
    /**
     * Recomputed on each bindUserInfo. When it is true on another user's page, both the edit icon
     * and the more icon are hidden.
     */
    boolean isSecretary = false;
    /**
     * showUserInfo can run more than once for the same instance. Without this flag each run would
     * restart the car animation. The flag is never reset, so auto-play happens at most once per
     * activity instance.
     */
    private boolean autoPlayDone = false;//避免多次调用

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter must parse the intent before findViews and initView. initView asks it for
        // isSelf() and getUserId() to set up the bottom bar and the pager adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_user_info);
        if (getIntent() != null) {
            // 10000 is the fallback origin when the caller did not supply one.
            pageOrigin = getIntent().getIntExtra("pageOrigin", 10000);
        }
        getBaseMvpPresenter().parseIntent(getIntent());
        findViews();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start right after onCreate and again each time the screen returns to
        // the front. It always passes type "0" together with the stored origin.
        followUser("0", pageOrigin);
    }


    /**
     * Needs loaded profile data; before that it only shows a parameter error toast. The dialog
     * title is the HTML block tip converted to plain text and the message is "nickname: <nick>".
     * Confirming calls ClientUtils.blockUser with the uid and erban number.
     */
    private void showBlockDialog() {
        if (homePageInfo == null) {
            AppUtil.showToastRes(R.string.common_param_error);
            return;
        }
        new DialogManager(getContext()).showOkCancelWithTitleDialog(Html.fromHtml(getResources().getString(R.string.room_dialog_block_tip)).toString(), AppUtil.getAppString(R.string.user_info_nickname) + ": " + homePageInfo.getNick(), getString(R.string.common_confirm), getString(R.string.common_cancel), () -> ClientUtils.blockUser(homePageInfo.getUid(), homePageInfo.getErbanNo(), null));
    }

    /**
     * Copies display fields from the nested UserInfo into a fresh CoreRoomMemberComeInfo, which
     * showUserInfo attaches to the car bean. When the page data or its nested UserInfo is missing,
     * it returns an empty object rather than null.
     */
    private CoreRoomMemberComeInfo buildRoomMemberInfo() {
        CoreRoomMemberComeInfo roomComeInfo = new CoreRoomMemberComeInfo();
        if (homePageInfo != null && null != homePageInfo.getUserHomePageInfo()) {
            roomComeInfo.setAvatar(homePageInfo.getUserHomePageInfo().getAvatar());
            roomComeInfo.setCp_id(homePageInfo.getUserHomePageInfo().getCpId());
            roomComeInfo.setErban_no(homePageInfo.getUserHomePageInfo().getErbanNo());
            roomComeInfo.setCp_avatar(homePageInfo.getUserHomePageInfo().getCpAvatar());
            roomComeInfo.setCharmLevel(homePageInfo.getUserHomePageInfo().getCharmLevel());
            roomComeInfo.setNoble_id(homePageInfo.getUserHomePageInfo().getNobleId());
            roomComeInfo.setExperLevel(homePageInfo.getUserHomePageInfo().getUserLevel());
            roomComeInfo.setCp_nick(homePageInfo.getUserHomePageInfo().getCpNick());
            roomComeInfo.setNoble_name(homePageInfo.getUserHomePageInfo().getNobleName());
            roomComeInfo.setNickName(homePageInfo.getUserHomePageInfo().getNick());
        }
        return roomComeInfo;
    }


    /**
     * Forwards the request to the presenter unchanged. Callers choose both the type string and the
     * origin code.
     */
    private void followUser(String type, int pageOrigin) {
        getBaseMvpPresenter().followUser(type, pageOrigin);
    }

    /**
     * Does nothing before data is loaded. Otherwise it opens the browser at index 0 with the
     * top-level photo list and the original avatar URL.
     */
    private void openPhotoBrowser() {
        UserHomePageInfo info = homePageInfo;
        if (info == null) {
            return;
        }
        List<UserPhoto> photos = info.getPhoto();

        BrowsePhotoActivity.start(this, info.getUid(), 0, photos, info.getOriginAvatar());
    }

    /**
     * Reads the uid from the presenter's copy of the page data and falls back to 0 (or "" for the
     * friend check) when that is null. Following starts right away behind a progress dialog.
     * Unfollowing first asks for confirmation. Either way the progress dialog stays until one of
     * the praise callbacks dismisses it.
     */
    private void toggleFollow() {
        UserHomePageInfo info = getBaseMvpPresenter().getHomePageInfo();
        if (praised) {
            String tip;
            // The friend check only chooses the warning text: unfollowing someone who is a friend
            // warns that the friendship ends, and any other case shows the plain unfollow prompt.
            boolean friend = CoreImplManager.getCore(IIMFriendCore.class).isMyFriend(info != null ? info.getUid() + "" : "");
            if (friend) {
                tip = AppUtil.getAppString(R.string.unfollow_no_longer_be_friend);
            } else {
                tip = AppUtil.getAppString(R.string.difinite_unfollow);
            }
            getDialogManager().showOkCancelDialog(tip, true, new DialogManager.OkCancelDialogListener() {
                @Override
                public void onCancel() {
                    getDialogManager().dismissDialog();
                }

                @Override
                public void onOk() {
                    getDialogManager().dismissDialog();
                    getDialogManager().showProgressDialog(UserInfoMvpActivity.this, AppUtil.getAppString(R.string.loading));
                    // The second argument is passed as true. The result arrives through
                    // onCoreCanceledPraise or onCoreCanceledPraiseFaith.
                    CoreImplManager.getCore(ICorePraiseCore.class).cancelPraise(info != null ? info.getUid() : 0, true);
                }
            });
        } else {
            getDialogManager().showProgressDialog(this, getString(R.string.loading));
            CoreImplManager.getCore(ICorePraiseCore.class).praise(info != null ? info.getUid() : 0);
        }
    }

    /*** 滑动到特定位置后 标题才显示*/
    private void hideTitleViews() {
        // Clearing the background leaves the bar transparent over the expanded header.
        // showTitleViews restores it and chooses which ID view to show.
        titleLayout.setBackground(null);
        titleCpHead.setVisibility(View.GONE);
        titleNameView.setVisibility(View.GONE);
        titleIdView.setVisibility(View.GONE);
        titleNiceIdView.setVisibility(View.GONE);
    }

    /*** 绑定用户主页信息*/
    private void bindUserInfo(UserHomePageInfo info) {
        // Null input leaves every view as it was.
        if (info == null) {
            return;
        }
        // The copy button stays hidden in the layout until data is bound, so the ID cannot be
        // copied before it is known.
        copyView.setVisibility(View.VISIBLE);
        // Refreshes both the user's and the CP partner's avatar and head wear. titleCpHead
        // receives the same arguments in bindTitleInfo.
        cpHeadView.updateCpInfo(info.isCp(), info.getAvatar(), info.getOriginAvatar(), info.getHeadWearId(),
                info.getCpAvatar(), info.getCpHeadWearId(), info.getCpUid(), info.getSvgakvEntity(), info.getCpSvgakvEntity());
        UserInfo userInfo = info.getUserHomePageInfo();
        if (userInfo != null) {
            // One UserTagBean feeds both the tag row and the medal view. It is built from level,
            // noble, admin, tag, badge and clan fields of the nested UserInfo.
            UserTagBean userTagBean = BadgeUtils.getUserBadge(userInfo.getCpId(), userInfo.getCpLevel(), userInfo.getCpNick(),
                    userInfo.getUserLevel(), userInfo.getCharmLevel(), userInfo.getNobleId(), false,
                    userInfo.isSuperAdmin(), 0, userInfo.getTagIds(), false,
                    info.getSvgakvEntity(), userInfo.getUserBadge(),
                    new FamilyBadgeBean(userInfo.getClanId(), userInfo.getClanBadgeName(),
                            userInfo.getClanLevel(), userInfo.getClanMemberLevel(), userInfo.getClanMemberType()));
            badgeView.setData(userTagBean);

            //勋章
            medalView.setData(userTagBean);
            // The medal count shows only while the medal view reports isShow(). When the count
            // bean is null, the count view keeps its layout state and text.
            if (userInfo.getUserBadgeCount() != null) {
                medalCountView.setVisibility(medalView.isShow() ? View.VISIBLE : View.GONE);
                medalCountView.setText(StringFormatUtil.format(getString(R.string.badge_title_count), userInfo.getUserBadgeCount().getUserBadgeCount()));
            }
        }

        /*名字*/
        nameView.setNickAuto(userInfo != null ? userInfo.getColorNameId() : 0,
                VipManagerV2.getInstance().getVipName(info.getNick(), info.getNobleId()));
        // The birthday is set only when the nested UserInfo exists. Otherwise the previous text
        // stays.
        if (userInfo != null) {
            birthdayView.setText(DateUtils.formatOrdinalDate(userInfo.getBirthDate()));
        }
        idView.setText(info.getErbanNo() + "");
        FunctionUtils.setIdOrNiceGone(idView, niceIdView, info.getUniqueId(), true);
        descView.setText(info.getUserDesc());

        // The description scrolls on its own through the ScrollingMovementMethod set in findViews.
        // Blocking parent interception from DOWN through MOVE lets it scroll, and UP hands
        // gestures back. Returning false keeps the TextView's own scroll handling running.
        descView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //TextView设置为不可以在NestedScrollView中滚动  当父级不拦截时手动设置其不拦截 从而避免冲突
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }

                return false;
            }
        });
        // The presenter's buildFollowText joins the number and the label. Follow and fan counts
        // use plain String.valueOf, while gold sent and received go through CommonKt.formatNumber
        // first.
        followView.setText(getBaseMvpPresenter().buildFollowText(String.valueOf(info.getFollowNum()), AppUtil.getAppString(R.string.my_attention)));
        fansView.setText(getBaseMvpPresenter().buildFollowText(String.valueOf(info.getFansNum()), AppUtil.getAppString(R.string.fans)));
        sentView.setText(getBaseMvpPresenter().buildFollowText(CommonKt.formatNumber(info.getSendGold()), AppUtil.getAppString(R.string.user_info_sent)));
        receiveView.setText(getBaseMvpPresenter().buildFollowText(CommonKt.formatNumber(info.getReceived()), AppUtil.getAppString(R.string.user_info_receive)));
        // Any gender value other than MALE, including an unset one, shows the girl icon.
        if (info.getGender() == GenderEnum.MALE.getValue()) {
            sexView.setImageResource(R.drawable.ic_user_info_boy);
        } else {
            sexView.setImageResource(R.drawable.ic_user_info_girl);
        }

        isSecretary = MsgHistoryFactory.INSTANCE.isSecretary(info.getUid() + "");

        // Own page shows edit only. Another user's page shows more, unless that uid is a
        // secretary, in which case both icons are hidden.
        if (getBaseMvpPresenter().isSelf()) {
            // 自己的界面显示编辑
            editView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
        } else {
            // 他人的界面显示更多
            if (!isSecretary) {
                editView.setVisibility(View.GONE);
                moreView.setVisibility(View.VISIBLE);
            } else {
                editView.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Static entry point. userId, tag and pageOrigin are put as extras for onCreate and the
     * presenter's parseIntent. A null context launches nothing.
     */
    public static void start(Context context, Long uid, String tag, int pageOrigin) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, UserInfoMvpActivity.class);
        intent.putExtra("userId", uid);
        intent.putExtra("tag", tag);
        intent.putExtra("pageOrigin", pageOrigin);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context. The
        // flag is also added when the calling Activity is finishing or already destroyed.
        if (!(context instanceof Activity) || (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The comparison uses the presenter's userId, not the loaded data, so the buttons can be set
     * correctly before the profile arrives.
     */
    private void updatePraiseButtons() {
        if (getBaseMvpPresenter().getUserId() == CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()) {
            attentionItem.setVisibility(View.GONE);
            alreadyAttentionItem.setVisibility(View.GONE);
        } else if (praised) {
            attentionItem.setVisibility(View.GONE);
            alreadyAttentionItem.setVisibility(View.VISIBLE);
        } else {
            attentionItem.setVisibility(View.VISIBLE);
            alreadyAttentionItem.setVisibility(View.GONE);
        }
    }

    /**
     * verticalOffset is 0 when the bar is fully expanded and grows negative as it collapses. The
     * threshold is half the range with integer division. For example, with a range of 601 the
     * threshold is 300, so -300 shows the title and -299 hides it.
     */
    private void onAppBarScroll(AppBarLayout appBarLayout, int verticalOffset) {
        if (appBarLayout == null) {
            return;
        }
        int mTotalScrollRange = appBarLayout.getTotalScrollRange();
        if (Math.abs(verticalOffset) >= mTotalScrollRange / 2) {
            showTitleViews();
        } else {
            hideTitleViews();
        }
    }

    @Override
    public void showUserInfo(UserHomePageInfo info) {
        // The field is stored even when info is null. The title and body binders both return early
        // on null.
        this.homePageInfo = info;
        UserInfo userInfo = info != null ? info.getUserHomePageInfo() : null;
        bindTitleInfo(info);
        bindUserInfo(info);
        if (userInfo != null) {
            // The nested UserInfo goes into both the user core cache and its database, so other
            // screens can read this user without another request.
            CoreImplManager.getCore(IUserCore.class).saveCache(userInfo.getUid(), userInfo);
            CoreImplManager.getCore(IUserCore.class).saveDb(userInfo);
            // refreshPraiseState reads the presenter's copy of the data, not the info parameter.
            // The follow check is sent only after a profile with nested UserInfo has arrived.
            refreshPraiseState();
            // The presenter answers through setRoomInfo, which the room button reads later.
            getBaseMvpPresenter().loadRoomInfo(info);
            loadAvatar(userInfo);
            notifyProfileFragments(info);
            // A car id of 0 means no car, so the row is hidden. A non-zero id whose lookup returns
            // null leaves the row as it was.
            if (userInfo.getCarId() == 0) {
                carLayout.setVisibility(View.GONE);
            } else {
                car = CoreImplManager.getCore(VersionsCore.class).getCar(userInfo.getCarId());
                if (car != null) {
                    // The car bean carries the viewed user's member info into the animation queue.
                    car.setCoreRoomMemberComeInfo(buildRoomMemberInfo());
                    carLayout.setVisibility(View.VISIBLE);
                    ImageLoader2.loadUrlNoPlaceholder(this, car.getPicUrl(), carImageView);
                    carNameView.setText(car.getCarName());
                    int autoPlayOption = SharedPrefs.getInt(
                            "setting_anim_car_auto_play" + userInfo.getUid(),
                            SaveTrafficManager.INSTANCE.doNotShowCar() ? 2 : 1
                    );
                    // The setting is stored per viewed user's uid. With nothing stored it defaults
                    // to 2 when SaveTrafficManager.doNotShowCar() is true, else 1. Option 1 always
                    // auto-plays, option 2 plays only when NetworkUtils.isWifiConnected() returns
                    // true, and any other value never auto-plays.
                    if (autoPlayOption == 1 || (autoPlayOption == 2 && NetworkUtils.isWifiConnected())) {
                        // Auto-play only: a tap on the car row calls playCarAnim directly and
                        // ignores this flag.
                        if (!autoPlayDone) {
                            playCarAnim(car, false);
                            // The tracker event is logged only when an auto-play actually starts,
                            // not on every bind.
                            EventTracker.log(Event.CAR_ANIM_AUTO_PLAY_USER_INFO);
                            autoPlayDone = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the tab style with underline color, size and padding in pixels converted from dp.
     * Gravity 17 is Android's Gravity.CENTER. IndicatorBinder then links the MagicIndicator to
     * viewPager with the given titles.
     */
    private void setupIndicator(ArrayList<String> tabNames) {
        IndicatorStyle indicatorStyle = IndicatorStyle.newBuilder()
                .lineMode(2)
                .normalTextColor(ContextCompat.getColor(this, R.color.cbcbcbc))
                .selectedTextColor(ContextCompat.getColor(this, R.color.c262626))
                .lineColor(ContextCompat.getColor(this, R.color.color_29d2cb))
                .lineHeight(AppUtil.dpToPx(3))
                .lineWidth(AppUtil.dpToPx(36))
                .gravity(17)
                .adjustMode(true)
                .leftPadding(AppUtil.dpToPx(8))
                .rightPadding(AppUtil.dpToPx(8))
                .build();
        IndicatorBinder.bind(this, indicator, viewPager, tabNames, indicatorStyle);
    }

    @Override
    public boolean blackStatusBar() {
        return true;
    }

    /**
     * When the nested UserInfo has private photos they are shown in the banner and the single
     * avatar is hidden. With no private photos the banner is hidden and the original avatar is
     * loaded instead. Null input changes nothing.
     */
    private void loadAvatar(UserInfo userInfo) {

        if (userInfo != null) {
            List<UserPhoto> privatePhoto = userInfo.getPrivatePhoto();
            //轮播图
            if (EmptyUtils.isNotEmpty(privatePhoto)) {
                setupBanner(privatePhoto);
                //展示轮播，隐藏头像，并清空头像视图
                avatarView.setVisibility(View.GONE);
                // Dropping the bitmap keeps the hidden avatar from holding the previous image.
                avatarView.setImageBitmap(null);
            } else {
                photoBanner.setVisibility(View.GONE);
                avatarView.setVisibility(View.VISIBLE);
                // Loads through the application context from BaseApp rather than this activity.
                ImageLoader2.loadUrl(BaseApp.getInstance(), userInfo.getOriginAvatar(), avatarView);
            }
        }
    }

    /**
     * Must run after setContentView and before initView, because every later method uses these
     * fields without null checks. The name font and the description's scrolling behavior are set
     * here once.
     */
    private void findViews() {
        carAnimLayout = findViewById(R.id.car_view);
        titleLeftView = findViewById(R.id.imgv_title_left);
        chatItem = findViewById(R.id.bv_chat);
        attentionItem = findViewById(R.id.bv_attention);
        alreadyAttentionItem = findViewById(R.id.bv_already_attention);
        doorItem = findViewById(R.id.bv_door);
        photoBanner = findViewById(R.id.banner_photo);
        avatarView = findViewById(R.id.iv_user_info_avatar);
        bottomLayout = findViewById(R.id.llt_bottom_layout);
        badgeView = findViewById(R.id.ubv_badge);
        medalView = findViewById(R.id.uab_ac_user_info_medal);
        medalCountView = findViewById(R.id.tv_ac_user_info_medal);
        birthdayView = findViewById(R.id.tv_ac_user_info_birthday);
        followView = findViewById(R.id.tv_follow);
        fansView = findViewById(R.id.tv_fans);
        sentView = findViewById(R.id.tv_sent);
        receiveView = findViewById(R.id.tv_receive);
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        cpHeadView = findViewById(R.id.cp_head);
        nameView = findViewById(R.id.tv_name);
        nameView.setTypeface(ResourcesCompat.getFont(this, R.font.sf_ui_display_bold));
        idView = findViewById(R.id.tv_id);
        niceIdView = findViewById(R.id.niceIdView);
        descView = findViewById(R.id.tv_desc);
        descView.setMovementMethod(new ScrollingMovementMethod());
        appBarLayout = findViewById(R.id.app_bar_layout);
        toolbar = findViewById(R.id.toolbar_title);
        holderView = findViewById(R.id.v_holder);
        titleLayout = findViewById(R.id.llyt_title);
        titleCpHead = findViewById(R.id.cp_title_head);
        titleNameView = findViewById(R.id.tv_title_name);
        titleIdView = findViewById(R.id.tv_title_id);
        titleNiceIdView = findViewById(R.id.niceIdViewTitle);
        editView = findViewById(R.id.imgv_title_edit);
        moreView = findViewById(R.id.imgv_title_more);
        sexView = findViewById(R.id.imgv_sex);
        roomButton = findViewById(R.id.btn_room);
        copyView = findViewById(R.id.tv_copy);
        carLayout = findViewById(R.id.fl_ac_kk_user_info_car);
        carImageView = findViewById(R.id.iv_ac_kk_user_info_car);
        carNameView = findViewById(R.id.tv_ac_kk_user_info_car_name);
        carPlayView = findViewById(R.id.iv_ac_kk_user_info_car_play);
    }

    /**
     * The first non-empty call creates the adapter, registers lifecycle and click listeners and
     * styles the indicator. Later calls only swap the data and jump to the first page without
     * animation. An empty or null list hides the banner.
     */
    private void setupBanner(List<UserPhoto> privatePhoto) {
        if (EmptyUtils.isNotEmpty(privatePhoto)) {
            if (photoAdapter == null) {
                photoAdapter = new BannerPhotoAdapter(privatePhoto);
                photoAdapter.setListener(this);
                photoBanner.setAdapter(photoAdapter)
                        .addBannerLifecycleObserver(this);
                // Clicks do nothing until profile data is loaded. A photo item opens the browser
                // at the tapped position with the top-level photo list and the nested UserInfo's
                // original avatar.
                photoBanner.setOnBannerListener((data, position) -> {
                            if (data != null) {
                                if (homePageInfo == null) {
                                    return;
                                }

                                // type 1 is a video
                                if (data.getType() == 1) {
                                    ZKPGSYVideoActivity.start(this, data.getPhotoUrl());
                                    return;
                                } else {
                                    List<UserPhoto> photos = homePageInfo.getPhoto();
                                    BrowsePhotoActivity.start(this, homePageInfo.getUid(), position, photos, homePageInfo.getUserHomePageInfo().getOriginAvatar());
                                }
                            }
                        });
                // This BannerIndicator is a local variable that only shadows the MagicIndicator
                // field inside this block.
                BannerIndicator indicator = new BannerIndicator(this);
                indicator.setMaxWidth(AppUtil.dpToPx(300));
                photoBanner.setIndicator(indicator);
                photoBanner.setIndicatorHeight(AppUtil.dpToPx(3));
                photoBanner.setIndicatorWidth(AppUtil.dpToPx(18), AppUtil.dpToPx(18));
                photoBanner.setIndicatorGravity(2);
                photoBanner.setIndicatorNormalColor(ContextCompat.getColor(this, R.color.common_white_60));
                photoBanner.setIndicatorSelectedColor(ContextCompat.getColor(this, R.color.common_white));
                photoBanner.setIndicatorMargins(new IndicatorConfig.Margins(BannerUtils.dp2px(6), 0, AppUtil.dpToPx(6), AppUtil.dpToPx(6)));
            } else {
                photoAdapter.setDatas(privatePhoto);
                photoBanner.setCurrentItem(0, false);
            }

            photoBanner.setVisibility(View.VISIBLE);
        } else {
            photoBanner.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Sizes the placeholder view to the status bar so the header content starts below it. When the
     * helper reports 0, 30dp is used instead. The cast expects the placeholder to sit in a
     * LinearLayout.
     */
    private void adjustStatusBarHolder() {
        statusBarHeight = DensityUtil.getStatusBarHeight(this);
        if (statusBarHeight == 0) {
            //获取不到状态栏高度
            statusBarHeight = DensityUtil.dp2px(this, 30);
        }
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holderView.getLayoutParams();
        if (param != null) {
            param.height = statusBarHeight;
            holderView.setLayoutParams(param);
        }
    }

    /**
     * Mirrors the header into the compact title bar: the CP head, the colored nickname with its
     * VIP name and the "ID" label followed by the erban number. Null input leaves the bar
     * unchanged.
     */
    private void bindTitleInfo(UserHomePageInfo info) {
        if (info == null) {
            return;
        }
        titleCpHead.updateCpInfo(info.isCp(), info.getAvatar(), info.getOriginAvatar(), info.getHeadWearId(),
                info.getCpAvatar(), info.getCpHeadWearId(), info.getCpUid(), info.getSvgakvEntity(), info.getCpSvgakvEntity());
        titleNameView.setNickAuto(info.getUserHomePageInfo() != null ? info.getUserHomePageInfo().getColorNameId() : 0,
                info.getNick(),
                VipManagerV2.getInstance().getVipName(
                        info.getNick(),
                        info.getNobleId()));
        titleIdView.setText(AppUtil.getAppString(R.string.ayome_id) + info.getErbanNo());
        FunctionUtils.setIdOrNiceGone(titleIdView, titleNiceIdView, info.getUniqueId(), true);
    }

    /**
     * Every tappable view shares this activity as its listener, so new buttons need a case in
     * onClick. The status bar holder is sized here once, before any data arrives.
     */
    private void initView() {
        initViewPager();
        titleNameView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        chatItem.setOnClickListener(this);
        attentionItem.setOnClickListener(this);
        alreadyAttentionItem.setOnClickListener(this);
        titleLeftView.setOnClickListener(this);

        doorItem.setOnClickListener(this);
        editView.setOnClickListener(this);
        moreView.setOnClickListener(this);
        roomButton.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        copyView.setOnClickListener(this);
        followView.setOnClickListener(this);
        fansView.setOnClickListener(this);
        medalView.setOnClickListener(this);
        medalCountView.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                onAppBarScroll(appBarLayout, i);
            }
        });
        adjustStatusBarHolder();
        // When the presenter reports isOtherPage, a CP head tap closes this screen instead of
        // opening another profile on top. Otherwise it opens the CP's profile with tag "other" and
        // origin 10011, but only for a non-zero uid.
        cpHeadView.setListener(new UserInfoCpHeadView.CpHeadClickListener() {
            @Override
            public void onHeadClick(long uid) {
                if (getBaseMvpPresenter().isOtherPage()) {
                    finish();
                } else {
                    if (uid != 0) {
                        PageNavigator.openUserInfoFull(UserInfoMvpActivity.this, uid, "other", 10011);
                    }
                }
            }
        });
        // On the viewer's own page the chat item is made INVISIBLE while the door item is GONE. On
        // other pages chat becomes visible later in refreshPraiseState, once a logged-in user is
        // cached.
        if (getBaseMvpPresenter().isSelf()) {
            bottomLayout.setVisibility(View.GONE);
            chatItem.setVisibility(View.INVISIBLE);
            doorItem.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            doorItem.setVisibility(View.VISIBLE);
        }
        if (carAnimLayout != null) {
            carAnimLayout.setShowOperate(true);

            // Runs when an animation has loaded. It shows the playback controls, dims the layer
            // with semi-transparent black and turns off the operate overlay.
            carAnimLayout.setLoadedCallback(() -> {
                carAnimLayout.showControls();
                carAnimLayout.enableFocus();
                carAnimLayout.setBackgroundColor(Color.parseColor("#b3000000"));
                carAnimLayout.setShowOperate(false);

                long uid = CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid();
                // 首次显示轿车动画，提示
                if (SharedPrefs.getBoolean("car_auto_play_first" + uid, true)) {
                    SharedPrefs.saveBoolean("car_auto_play_first" + uid, false);
                    AppUtil.showToastResWithDuration(R.string.medic_playback_tips, Toast.LENGTH_LONG);
                }
                return null;
            });
            // Undoes the loaded state so the finished layer no longer blocks touches or the
            // screen.
            carAnimLayout.setFinishPlay(() -> {
                carAnimLayout.disableFocus();
                carAnimLayout.hideControls();
                carAnimLayout.setBackgroundColor(Color.TRANSPARENT);
                //播放完成后停止动画
                carAnimLayout.setShowOperate(false);
                return null;
            });

        }

    }

    /**
     * One title gives the adapter one page, built as UserInfoProfileFragment. The same title list
     * feeds the indicator, so both always show the same number of tabs.
     */
    private void initViewPager() {
        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(AppUtil.getAppString(R.string.info));
        setupIndicator(tabTitles);
        viewPager.setUserInputEnabled(false); // 禁止滑动
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager(), getLifecycle(),
                tabTitles, getBaseMvpPresenter().getUserId());
        viewPager.setAdapter(adapter);
    }

    /**
     * Runs only for another user's page while a logged-in user is cached. It reveals chat and asks
     * the praise core whether the viewer follows this user, and the answer returns in
     * onCoreIsLiked or onCoreIsLikedFail.
     */
    private void refreshPraiseState() {
        UserHomePageInfo info = getBaseMvpPresenter().getHomePageInfo();
        if (info == null) {
            return;
        }
        if (info.getUid() != CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid() && CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo() != null) {
            chatItem.setVisibility(View.VISIBLE);

            CoreImplManager.getCore(ICorePraiseCore.class).isPraised(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid(), getBaseMvpPresenter().getUserId());
        }
    }

    /**
     * Expects a cached logged-in user, because it reopens the viewer's own room by that uid.
     */
    private void reopenRoom(int roomType) {
        UserInfo userInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        CoreImplManager.getCore(ICoreRoomCore.class).reopenRoom(userInfo.getUid(), roomType);
    }

    /**
     * Pushes the data to every UserInfoProfileFragment currently attached to the support
     * FragmentManager. A fragment attached later does not receive this call.
     */
    private void notifyProfileFragments(UserHomePageInfo info) {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (EmptyUtils.isNotEmpty(fragments)) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment != null && fragment instanceof UserInfoProfileFragment) {
                    UserInfoProfileFragment infoFragment = (UserInfoProfileFragment) fragment;
                    infoFragment.bindUserInfo(info);
                }
            }
        }
    }

    /**
     * Neither uid nor isSucc is read. Any call here marks the user as followed and swaps the
     * buttons.
     */
    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCorePraise(long uid, boolean isSucc) {
        getDialogManager().dismissDialog();
        toast(R.string.fan_success);
        praised = true;
        updatePraiseButtons();
    }

    /**
     * Failure keeps praised unchanged. Redrawing the buttons only restores their state after the
     * progress dialog closes.
     */
    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCorePraiseFaith(String code) {
        getDialogManager().dismissDialog();
        toast(code);
        updatePraiseButtons();
    }

    /**
     * The success toast depends on isSucc, but praised is set to false either way.
     */
    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreCanceledPraise(long uid, boolean isSucc) {
        getDialogManager().dismissDialog();
        if (isSucc) {
            toast(R.string.unfollow_success);
        }
        praised = false;
        updatePraiseButtons();
    }

    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreCanceledPraiseFaith(String message) {
        getDialogManager().dismissDialog();
        toast(message);
        updatePraiseButtons();
    }

    /**
     * Answer to the isPraised query sent from refreshPraiseState. It sets the follow state
     * directly, without any toast.
     */
    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreIsLiked(Boolean isPraise, long uid) {
        praised = isPraise;
        updatePraiseButtons();
    }

    @CoreClient(coreClientClass = ICorePraiseClient.class)
    public void onCoreIsLikedFail(String message) {
        getDialogManager().dismissDialog();
        toast(message);
        updatePraiseButtons();
    }

    /**
     * Only on the viewer's own page with data loaded. It replaces the nested UserInfo and redraws
     * the banner or avatar, while the other header fields keep their bound values.
     */
    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreCurrentUserInfoUpdate(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (homePageInfo != null && getBaseMvpPresenter().isSelf()) {
            homePageInfo.setUserHomePageInfo(userInfo);
            loadAvatar(homePageInfo.getUserHomePageInfo());
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Only the room is kept; minicode is not stored.
     */
    @Override
    public void setRoomInfo(CoreRoomInfo roomInfo, String minicode) {
        this.roomInfo = roomInfo;
    }

    /**
     * If a car animation is playing, the first back press only skips it. Back closes the screen
     * only when skipCurrent() returns false.
     */
    @Override
    public void onBackPressed() {
        if (carAnimLayout != null) {
            if (carAnimLayout.skipCurrent()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_title_left:
                finish();
                break;
            // Posts a finish event naming MessageActivity's class name and this TAG, so screens
            // that match either name close themselves, as onEventFinishActivity does here. This
            // screen then finishes whether or not the chat was started.
            case R.id.bv_chat:
                UserHomePageInfo info = getBaseMvpPresenter().getHomePageInfo();
                if (info != null) {
                    EventBus.getDefault().post(new FinishActivityEvent(
                            MessageActivity.Companion.getClassName() + "," +
                            TAG));
                    ChatStarter.startP2PById(this, info.getUid());
                }
                finish();
                break;
            // Both buttons go through toggleFollow, which decides follow or unfollow from praised
            // rather than from which button was tapped.
            case R.id.bv_attention:
            case R.id.bv_already_attention:
                toggleFollow();
                break;
            case R.id.bv_door:
                // Reuses the presenter's followUser with type "1" and the fixed origin 20016 in
                // place of pageOrigin.
                followUser("1", 20016);
                break;
            case R.id.iv_user_info_avatar:
                openPhotoBrowser();
                break;
            case R.id.tv_name:
            case R.id.tv_title_name:
                if (homePageInfo != null) {
                    AppUtil.copyToClipboardAndToast("username",
                            homePageInfo.getNick(),
                            AppUtil.getAppString(R.string.copy_username_success_tip));
                }
                break;
            case R.id.imgv_title_edit: {
                //编辑用户资料
                PageNavigator.openUserInfoModify(this, getBaseMvpPresenter().getUserId());
                break;
            }
            case R.id.imgv_title_more: {
                showReportPopup();
                break;
            }
            case R.id.tv_ac_user_info_medal:
            case R.id.uab_ac_user_info_medal:
                MedalGalleryActivity.startForUser(this, getBaseMvpPresenter().getUserId());
                break;
            // A positive uniqueId is copied in preference to the erban number. For example,
            // uniqueId 0 and erban number 123456 copies "123456". Nothing is copied before data
            // loads.
            case R.id.tv_copy:
                if (getBaseMvpPresenter().getHomePageInfo() != null) {
                    UserHomePageInfo homePageInfo = getBaseMvpPresenter().getHomePageInfo();
                    if (homePageInfo.getUniqueId() > 0) {
                        AppUtil.copyToClipboard("Id", String.valueOf(homePageInfo.getUniqueId()));
                    } else {
                        AppUtil.copyToClipboard("Id", String.valueOf(homePageInfo.getErbanNo()));
                    }

                }
                break;
            case R.id.tv_follow:
                PageNavigator.openAttentionList(UserInfoMvpActivity.this, getBaseMvpPresenter().getHomePageInfo());
                break;
            case R.id.tv_fans:
                PageNavigator.openFansPage(this, getBaseMvpPresenter().getHomePageInfo());
                break;
            // With no known room, the viewer's own page asks the room core for its own room, using
            // request type 2, which the onCoreGetMyRoomInfo callbacks filter on. Another user's
            // page only shows a toast. With a known room, joining is skipped when the current room
            // belongs to the same uid, and otherwise this screen finishes after the join.
            case R.id.btn_room:
                if (roomInfo == null) {
                    if (getBaseMvpPresenter().isSelf()) {
                        getDialogManager().showProgressDialog(UserInfoMvpActivity.this, getString(R.string.loading));
                        CoreImplManager.getCore(ICoreRoomCore.class).requestMyRoomInfo(1, 2, getBaseMvpPresenter().isSelf()
                                ? 20014 : 20015);
                    } else {
                        toast(R.string.user_info_create_room);
                    }
                } else {
                    CoreRoomInfo currentRoomInfo = AvRoomDataManager.get().getRoomInfo();
                    if (currentRoomInfo != null
                            && currentRoomInfo.getUid() == roomInfo.getUid()) {
                        toast(R.string.alread_in_the_same_room);
                    } else {
                        PageNavigator.joinAvRoom(this, roomInfo.getUid(),
                                getBaseMvpPresenter().isSelf() ? 20014 : 20015);
                        finish();
                    }
                }
                break;
            case R.id.fl_ac_kk_user_info_car:
                // Repeated taps are dropped before anything is queued.
                if (ClickUtils.isRepeatedClick()) {
                    return;
                }
                if (car != null) {
                    // A manual replay passes true so the operate overlay shows, unlike auto-play.
                    playCarAnim(car, true);
                    EventTracker.log(Event.CAR_ANIM_AUTO_PLAY_CLICK_ICON);
                }
                break;
            // tv_block, tv_report and tv_ban_login live in the report popup, which is why they
            // reach this listener. Each of them closes the popup.
            case R.id.tv_block:
                if (reportPopup != null) {
                    reportPopup.dismiss();
                }
                showBlockDialog();
                break;
            case R.id.tv_report:
                if (reportPopup != null) {
                    reportPopup.dismiss();
                }
                showMoreMenu();
                break;
            case R.id.tv_ban_login:
                UserConfigBean config = CoreImplManager.getCore(VersionsCore.class).getUserConfig();
                UserHomePageInfo homePageInfo = getBaseMvpPresenter().getHomePageInfo();
                // Any missing piece (config, ban-login entry, web URL or page data) cancels the
                // action without feedback.
                if (config == null
                        || !EmptyUtils.isNotEmpty(config.getBanLogin())
                        || !EmptyUtils.isNotEmpty(config.getBanLogin().getWebUrl())
                        || homePageInfo == null) {
                    break;
                }
                // The page is opened with a banErbanNo query parameter set to the viewed user's
                // erban number.
                String url = WebAppUtils.getUrl(config.getBanLogin().getWebUrl(), "banErbanNo=" + homePageInfo.getErbanNo());
                CenterWebViewDialogFragment fragment = CenterWebViewDialogFragment.newInstance(url, false);
                AppUtil.showDialog(getSupportFragmentManager(), fragment, "CenterWebViewDialogFragmentBanLogin");

                if (reportPopup != null) {
                    reportPopup.dismiss();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The activity name is a comma-joined list, so this uses a substring match. Any event whose
     * text contains TAG closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventFinishActivity(FinishActivityEvent event) {
        if (event == null) {
            return;
        }
        if (event.getActivityName().contains(TAG)) {
            finish();
        }
    }

    /**
     * The event's value is not read. Any BoolValue post triggers followUser with type "0" and the
     * fixed origin 10000, not pageOrigin.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventCpRequest(BoolValue event) {
        followUser("0", 10000);
    }

    /**
     * Handles only request type 2, the one sent from the room button, so results requested by
     * other code are ignored here. A null or invalid room is reopened with the returned roomType,
     * and a valid one is joined with the origin carried back in the callback.
     */
    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreGetMyRoomInfo(CoreRoomInfo roomInfo, int roomType, int reqType, int pageOrigin) {
        if (reqType == 2) {
            getDialogManager().dismissDialog();
            if (roomInfo != null) {
                if (!roomInfo.isValid()) {
                    reopenRoom(roomType);
                } else {
                    PageNavigator.joinAvRoom(this, roomInfo.getUid(), pageOrigin);
                }
            } else {
                reopenRoom(roomType);
            }
        }
    }

    /**
     * Failures are filtered to request type 2 as well. The progress dialog from the room button is
     * closed and the error text is shown.
     */
    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreGetMyRoomInfoFail(int code, String error, int reqType) {
        if (reqType == 2) {
            getDialogManager().dismissDialog();
            toast(error);
        }
    }

    /**
     * Stops any playing animation before queuing, so a second tap restarts playback rather than
     * stacking it. showOn shows the operate overlay only for manual taps. Any exception is printed
     * and swallowed.
     */
    private void playCarAnim(CarBean carBean, boolean showOn) {
        try {
            if (carBean != null) {
                if (carAnimLayout != null) {
                    carAnimLayout.stopAll();
                    if (showOn) {
                        carAnimLayout.setShowOperate(true);
                    }
                    carAnimLayout.enqueue(carBean);
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * ClientUtils builds the report entries for the viewed user id. A null list shows a generic
     * error instead of an empty menu.
     */
    private void showMoreMenu() {
        List<DialogButton> actionItems = ClientUtils.buildReportItems(this, getBaseMvpPresenter().getUserId());
        if (actionItems == null) {
            AppUtil.showToastRes(R.string.common_something_wrong);
            return;
        }
        getDialogManager().showCommonPopupDialog(actionItems, getString(R.string.common_cancel));
    }

    /**
     * The popup is built once and reused. The ban-login row appears only when the user config has
     * a ban-login web URL and AvRoomDataManager reports a super admin. The block row's background
     * switches between bottom and mid selectors to match, and because this is decided on the first
     * build only, later config changes do not affect an existing popup.
     */
    private void showReportPopup() {
        if (reportPopup == null) {
            reportPopup = new CustomPopupWindow(getContext())
                    .setContentView(R.layout.dialog_kk_report_block_select)
                    .setFocusable(true)
                    .apply();
            reportPopup.findViewById(R.id.tv_report).setOnClickListener(this);
            reportPopup.findViewById(R.id.tv_block).setOnClickListener(this);
            ((TextView) reportPopup.findViewById(R.id.tv_block)).setText(AppUtil.getAppString(R.string.room_block_tip));
            UserConfigBean userConfig = CoreImplManager.getCore(VersionsCore.class).getUserConfig();
            if (userConfig == null
                    || !EmptyUtils.isNotEmpty(userConfig.getBanLogin())
                    || !EmptyUtils.isNotEmpty(userConfig.getBanLogin().getWebUrl())
                    || !AvRoomDataManager.get().isSuperAdmin()) {
                reportPopup.findViewById(R.id.v_ban_login).setVisibility(View.GONE);
                reportPopup.findViewById(R.id.tv_ban_login).setVisibility(View.GONE);
                reportPopup.findViewById(R.id.tv_block).setBackgroundResource(R.drawable.bg_report_small_dialog_bottom_selector);
            } else {
                reportPopup.findViewById(R.id.v_ban_login).setVisibility(View.VISIBLE);
                reportPopup.findViewById(R.id.tv_ban_login).setVisibility(View.VISIBLE);
                reportPopup.findViewById(R.id.tv_ban_login).setOnClickListener(this);
                reportPopup.findViewById(R.id.tv_block).setBackgroundResource(R.drawable.bg_report_small_dialog_mid_selector);

            }
        }
        if (reportPopup != null) {
            ((TextView) reportPopup.findViewById(R.id.tv_block)).setText(AppUtil.getAppString(R.string.room_block_tip));
            // The popup is anchored to the more icon each time, and the block label is set again
            // just before showing.
            reportPopup.showAtAnchorView(moreView, 2, 4, 0, 0);
            reportPopup.setOnDismissListener(() -> {
            });
        }
    }

    /**
     * The nice ID view is shown when its number is positive. Otherwise the plain ID text is shown,
     * so exactly one ID view is visible in the expanded title.
     */
    private void showTitleViews() {

        titleLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_user_info_title));

        titleCpHead.setVisibility(View.VISIBLE);
        titleNameView.setVisibility(View.VISIBLE);
        if (titleNiceIdView.getNum() > 0) {
            titleIdView.setVisibility(View.GONE);
            titleNiceIdView.setVisibility(View.VISIBLE);
        } else {
            titleIdView.setVisibility(View.VISIBLE);
            titleNiceIdView.setVisibility(View.GONE);
        }

    }

    /**
     * Leaving the screen returns the car layer to its idle, transparent state and stops playback.
     * autoPlayDone stays true, so coming back does not auto-play again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (carAnimLayout != null) {
            carAnimLayout.disableFocus();
            carAnimLayout.hideControls();
            carAnimLayout.setBackgroundColor(Color.TRANSPARENT);
            carAnimLayout.stopAll();
        }
    }

    @Override
    protected void onDestroy() {
        // release is called only here, after onStop has already stopped playback.
        super.onDestroy();
        if (carAnimLayout != null) {
            carAnimLayout.release();
        }
    }

    /**
     * Inner adapter for the profile pager. Its title list is the same one bound to the indicator,
     * and userId is passed to each fragment it creates.
     */
    class HomePagerAdapter extends LifecycleTabAdapter {
        private List<String> titles;
        private Long userId;

        //创建FragmentManager适配器
        public HomePagerAdapter(FragmentManager fm, Lifecycle lifecycle, List<String> titles, Long userId) {
            super(fm, lifecycle);
            this.titles = titles;
            this.userId = userId;
        }

        @Override
        public Fragment createFragment(int position) {
            // Any position other than 1 gets the profile fragment, and position 1 gets the dynamic
            // list for the same user.
            super.createFragment(position);
            if (position != 1) {
                return UserInfoProfileFragment.newInstance(userId);
            } else {
                return DynamicListFragment.newInstance(3, userId, -1, true);
            }
        }


        @Override
        public int getItemCount() {
            // The page count equals the number of titles, with 0 when the list is null.
            if (titles != null) {
                return titles.size();
            } else {
                return 0;
            }
        }
    }
}
