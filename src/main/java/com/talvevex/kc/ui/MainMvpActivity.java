package com.talvevex.kc.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;

import com.ayome.sg.R;
import com.gyf.immersionbar.ImmersionBar;
import com.talvevex.kc.XChatApplication;
import com.talvevex.kc.bean.PushParam;
import com.talvevex.kc.bean.SettingInfoBean;
import com.talvevex.kc.im.actions.GiftAction;
import com.talvevex.kc.room.chatroom.module.RoomGame;
import com.talvevex.kc.ui.launch.activity.FlashActivity;
import com.talvevex.kc.ui.message.PageTurner;
import com.talvevex.kc.ui.web.WebViewActivity;
import com.talvevex.kc.utils.ClientUtils;
import com.talvevex.kc.utils.ImageLoader2;
import com.talvevex.kc.utils.LoginLogUploader;
import com.talvevex.kc.utils.ChatStarter;
import com.talvevex.kc.utils.PageNavigator;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.xiaofeng.msgChat.NimUIKitManager;
import com.xiaofeng.msgChat.common.util.string.StringUtils;
import com.xiaofeng.msgChat.model.DeleteNIMMsg;
import com.xiaofeng.msgChat.recent.RecentContactsTFragment;
import com.xiaofeng.msgChat.session.OnSessionEventListener;
import com.xiaofeng.msgChat.session.SessionCustomizationHelper;
import com.xiaofeng.msgChat.session.actions.AbsBaseAction;
import com.xiaofeng.msgChat.session.module.ChattingInfoManager;
import com.xiaofeng.msgChat.utils.MsgHistoryFactory;
import com.xiaofeng.msgChat.utils.tracker.EventTracker;
import com.xiaofeng.xchat_core.Constants;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.auth.CoreAccountInfo;
import com.xiaofeng.xchat_core.auth.ICoreAuthClient;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.base.activity.BaseMultiPartMvpActivity;
import com.xiaofeng.xchat_core.bean.NetworkTestInfoBean;
import com.xiaofeng.xchat_core.debug.ICoreDebugClient;
import com.xiaofeng.xchat_core.events.BlockEvent;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.home.CoreHomeRoom;
import com.xiaofeng.xchat_core.im.avroom.ICoreAVRoomCoreClient;
import com.xiaofeng.xchat_core.im.friend.IIMFriendCoreClient;
import com.xiaofeng.xchat_core.im.login.IIMLoginClient;
import com.xiaofeng.xchat_core.im.message.IIMMessageCore;
import com.xiaofeng.xchat_core.im.message.IIMMessageCoreClient;
import com.xiaofeng.xchat_core.im.message.IMMessageCoreImpl;
import com.xiaofeng.xchat_core.im.notification.INotificationCoreClient;
import com.xiaofeng.xchat_core.linked.CoreLinkedInfo;
import com.xiaofeng.xchat_core.linked.ICoreLinkedCoreClient;
import com.xiaofeng.xchat_core.manager.AvRoomDataManager;
import com.xiaofeng.xchat_core.manager.CoreImplManager;
import com.xiaofeng.xchat_core.manager.FlashManager;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.manager.RtcEngineManager;
import com.xiaofeng.xchat_core.pay.IPayCore;
import com.xiaofeng.xchat_core.resources.HeadWearConfigManager;
import com.xiaofeng.xchat_core.room.ICoreRoomCore;
import com.xiaofeng.xchat_core.room.ICoreRoomCoreClient;
import com.xiaofeng.xchat_core.room.bean.CoreRoomInfo;
import com.xiaofeng.xchat_core.room.event.UnReadNumEvent;
import com.xiaofeng.xchat_core.user.IUserClient;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.user.VersionsCore;
import com.xiaofeng.xchat_core.user.bean.GameMenuBean;
import com.xiaofeng.xchat_core.user.bean.UserInfo;
import com.xiaofeng.xchat_core.utils.CoreParamUtil;
import com.xiaofeng.xchat_core.utils.LiveSubscriber;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.CoreClient;
import com.xiaofeng.xchat_framework.http_image.result.ServiceResult;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.CurrentUserHolder;
import com.xiaofeng.xchat_framework.utils.EmptyUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.LogStub;
import com.xiaofeng.xchat_framework.utils.SharedPrefs;
import com.xiaofeng.xchat_framework.utils.util.AccountUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.SafeJsonObject;
import com.xiaofeng.xchat_framework.widget.DialogButton;

import app.bean.DebugEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import mvp.PresenterBinding;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.config.AppEnvironment;
import app.home.HomeTabFragment;
import app.home.game.HomeGameFragment;
import app.game.GameMenuView;
import main.module.MainTabModule;
import page.PageTarget;
import app.proxy.DebugHandlerProxy;
import app.proxy.FlavorHandlerProxy;
import app.proxy.PageTurnerProxy;
import ui.CateRoomListPresenter;
import ui.RoomPresenter;

/**
 * The main page Activity
 */
@PresenterBinding(RoomPresenter.class)
public class MainMvpActivity extends BaseMultiPartMvpActivity<GameMenuView, RoomPresenter> implements GameMenuView, View.OnTouchListener, RoomGame.GameStateListener {
    public static final String TAG = MainMvpActivity.class.getSimpleName();
    public int defaultTabIndex = 0;
    private MainTabModule mainModule;
    private RelativeLayout rootLayout;
    private RoomGame roomGameModule;
    private FrameLayout bottomLayout;

    private ImageView bottomBackgroundView;
    private RelativeLayout rootView;
    private int unusedCounterOne = 0;
    private int unusedCounterTwo = 0;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 在线状态相关
     */
    private ConstraintLayout avatarLayout;
    private ImageView roomAvatarView;
    private ImageView closeVoiceView;
    private SVGAImageView onlineSvgaView;
    private int screenWidth;
    private int screenHeight;
    private int touchOffsetX;
    private int touchOffsetY;
    private long touchDownTime;
    private int minTopMargin;
    private boolean exitRoomHandled;
    public static int currentPage;

    public static MutableLiveData<Integer> mainPageData = new MutableLiveData<>(0);


    /**
     * The field is public and can be set to null from outside, so it is recreated lazily. It is
     * static and shared by all instances.
     */
    public static MutableLiveData<Integer> getMainPageData() {
        if (mainPageData == null) {
            mainPageData = new MutableLiveData<>(0);
        }
        return mainPageData;
    }


    public static boolean pendingRoomJump = false;

    /**
     * 启动带推送数据的 MainActivity
     */
    public static void launchWithPushData(android.content.Context context, String pushParamJson, String dataParam) {
        android.content.Intent intent = new android.content.Intent();
        intent.setClass(context, MainMvpActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses an existing instance: activities above it are finished,
        // and it gets onNewIntent instead of a fresh onCreate.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Empty values are not put, so handlePushIntent sees null and handleDeepLinkIntent finds
        // no data.
        if (!TextUtils.isEmpty(pushParamJson)) {
            intent.putExtra("pushData", pushParamJson);
        }
        if (!TextUtils.isEmpty(dataParam)) {
            intent.putExtra("data", dataParam);
        }
        context.startActivity(intent);
    }

    /**
     * 启动后直接显示首页消息 Tab。
     */
    public static void launchMessageTab(android.content.Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainMvpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Read by handleTabIntent on onNewIntent; 1 selects the message tab.
        intent.putExtra("extra_target_main_tab_index", 1);
        context.startActivity(intent);
    }

    /**
     * 启动后显示首页热门 Tab。
     */
    public static void launchHomeTab(android.content.Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MainMvpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Index 0 also makes handleTabIntent select sub tab 1 inside the home fragment.
        intent.putExtra("extra_target_main_tab_index", 0);
        context.startActivity(intent);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public boolean blackStatusBar() {
        return false;
    }

    @Override
    protected void initModules() {
        rootLayout = (RelativeLayout) findViewById(R.id.root);
        mainModule = createModule(new MainTabModule(this, getBaseMvpPresenter(), rootLayout));
        mainModule.init();
        roomGameModule = createModule(new RoomGame<>(this, this, getBaseMvpPresenter(), rootLayout, 0));
        roomGameModule.setStatusBarColor(R.color.c8337ff);
    }

    @Override
    protected boolean needSteepStateBar() {
        return false;
    }

    @Override
    protected WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        // bottomLayout is assigned in initView, so it must already be set when insets are applied;
        // the null check only covers missing layout params.
        int bottom = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        if (layoutParams != null) {
            // 底部 tab 的显示区域应该从 paddingB 的上边沿开始，所以原生的底部高度加上底部的inset之后，在上层通过 paddingBottom 撑到底部 inset 的下边沿
            if (AppUtil.dpToPx(50.0F) + bottom < AppUtil.dpToPx(83.0F)) {
                layoutParams.height = AppUtil.dpToPx(83.0F);
            } else {
                layoutParams.height = bottom + AppUtil.dpToPx(50.0F);
            }
            bottomLayout.setLayoutParams(layoutParams);
        }
        return windowInsets;
    }

    private void initView() {
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // On API 35 and above the height is reduced by two ImmersionBar values, so the
            // floating view's placement and drag limits use the smaller area.
            screenHeight = screenHeight - (ImmersionBar.getNavigationBarHeight(getContext()) + ImmersionBar.getStatusBarHeight(getContext()));
        }

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        rootView = findViewById(R.id.root);
        // Must run after screenWidth, screenHeight and rootView are set, because initFloatingViews
        // positions the bubble from them.
        initFloatingViews();
        ImageView ivMarket = findViewById(R.id.iv_mark);
        ivMarket.setOnClickListener(v -> {
            WebViewActivity.startWebView(this, WebUrl.getMarketUrl());
        });

        bottomLayout = findViewById(R.id.flyt_bottom);
        bottomBackgroundView = findViewById(R.id.imgv_main_bottom);
        loadBarBackground();
    }

    private void requestVersionConfig() {
        fetchVersionConfig(null);
    }

    private void fetchVersionConfig(final List<String> configs) {
        if (CoreImplManager.getCore(VersionsCore.class) != null) {
            CoreImplManager.getCore(VersionsCore.class).getConfig(configs, new RxNetClient.ResponseCallback<SafeJsonObject>() {
                @Override
                public void onResponse(SafeJsonObject response) {
                    if (response.getIntSafe("code") == 200) {
                        // On a 200 response, isBlack 1 shows a toast and logs the user out.
                        if (response.optInt("isBlack") == 1) {
                            AppUtil.showToastResLong(R.string.black_tips);
                            CoreImplManager.getCore(ICoreAuthCore.class).logout(MainMvpActivity.this);
                            FileLogger.verbose("getConfig", "Black logout");
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                }
            }, true);
        }

        // Sensitive words are requested only when none are cached.
        if (TextUtils.isEmpty(CoreImplManager.getCore(VersionsCore.class).getSensitiveWordData())) {
            CoreImplManager.getCore(VersionsCore.class).requestSensitiveWord();
        }
    }

    private void handleDeepLinkIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // The link is skipped when the user is not logged in. It stays on the intent, and
        // onCoreImLoginSuccess calls this again with getIntent() once IM login succeeds. If the
        // auth core is absent, handling goes ahead.
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null && !CoreImplManager.getCore(ICoreAuthCore.class).isLogin()) {
            return;
        }
        String dataParam = null;
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                // 获取查询参数名为 "data" 的值
                dataParam = uri.getQueryParameter("data");
                // The URI's data parameter takes priority over the "data" extra. Both are cleared
                // once read, so a second pass over the same intent opens nothing.
                intent.setData(null);
            }
        }
        if (TextUtils.isEmpty(dataParam) && intent.getExtras() != null) {
            dataParam = intent.getExtras().getString("data");
            intent.putExtra("data", "");
        }

        if (!TextUtils.isEmpty(dataParam)) {
            try {
                PageTurner pageTurner = new PageTurner();
                Map<String, Object> params = pageTurner.parseData(dataParam);
                PageTarget target = new PageTarget(params);
                target.getParams().put("befrom", 1000);
                PageTurnerProxy.getInstance().turnPageDefault(target, this);
                // This flag makes onCoreSearchRoom join the first room returned by the next
                // search, then clear itself.
                pendingRoomJump = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handlePushIntent(Intent intent) {
        if (intent != null) {
            String pushDataString = intent.getStringExtra("pushData");
            if (pushDataString != null) {
                try {
                    JSONObject pushData = new JSONObject(pushDataString);
                    handlePushParam(new PushParam(pushData));
                    // The extra is cleared only after handling succeeds, so a parse failure leaves
                    // it for the next call. After clearing, the value is "", which new JSONObject
                    // rejects by throwing; the catch then keeps it from being handled twice.
                    intent.putExtra("pushData", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int x = (int) motionEvent.getRawX();
        int y = (int) motionEvent.getRawY();
        // Raw screen coordinates are used because the view moves by changing its own margins;
        // view-relative coordinates would shift under the finger while dragging.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                RelativeLayout.LayoutParams downParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                // This stores the finger's distance from the view's start edge so the view does
                // not jump to the finger on the first move. In Arabic layouts marginStart counts
                // from the right edge, so x is mirrored as screenWidth - x.
                touchOffsetX = LocaleUtils.isArabic() ? screenWidth - x - downParams.getMarginStart() :  x - downParams.getMarginStart();
                touchOffsetY = y - downParams.topMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                int viewWidth = params.width;
                int viewHeight = params.height;
                // Mirrored the same way as on ACTION_DOWN, so left is always a start margin in the
                // current layout direction.
                int left = LocaleUtils.isArabic() ? screenWidth - x - touchOffsetX :  x - touchOffsetX;
                int top = y - touchOffsetY;
                // Clamps keep 10px from the end edge and keep the view above the bottom bar
                // (minTopMargin). Upper bounds are applied before lower bounds, so if the view is
                // too large for the range, the lower bounds (top 100, left 10) win. Example:
                // screenWidth 1080, width 200, x 1000, offset 50 gives 950, clamped to 870.
                if (left > (screenWidth - viewWidth - 10)) {
                    left = screenWidth - viewWidth - 10;
                }
                int maxTop = screenHeight - viewHeight - minTopMargin;
                if (top > maxTop) {
                    top = maxTop;
                }
                if (top < 100) {
                    top = 100;
                }
                if (left < 10) {
                    left = 10;
                }
                params.setMarginStart(left);
                params.topMargin = top;
                view.setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                // A release within 150ms of the press counts as a tap and opens the current room.
                // A short drag that ends inside that time also counts as a tap. Nothing happens
                // when no room info is held.
                if (System.currentTimeMillis() - touchDownTime < 150) {
                    CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
                    if (roomInfo != null) {
                        PageNavigator.joinAvRoom(this, roomInfo.getUid(), 20022);
                    }
                }
                break;
            default:
                break;
        }
        rootView.invalidate();
        // Returning true consumes ACTION_DOWN, which is needed to receive the MOVE and UP events
        // that follow.
        return true;
    }
    public void showGameMenu(GameMenuBean menuBean) {
        if (roomGameModule == null) {
            return;
        }
        // The module is attached before openGame. resetBottomBackground then replaces any remote
        // bar image with the default drawable.
        roomGameModule.setGameListener(this);
        roomGameModule.openGame(menuBean, -1L, true);
        resetBottomBackground();
    }
    private void resetBottomBackground() {
        if (bottomBackgroundView != null) {
            bottomBackgroundView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bg_home_menu_default));
        }
    }
    @Override
    public boolean isMenuShowing() {
        return getBaseMvpPresenter().getVisible();
    }
    @Override
    public void dismissMenu() {
        try {
            Log.d("FSDFSSERF", "exitRoom");
            // The filter pref is written once per room stay; onRoomEntered clears exitRoomHandled
            // so the next exit writes it again. Exceptions are swallowed so the floating view is
            // still hidden when possible.
            if (!exitRoomHandled) {
                SharedPrefs.saveInt("room_msg_filter_type", 1);
                exitRoomHandled = true;
            }
            hideFloatingRoom();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onGameMenuLoaded(boolean success, JSONObject jsonData, GameMenuBean menuBean, long nextDelay, boolean badNet) {
        if (roomGameModule != null) {
            roomGameModule.onGameConfigResult(success, jsonData, menuBean, nextDelay, badNet);
        }
    }
    @Override
    public void onPageLoaded(WebView view, String url) {
    }
    @Override
    public void onMenuError() {
        HomeTabFragment fragment = findMainFragment();
        if (fragment != null) {
            fragment.refreshCurrentChild();
        }
    }
    @Override
    public void onGameClosed() {
        HomeGameFragment fragment = findGameFragment();
        if (fragment != null) {
            fragment.refreshGameBox();
        }
    }
    private void initFloatingViews() {
        avatarLayout = findViewById(R.id.avatar_image_layout);
        roomAvatarView = findViewById(R.id.iv_room_avatar);
        closeVoiceView = findViewById(R.id.iv_close_voice);
        onlineSvgaView = findViewById(R.id.svga_online);
        ImageView closeIcon = findViewById(R.id.iv_floating_window_close);
        closeIcon.setOnClickListener(v -> getBaseMvpPresenter().exitRoom());
        closeVoiceView.setOnClickListener(v -> {
            // The old state is read before toggling. Only when audio was muted and is now being
            // unmuted is the local mute uid reset.
            boolean remoteMute = RtcEngineManager.get().isRemoteMute();
            RtcEngineManager.get().setRemoteMute(!remoteMute);
            if (remoteMute) {
                AvRoomDataManager.get().resetLocalMuteUid();
            }
            refreshMuteButton();
        });
        avatarLayout.setVisibility(View.GONE);
        onlineSvgaView.stopAnimation();

        refreshMuteButton();
        avatarLayout.setOnTouchListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) avatarLayout.getLayoutParams();
        int width = layoutParams.width;
        int height = layoutParams.height;
        // minTopMargin falls back to 0 when mainModule is not created yet; the bubble may then sit
        // over the bottom bar, and drags are not kept above it.
        if (mainModule != null) {
            minTopMargin = mainModule.getTabLayoutHeight();
        } else {
            minTopMargin = 0;
        }
        // Initial position is the bottom end corner, 20dp above the bottom bar. Example:
        // screenHeight 2000, height 150, bar 200, 20dp=60px at density 3 gives topMargin 1590.
        int bottomY = screenHeight - height - minTopMargin - AppUtil.dpToPx(20.0F);

        // 靠右放置，距右边 10px
        int marginStart = screenWidth - width - 10;

        layoutParams.setMarginStart(marginStart);
        layoutParams.topMargin = bottomY;

        avatarLayout.setLayoutParams(layoutParams);
        rootView.invalidate();
    }
    private HomeGameFragment findGameFragment() {
        // The tags must match those used when the fragments were added; otherwise these lookups
        // return null and callers skip their work.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("HomeTabGameMvpFragment");
        if (fragment instanceof HomeGameFragment) {
            return (HomeGameFragment) fragment;
        }
        return null;
    }
    private HomeTabFragment findMainFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("HomeTabMainMvpFragment");
            if (fragment != null && fragment  instanceof HomeTabFragment) {
                return (HomeTabFragment)fragment;
            }
        }
        return null;
    }
    private void handlePushParam(PushParam pushParam) {
        if (pushParam != null) {
            // Types 1 (web page), 2 (room) and 4 (one-to-one chat) act. Type 3 and any other value
            // are ignored.
            if (pushParam.getPushType() == 1) {
                WebViewActivity.startWebView(this, pushParam.getWebUrl());
            } else if (pushParam.getPushType() == 2) {
                PageNavigator.joinAvRoom(this, pushParam.getRoomUid(), 1000);
            } else if (pushParam.getPushType() == 3) {
            } else if (pushParam.getPushType() == 4) {
                NimUIKitManager.startP2P(this, String.valueOf(pushParam.getFromUid()));
            }
        }
    }

    private void handleTabIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // -1 means the intent asked for no tab. Index 0 also selects sub tab 1 of the home
        // fragment, if that fragment exists. The extra is removed so the same intent does not
        // select the tab again.
        int targetTabIndex = intent.getIntExtra("extra_target_main_tab_index", -1);
        if (targetTabIndex == -1) {
            return;
        }
        selectMainTab(targetTabIndex);
        if (targetTabIndex == 0) {
            HomeTabFragment fragment = findMainFragment();
            if (fragment != null) {
                fragment.selectTab(1);
            }
        }
        intent.removeExtra("extra_target_main_tab_index");
    }

    private void selectMainTab(int tabIndex) {
        if (mainModule != null) {
            mainModule.selectTab(tabIndex);
        }
    }

    private void reopenRoom(int roomType) {
        UserInfo cacheLoginUserInfo = CoreImplManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        CoreImplManager.getCore(ICoreRoomCore.class).reopenRoom(cacheLoginUserInfo.getUid(), roomType);
    }

    private void initSessionCustomization() {
        SessionCustomizationHelper sessionCustomizationHelper = new SessionCustomizationHelper();
        ArrayList<AbsBaseAction> actions = new ArrayList<>();
        actions.add(new GiftAction());
        sessionCustomizationHelper.showCard = true;
        sessionCustomizationHelper.actions = actions;
        sessionCustomizationHelper.withSticker = true;
        NimUIKitManager.setCommonP2PSessionCustomization(sessionCustomizationHelper);
        NimUIKitManager.setSessionListener(sessionEventListener);
        startAgencyCheckLoop();
    }

    private OnSessionEventListener sessionEventListener = new OnSessionEventListener() {
        @Override
        public void onAvatarClicked(Context context, IMMessage message) {
            PageNavigator.openUserInfoWithSource(MainMvpActivity.this, AccountUtils.parseUid(message.getFromAccount()), message.getSessionType() == SessionTypeEnum.P2P ? 10009 : 10010);
        }

        @Override
        public void showUerInfo(Context context, String uid) {
            PageNavigator.openUserInfoWithSource(MainMvpActivity.this, AccountUtils.parseUid(uid), 10009);
        }

        @Override
        public void onReport(DialogManager dialogManager, Context context, long uid) {
            if (context == null || uid <= 0) return;
            List<DialogButton> buttons = ClientUtils.buildReportItems(MainMvpActivity.this, uid);
            if (buttons == null) {
                AppUtil.showToastRes(R.string.common_something_wrong);
                return;
            }
            dialogManager.showCommonPopupDialog(buttons, getString(R.string.common_cancel));
        }
    };

    private void handleNotifyIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) getIntent().getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    ChatStarter.startP2P(this, message.getSessionId());
                    break;
                case Team:
                    ChatStarter.startTeam(this, message.getSessionId());
                    break;
                default:
                    break;
            }
        } else if (intent.hasExtra("APP_QUIT")) {
            onCoreLogout();
        } else if (intent.hasExtra("EXTRA_JUMP_P2P")) {
            Intent data = intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                ChatStarter.startP2P(this, account);
            }
        }
    }

    private void startAgencyCheckLoop() {
        // The first check runs immediately, then the runnable reposts itself every
        // agencyCheckIntervalMs (600000ms, 10 minutes). The loop ends only when onDestroy clears
        // mainHandler.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ChattingInfoManager.INSTANCE.iAmAgency()) {
                    getBaseMvpPresenter().reportUserOnline();
                }
                // The interval is read on each run, so a changed value applies from the next
                // cycle.
                mainHandler.postDelayed(this, agencyCheckIntervalMs);
            }
        });
    }

    void checkAgencyInfo() {
        ChattingInfoManager.INSTANCE.checkMyAgencyInfo(identity -> {

            return null;
        });
    }

    int agencyCheckIntervalMs = 10 * 60 * 1000;

    public void setCurrentPage(int page) {
        currentPage = page;
        // postValue may be called from any thread. Values posted before the main thread runs are
        // merged, so only the last one is delivered.
        getMainPageData().postValue(page);
        LiveSubscriber.Companion.post("CHANGE_PAGE_MAIN", "" + page);
    }

    @Override
    public void onBackPressed() {
        RecentContactsTFragment.Companion companion = RecentContactsTFragment.Companion;
        // While recent contacts are in select mode, back leaves selection instead of closing the
        // activity.
        if (companion.isOnSelectMode().getValue()) {
            companion.postExitSelect();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ImmersionBar.with(this)
                    .transparentStatusBar()
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(true)
                    .init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        logLifecycle("onCreate");
        BaseApp.getInstance().setCurrentActivity(this);
        FlavorHandlerProxy.getInstance().initGoogleAnalytics(this);
        // Views are looked up in initView, so setContentView must come before it.
        setContentView(R.layout.ac_kk_main);
        setSwipeBackEnable(false);
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
            CoreImplManager.getCore(ICoreAuthCore.class).autoLogin();
        }
        initView();
        handleNotifyIntent();
        selectMainTab(defaultTabIndex);
        initSessionCustomization();
        FlavorHandlerProxy.getInstance().checkUpdate(this, getSupportFragmentManager(), rootView, () ->
                EventBus.getDefault().post("showDialog")
        );
        IMNetEaseManager.get().subscribeChatRoomEventObservable(chatRoomEvent -> {
            // Null events and event 0 are ignored. Events 2 and 20 both dismiss the menu. Event 1
            // reads the room from AvRoomDataManager rather than from the event.
            if (chatRoomEvent == null || chatRoomEvent.getEvent() == RoomEvent.BASE_NONE) {
                return;
            }
            switch (chatRoomEvent.getEvent()) {
                case RoomEvent.BASE_JOIN_CHANNEL_SUCCESS:
                    onRoomEntered(AvRoomDataManager.get().getRoomInfo());
                    break;
                case RoomEvent.BASE_KICK_OUT_ROOM:
                    dismissMenu();
                    break;
                case RoomEvent.BASE_ROOM_EXIT_SUCCESS:
                    dismissMenu();
                    break;
                case RoomEvent.BASE_ROOM_CHAT_RECONNECTION:
                    refreshFloatingRoom();
                    break;
                case RoomEvent.BASE_ROOM_EXIT_BEFORE:
                    hideFloatingRoom();
                    break;
                default:
                    break;
            }
        }, this);
        DebugHandlerProxy.getInstance().showDebugButton(this);

        // Delayed initiated speed test
        getBaseMvpPresenter().startDelayedSpeedTest();

        // The flash screen is skipped right after a language switch. The flag is then cleared so
        // this skip happens only once.
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null && CoreImplManager.getCore(ICoreAuthCore.class).shouldFlash() && !FlashManager.INSTANCE.getJustSwitchLanguage())
            FlashActivity.launch(this);

        if (FlashManager.INSTANCE.getJustSwitchLanguage()) {
            FlashManager.INSTANCE.setJustSwitchLanguage(false);
        }
        EventTracker.upload();
    }

    @Override
    public void onResume() {
        super.onResume();
        logLifecycle("OnResume");
        SVGAParser.Companion.shareParser().init(this);
        refreshMuteButton();
        getBaseMvpPresenter().setVisible(true);
    }

    void logLifecycle(String methodName) {
        if (AppEnvironment.isTestAppInstalled()) {
            Log.d("MainMvpActivity生命周期回调", methodName);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (CoreImplManager.getCore(ICoreAuthCore.class) != null) {
            CoreImplManager.getCore(ICoreAuthCore.class).checkLogin();
        }
        // setIntent must come first: handleNotifyIntent reads getIntent(), not the parameter, and
        // would otherwise act on the previous intent.
        setIntent(intent);
        handleNotifyIntent();
        // Push, deep link and tab are handled in this order on every new intent. Each handler
        // clears its own extra after use, so running them again does nothing.
        handlePushIntent(intent);
        handleDeepLinkIntent(intent);
        handleTabIntent(intent);
    }

    public void onRoomEntered(CoreRoomInfo roomInfo) {
        refreshFloatingRoom();
        exitRoomHandled = false;
    }

    private void showFloatingRoom(CoreRoomInfo roomInfo) {
        if (roomInfo == null) {
            return;
        }
        avatarLayout.clearAnimation();
        avatarLayout.setVisibility(View.VISIBLE);
        onlineSvgaView.startAnimation();
        ImageLoader2.loadUrl(this, roomInfo.getAvatar(), roomAvatarView);
        HomeTabFragment mainFragment = findMainFragment();
        if (mainFragment != null) {
            mainFragment.raiseBannerMargin();
        }
    }

    private void hideFloatingRoom() {
        if (roomAvatarView != null) {
            roomAvatarView.clearAnimation();
        }
        if (avatarLayout != null) {
            avatarLayout.setVisibility(View.GONE);
        }
        if (onlineSvgaView != null) {
            onlineSvgaView.stopAnimation();
        }
        HomeTabFragment mainFragment = findMainFragment();
        if (mainFragment != null) {
            mainFragment.resetBannerMargin();
        }
    }

    private void refreshFloatingRoom() {
        CoreRoomInfo roomInfo = AvRoomDataManager.get().getRoomInfo();
        if (roomInfo != null) {
            showFloatingRoom(roomInfo);
            refreshMuteButton();
        }
    }

    private void refreshMuteButton() {
        // Selected means remote audio is playing, that is, not remotely muted.
        closeVoiceView.setSelected(!RtcEngineManager.get().isRemoteMute());
    }
    @Override
    public void onBackPressedEx() {
        // The task goes to the background; this activity is not finished.
        moveTaskToBack(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        getBaseMvpPresenter().setVisible(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        FlavorHandlerProxy.getInstance().onGoogleUpdateStop();
        getBaseMvpPresenter().setVisible(true);
    }



    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifecycle("OnStart");
    }

    @CoreClient(coreClientClass = ICoreAuthClient.class)
    public void onCoreLogin(CoreAccountInfo coreAccountInfo) {
        FileLogger.infoTagged(TAG, "================================> MainMvpActivity: onCoreLogin");
        requestVersionConfig();
        // User info is requested and the current uid stored only for a positive uid.
        if (coreAccountInfo != null && coreAccountInfo.getUid() > 0) {
            CoreImplManager.getCore(IUserCore.class).requestUserInfo(coreAccountInfo.getUid());
            CurrentUserHolder.uid = coreAccountInfo.getUid();
        }
        selectMainTab(defaultTabIndex);
        getBaseMvpPresenter().initGooglePay2(this);
        getBaseMvpPresenter().requestNotificationPermission();
        getBaseMvpPresenter().loadLuckyBagConfig();
        getBaseMvpPresenter().loadResDownloadConfig();
        // Logged-in setup is run again here: the default tab is reselected, and pay, permission
        // and config loads start for this session.
        checkAgencyInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setUnreadNum(UnReadNumEvent unReadNumEvent) {
        updateUnreadBadge(unReadNumEvent.unreadNum);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserBlocked(BlockEvent blockEvent) {
        // Only type 3 triggers a recount of unread messages from the message core.
        if (blockEvent != null && blockEvent.getType() == 3) {
            updateUnreadBadge(CoreImplManager.getCore(IIMMessageCore.class).queryUnreadMsg());
        }
    }

    /**
     * @param unreadNum unread message count
     */
    private void updateUnreadBadge(int unreadNum) {
        if (mainModule != null) {
            mainModule.updateMsgNum(unreadNum);
        }
    }

    @CoreClient(coreClientClass = IIMLoginClient.class)
    public void onCoreKickedOut(StatusCode code) {
        toast(R.string.you_have_kicked_offline);
        CoreImplManager.getCore(ICoreAuthCore.class).logout(this);
    }

    @CoreClient(coreClientClass = IIMLoginClient.class)
    public void onCoreImLoginSuccess(LoginInfo loginInfo) {
        FileLogger.infoTagged(TAG, "===============================> MainMvpActivity onCoreImLoginSuccess");
        int unreadCount = CoreImplManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        updateUnreadBadge(unreadCount);
        LogStub.log(" The IM login is successful \uff0cunreadCount = " + unreadCount);
        handlePushIntent(getIntent());
        handleDeepLinkIntent(getIntent());
    }

    @CoreClient(coreClientClass = ICoreAVRoomCoreClient.class)
    public void onCoreKickOutRoomNoticeMessage(String message) {
        DialogManager dialogManager = new DialogManager(this);
        dialogManager.showOkDialog(message, null);
    }


    @CoreClient(coreClientClass = IIMFriendCoreClient.class)
    private void addCoreBlackListSuccess() {
        AppUtil.showToastRes(R.string.blocked);
    }

    @CoreClient(coreClientClass = ICoreLinkedCoreClient.class)
    public void onCoreLinkedInfoUpdate(CoreLinkedInfo linkedInfo) {
        if (!StringUtils.isEmpty(linkedInfo.getmRoomUid())) {
            PageNavigator.joinAvRoom(this, AccountUtils.parseUid(linkedInfo.getmRoomUid()), 20000);
        }
    }

    @CoreClient(coreClientClass = ICoreLinkedCoreClient.class)
    public void onCoreLinkedInfoUpdateNotLogin() {
        onCoreLogout();
    }

    @CoreClient(coreClientClass = ICoreAuthClient.class)
    public void onCoreLogout() {
        // The room is left first. The login screen opens 2000ms later, and the country code and
        // config flag are reset for the next account.
        getBaseMvpPresenter().exitRoom();
        FlashManager.INSTANCE.preDownload(XChatApplication.appContext);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PageNavigator.openLoginTypeSelect(MainMvpActivity.this);
            }
        }, 2000);
        CateRoomListPresenter.setCountryCode("");
        CoreImplManager.getCore(VersionsCore.class).setGetNewConfigData(false);
        LoginLogUploader.disabled = true;
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreCoreRegister(UserInfo userInfo) {
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreCurrentUserInfoUpdate(UserInfo userInfo) {
        CoreImplManager.getCore(ICoreAuthCore.class).setmThirdUserInfo(null);
        updateUnreadBadge(CoreImplManager.getCore(IIMMessageCore.class).queryUnreadMsg());
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreCurrentUserInfoUpdateFail(String error) {
        onCoreLogout();
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreGetConfigSuccess(UserInfo userInfo) {
        getBaseMvpPresenter().loadGameZip2();
        if (mainModule != null) {
            mainModule.resetTabs();
        }
        // 本地设置版本落后于服务端时重新拉取设置
        if (SharedPrefs.getLong("setting_info_version" + userInfo.getUid(), 0L)
                < CoreImplManager.getCore(VersionsCore.class).getSettingVersion()) {
            Map<String, String> params = CoreParamUtil.getDefaultParam();
            params.put("ticket", CoreImplManager.getCore(ICoreAuthCore.class).getTicket());
            params.put("uid", String.valueOf(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid()));
            RxNetClient.getInstance().request(UriProvider.getSettingInfo(), params,
                    new RxNetClient.ResponseCallback<ServiceResult<SettingInfoBean>>() {
                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onResponse(ServiceResult<SettingInfoBean> result) {
                    if (result != null) {
                        SettingInfoBean data = result.getData();
                        if (result.isSuccess() && data != null) {
                            // The version is saved even when settingJson or the playback settings
                            // are absent, so that response is not requested again.
                            SharedPrefs.saveLong("setting_info_version" + userInfo.getUid(), data.getSettingVersion());
                            SettingInfoBean.SettingJson settingJson = result.getData().getSettingJson();
                            if (settingJson != null) {
                                SettingInfoBean.SettingJson.MediaPlaybackSetting mediaPlaybackSetting = settingJson.getMediaPlaybackSetting();
                                if (mediaPlaybackSetting != null) {
                                    SharedPrefs.saveInt("setting_anim_car_auto_play" + userInfo.getUid(),
                                            mediaPlaybackSetting.getAnimationAutoPlay());
                                    SharedPrefs.saveInt("setting_audio_car_auto_play" + userInfo.getUid(),
                                            mediaPlaybackSetting.getAudioAutoPlay());
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreGetMyRoomInfo(CoreRoomInfo roomInfo, int roomType, int requestType, int fromType) {
        // Only requestType 1 is handled. A valid room is joined directly; a null or invalid room
        // is reopened with the same roomType.
        if (requestType == 1) {
            getDialogManager().dismissDialog();
            if (roomInfo != null) {
                if (roomInfo.isValid()) {
                    PageNavigator.joinAvRoom(this, roomInfo.getUid(), fromType);
                    return;
                }
                reopenRoom(roomType);
                return;
            }
            reopenRoom(roomType);
        }
    }

    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreGetMyRoomInfoFail(int roomType, String error, int requestType) {
        if (requestType == 1) {
            getDialogManager().dismissDialog();
            toast(error);
        }
    }

    @CoreClient(coreClientClass = IUserClient.class)
    public void onCoreNeedCompleteInfo() {
        getDialogManager().dismissDialog();
        LogStub.log(" Log in - onCoreNeedCompleteInfo   ");
        PageNavigator.openAddUserInfo(this);
    }

    @CoreClient(coreClientClass = ICoreAuthClient.class)
    public void onCoreNeedLogin() {
        FileLogger.infoTagged(TAG, "================================> MainMvpActivity: onCoreNeedLogin");
        PageNavigator.openLoginTypeSelect(this);
    }

    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreOpenRoom(CoreRoomInfo roomInfo) {
        PageNavigator.joinAvRoom(this, roomInfo.getUid(), 20005);
    }

    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreOpenRoomFail(String error) {
        toast(error);
    }

    @CoreClient(coreClientClass = IIMMessageCoreClient.class)
    public void onCoreReceiveRecentContactChanged(List<RecentContact> charfulList) {
        int unreadCount = CoreImplManager.getCore(IIMMessageCore.class).queryUnreadMsg();
        // Only the newest contact is checked. When it is the official account, wallet info is
        // refreshed. The badge is updated in every case.
        if (null != charfulList && charfulList.size() > 0) {
            if (null != charfulList.get(0)) {
                RecentContact recentContact = charfulList.get(0);
                if (Long.valueOf(recentContact.getFromAccount()) == Constants.UIM_ID.getOfficialAccount()) {
                    CoreImplManager.getCore(IPayCore.class).getWalletInfo(CoreImplManager.getCore(ICoreAuthCore.class).getCurrentUid());
                }
            }
        }
        updateUnreadBadge(unreadCount);
    }

    @CoreClient(coreClientClass = INotificationCoreClient.class)
    public void onCoreReceivedCustomNotification(com.alibaba.fastjson.JSONObject jsonObject) {
        if (!EmptyUtils.isEmpty(jsonObject)) {
            // Dispatch depends on "first" and, for 20006, on "second". 20006/1 reloads the whole
            // config (null list). 20006/2 reloads only the files named in updateFiles and does
            // nothing if data is missing. 20006/3 reloads all gift info.
            int first = jsonObject.getIntValue("first");
            if (first == 20004) {
                getBaseMvpPresenter().uploadAgoraLog();
                return;
            }
            if (first == 20005) {
                com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                int giftId = data.getIntValue("gift_id");
                int giftLevel = data.getIntValue("gift_level");
                CoreImplManager.getCore(ICoreGiftCore.class).updateGiftInfoLevel(giftId, giftLevel);
                return;
            }
            if (first == 20006) {
                int second = jsonObject.getIntValue("second");
                if (second == 1) {
                    requestVersionConfig();
                    return;
                }
                if (second == 2) {
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        fetchVersionConfig(com.xiaofeng.xchat_core.utils.StringUtils.jsonArray2StrList(data.getJSONArray("updateFiles")));
                        return;
                    }
                } else if (second == 3) {
                    CoreImplManager.getCore(ICoreGiftCore.class).requestGiftInfosAll();
                    return;
                }
            } else if (first == 20007) {
                // The integer from data is inserted as text into the thank-you message.
                int followData = jsonObject.getInteger("data");
                MsgHistoryFactory.INSTANCE.insertMsg(AppUtil.getString(R.string.thank_you_for_following),
                        "" + followData);
            }
        }
    }


    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreOpenRoomFail(int code, String error) {
        toast(error);
    }

    @CoreClient(coreClientClass = ICoreRoomCoreClient.class)
    public void onCoreSearchRoom(List<CoreHomeRoom> roomList) {
        // The pending jump is consumed only by a non-empty result. Empty or null lists keep it for
        // a later search.
        if (pendingRoomJump && roomList != null && !roomList.isEmpty()) {
            PageNavigator.joinAvRoom(this, roomList.get(0).getUid(), 1000);
            pendingRoomJump = false;
        }
    }

    @CoreClient(coreClientClass = ICoreDebugClient.class)
    public void testDebug(Object debugObject) {
        // Only NetworkTestInfoBean payloads are passed to the presenter; other debug objects are
        // ignored.
        if (debugObject != null && debugObject instanceof NetworkTestInfoBean) {
            NetworkTestInfoBean networkTestInfoBean = (NetworkTestInfoBean) debugObject;
            getBaseMvpPresenter().onBestDomain(networkTestInfoBean);
        }
    }

    @CoreClient(coreClientClass = ICoreAuthClient.class)
    public void onCoreRequestTicketFail(String error) {
        toast(error);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CateRoomListPresenter.setCountryCode("");
        getBaseMvpPresenter().exitRoom();
        BaseApp.getInstance().setCurrentActivity(null);

        // The kit listener is cleared so it no longer calls into this destroyed activity.
        sessionEventListener = null;
        NimUIKitManager.setSessionListener(null);
        // 停止代理信息轮询，避免页面销毁后继续执行
        mainHandler.removeCallbacksAndMessages(null);
        HeadWearConfigManager.clear();
        FlavorHandlerProxy.getInstance().onGoogleUpdateDestroy();
        DebugHandlerProxy.getInstance().hideDebugButton(this);
        getBaseMvpPresenter().setVisible(true);
        getBaseMvpPresenter().destroy();
    }

    public void loadBarBackground() {
        String url = CoreImplManager.getCore(VersionsCore.class).getBarBackGround();
        // An empty URL leaves the current bar image unchanged.
        if (!TextUtils.isEmpty(url)) {
            if (bottomBackgroundView != null) {
                ImageLoader2.loadSizedUrl(this, url, bottomBackgroundView, 0, 0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDebug(DebugEvent debugEvent) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDebug(DeleteNIMMsg deleteNIMMsg) {
        if (deleteNIMMsg != null) {
            IMMessageCoreImpl.deleteMsgOrContact(deleteNIMMsg.imMessage);
        }
    }

}
