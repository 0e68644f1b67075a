/*
 * Provides the lifecycle, toast, keyboard, title bar and status-screen behaviour that other
 * activities inherit. onCreate makes a CompositeDisposable, applies an optional window background
 * and status bar styling, locks the screen to portrait and registers with CoreManager. onDestroy
 * disposes the container and unregisters. Loading, network-error and no-data screens are fragments
 * placed in the view with id status_layout under one shared tag, so each show call replaces the
 * last one and hideStatus removes whichever is present. The visible fragment from getTopFragment
 * gets the first chance at key presses and the home button, and it receives activity results.
 */
package com.xiaofeng.xchat_core.base.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.xiaofeng.msgChat.common.activity.UI;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.base.callback.IDataStatus;
import com.xiaofeng.xchat_core.base.fragment.AbsBaseFragment;
import com.xiaofeng.xchat_core.base.fragment.AbsBaseStatusFragment;
import com.xiaofeng.xchat_core.base.fragment.LoadingStatusFragment;
import com.xiaofeng.xchat_core.base.fragment.NetworkErrorStatusFragment;
import com.xiaofeng.xchat_core.base.fragment.NoDataStatusFragment;
import com.xiaofeng.xchat_core.receiver.ConnectiveChangedBroadcastReceiver;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.base.GlideHelper;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.ActivityUtils;
import com.xiaofeng.xchat_framework.utils.util.NetworkUtils2;
import com.xiaofeng.xchat_framework.utils.LogStub;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.widget.AppToolBar;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import disposable.DisposableHost;

import java.lang.reflect.Method;
import java.util.List;

public abstract class AbsBaseActivity extends UI implements IDataStatus,
        ConnectiveChangedBroadcastReceiver.ConnectiveChangedListener, View.OnClickListener, DisposableHost {

    /**
     * Assigned by initTitleBar from the view with id title_bar, so it is null whenever the current
     * layout has no such view and callers must check it first.
     */
    protected AppToolBar mTitleBar;

    /**
     * Exists only between onCreate and onDestroy; outside that window addBaseDisposable silently
     * drops what it is given.
     */
    protected CompositeDisposable mCompositeDisposable;

    private DialogManager mDialogManager;

    /**
     * findViewById typed by the assignment.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int resId) {
        // The cast is unchecked, so a wrong target type fails with a ClassCastException at the
        // caller's assignment rather than here.
        return (T) findViewById(resId);
    }

    public DialogManager getDialogManager() {
        // Created lazily on first use and reused for the activity's life; cancelling by touching
        // outside is turned off once, at creation.
        if (mDialogManager == null) {
            mDialogManager = new DialogManager(this);
            mDialogManager.setCanceledOnClickOutside(false);
        }
        return mDialogManager;
    }

    @Override
    public void addBaseDisposable(Disposable disposable) {
        // Null disposables are ignored, as are calls made before onCreate or after onDestroy,
        // while the container is null.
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
        // The view must be non-null, because its window token identifies the window whose keyboard
        // is closed.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     */
    public void hideIME() {
        // With no focused view there is no window token to use, so nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            hideIME(view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCompositeDisposable = new CompositeDisposable();
        // 设置activity的背景
        if (setBgColor() > 0) {
            getWindow().setBackgroundDrawableResource(setBgColor());
        }
        if (needSteepStateBar()) {
            setStatusBar();
        }
        LogStub.log(getClass().getSimpleName());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        CoreManager.register(this);
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are disposed before the base class tears down, and nulling the field turns
        // any later addBaseDisposable call into a no-op.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        super.onDestroy();
        CoreManager.unregister(this);
    }

    /**
     * 初始化标题栏
     */
    public void initTitleBar() {
        // Runs from setContentView, which is the first point where title_bar can be found in the
        // new layout.
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setBackgroundColor(getResources().getColor(R.color.primary));
            mTitleBar.setTitleColor(getResources().getColor(R.color.c333333));
        }
    }

    public void initTitleBar(String title) {
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
            mTitleBar.setTitleColor(getResources().getColor(R.color.c051b28));
            // The back button goes through onLeftClickListener, which finishes the activity unless
            // a subclass overrides it.
            mTitleBar.setOnBackBtnListener(v -> onLeftClickListener());
        }
    }

    protected void onLeftClickListener() {
        finish();
    }

    /**
     * 是否NetworkAvailable
     */
    public boolean isNetworkAvailable() {
        return NetworkUtils2.isAvailable(this);
    }

    /**
     * 当前窗口是否在最前（且没有已添加的Fragment）
     */
    public boolean isTopActive() {
        // True only when this activity is on top and no fragment is added; null entries are
        // skipped, so a list holding only nulls also gives true. Example: top activity with one
        // added fragment returns false, and an activity that is not on top returns false without
        // checking fragments.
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
        }
        return false;
    }

    /**
     * 当前界面是否在最顶端
     */
    public boolean isTopActivity() {
        return ActivityUtils.isActivityTop(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        final Fragment fragment = this.getTopFragment();
        // When the visible fragment is an AbsBaseFragment and reports the key as handled, the
        // activity's own key handling is skipped.
        if (fragment != null && fragment instanceof AbsBaseFragment
                && ((AbsBaseFragment) fragment).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is closed before back navigation; any exception from the base back handling
        // is swallowed, so a failed back press does nothing.
        hideIME();
        try {
            super.onBackPressed();
        } catch (Exception ignored) {
        }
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
     * @return 是否黑色状态栏，默认false
     */
    public boolean blackStatusBar() {
        return false;
    }

    /**
     * @return 背景资源id，默认0不设置
     */
    protected int setBgColor() {
        return 0;
    }

    @Override
    public void onClick(View v) {

    }

    // 以下是处理Fragment的一些公用方法
    public Fragment getTopFragment() {
        // Returns the first visible fragment in the manager's list, or null if none is visible;
        // when several are visible, the earliest in the list wins.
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
    public void showLoading(View view, int textResId, int type) {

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
            // Layouts without status_layout get no status screen at all, and the id check keeps
            // replace from being called with an invalid container id.
            if (statusLayout == null || statusLayout.getId() <= 0) {
                return;
            }
            final LoadingStatusFragment loadingLayoutFragment = LoadingStatusFragment.newInstance(textResId, type);
            // Replacing in the same container swaps out any status fragment already there.
            // Example: showLoading followed by showNoData leaves only the no-data fragment.
            getSupportFragmentManager().beginTransaction().replace(statusLayout.getId(), loadingLayoutFragment,
                    STATUS_TAG).commit();
        }
    }

    @Override
    public void showLoading(View view) {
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
            // A tap on the error screen's retry goes through getLoadListener to onReloadDate,
            // which subclasses override to fetch again.
            loadingLayoutFragment.setListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(statusLayout.getId(), loadingLayoutFragment,
                    STATUS_TAG).commit();
        }
    }

    @Override
    public void hideStatus() {
        // Removes whichever status fragment carries the shared tag; it does nothing if none is
        // present.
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
    public void showNoData(View view, int textResId, CharSequence text) {

    }

    @Override
    public View.OnClickListener getLoadListener() {
        // Each call returns a new listener, and it routes every click to onReloadDate.
        return v -> onReloadDate();
    }

    protected boolean checkActivityValid() {
        return ActivityUtils.isActivityValid(this);
    }

    public void onReloadDate() {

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
        // Wires the toolbar's back button to back(View), which finishes this activity.
        tb.setOnBackBtnListener(this::back);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded only to an AbsBaseFragment, and the activity's own handling
        // still runs afterwards.
        final Fragment fragment = getTopFragment();
        if (fragment != null && fragment instanceof AbsBaseFragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // 通过反射让菜单显示图标
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            // Only a menu whose class simple name is MenuBuilder is given the reflective call; if
            // it fails, the error is ignored and the menu opens without icons.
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
            // A visible AbsBaseFragment may claim the home press; otherwise it is treated as back.
            // In both cases true is returned.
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
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Image requests resume when the screen returns to the foreground and are paused in
        // onPause.
        GlideHelper.with(this).resumeRequests();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GlideHelper.with(this).pauseRequests();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setContentView(int view) {
        super.setContentView(view);
        // The title bar is styled only after the layout is set, because before that findViewById
        // cannot see title_bar.
        initTitleBar();
    }
}
