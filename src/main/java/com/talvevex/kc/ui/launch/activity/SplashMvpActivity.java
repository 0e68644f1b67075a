/*
 * Splash screen that starts app setup and the presenter's domain check, then hands off to the main
 * screen once the check completes. LoadListener callbacks drive the flow: onComplete jumps to main
 * after a short delay. onError retries while the network is up, up to three times, and otherwise
 * marks the check as failed. onNetworkChanged restarts a failed check when connectivity returns.
 * Push extras from the launching intent are carried through to the main screen.
 */
package com.talvevex.kc.ui.launch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ayome.sg.R;
import com.blankj.utilcode.util.LanguageUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.talvevex.kc.XChatApplication;
import com.talvevex.kc.presenter.LaunchPresenter;
import com.talvevex.kc.ui.MainMvpActivity;
import com.xiaofeng.msgChat.common.util.sys.NetworkUtils;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.events.ShuMengEvent;
import com.xiaofeng.xchat_core.register.AppRegister;
import com.xiaofeng.xchat_framework.utils.LocaleUtils;
import com.xiaofeng.xchat_framework.utils.PreferenceUtils;
import com.xiaofeng.xchat_framework.utils.net_listener.NetworkReceiver;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;

import app.config.AppEnvironment;
import device.DeviceIdHelper;
import app.gift.LoadListener;
import mvp.PresenterBinding;
import network.NetworkChangeListener;

import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PresenterBinding(LaunchPresenter.class)
public class SplashMvpActivity extends AbsCommonMvpActivity<LoadListener, LaunchPresenter> implements LoadListener, NetworkChangeListener {
    /**
     * Shared by all instances; it runs the delayed jump to the main screen.
     */
    private static Handler handler;
    /**
     * Push extras passed to the main screen. They are empty when the keys are absent and null when
     * the intent has no extras.
     */
    private String data, pushData;
    private TextView testView;
    /**
     * Retries used since the last reset; onError allows three.
     */
    private int retryCount = 0;
    /**
     * Set when retrying stops, so onNetworkChanged knows to start the check again.
     */
    private boolean configFailed = false;

    static {
        handler = new Handler();
    }

    private void parsePushData(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            pushData = extras.getString("pushData", "");
            data = extras.getString("data", "");
        }
    }

    private void jumpToMain() {
        // The runnable reads pushData and data when it fires, 200 ms later, then closes the
        // splash.
        handler.postDelayed(() -> {
            // 进入应用
            MainMvpActivity.launchWithPushData(this, pushData, data);
            finish();
        }, 200);
    }

    @Override
    public void onError(Exception e) {
        FileLogger.error("onGetConfig", e.getMessage());
        boolean isNetAvailable = NetworkUtils.isNetAvailable(this);
        // Trace: the first failure retries with the count at 0 and leaves it at 1. After the third
        // retry fails the count is 3, so at most four attempts run before configFailed is set.
        if (isNetAvailable && retryCount < 3) {
            // 网络可用，进行重试
            getBaseMvpPresenter().startDomainCheck();
            retryCount++;
            FileLogger.error("onGetConfig", "第" + retryCount + "次重试");
        } else {
            // 网络不可用，或者已达到最大重试次数
            FileLogger.error("onGetConfig", "已达到最大重试次数或网络未连接");
            // 设置标志，在下次继续检测网络
            configFailed = true;
        }
    }


    @Override
    public void onNetworkChanged(int lastNetType, boolean networkConnectChanged, boolean networkConnected, boolean wifiOn, boolean cellularOn) {
        // Reconnections during normal loading are ignored; only a stopped check is restarted, with
        // a fresh budget of three retries.
        if (networkConnected && configFailed) {
            // 网络变为可用，并且之前配置请求失败过
            retryCount = 0; // 重置重试次数
            configFailed = false; // 清除标志
            getBaseMvpPresenter().startDomainCheck();
            FileLogger.error("onGetConfig", "网络重新连接，重置重试次数");
        }
    }

    @Override
    public void onComplete() {
        // Config loaded, so leave for the main screen.
        jumpToMain();
    }

    protected void initAppAndFetchConfig(){
        //一进来就是先后台配置
        XChatApplication app = XChatApplication.instance2;
        // The application instance may be null here; lifecycle setup is then skipped, but the core
        // model and domain check still start.
        if (app != null) {
            app.initAppLifecycle();
        }
        SplashMvpActivity.this.getBaseMvpPresenter().initCoreModel();
        SplashMvpActivity.this.getBaseMvpPresenter().startDomainCheck();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_kk_splash);
        // 注册网络状态变化监听
        NetworkReceiver.register(this);
        // An Arabic build in a left-to-right locale only switches to Arabic, and none of the setup
        // below runs in this instance.
        if (AppEnvironment.isArabicBuild() && LocaleUtils.isLtr()) {
            //语言切换策略，当阿语区APk进来的时候默认阿文
            LocaleUtils.setLanguageIndex(1);
            LanguageUtils.applyLanguage(new Locale("ar"), true);
        } else {
            //如果系统信号栈中存在此activity的状态 activity就不进行创建
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
            ImmersionBar.with(this).fitsSystemWindows(true).transparentStatusBar().navigationBarDarkIcon(true).init();
            // After a restore the old intent is replaced with an empty one, so parsePushData finds
            // no extras and a push handled earlier is not passed on again.
            if (savedInstanceState != null) {
                //创建一个空intent赋值给当前activity
                setIntent(new Intent());
            }
            //对应初始化
            initAppAndFetchConfig();
            testView = findViewById(R.id.tv_test);
            if (AppEnvironment.isTestAppInstalled()) {
                testView.setVisibility(View.VISIBLE);
                // The third value stays empty until a ShuMengEvent supplies it.
                testView.setText(getString(R.string.shumeng_test, PreferenceUtils.getString("shu_meng_id", ""), DeviceIdHelper.getDeviceId(this), ""));
            } else {
                testView.setVisibility(View.GONE);
            }
            //其他业务
            AppRegister.startRegister();
            // Only the launching intent is parsed here; onNewIntent stores later intents without
            // parsing them.
            parsePushData(getIntent());
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call at the start of onCreate, which runs on every path,
        // including the early finish.
        NetworkReceiver.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventShuMeng(ShuMengEvent event) {
        // testView is null on the Arabic path, where the label is never looked up.
        if(testView != null && AppEnvironment.isTestAppInstalled()){
            testView.setVisibility(View.VISIBLE);
            testView.setText(getString(R.string.shumeng_test, PreferenceUtils.getString("shu_meng_id", ""), DeviceIdHelper.getDeviceId(this), event.getShuMengId()));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current for code that reads it later.
        setIntent(intent);
    }
}
