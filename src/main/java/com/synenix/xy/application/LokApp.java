/*
 * Serves as the app's Application subclass and holds process-wide state. On attach it sets up
 * preferences and the locale. On create it configures logging, device and channel info, a 128 MiB
 * HTTP cache and FaceUnity, while a background task registers debug and service providers. A
 * lifecycle callback keeps a stack of created activities, the current foreground context and a
 * count of started activities. The count's edges between 0 and 1 report status to the server,
 * connect the live socket, and start or stop the main screen's auto-reply timer. Other code
 * reaches it through getInstance() to find the top activity and the main and chat screens, or to
 * finish every activity at once.
 */
package com.synenix.xy.application;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.weltatix.libfunction.beans.User;
import com.blankj.utilcode.util.LogUtils;
import com.cj.lib.app.app.App;
import com.cj.lib.app.util.VideoAppUtil;
import com.faceunity.core.faceunity.FURenderManager;
import com.faceunity.core.utils.FULogger;
import com.synenix.xy.activity.BaseActivity;
import com.synenix.xy.activity.ChatActivity;
import com.synenix.xy.activity.MainActivity;
import com.synenix.xy.activity.VideoChatViewActivity;
import com.synenix.xy.faceunity.FaceUnityAuth;
import com.synenix.chat.util.AppPreferences;
import com.synenix.chat.util.CommonUtil;
import com.synenix.chat.util.DebugLog;
import com.synenix.chat.util.ImageUtil;
import com.synenix.chat.util.LiveSocketManager;
import com.synenix.chat.util.LocaleUtil;
import com.synenix.chat.util.TestAppDetector;
import com.xiaofeng.xchat_core.adjust.AdjustManager;
import com.xiaofeng.xchat_framework.utils.FragmentUtils;

import com.faceunity.core.callback.OperateCallback;
import app.session.UserSessionManager;
import app.call.dialog.ConfirmDialogFragment;
import app.network.AppHelper;
import app.network.HttpClient;
import channel.ChannelManager;
import call.CallStatusManager;
import app.chat.AppConfig;
import app.chat.ChatListManager;
import kotlin.jvm.functions.Function0;
import app.appinfo.AppInfo;
import qg.CoreConfig;
import debug.DebugManager;
import s4.ServiceManager;
import v5.Logger;
import v5.Logger2;
import app.util3.ThreadPools;
import app.debug2.DebugOverlayManager;
import zg.ServiceProvider;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Vector;

import kotlin.Unit;

import org.json.JSONObject;

public class LokApp extends App {

  private static String TAG = "LokApp";

  /**
   * Set in attachBaseContext and again in init, so getInstance() returns this object from before
   * onCreate onward; it is null only until the application is attached.
   */
  private static LokApp instance;

  /**
   * Activities in the order they were created, added on create and removed on destroy; the last
   * element is treated as the top activity, and Vector synchronizes its own add and remove calls.
   */
  private Vector<Activity> activityStack;
  private AppConfig imManager;
  private ChatActivity chatActivity;
  private MainActivity mainActivity;
  private VideoChatViewActivity videoChatViewActivity;

  /**
   * Created in the constructor, so it is bound to the looper of the thread that builds the
   * application; checkSubscribeStatus posts its delayed work here.
   */
  private Handler handler;

  /**
   * Number of activities started but not yet stopped; its moves from 0 to 1 and back to 0 mark the
   * app entering and leaving the foreground.
   */
  private int activityCount;
  private String appNameDesc;
  /**
   * Reads true only while finishAllActivities runs its loop.
   */
  private boolean isClosingAll;
  /**
   * Turned on by init after the lifecycle callbacks are registered but before the image loader,
   * HTTP cache and FaceUnity are set up; setInitialized can change it later.
   */
  private boolean initialized = false;

  /** Whether MainActivity should still check the membership redirect once it starts. */
  private boolean membershipCheckPending = true;

  /** 0 while MainActivity runs, -1 before it starts and after it is gone. */
  private int state = -1;

  /** Set when the session config turns the video upload on while the guide is pending. */
  private boolean uploadVideoEnabled;

  /**
   * The activity most recently created, started or resumed, or its parent when it is embedded in
   * one; isCurrentActivity compares against it by identity.
   */
  private Context currentContext;

  public LokApp() {
    handler = new Handler();
  }

  /**
   * Order matters: activityStack and imManager are created before registerLifecycleCallbacks, so
   * the first callbacks find them non-null.
   */
  private void init() {
    instance = this;

    // Runs initTask on an I/O thread in parallel with the rest of this method, so the debug and
    // service registrations may finish after onCreate returns.
    ThreadPools.getIoExecutor().execute(initTask);

    LogUtils.getConfig();

    TestAppDetector.refreshTestAppInstalled();

    // With the test app present the level is Integer.MIN_VALUE, the lowest possible, otherwise
    // Integer.MAX_VALUE, the highest; refreshTestAppInstalled runs first so this check sees the
    // current state.
    Logger2.init(new Logger.Builder()
        .logLevel(TestAppDetector.getTestAppInstalled() ? Integer.MIN_VALUE : Integer.MAX_VALUE)
        .tag("X-LOG")
        .enableThreadInfo()
        .enableStackTrace(2)
        .enableBorder()
        .build());

    AdjustManager.getInstance().initAdjust(this, null);

    activityStack = new Vector<Activity>();
    imManager = new AppConfig();

    // initChannelConfig runs before initAppDesc, so the app name it copies into CoreConfig comes
    // from the resource fallback in getAppName.
    initChannelConfig(getApplicationContext());
    initAppDesc();
    initUserManager();
    registerLifecycleCallbacks();

    initialized = true;

    ImageUtil.initImageLoader(this);

    try {
      File httpCacheDir = new File(getApplicationContext().getCacheDir(), "http");
      // 128 * 1024 * 1024 = 134,217,728 bytes, which fits in an int before widening to long; if
      // install throws IOException, the trace is printed and the app runs without the response
      // cache.
      long httpCacheSize = 128 * 1024 * 1024;
      HttpResponseCache.install(httpCacheDir, httpCacheSize);
    } catch (IOException e) {
      e.printStackTrace();
    }

    if (!AppPreferences.getInstance().isSendReferrerInfo()) {
      initOptional();
    }

    initFaceUnity();
  }

  private Runnable initTask = new Runnable() {
    @Override
    public void run() {
      DebugOverlayManager manager = new DebugOverlayManager();
      DebugManager.getInstance().register(manager);

      ServiceManager.getInstance().register(new ServiceProvider());
    }
  };

  private void initAppDesc() {
    appNameDesc = VideoAppUtil.getAppName(this);
    DebugLog.logInfo("***", "initAppDesc mAppNameDesc: " + appNameDesc);
  }

  private void initOptional() {
  }

  /**
   * Copies device and build facts into the static AppInfo fields, then fills CoreConfig from
   * AppInfo and from fixed literal codes.
   */
  private void initChannelConfig(Context context) {
    AppInfo.screenWidth = CommonUtil.getScreenWidth(context);
    AppInfo.deviceId = VideoAppUtil.getUniqueId(context);
    AppInfo.density = CommonUtil.getDensity(context);
    AppInfo.channel = ChannelManager.getInstance().getChannel();
    AppInfo.packageName = context.getPackageName();
    AppInfo.tdAppId = VideoAppUtil.getTdAppId(context);

    DebugLog.logInfo("***", "channel: " + AppInfo.channel);

    // AppInfo.coreConfigKey is not set by this method, so configKey takes whatever value AppInfo
    // already held.
    CoreConfig.configKey = AppInfo.coreConfigKey;
    CoreConfig.typeCode1 = 1;
    CoreConfig.typeCode2 = 2;
    CoreConfig.typeCode3 = 3;
    CoreConfig.typeCode4 = 4;
    CoreConfig.typeCode5 = 5;
    CoreConfig.typeCode6 = 6;
    CoreConfig.typeCode8 = 8;
    CoreConfig.typeCode10 = 10;
    CoreConfig.typeCode11 = 11;
    CoreConfig.typeCode12 = 12;
    CoreConfig.typeCode13 = 13;
    CoreConfig.typeCode14 = 14;
    CoreConfig.typeCode15 = 15;
    CoreConfig.typeCode16 = 16;
    CoreConfig.typeCode17 = 17;
    CoreConfig.typeCode18 = 18;
    CoreConfig.typeCode19 = 19;
    CoreConfig.typeCode20 = 20;
    CoreConfig.typeCode21 = 21;
    CoreConfig.typeCode22 = 22;
    CoreConfig.typeCode23 = 23;
    CoreConfig.typeCode24 = 24;
    CoreConfig.typeCode25 = 25;
    CoreConfig.typeCode26 = 26;
    CoreConfig.subTypeCode1 = 1;
    CoreConfig.subTypeCode2 = 2;
    CoreConfig.subTypeCode3 = 3;
    CoreConfig.subTypeCode4 = 4;
    CoreConfig.subTypeCode5 = 5;
    CoreConfig.subTypeCode6 = 6;

    CoreConfig.subTypeCode7 = 7;
    CoreConfig.subTypeCode8 = 8;
    CoreConfig.defaultMode = 1;
    CoreConfig.packageName = AppInfo.packageName;
    // appNameDesc is still null here because initAppDesc runs after this method, so getAppName
    // returns the app_name string resource.
    CoreConfig.appName = getAppName();

    // Total memory is computed off the calling thread, so AppInfo.totalMemoryMb keeps its previous
    // value until that task finishes.
    CommonUtil.executor.execute(new Runnable() {
      @Override
      public void run() {
        AppInfo.totalMemoryMb = CommonUtil.getTotalMemoryMb();
      }
    });
  }

  /**
   * Tries the Play Store app first by pinning the intent to its package, then falls back to the
   * store's web page in any browser; if neither resolves it returns without doing anything, and a
   * null context returns at once.
   */
  private void openMarket(Context context) {
    if (context == null) {
      return;
    }

    try {
      Intent playStoreIntent = new Intent(Intent.ACTION_VIEW);
      playStoreIntent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
      playStoreIntent.setPackage("com.android.vending");

      if (playStoreIntent.resolveActivity(context.getPackageManager()) != null) {
        context.startActivity(playStoreIntent);
        return;
      }

      Intent webIntent = new Intent(Intent.ACTION_VIEW);
      webIntent.setData(Uri.parse(
          "https://play.google.com/store/apps/details?id=" + context.getPackageName()));

      if (webIntent.resolveActivity(context.getPackageManager()) != null) {
        context.startActivity(webIntent);
        return;
      }
    } catch (ActivityNotFoundException anf) {
      // Only logged; the caller gets no signal that the store could not be opened.
      Log.e("WebsocketUtils", "GoogleMarket Intent not found");
    }
  }

  private void registerLifecycleCallbacks() {
    // These callbacks fire for every activity in the process, which is how the stack, the current
    // context and the started count stay up to date.
    registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
      @Override
      public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
        // An embedded child activity is represented by its parent, so isCurrentActivity returns
        // false for the child itself.
        if (activity.getParent() != null) {
          currentContext = activity.getParent();
        } else {
          currentContext = activity;
        }
      }

      @Override
      public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
      }

      @Override
      public void onActivityPaused(Activity activity) {
        AdjustManager.getInstance().onActivityPaused(activity);
      }

      @Override
      public void onActivityResumed(Activity activity) {

        if (imManager == null) {
          resetImManager();
        }

        if (activity.getParent() != null) {
          currentContext = activity.getParent();
        } else {
          currentContext = activity;
        }

        AdjustManager.getInstance().onActivityResumed(activity);
        // activityCount == 1 means the resumed activity is the only one started at this moment;
        // without a main screen or chat manager nothing is attached.
        if (CallStatusManager.getInstance().isCalling() && activityCount == 1) {
          MainActivity mainActivity = getMainActivity();
          if (mainActivity != null && mainActivity.getChatManager() != null) {
            mainActivity.getChatManager().attachToActivity(activity);
          }
        }
      }

      @Override
      public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
      }

      @Override
      public void onActivityStarted(Activity activity) {

        if (activity.getParent() != null) {
          currentContext = activity.getParent();
        } else {
          currentContext = activity;
        }

        DebugLog.logInfo(
            TAG,
            "==============================> onActivityStarted  activity: "
                + activity
                + "   mActivityCount: "
                + activityCount);

        // The check uses the count before the increment below, so this block runs once per move to
        // the foreground: when A and then B start, A sees 0 and triggers it, and B sees 1 and does
        // not.
        if (activityCount == 0) {

          MainActivity mainActivity = getMainActivity();
          if (mainActivity != null && mainActivity.getChatManager() != null) {
            ChatListManager.isPaused = false;
            mainActivity.getChatManager().startAutoReplyTimer();
          }

          reportAppStatus(0);
          LiveSocketManager.getInstance().connect(true);

          checkUserSexOnStart();
        }

        activityCount++;
      }

      @Override
      public void onActivityStopped(Activity activity) {
        DebugLog.logInfo(
            TAG,
            "==============================> onActivityStopped activity: "
                + activity
                + "   mActivityCount: "
                + activityCount);

        // The decrement comes first so the check below sees the count after this stop: stopping B
        // and then A gives 1 and then 0, so only A's stop reports status 1 and pauses the
        // auto-reply timer.
        activityCount--;

        if (imManager != null) {
          // Runs on every stop, not only the last one, whenever the IM manager exists.
          imManager.refreshConfigIfStale();
        }

        if (activityCount == 0) {
          reportAppStatus(1);

          MainActivity mainActivity = getMainActivity();
          if (mainActivity != null && mainActivity.getChatManager() != null) {
            ChatListManager.isPaused = true;
            mainActivity.getChatManager().stopAutoReplyTimer();
          }

          checkUserGender();
        }
      }
    });
  }

  private void initFaceUnity(){
    FURenderManager.e(TestAppDetector.getTestAppInstalled() ? FULogger.LogLevel.CRITICAL : FULogger.LogLevel.OFF);
    FURenderManager.d(FULogger.LogLevel.ERROR);

    // The callback only logs the outcome, so a failed authorization does not stop startup and
    // nothing else is told of it.
    FURenderManager.c(instance, FaceUnityAuth.getAuthPack(), new OperateCallback() {
      @Override
      public void onCodeReceived(int code, String msg) {
        Log.d(TAG, "success:" + msg );
      }

      @Override
      public void onFail(int errCode, String errMsg) {
        Log.e(TAG, "errCode:" + errCode + "   errMsg:" + errMsg);
      }
    });
  }

  private void checkUserGender() {
    User user = UserSessionManager.getInstance().getUser();
    if (user != null) {
      user.getSex();
    }
  }

  @TargetApi(17)
  private void initUserManager() {
    try {
      // Looks up UserManager's get(Context) by reflection and invokes it with a null receiver, as
      // a static method, passing this application; the returned value is not kept, and any
      // Throwable is printed and swallowed.
      Method myUserHandleMethod = UserManager.class.getMethod("get", Context.class);
      myUserHandleMethod.setAccessible(true);
      myUserHandleMethod.invoke(null, this);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  public static LokApp getInstance() {
    return instance;
  }

  private void checkUserSexOnStart() {
    User user = UserSessionManager.getInstance().getUser();
    if (user != null) {
      user.getSex();
    }
  }

  public boolean isCurrentActivity(Activity activity) {
    return currentContext == activity;
  }

  public boolean isClosingAll() {
    return isClosingAll;
  }

  public boolean isInitialized() {
    return initialized;
  }

  /**
   * True while at least one activity is between onStart and onStop.
   */
  public boolean hasStartedActivities() {
    return activityCount > 0;
  }

  /**
   * The response goes to an empty listener, so the call's outcome is ignored; the lifecycle sends
   * 0 when the first activity starts and 1 when the last one stops.
   */
  public void reportAppStatus(int status) {
    HttpClient.Params postForm = new HttpClient.Params();
    postForm.put("status", status + "");
    postForm.put("package", getPackageName());
    AppHelper.postForm("/app/push/action_notify.php", postForm,
        new HttpClient.Listener2<JSONObject>() {

          @Override
          public void onResult(boolean success, JSONObject data) {
          }
        });
  }

  public void addActivity(Activity activity) {
    activityStack.add(activity);
  }

  /**
   * The most recently created activity that is not yet destroyed; null before init creates the
   * stack or when the stack is empty.
   */
  public Activity getTopActivity() {
    return activityStack == null || activityStack.size() == 0 ? null : activityStack
        .lastElement();
  }

  /**
   * Callers get an activity context whenever one exists, otherwise the application context.
   */
  public Context getContext() {
    Activity activity = getTopActivity();
    if (activity != null) {
      return activity;
    }
    return getInstance().getApplicationContext();
  }

  /**
   * Finishes the activity if it is not already finishing or being recreated for a configuration
   * change.
   */
  public void removeActivity(Activity activity) {
    // If the activity is absent, for example after finishAllActivities cleared the stack, remove
    // leaves the stack unchanged.
    activityStack.remove(activity);

    if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
      activity.finish();
    }
  }

  /**
   * Replaces the IM manager with a fresh AppConfig and drops its previous state; the resume
   * callback uses it when the manager is null, and release uses it too.
   */
  public void resetImManager() {
    imManager = new AppConfig();
  }

  public void setChatActivity(ChatActivity chatActivity) {
    this.chatActivity = chatActivity;
  }

  public void setInitialized(boolean initialized) {
    this.initialized = initialized;
  }

  public void setMainActivity(MainActivity mainActivity) {
    // Hands the screen to the base App as well, so both classes hold the same reference.
    super.setMainActivity(mainActivity);

    this.mainActivity = mainActivity;
  }

  public void setVideoChatViewActivity(VideoChatViewActivity videoChatViewActivity) {
    this.videoChatViewActivity = videoChatViewActivity;
  }

  public void notifyMainActivity() {
    if (mainActivity != null) {
      mainActivity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
        }
      });
    }
  }

  public void refreshMainActivity() {
    if (mainActivity != null && mainActivity.getChatManager() != null) {
      mainActivity.getChatManager().cancelNotifications();
    }
  }

  /**
   * The whole check waits 5000 ms on handler and runs only for a logged-in user whose sex is 1
   * while the sign switch is 1.
   */
  public void checkSubscribeStatus(){
    try {
      handler.postDelayed(new Runnable() {
        @Override
        public void run() {

          User user = UserSessionManager.getInstance().getUser();
          if (user != null && user.getSex() == 1 &&
              com.synenix.chat.util.AppConfig.getInstance().getUserSignSwitch() == 1){
            AppHelper.get("/app/user/my_info.php",null,new HttpClient.Listener2<JSONObject>() {
              @Override
              public void onResult(boolean success, JSONObject data) {
                DebugLog.logInfo("aaa","MY_INFO:"+data);
                CommonUtil.dismissLoadingDialog();

                // Only a code of 200 with a data object goes further; a result of 2 calls
                // notifyMainActivity and stops there.
                if (success && data.optInt("code") == 200) {

                  JSONObject myInfo = data.optJSONObject("data");
                  if (myInfo == null) {
                    return;
                  }

                  if (myInfo.optInt("result") == 2) {
                    LokApp.getInstance().notifyMainActivity();
                    return;
                  }

                  JSONObject task = myInfo.optJSONObject("task");
                  if (task != null){
                    int is_sign_today = task.optInt("is_sign_today");

                    if (is_sign_today != 1) {
                      Activity activity = getTopActivity();
                      if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).getSupportFragmentManager();
                      }
                    }
                  }

                }
              }
            });
          }
        }
      },5000);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Requires the top activity to be a non-null FragmentActivity, otherwise the cast or getString
   * throws; confirming the dialog opens the store listing through openMarket.
   */
  public void showSubscribeFailDialog(){
    FragmentActivity topActivity = (FragmentActivity)getInstance().getTopActivity();

    // A final copy lets the anonymous callback capture it; the same activity's fragment manager
    // shows the dialog.
    final FragmentActivity a= topActivity;
    ConfirmDialogFragment dialog = ConfirmDialogFragment.newInstance(
        topActivity.getString(com.solnovo.R.string.tips),
        topActivity.getString(com.solnovo.R.string.hint_subscribe_fail),new Function0<Unit>() {
                @Override
                public Unit invoke() {
                  openMarket(a);
                  return null;
                }
              }, false);

    FragmentUtils.addFragment(a.getSupportFragmentManager(),dialog);
  }


  @Override
  protected void attachBaseContext(Context base) {
    AppPreferences.getInstance().init(base);
    instance = this;
    super.attachBaseContext(LocaleUtil.INSTANCE.wrapContext(base));
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    LocaleUtil.INSTANCE.wrapContext(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    init();
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    System.gc();
  }

  /**
   * Finishes every tracked activity and empties the stack, so the destroy callbacks that follow
   * find nothing left to remove.
   */
  public void finishAllActivities() {
    isClosingAll = true;

    for (Activity activity : activityStack) {
      if (activity != null) {
        activity.finish();
      }
    }
    activityStack.clear();

    isClosingAll = false;
  }

  public Vector<Activity> getActivityStack() {
    return activityStack;
  }

  /**
   * Falls back to the app_name resource when initAppDesc has not run yet or found an empty name.
   */
  public String getAppName() {
    return !TextUtils.isEmpty(appNameDesc) ? appNameDesc
        : getString(com.solnovo.R.string.app_name);
  }

  public ChatActivity getChatActivity() {
    return chatActivity;
  }

  /**
   * The directory is created if it does not exist.
   */
  public File getLibsDir() {
    // Android places it in the app's private data area with an app_ prefix on the name.
    return getDir("libs", Context.MODE_PRIVATE);
  }

  public MainActivity getMainActivity() {
    return mainActivity;
  }

  public AppConfig getImManager() {
    return imManager;
  }

  public boolean isMembershipCheckPending() {
    return membershipCheckPending;
  }

  public void setMembershipCheckPending(boolean membershipCheckPending) {
    this.membershipCheckPending = membershipCheckPending;
  }

  public int getState() {
    return state;
  }

  public void setState(int state) {
    this.state = state;
  }

  /**
   * Only ever sets the flag; nothing in this class clears it.
   */
  public void onUploadVideoEnabled() {
    uploadVideoEnabled = true;
  }

  public boolean isUploadVideoEnabled() {
    return uploadVideoEnabled;
  }

  /** The main screen is gone: the program is no longer in its running state. */
  public void onMainActivityDestroy() {
    state = -1;
  }

  /** Lets go of what the session held: the live socket and the IM manager's state. */
  public void release() {
    LiveSocketManager.getInstance().disconnect();
    resetImManager();
  }

  public VideoChatViewActivity getVideoChatViewActivity() {
    return videoChatViewActivity;
  }
}
