/*
 * Sets up libraries, the IM SDK and the app's core services at startup, and follows activity
 * lifecycle events to detect foreground and background changes. onCreate runs the first setup
 * inside one try block, including the IM client with options from createSdkOptions.
 * initAppLifecycle registers this object for activity callbacks and, in the main process, runs
 * initCoreServices, which in turn reaches initNimUIKit, initErrorHandling and initCaches. The
 * static fields instance2 and appContext hold this object for global access. The started and
 * stopped callbacks change a shared count in ActivityInstanceManager and post an ActivityHolder on
 * EventBus when the background state flips.
 */
package com.talvevex.kc;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.util.Log;

import io.reactivex.plugins.RxJavaPlugins;

import com.ayome.sg.R;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.hjq.toast.Toaster;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.DialogX;
import com.talvevex.kc.ui.MainMvpActivity;
import com.talvevex.kc.ui.launch.activity.NimMiddleUIActivity;
import com.talvevex.kc.utils.AppForegroundWatcher;
import com.talvevex.kc.utils.ChatStarter;
import com.talvevex.kc.utils.UiModeTracker;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.ServerAddresses;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.opensource.svgaplayer.SVGACache;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGASoundManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xiaofeng.msgChat.NimUIKitManager;
import com.xiaofeng.msgChat.utils.MsgHistoryFactory;
import com.xiaofeng.xchat_core.Constants;
import com.xiaofeng.xchat_core.CoreRegisterCenter;
import com.xiaofeng.xchat_core.DemoCache;
import com.xiaofeng.xchat_core.LoginSyncDataStatusObserver;
import com.xiaofeng.xchat_core.UriProvider;
import com.xiaofeng.xchat_core.WebUrl;
import com.xiaofeng.xchat_core.adjust.AdjustManager;
import com.xiaofeng.xchat_core.auth.ICoreAuthCore;
import com.xiaofeng.xchat_core.gift.ICoreGiftCore;
import com.xiaofeng.xchat_core.im.avroom.ICoreAVRoomCore;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCustomAttachParser;
import com.xiaofeng.xchat_core.im.custom.bean.CoreCustomAttachment;
import com.xiaofeng.xchat_core.im.friend.IIMFriendCore;
import com.xiaofeng.xchat_core.im.login.IIMLoginCore;
import com.xiaofeng.xchat_core.im.login.LoginManager;
import com.xiaofeng.xchat_core.im.message.IIMMessageCore;
import com.xiaofeng.xchat_core.im.notification.INotificationCore;
import com.xiaofeng.xchat_core.im.room.IIMRoomCore;
import com.xiaofeng.xchat_core.im.sysmsg.ISysMsgCore;
import com.xiaofeng.xchat_core.pay.IPayCore;
import com.xiaofeng.xchat_core.receiver.ConnectiveChangedBroadcastReceiver;
import com.xiaofeng.xchat_core.resources.WebpCacheManager;
import com.xiaofeng.xchat_core.room.model.CoreAvRoomModel;
import com.xiaofeng.xchat_core.user.IUserCore;
import com.xiaofeng.xchat_core.utils.ActivityInstanceManager;
import com.xiaofeng.xchat_core.utils.CountryUtils;
import com.xiaofeng.xchat_core.utils.DeviceUtils;
import com.xiaofeng.xchat_core.utils.VapCache;
import com.xiaofeng.xchat_core.utils.VapDownloader;
import com.xiaofeng.xchat_framework.appllication.BaseApp;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetClient;
import com.xiaofeng.xchat_framework.net.rxnet.RxNetConfig;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.ScreenUtils;
import com.xiaofeng.xchat_framework.utils.config.BasicConfig;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.util.file.StorageDirs;

import app.bean.ActivityHolder;
import app.config.AppEnvironment;
import app.proxy.DebugHandlerProxy;
import app.proxy.FlavorHandlerProxy;
import sdkconfig.AgoraConfig;
import appdata.AppDataInit;
import io.Filter;
import io.FilterRegistry;
import callback.ResultCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import country.CountryManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

public class XChatApplication extends BaseApp implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    public static final String TAG = XChatApplication.class.getSimpleName();

    /**
     * Assigned in onCreate; initCoreServices passes it to BasicConfig.init, so that method relies
     * on onCreate having run first.
     */
    public static Context appContext;

    /**
     * Given to the IM SDK by createSdkOptions: a custom message whose attachment reports
     * getFirst() == 6 shows the sender's nickname as both notification text and ticker, and every
     * other message shows the generic receive_a_message string.
     */
    private MessageNotifierCustomization notifierCustomization = new MessageNotifierCustomization() {
        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            if (message.getMsgType() == MsgTypeEnum.custom && ((CoreCustomAttachment) message.getAttachment()).getFirst() == 6) {
                return message.getFromNick();
            }
            return getString(R.string.receive_a_message);
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            if (message.getMsgType() == MsgTypeEnum.custom && ((CoreCustomAttachment) message.getAttachment()).getFirst() == 6) {
                return message.getFromNick();
            }
            return getString(R.string.receive_a_message);
        }

        @Override
        public String makeRevokeMsgTip(String account, IMMessage item) {
            return null;
        }

        @Override
        public String makeCategory(IMMessage message) {
            return "";
        }
    };

    /**
     * First set in attachBaseContext, which runs before onCreate, so it is already available
     * during the rest of startup; onCreate assigns it again.
     */
    public static XChatApplication instance2;

    static {
        // Runs once when the class loads, so every SmartRefreshLayout created afterwards gets a
        // MaterialHeader without the bezier wave that does not shift the content, and a
        // ClassicsFooter with drawable size 20.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            //设置全局的Header构建器
            layout.setEnableHeaderTranslationContent(false);
            MaterialHeader header = new MaterialHeader(context);
            header.setShowBezierWave(false);
            return header;
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer
            return new ClassicsFooter(context).setDrawableSize(20.0F);
        });
    }

    /**
     * Builds the endpoint set handed to the IM SDK through options.serverConfig in
     * createSdkOptions.
     */
    private ServerAddresses createServerAddresses() {
        ServerAddresses serverAddresses = new ServerAddresses();
        serverAddresses.defaultLink = "link-sg.netease.im:7000";
        serverAddresses.lbs = "https://lbs.netease.im/lbs/conf.jsp";
        serverAddresses.nosUploadLbs = "https://wannos.127.net/lbs";
        serverAddresses.nosUploadDefaultLink = "https://nosup-hz1.127.net";
        serverAddresses.nosDownloadUrlFormat = "{bucket}-nosdn.netease.im/{object}";
        serverAddresses.nosUpload = "nosup-hz1.127.net";
        serverAddresses.nosSupportHttps = true;
        return serverAddresses;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance2 = this;
        // MultiDex is installed as soon as the base context is attached, before onCreate, so
        // classes in secondary dex files can load during the rest of startup.
        androidx.multidex.MultiDex.install(base);
    }

    private void initAdjust2() {
        AdjustManager.getInstance().initAdjust(this, null);
    }

    /**
     * Runs only from the main-process branch of initAppLifecycle. BasicConfig is initialised here
     * before RxNetClient reads its isDebuggable flag, so the order of these first calls matters.
     */
    public void initCoreServices() {
        Utils.init(this);
        BasicConfig basicConfig = BasicConfig.INSTANCE;
        basicConfig.init(appContext);
        // Both URL tables choose their environment from the same check of whether the test app is
        // installed.
        WebUrl.init(AppEnvironment.isTestAppInstalled());
        UriProvider.init(AppEnvironment.isTestAppInstalled());
        RxNetClient.getInstance().init(this, basicConfig.isDebuggable());
        Toaster.init(this);
        initNimUIKit();

        initErrorHandling();
        initCaches();
        SVGAParser.Companion.shareParser().init(this);
        SVGASoundManager.INSTANCE.init();

        VapDownloader.Companion.shareParser().init(this);

        // http框架初始化
        RxNetConfig.getInstance().init(getApplicationContext(), Constants.BASE_HTTP_CACHE_DIR);

        ConnectiveChangedBroadcastReceiver.getInstance().init(getApplicationContext());
        // Cores are registered before any CoreManager.getCore lookup. The getCore results in the
        // lines that follow are discarded.
        CoreRegisterCenter.registerCore();
        CoreManager.getCore(IUserCore.class);
        CoreManager.getCore(IIMLoginCore.class);
        CoreManager.getCore(IIMFriendCore.class);
        CoreManager.getCore(ICoreGiftCore.class);
        CoreManager.getCore(IPayCore.class);
        CoreManager.getCore(IIMMessageCore.class);
        CoreManager.getCore(IIMRoomCore.class);
        CoreManager.getCore(ICoreAVRoomCore.class);
        CoreManager.getCore(ICoreAuthCore.class);
        LoginSyncDataStatusObserver.getInstance().registerLoginSyncDataStatus(true);
        CoreManager.getCore(ISysMsgCore.class).registSystemMessageObserver(true);
        CoreManager.getCore(IIMLoginCore.class).registAuthServiceObserver(true);
        CoreManager.getCore(INotificationCore.class).observeCustomNotification(true);
        initAdjust2();
        CountryManager.getInstance().init();
    }

    public void initAppLifecycle() {
        // Observers stay active whatever their lifecycle state, and events are not cleared
        // automatically.
        LiveEventBus
                .config()
                .lifecycleObserverAlwaysActive(true)
                .autoClear(false);

        // Core services and the foreground watcher run only when this is the main process; lifecycle
        // callbacks and the remaining setup run either way.
        if (ProcessUtils.isMainProcess()) {
            initCoreServices();
        }
        registerActivityLifecycleCallbacks(this);

        AppEnvUtils.checkLowMemory(instance2);

        if (ProcessUtils.isMainProcess()) {
            new AppForegroundWatcher().watch(this, new AppForegroundWatcher.Listener() {
                @Override
                public void onFront() {
                    Log.d("XMyApplication", "onFront()");
                }

                @Override
                public void onBack() {
                    Log.d("XMyApplication", "onBack()");
                }
            });
        }
        DeviceUtils.getInstance().initMain(this);
        DeviceUtils.getInstance().getShuMengId();
        FlavorHandlerProxy.getInstance().createFirebaseChannels();
        FlavorHandlerProxy.getInstance().hiAnalyticsInit(this, CountryUtils.getCountryByLanguage());

        //Webp图片加载支持
        WebpCacheManager.INSTANCE.init(instance2);
    }

    @Override
    public void onCreate() {
        // Any exception here is printed and every later step in the block is skipped, so a failure
        // in Fresco setup, for example, also leaves the IM client, app data, locale and DialogX
        // uninitialised while the app keeps running.
        try {
            super.onCreate();
            DebugHandlerProxy.getInstance().initBlock(this);
            instance2 = this;
            appContext = this;
            UiModeTracker.getInstance().refresh(this);

            Fresco.initialize(this);

            initNimClient();
            AppDataInit.init(this);
            LocaleUtils.applyLocaleAndSync(this);
            DialogX.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNimClient() {

        // With the IM feature off, the SDK, the custom attachment parser and the message filter
        // are all left unset.
        if (AppEnvironment.isNimEnabled()) {
            LoginManager manager = LoginManager.INSTANCE;
            LoginInfo loginInfo = manager.getLoginInfo();
            // haveLogin records whether a saved login exists, and the same LoginInfo, which may be
            // null, is passed to NIMClient.init.
            manager.setHaveLogin(loginInfo != null);
            // 初始化SDK
            NIMClient.init(this, loginInfo, createSdkOptions());
            // The app's own IM cards (CP and brother invites, family summons, gifts...) are read
            // from their JSON by its parser.
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CoreCustomAttachParser());
            MsgHistoryFactory.INSTANCE.registerMsgFilter();
        }
    }

    /**
     * NeteaseSDK相关配置
     */
    public SDKOptions createSdkOptions() {
        SDKOptions options = new SDKOptions();
        options.asyncInitSDK = true;
        options.sessionReadAck = true;
        // Manifest checking is enabled only in debuggable builds.
        if (BasicConfig.INSTANCE.isDebuggable()) {
            options.checkManifestConfig = true;
        }

        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.notificationEntrance = NimMiddleUIActivity.class;
        statusBarNotificationConfig.ledARGB = Color.GREEN;
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;
        options.statusBarNotificationConfig = statusBarNotificationConfig;
        options.messageNotifierCustomization = notifierCustomization;
        options.appKey = AgoraConfig.APP_KEY;
        options.disableAwake = true;
        // If resolving the storage directory throws ArrayIndexOutOfBoundsException, rootDir stays
        // null and sdkStorageRootPath receives that null.
        String rootDir = null;
        try {
            rootDir = StorageDirs.getFilesDirectory(this, "nim").getAbsolutePath();
        } catch (java.lang.ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        options.sdkStorageRootPath = rootDir;
        options.preloadAttach = true;
        // The thumbnail size set next is half the first element of getScreenSize, using integer
        // division: 1080 gives 540, and 1081 also gives 540.
        options.serverConfig = createServerAddresses();
        // 配置缩略图大小
        options.thumbnailSize = ScreenUtils.getScreenSize(this)[0] / 2;

        options.fixMsgStatusByBlackList = true;
        // The same notification config object used in the options is also stored in DemoCache.
        DemoCache.setNotificationConfig(statusBarNotificationConfig);
        return options;
    }

    /**
     * Every created activity goes into the shared list; exceptions from adding or logging are
     * printed, so they do not stop the activity from being created.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        try {
            ActivityInstanceManager.getInstance().addActivity(activity);
            FileLogger.infoTagged(TAG, "onActivityCreated activity: " + activity + "  size: " + ActivityInstanceManager.getInstance().getActivitysSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The background state is read before the count goes up. Comparing it with the state after
        // the increment shows a move from background to foreground, which posts
        // ActivityHolder(activity, false); reading it only after the increment would lose that
        // transition.
        boolean isInBackground = ActivityInstanceManager.getInstance().isInBackground();

        FileLogger.infoTagged(TAG, "onActivityStarted activity: " + activity + "  isInBackground: " + isInBackground);
        ActivityInstanceManager.getInstance().addAppCount();
        if (!ActivityInstanceManager.getInstance().isInBackground()) {
            if (isInBackground) {
                // 进入前台
                EventBus.getDefault().post(new ActivityHolder(activity, false));
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AdjustManager.getInstance().onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AdjustManager.getInstance().onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The count goes down first. Then ActivityHolder(activity, true) is posted whenever the
        // stop leaves the app judged in the background.
        ActivityInstanceManager.getInstance().minusAppCount();
        boolean isInBackground = ActivityInstanceManager.getInstance().isInBackground();
        FileLogger.infoTagged(TAG, "onActivityStopped activity: " + activity + "  isInBackground: " + isInBackground);

        if (isInBackground) {
            EventBus.getDefault().post(new ActivityHolder(activity, true));
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Destroying MainMvpActivity calls exitRoomReleaseRtc with callbacks that ignore both
        // success and error.
        if (activity instanceof MainMvpActivity) {
            new CoreAvRoomModel().exitRoomReleaseRtc(new ResultCallback<String>() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                }
            });
        }
        try {
            ActivityInstanceManager.getInstance().removeActivity(activity);
            FileLogger.infoTagged(TAG, "onActivityDestroyed activity: " + activity + "  size: " + ActivityInstanceManager.getInstance().getActivitysSize());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCaches() {
        try {
            // 2048L * 1024L * 1024L is 2,147,483,648 bytes (2 GiB) as the cap for the platform
            // HTTP cache in cache/http; long literals keep the product from overflowing int. An
            // IOException from install also skips the SVGA and VAP cache setup below.
            HttpResponseCache.install(new File(getApplicationContext().getCacheDir(), "http"), 2048L * 1024L * 1024L);

            SVGACache.INSTANCE.onCreate(this, SVGACache.Type.FILE);
            VapCache.INSTANCE.onCreate(this, VapCache.Type.FILE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initErrorHandling() {
        // Errors that reach no subscriber are printed and logged here instead of going through
        // RxJava's default handling, which passes them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(throwable -> {
                    // 印刷堆栈
                    throwable.printStackTrace();
                    // error log
                    Log.e(TAG, "the subscribe() method default error handler", throwable);
                }
        );

        // The filter enables every level and type in debuggable builds and none otherwise.
        FilterRegistry.register(new Filter() {
            @Override
            public boolean isEnabled(int level, String type) {
                boolean debug = BasicConfig.INSTANCE.isDebuggable();
                return debug;
            }
        });
    }

    private void initNimUIKit() {
        // 初始化
        NimUIKitManager.init(this);
        ChatStarter.init();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Masks uiMode down to its night bits, for example UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO;
        // the value is only printed.
        int newNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        System.out.println("===============================> newNightMode: " + newNightMode);
        // The locale is reapplied only when the tracker reports that the UI mode has not changed.
        if (!UiModeTracker.getInstance().hasUiModeChanged(newConfig)) {
            LocaleUtils.applyLocaleAndSync(this);
        }
    }

}
