/*
 * Provides shared setup for screens built on BaseMvpActivity with a view and view model. onCreate
 * registers with EventBus, creates a CompositeDisposable, applies the window background and status
 * bar, captures the window's content frame and subscribes to chat room events, passing each
 * non-null event to onReceiveChatRoomEvent. onDestroy reverses this: it unregisters from EventBus,
 * disposes every subscription, drops the dialog manager, unregisters from CoreManager and clears
 * the handler. Status screens are fragments placed in status_layout under one shared tag. When
 * blackStatusBar is true and the reported status bar height is zero, onStart adds a placeholder
 * bar to the content frame once.
 */
package com.xiaofeng.xchat_core.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.base.callback.IDataStatus;
import com.xiaofeng.xchat_core.base.fragment.AbsBaseFragment;
import com.xiaofeng.xchat_core.base.fragment.AbsBaseStatusFragment;
import com.xiaofeng.xchat_core.base.fragment.AbsCommonMvpFragment;
import com.xiaofeng.xchat_core.base.fragment.LoadingStatusFragment;
import com.xiaofeng.xchat_core.base.fragment.NetworkErrorStatusFragment;
import com.xiaofeng.xchat_core.base.fragment.NoDataStatusFragment;
import com.xiaofeng.xchat_core.manager.IMNetEaseManager;
import com.xiaofeng.xchat_core.manager.RoomEvent;
import com.xiaofeng.xchat_core.receiver.ConnectiveChangedBroadcastReceiver;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_core.widget.NormalToolBar;
import com.xiaofeng.xchat_framework.base.BaseMvpActivity;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.common.WeakReferenceHandler;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.ActivityUtils;
import com.xiaofeng.xchat_framework.utils.util.FileLogger;
import com.xiaofeng.xchat_framework.utils.LogStub;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import statusbar.StatusBarHelper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import disposable.DisposableHost;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Method;
import java.util.List;

public abstract class AbsCommonMvpActivity<V extends MvpView, P extends BaseViewModel<V>>
        extends BaseMvpActivity<V, P> implements IDataStatus,
        ConnectiveChangedBroadcastReceiver.ConnectiveChangedListener, DisposableHost {

    protected AppToolBar mTitleBar;
    protected NormalToolBar mToolBar;
    /**
     * The window's content frame, captured in onCreate; addView inflates the placeholder bar into
     * it, so addView relies on onCreate having run.
     */
    private FrameLayout mFrameLayout;
    /**
     * Set once the placeholder bar is added, so repeated onStart calls never stack extra copies.
     */
    private boolean isAdd;

    /**
     * Created on the first getHandler call and released by clearHandler during onDestroy, which
     * also drops its pending work.
     */
    private WeakReferenceHandler<?> mHandler;

    protected CompositeDisposable mCompositeDisposable;

    private DialogManager mDialogManager;

    public DialogManager getDialogManager() {
        // Created lazily and reused until onDestroy clears the reference; cancelling by touching
        // outside is turned off once, at creation.
        if (mDialogManager == null) {
            mDialogManager = new DialogManager(this);
            mDialogManager.setCanceledOnClickOutside(false);
        }
        return mDialogManager;
    }

    @Override
    public void addBaseDisposable(Disposable disposable) {
        // Null disposables are dropped, as are calls before onCreate or after onDestroy, while the
        // container is null.
        if (mCompositeDisposable != null && disposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    public void toast(int resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    public void toast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public void toast(int resId, int duration) {
        AppUtil.showToastResWithDuration(resId, duration);
    }

    public void toast(String text, int duration) {
        AppUtil.showToastTextWithDuration(text, duration);
    }

    /**
     * 隐藏键盘
     *
     * @param view 当前presentView
     */
    public void hideIME(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be non-null, because its window token selects the window whose keyboard is
        // closed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     */
    public void hideIME() {
        // With nothing focused there is no token to pass, so the keyboard is left as it is.
        View view = getCurrentFocus();
        if (view != null) {
            hideIME(view);
        }
    }

    protected void setStatusBar() {
        // Called from onCreate only when needSteepStateBar returns true; subclasses can override
        // it to style the bar differently.
        StatusBarHelper.applyStatusBar(this);
    }

    protected boolean isValid() {
        // Uses only the framework's finishing and destroyed flags. It returns false from the
        // moment finish() is called.
        return !isFinishing() && !isDestroyed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The isRegistered check avoids EventBus's double-registration error, and the catch
            // swallows any other registration failure so creation continues.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
        }
        mCompositeDisposable = new CompositeDisposable();
        // 设置activity的背景
        if (setBgColor() > 0) {
            getWindow().setBackgroundDrawableResource(setBgColor());
        }

        if (needSteepStateBar()) {
            setStatusBar();
        }
        LogStub.log(getClass().getSimpleName());
        // The content frame is looked up once here and reused by addView.
        mFrameLayout = (FrameLayout) ((ViewGroup) getWindow().getDecorView()).findViewById(android.R.id.content);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        CoreManager.register(this);

        // The subscription is held in mCompositeDisposable, so it ends when onDestroy disposes the
        // container; null events never reach onReceiveChatRoomEvent.
        mCompositeDisposable.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(res -> {
                    if (res == null) {
                        return;
                    }
                    onReceiveChatRoomEvent(res);
                }));
    }

    @Override
    protected void onDestroy() {
        try {
            // Unregistering only when registered avoids an error for instances whose registration
            // failed in onCreate.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Disposing stops the chat room subscription and every added disposable, and nulling the
        // field makes later addBaseDisposable calls no-ops.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        if (mDialogManager != null) {
            mDialogManager = null;
        }
        super.onDestroy();
        // Recorded after the base class's own destruction, under this class's full name.
        FileLogger.infoTagged(getClass().getName(), "onDestroy");
        CoreManager.unregister(this);
        // 清除Handler
        clearHandler();
    }

    protected void clearHandler() {
        if (mHandler != null) {
            // A null token removes every pending callback and message, so nothing queued runs
            // after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    protected WeakReferenceHandler getHandler() {
        // Created lazily, so a call after clearHandler makes a new handler rather than returning
        // null.
        if (mHandler == null)
            mHandler = new WeakReferenceHandler<>();
        return mHandler;
    }

    /**
     * 初始化标题栏
     */
    public void initTitleBar() {
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.primary));
            mTitleBar.setTitleColor(getResources().getColor(R.color.c333333));
            // Unlike a plain back button, this routes through onLeftClickListener, which
            // subclasses can override instead of finishing.
            mTitleBar.setOnBackBtnListener(v -> onLeftClickListener());
        }
    }

    /**
     * 初始化自定义状态栏，需要布局中包含 v_common_status_bar
     */
    protected void initCustomStatusBar() {
        // Runs on every setContentView, so it finds v_common_status_bar only when the new layout
        // contains it; the lookup result is passed on unchecked.
        View mStatusBarView = findViewById(R.id.v_common_status_bar);
        AppEnvUtils.fitViewHeightToScreen(mStatusBarView);
    }

    protected void onLeftClickListener() {
        finish();
    }

    /**
     * 当前窗口是否在最前（且没有已添加的Fragment）
     */
    public boolean isTopActive() {
        // True only if this activity is on top and no fragment is added; null entries are skipped.
        // Example: on top with one added fragment gives false.
        if (isTopActivity()) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments == null || fragments.size() == 0) {
                return true;
            }
            int size = fragments.size();
            for (int i = 0; i < size; i++) {
                if (fragments.get(i) == null) {
                    continue;
                }
                if (fragments.get(i).isAdded()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }

    }

    /**
     * 当前界面是否在最顶端
     */
    public boolean isTopActivity() {
        return ActivityUtils.isActivityTop(this);
    }

    /**
     * 是否需要沉浸式状态栏
     *
     * @return 默认true--沉浸式状态栏
     */
    protected boolean needSteepStateBar() {
        return true;
    }

    /**
     * 设置activity的背景
     */
    protected int setBgColor() {
        return 0;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final Fragment fragment = this.getTopFragment();
        // A visible AbsBaseFragment that reports the key as handled stops the event here;
        // otherwise the base class handles it.
        if (fragment != null && fragment instanceof AbsBaseFragment) {
            boolean consumed = ((AbsBaseFragment) fragment).onKeyDown(keyCode, event);
            if (consumed) {
                return consumed;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is closed first; any exception from the base back handling is swallowed, so
        // a failed back press does nothing.
        hideIME();
        try {
            super.onBackPressed();
        } catch (Exception ignored) {
        }
    }

    // 以下是处理Fragment的一些公用方法
    public Fragment getTopFragment() {
        // Returns the first visible fragment in the manager's list, or null when none is visible.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible()) {
                return fragment;
            }
        }
        return null;
    }

    // 以下处理有关通用性UI界面
    private static final String STATUS_TAG = "STATUS_TAG";

    @Override
    public void showLoading(android.view.View view, int textResId, int type) {

    }

    @Override
    public void showLoading() {
        showLoading(0, 0);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showLoading(int textResId, int type) {
        if (checkActivityValid()) {
            final View statusLayout = findViewById(R.id.status_layout);
            // Layouts without status_layout show no status screen, and the id check keeps replace
            // from getting an invalid container id.
            if (statusLayout == null || statusLayout.getId() <= 0) {
                return;
            }
            final LoadingStatusFragment loadingLayoutFragment = LoadingStatusFragment.newInstance(textResId, type);
            // Replacing under the shared tag swaps out any earlier loading, error or no-data
            // fragment.
            getSupportFragmentManager().beginTransaction().replace(statusLayout.getId(), loadingLayoutFragment,
                    STATUS_TAG).commit();
        }
    }

    @Override
    public void showLoading(android.view.View view) {
        showLoading(view, 0, 0);
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNetworkErr() {
        if (checkActivityValid()) {
            final View statusLayout = findViewById(R.id.status_layout);
            if (statusLayout == null || statusLayout.getId() <= 0) {
                return;
            }
            final AbsBaseStatusFragment loadingLayoutFragment = new NetworkErrorStatusFragment();
            // The retry click is routed through getLoadListener to onReloadData.
            loadingLayoutFragment.setListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(statusLayout.getId(), loadingLayoutFragment,
                    STATUS_TAG).commit();
        }
    }

    @Override
    public void hideStatus() {
        // commit only schedules the removal, so the fragment stays in the manager until the
        // transaction runs.
        final Fragment loadingFragment = getSupportFragmentManager().findFragmentByTag(STATUS_TAG);
        if (loadingFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(loadingFragment).commit();
        }
    }

    @Override
    public void showNoData(CharSequence text) {
        showNoData(0, text);
    }

    @Override
    public void showNoData() {
        // Passes 0 and an empty string to mean no custom message, leaving the fragment's defaults
        // in place.
        showNoData(0, "");
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNoData(int textResId, CharSequence text) {
        if (checkActivityValid()) {
            final View statusLayout = findViewById(R.id.status_layout);
            if (statusLayout == null || statusLayout.getId() <= 0) {
                return;
            }
            final AbsBaseStatusFragment noDataLayoutFragment = NoDataStatusFragment.newInstance(textResId, text);
            noDataLayoutFragment.setListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(statusLayout.getId(), noDataLayoutFragment,
                    STATUS_TAG).commit();
        }
    }

    @Override
    public void showNoData(android.view.View view, int textResId, CharSequence text) {

    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Each call builds a new listener that forwards every click to onReloadData, which is
        // empty by default.
        return v -> onReloadData();
    }

    protected boolean checkActivityValid() {
        return ActivityUtils.isActivityValid(this);
    }

    public void onReloadData() {

    }

    @Override
    public void connectiveWifi() {
        isTopActive();
    }

    @Override
    public void connectiveMobileData() {
        isTopActive();
    }

    @Override
    public void wifiChange2MobileData() {

    }

    @Override
    public void mobileDataChange2Wifi() {

    }

    @Override
    public void change2NoConnection() {
        isTopActive();
    }

    protected void back(View v) {
        finish();
    }

    protected void back(AppToolBar tb) {
        tb.setOnBackBtnListener(this::back);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        final Fragment fragment = getTopFragment();
        // Results reach the top fragment only if it is an AbsBaseFragment or an
        // AbsCommonMvpFragment; the activity's own handling runs in every case.
        if (fragment != null && (fragment instanceof AbsBaseFragment || fragment instanceof AbsCommonMvpFragment)) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // 通过反射让菜单显示图标
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // Only a menu whose class simple name is MenuBuilder is changed by reflection; any
            // failure is ignored and the menu opens without icons.
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 点击系统在标题栏上的返回键
        if (item.getItemId() == android.R.id.home) {
            // A visible AbsBaseFragment may claim the home press; otherwise it acts as back, and
            // true is returned either way.
            final Fragment fragment = getTopFragment();
            if (fragment != null && fragment instanceof AbsBaseFragment && fragment.onOptionsItemSelected(item)) {
                return true;
            }
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, but addView's height check and isAdd flag allow at most one
        // placeholder to be added.
        if (blackStatusBar()) {
            addView(StatusBarHelper.getStatusBarHeight(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Image loading resumes in the foreground and is paused again in onPause.
        GlideHelper.with(this).resumeRequests();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GlideHelper.with(this).pauseRequests();
    }

    /**
     * Subclasses return true to request the placeholder bar that onStart adds when the status bar
     * height is zero.
     */
    public boolean blackStatusBar() {
        return false;
    }

    /**
     * 状态栏高度为0时，添加一次系统栏占位布局
     */
    public void addView(int height) {
        // Example: a height of 24 returns at once; a first call with 0 inflates layout_system_bar
        // without attaching it, adds it to the content frame and sets isAdd, and later calls with
        // 0 stop at the flag check.
        if (height != 0) {
            return;
        }

        if (isAdd) {
            return;
        }

        isAdd = true;
        View ll_status_bar = LayoutInflater.from(this).inflate(R.layout.layout_system_bar, mFrameLayout, false);
        mFrameLayout.addView(ll_status_bar);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(int view) {
        // Title bar setup and status bar view sizing both run after the layout is set, because
        // only then can their views be found.
        super.setContentView(view);
        initTitleBar();
        initCustomStatusBar();
    }

    /**
     * Receives each non-null chat room event from the subscription made in onCreate; it does
     * nothing unless a subclass overrides it.
     */
    protected void onReceiveChatRoomEvent(RoomEvent event) {
    }
}
