/*
 * Gives screens built on a plain Fragment a shared base: the root view, an ordered set of setup
 * hooks, lazy loading, status pages, dialogs, toasts and EventBus and CoreManager registration.
 * The lifecycle drives the hooks in this order: onCreate (restoreable result indexes, EventBus,
 * disposables, onInitArguments), onCreateView, onViewCreated (onFindViews, onSetListener), then
 * onActivityCreated (restoreState, initiate, possibly onLazyLoadData). Status pages are child
 * fragments put into the view with id status_layout under one tag, so any show replaces the
 * previous page and hideStatus removes it. A nested fragment's startActivityForResult goes through
 * its parent, which records the child's index in activityForResult and later forwards the result
 * to that child.
 */
package com.xiaofeng.xchat_core.base.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.base.callback.IActivityBase;
import com.xiaofeng.xchat_core.base.callback.IDataStatus;
import com.xiaofeng.xchat_core.receiver.ConnectiveChangedBroadcastReceiver;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.coremanager.CoreManager;
import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.util.ActivityUtils;
import com.xiaofeng.xchat_framework.utils.util.NetworkUtils2;
import com.xiaofeng.xchat_framework.utils.util.ToastUtils;
import com.xiaofeng.xchat_framework.utils.LogStub;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import listener.LoadListenerProvider;

import org.greenrobot.eventbus.EventBus;

import app.config.AppEnvironment;

/**
 * 通用 Fragment without a presenter: the same root-view, lazy-load, status-page and dialog
 * support as AbsCommonMvpFragment, on a plain Fragment.
 */
public abstract class AbsBaseFragment
        extends Fragment
        implements KeyEvent.Callback,
        IDataStatus, MvpView, ConnectiveChangedBroadcastReceiver.ConnectiveChangedListener,
        FragmentManager.OnBackStackChangedListener, IActivityBase, LoadListenerProvider {

    protected Context mContext;
    /**
     * Exists only from onCreate to onDestroy; outside that window addBaseDisposable drops what it
     * is given.
     */
    protected CompositeDisposable mCompositeDisposable;

    private static final String STATUS_TAG = "STATUS_TAG";
    /**
     * Passed to the network-error and no-data pages when they are built, so changing it affects
     * only pages shown afterwards.
     */
    private boolean isClickReload = true;

    /**
     * Lazy-load flags: mIsLoaded is cleared whenever the page is hidden; mIsInitView turns true
     * once onActivityCreated has run; mIsDestroyView is true until a load starts and turns true
     * again in onDestroyView, so at most one load runs per created view.
     */
    private boolean mIsLoaded;
    private boolean mIsInitView;
    private boolean mIsDestroyView = true;

    protected View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A view from bindRootView wins, and getRootLayoutId is consulted only when it returns
        // null.
        View view = bindRootView(inflater, container, savedInstanceState);

        if (view != null) {
            mView = view;
        } else {
            mView = inflater.inflate(getRootLayoutId(), container, false);
        }

        return mView;
    }

    /**
     * 绑定rootView，可返回null；
     */
    protected View bindRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /**
     * 获取rootView 的ID
     */
    protected int getRootLayoutId() {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are found before listeners are attached, so onSetListener can use what onFindViews
        // stored.
        onFindViews();
        onSetListener();
    }

    /**
     * Finds the views of the root view; called once the view exists.
     */
    public void onFindViews() {
    }

    /**
     * Attaches the listeners; called right after onFindViews.
     */
    public void onSetListener() {
    }

    /**
     * Starts the screen's work; called once the host activity is created.
     */
    public void initiate() {
    }

    /**
     * The host activity, also while it is being attached.
     */
    public FragmentActivity getActivityExp() {
        return getActivity();
    }

    protected DialogManager getDialogManager() {
        // Only these two host activity types expose a DialogManager; any other host yields null,
        // which showProgressDialog and hideProgressDialog check for.
        if (getActivity() instanceof AbsBaseActivity) {
            return ((AbsBaseActivity) getActivity()).getDialogManager();
        } else if (getActivity() instanceof AbsCommonMvpActivity) {
            return ((AbsCommonMvpActivity) getActivity()).getDialogManager();
        }
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // restoreState runs before initiate, so initiate can use restored values, and both run
        // before the first lazy load.
        this.restoreState(savedInstanceState);
        this.initiate();

        mIsInitView = true;
        // Covers a page that was already marked visible before its view existed. For example, if
        // setUserVisibleHint(true) arrives first, mIsInitView is still false and nothing loads;
        // this line then loads once mIsInitView becomes true.
        if (getUserVisibleHint() && !mIsLoaded && mIsDestroyView) {
            mIsDestroyView = false;
            onLazyLoadData();
        }
    }

    @Override
    public void addBaseDisposable(Disposable d) {
        // A null disposable is ignored, as is any disposable added before onCreate or after
        // onDestroy.
        if (mCompositeDisposable != null && d != null) {
            mCompositeDisposable.add(d);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 告知每个子Fragment回调正确的数据;
        while (!activityForResult.isEmpty()) {
            // Each recorded index is popped, newest first, and the same result is forwarded to the
            // child at that position; the stack is empty when the loop ends.
            int index = activityForResult.pop();
            FragmentManager fragmentManager = getChildFragmentManager();
            // The child manager is tried first; this class records indexes from the child manager,
            // so a child at that position receives the result.
            if (fragmentManager == null) {
                fragmentManager = getFragmentManager();
            }
            if (fragmentManager != null) {
                List<Fragment> fragmentList = fragmentManager.getFragments();
                // An index beyond the current child list is skipped. With three children, an index
                // of 3 forwards nothing.
                if (fragmentList != null && fragmentList.size() > index) {
                    fragmentList.get(index).onActivityResult(requestCode, resultCode, data);
                }

            }
        }
        // Children get the result before this fragment's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 记录如果调用了startActivityForResult的话，当前的下表是什么;
    public Stack<Integer> activityForResult = new Stack<>();

    /**
     * Stores the pending indexes across a state save, so a result that arrives after the fragment
     * is recreated still reaches the right child.
     */
    private static final String KEY_ACTIVITY_FOR_RESULT = "activity_for_result_indexes";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList(KEY_ACTIVITY_FOR_RESULT, new ArrayList<>(activityForResult));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the unregister in onDetach, so registration lasts from attach to detach.
        CoreManager.register(this);
    }

    @Override
    public void onBackStackChanged() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the indexes only when the stack is still empty, so indexes already pushed on
        // this instance are not duplicated.
        if (savedInstanceState != null && activityForResult.isEmpty()) {
            List<Integer> savedIndexes = savedInstanceState.getIntegerArrayList(KEY_ACTIVITY_FOR_RESULT);
            if (savedIndexes != null) {
                activityForResult.addAll(savedIndexes);
            }
        }
        // Registration happens only for subclasses that return true from isUseEventBus. A failure
        // is printed and otherwise ignored.
        if (isUseEventBus()) {//检查是否使用 EventBus
            try {
                if (!EventBus.getDefault().isRegistered(this))//注册 EventBus
                    EventBus.getDefault().register(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Created before onInitArguments, so argument handling can already add subscriptions.
        this.mCompositeDisposable = new CompositeDisposable();
        this.mContext = getContext();
        onInitArguments(getArguments());
        LogStub.log(this.getClass().getSimpleName());
    }

    //检查是否使用 EventBus
    protected boolean isUseEventBus() {
        return false;
    }

    @Override
    public void mobileDataChange2Wifi() {
        isTopActive();
    }

    @Override
    public void change2NoConnection() {
        isTopActive();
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
    public void onDestroy() {
        // Disposes every subscription still held and drops the container, so later adds are
        // ignored instead of piling up.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
            mCompositeDisposable = null;
        }
        // Mirrors the registration in onCreate; isUseEventBus must return the same value at both
        // points, or the unregister step is skipped.
        if (isUseEventBus()) { //检查是否移除 EventBus的注册
            try {
                if (EventBus.getDefault().isRegistered(this)) {//移除 EventBus的注册
                    EventBus.getDefault().unregister(this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Re-arms lazy loading for the next view this fragment creates.
        mIsDestroyView = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        CoreManager.unregister(this);
    }

    protected void onInitArguments(Bundle bundle) {
    }

    /**
     * 监听 Key Down
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is not consumed: after showOptionsMenu the method still returns false.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            showOptionsMenu();
        }

        // 音量-
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // Both volume keys move the voice-call stream, not the media stream, and are always
            // consumed.
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
            return true;
        }

        // 音量+
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
            return true;
        }

        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    protected void onLazyLoadData() {
    }

    protected void restoreState(Bundle savedInstanceState) {
    }

    public void onNewIntent(Intent intent) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void onReloadData() {

    }

    @Override
    public void onStart() {
        super.onStart();
        // The listener is added in onStart and removed in onStop, so onBackStackChanged fires only
        // while the fragment is started.
        getFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        getFragmentManager().removeOnBackStackChangedListener(this);
    }

    public void setClickReload(boolean b) {
        this.isClickReload = b;
    }

    /**
     * 懒加载入口方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            //子Fragment予以显示
            if (mIsInitView && !mIsLoaded && mIsDestroyView) {
                mIsDestroyView = false;
                mIsLoaded = true;
                onLazyLoadData();
            }
        } else {
            // Clearing this alone does not trigger another load; mIsDestroyView must also be true
            // again.
            mIsLoaded = false;
        }
    }

    protected void showOptionsMenu() {
    }

    protected void showOpenRoomDialog() {
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // When there is a parent, the request is started by the parent, and this fragment's index
        // has already been pushed onto the parent's stack.
        Fragment frg = getFragmentInParent();
        if (frg == null) {
            super.startActivityForResult(intent, requestCode);
        } else {
            frg.startActivityForResult(intent, requestCode);
        }
    }

    protected Fragment getFragmentInParent() {
        Fragment frag = getParentFragment();
        int index;
        if (frag != null) {
            // Position of this fragment among its siblings, which the parent later uses to forward
            // the result.
            index = frag.getChildFragmentManager().getFragments().indexOf(this);
        } else {
            index = getFragmentManager().getFragments().indexOf(this);
        }
        // Only the two base types keep a result stack; any other parent type starts the activity
        // but records nothing.
        if (frag instanceof AbsBaseFragment) {
            ((AbsBaseFragment) frag).activityForResult.push(index);
        } else if (frag instanceof AbsCommonMvpFragment) {
            ((AbsCommonMvpFragment) frag).activityForResult.push(index);
        }
        return frag;
    }

    @Override
    public void showLoading() {
        // With tip 0 and color 0: a spinner with no text and no background color, over the
        // fragment's own view.
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View parentView) {
        showLoading(parentView, 0, 0);
    }

    @Override
    public void showLoading(int tip, int color) {
        showLoading(getView(), tip, color);
    }

    @Override
    public void showLoading(View parentView, int tip, int color) {
        showLoading(parentView, tip, color, 0);
    }

    @SuppressLint("ResourceType")
    protected void showLoading(View parentView, int tip, int color, int loadingResId) {
        // Does nothing when the host activity is not valid or the parent view is null.
        if (!checkActivityValid() || parentView == null)
            return;
        View contentView = parentView.findViewById(R.id.status_layout);
        // Without a status_layout view the call does nothing. The page replaces whatever status
        // page that container holds, under STATUS_TAG.
        if (contentView != null && contentView.getId() > 0) {
            // A loadingResId of 0 gives the spinner; any other value is shown as an image instead.
            LoadingStatusFragment f = (loadingResId == 0 ? LoadingStatusFragment.newInstance(tip, color) : LoadingStatusFragment.newInstance(tip, color, loadingResId));
            getChildFragmentManager().beginTransaction()
                    .replace(contentView.getId(), f, STATUS_TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    @SuppressLint("ResourceType")
    public void showNetworkErr() {
        if (!checkActivityValid() || getView() == null)
            return;
        View contentView = getView().findViewById(R.id.status_layout);
        if (contentView != null && contentView.getId() > 0) {
            AbsBaseStatusFragment f = NetworkErrorStatusFragment.newInstance(isClickReload);
            // A tap on the page runs getLoadListener, which by default calls onReloadData.
            f.setListener(getLoadListener());
            getChildFragmentManager().beginTransaction()
                    .replace(contentView.getId(), f, STATUS_TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void showNoData(CharSequence msg) {
        showNoData(0, msg);
    }

    @Override
    public void showNoData(int ImageResId, CharSequence msg) {
        showNoData(getView(), ImageResId, msg);
    }

    @Override
    public void showNoData() {
        // An empty message and image 0 are passed to NoDataStatusFragment unchanged; this class
        // does not pick defaults for them.
        showNoData(0, "");
    }

    @Override
    @SuppressLint("ResourceType")
    public void showNoData(View parentView, int imageResId, CharSequence msg) {
        if (!checkActivityValid() || parentView == null)
            return;
        View contentView = parentView.findViewById(R.id.status_layout);
        if (contentView != null && contentView.getId() > 0) {
            AbsBaseStatusFragment f = NoDataStatusFragment.newInstance(imageResId, msg, isClickReload);
            f.setListener(getLoadListener());
            getChildFragmentManager().beginTransaction()
                    .replace(contentView.getId(), f, STATUS_TAG)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void hideStatus() {
        // A fragment that is not added has no usable child manager, so hideStatus returns early.
        if (!isAdded())
            return;
        // Finds the single status page by its shared tag, whichever kind it is.
        Fragment f = getChildFragmentManager().findFragmentByTag(STATUS_TAG);
        if (f != null)
            getChildFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
    }

    /**
     * True only when this fragment is resumed, visible and marked visible to the user, and no
     * other visible child covers it.
     */
    public boolean isTopActive() {
        if (!isResumed()) {
            return false;
        }

        if (!isVisible()) {
            return false;
        }

        if (!getUserVisibleHint()) {
            return false;
        }

        FragmentManager fm = getChildFragmentManager();
        if (fm == null) {
            return true;
        }

        // Children are checked in order and the first match decides. For example, [status page,
        // visible tab] gives true, [visible tab] gives false, and [hidden tab] gives true.
        int i = fm.getFragments() == null ? 0 : fm.getFragments().size();
        if (i > 0) {
            for (int index = 0; index < i; ++index) {

                Fragment fragment = fm.getFragments().get(index);

                if (fragment == null) {
                    return true;
                }

                // A status page does not count as covering content, so its presence means true.
                if (fragment instanceof AbsBaseStatusFragment) {
                    return true;
                }

                // 已经显示了其它Fragment
                if (fragment.isVisible()) {
                    return false;
                }
            }
        }

        return true;

    }

    @Override
    public void showProgressDialog() {
        // Uses the host's dialog manager with the shared loading text; with no manager nothing is
        // shown.
        if (getDialogManager() != null)
            getDialogManager().showProgressDialog(getActivityExp(), getString(R.string.loading));
    }

    @Override
    public void hideProgressDialog() {
        if (getDialogManager() != null)
            getDialogManager().dismissDialog();
    }

    protected boolean checkActivityValid() {
        return ActivityUtils.isActivityValid(getActivity());
    }

    public void toastDebug(String message) {
        // Shows the message only when AppEnvironment reports the test app as installed; otherwise
        // the call does nothing.
        if (AppEnvironment.isTestAppInstalled()) {
            Log.d("Lam:toastDebug", message);
            Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
        }
    }

    public void toastLong(String msg) {
        ToastUtils.showToastTextWithDuration(msg, Toast.LENGTH_LONG);
    }

    public void toast(String msg) {
        ToastUtils.showToastTextWithDuration(msg, Toast.LENGTH_SHORT);
    }

    public void toast(int tip) {
        AppUtil.showToastRes(tip);
    }

    /**
     * 是否有网络连接
     */
    public boolean isNetworkAvailable() {
        return NetworkUtils2.isConnected(getActivity());
    }

    /**
     * return true 有网络<br>
     * return false 无网络
     */
    public boolean checkNetToast() {
        boolean net = isNetworkAvailable();
        // When offline, shows the no-network toast before returning false.
        if (!net) {
            toast(R.string.str_network_not_capable);
        }
        return net;
    }

    @Override
    public View.OnClickListener getLoadListener() {
        // A new listener is built on each call. It ignores the tapped view and calls onReloadData.
        return v -> onReloadData();
    }

    @Override
    public void wifiChange2MobileData() {
    }

}
