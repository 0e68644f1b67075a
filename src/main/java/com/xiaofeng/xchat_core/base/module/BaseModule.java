/*
 * Base for a screen sub-module. It mirrors its host's lifecycle through empty hook methods, holds
 * the host context, activity and presenter, and supplies shared helpers. Subclasses opt into
 * EventBus by overriding isUseEventBus: the four-argument constructor registers and onDestroy
 * unregisters. A dialog manager and a message handler are created lazily on first use, and the
 * handler routes messages back to handleMessage. onDestroy tears the handler down and nulls the
 * context, current layout and dialog manager.
 */
package com.xiaofeng.xchat_core.base.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.xiaofeng.xchat_core.base.interfaces.IBaseTargetView;
import com.xiaofeng.xchat_core.base.presenter.BaseMultiPartMvpPresenter;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.common.LazyInitQueue;
import com.xiaofeng.xchat_framework.common.SafeHandler;
import com.xiaofeng.xchat_framework.utils.AppUtil;

import app.sdk.HandlerWrapper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseModule<V extends IBaseTargetView, P extends BaseMultiPartMvpPresenter>
        extends LazyInitQueue implements MvpView, View.OnClickListener , Handler.Callback {

    /**
     * mCurrentLayout is not assigned in this class; isOnShowing reports its visibility and
     * onDestroy clears it.
     */
    protected View mRootLayout;
    protected View mCurrentLayout;
    protected Context mContext;
    protected V mRootActivity;
    protected P mPresenter;

    /**
     * Volatile so that the double-checked locking in getmHandlerHolder publishes a fully built
     * handler to other threads.
     */
    private volatile HandlerWrapper mHandlerHolder;

    private DialogManager mDialogManager;

    public BaseModule(View rootLayout) {
        mRootLayout = rootLayout;
    }

    /**
     * isUseEventBus runs inside the constructor, before subclass field initializers, so an
     * override must return a constant rather than read instance state. Registration errors are
     * printed and swallowed.
     */
    public BaseModule(Context context, V activity, P presenter, View rootLayout) {
        this(rootLayout);
        if(isUseEventBus()){
            try {
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        this.mContext = context;
        this.mRootActivity = activity;
        this.mPresenter = presenter;
    }

    /**
     * 是否使用EventBus
     * @return boolean
     */
    protected boolean isUseEventBus(){return false;}

    /**
     * 获得调用Module 的 context。
     *
     * @return context
     */
    private Context context() {
        return mContext;
    }

    @Override
    public Context getContext(){
        return mContext;
    }

    /**
     * Creation failures are printed and swallowed, so callers may receive null. A created manager
     * is set not to cancel on outside touches, and it is cached until onDestroyView or onDestroy
     * clears it.
     */
    public DialogManager getDialogManager(){
        if(mDialogManager==null){
            try {
                mDialogManager = new DialogManager(context());
            }catch (Exception ex){
                ex.printStackTrace();
            }
            if(mDialogManager!=null){
                mDialogManager.setCanceledOnClickOutside(false);
            }
        }
        return mDialogManager;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onCreate(Bundle savedInstanceState) {}

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onNewIntent(Intent intent) {
    }

    /**
     * For from == 2, init() runs first. For from == 3 before lazy init has happened, the method
     * returns without touching the root layout; every other case clears its animation.
     */
    public void setVisible(int from) {
        if (from == 2) {
            init();
        }
        if (!isLazyInit() && from == 3) {
            return;
        }
        if (mRootLayout != null) {
            mRootLayout.clearAnimation();
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void lazyInitView() {
    }

    public boolean isOnShowing() {
        // False when there is no current layout or when it is INVISIBLE or GONE.
        if (mCurrentLayout == null) {
            return false;
        }
        return mCurrentLayout.getVisibility() == View.VISIBLE;
    }

    public void onWindowFocusChanged(boolean hasFocus){}

    public void onDetach() {
    }

    public void onAttach(Context context) {
    }

    public void onInit() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPostResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroyView() {
        if(mDialogManager!=null){
            mDialogManager = null;
        }
    }

    /**
     * Releases references in turn. The handler gets onDestroy before its reference is dropped, and
     * unregistering mirrors the constructor's registration under the same isUseEventBus check.
     */
    public void onDestroy() {
        if(mContext!=null){
            mContext = null;
        }
        if(mCurrentLayout!=null){
            mCurrentLayout = null;
        }
        if(mDialogManager!=null){
            mDialogManager = null;
        }
        if(mHandlerHolder!=null){
            mHandlerHolder.onDestroy();
            mHandlerHolder = null;
        }
        if(isUseEventBus()){
            try{
                if(EventBus.getDefault().isRegistered(this)){
                    EventBus.getDefault().unregister(this);
                }
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Creates the handler on first use, so posting works even if no message was sent before.
     */
    public boolean postDelayed(Runnable action, long delayMillis) {
        return getmHandlerHolder().postDelayed(action, delayMillis);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    protected HandlerWrapper getmHandlerHolder(){
        // Double-checked locking creates a single SafeHandler per module. Its callback is this
        // module, so delivered messages reach handleMessage, which returns false unless
        // overridden.
        if(mHandlerHolder==null){
            synchronized (this){
                if(mHandlerHolder==null){
                    mHandlerHolder = new SafeHandler();
                    mHandlerHolder.setCallback(this);
                }
            }
        }
        return mHandlerHolder;
    }

    public void removeMessages(int what){
        getmHandlerHolder().removeMessages(what);
    }

    public void sendEmptyMessageDelayed(int what, long delayMillis){
        getmHandlerHolder().sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * A showTime of 0 is passed through to AppUtil; these toast overloads do not depend on the
     * module context.
     */
    public void toast(int stringId){
        toast(stringId, 0);
    }

    /**
     * Unlike the toast overloads, this uses the module context and returns silently once it is
     * null, for example after onDestroy.
     */
    @Override
    public void showToast(String message){
        if(context()==null)return;
        Toast.makeText(context(),message,Toast.LENGTH_SHORT).show();
    }

    public void toast(String message){
        toast(message, 0);
    }

    public void toast(int stringId, int showTime){
        AppUtil.showToastResWithDuration(stringId, showTime);
    }

    public void toast(String message, int showTime) {
        AppUtil.showToastTextWithDuration(message, showTime);
    }

    /**
     * Always returns null here.
     */
    public Context getApplicationContext(){
        return null;
    }
}
