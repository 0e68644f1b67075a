/*
 * Serves as an abstract base for a page module that is tied to an AbsCommonMvpActivity and a
 * parent view. Construction subscribes the module to EventBus, and clear() unsubscribes it and
 * destroys its handler, so clear() should run when the module is discarded. A SafeHandler is made
 * only on first use, and its messages go to handleMessage. The lifecycle, click and back-press
 * hooks are empty defaults, and each boolean hook returns false.
 */
package com.xiaofeng.xchat_core.room.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.common.SafeHandler;
import com.xiaofeng.xchat_framework.common.LazyInitQueue;

import app.sdk.HandlerWrapper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseModule extends LazyInitQueue implements MvpView,Handler.Callback,View.OnClickListener {
    public static final int MODUEL_TYPE_PIECE = 0;
    public static final int MODUEL_TYPE_COVER = 1;
    /**
     * Starts as MODUEL_TYPE_PIECE, and setFeatureType stores any int without checking it.
     */
    protected int moduelType = MODUEL_TYPE_PIECE;
    protected AbsCommonMvpActivity mActivity;
    /**
     * isOnShowing reads this view, and it stays null, so the module counts as not showing, until a
     * subclass assigns it.
     */
    protected View mCurrentLayout;
    protected View mRootLayout;
    /**
     * Built lazily by getmHandlerHolder and destroyed and nulled in clear(), so any later post
     * builds a fresh handler.
     */
    private HandlerWrapper mHandlerHolder;// Handler



    /**
     * Registers this module with EventBus only if it is not already registered; any exception is
     * printed and swallowed so construction always completes.
     */
    public BaseModule(AbsCommonMvpActivity activity, View parent){
        try{
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }}catch (Exception e){e.printStackTrace();}
        this.mActivity = activity;
        this.mRootLayout = parent;
    }


    @Override
    public Context getContext() {
        return mActivity;
    }

    public void setFeatureType(int featuretype) {
        this.moduelType = featuretype;
    }

    public int getFeatureType() {
        return this.moduelType;
    }


    public Context getApplicationContext() {
        return mActivity != null ? mActivity.getApplicationContext() : null;
    }


    public void setParent(View parent) {
        this.mRootLayout = parent;
    }

    public View getParent() {
        return mRootLayout;
    }

    public boolean queueIdle(Bundle savedInstanceState, Intent intent, LayoutInflater inflater) {
        return false;
    }

    @Override
    protected void lazyInitView() {

    }


    public void clear() {
        // Destroying the handler first means no pending delayed runnables or messages from this
        // module run after it is cleared.
        if (this.mHandlerHolder != null) {
            this.mHandlerHolder.onDestroy();
            this.mHandlerHolder = null;
        }
        try{
        // The isRegistered check makes clear() harmless when called twice, and any exception is
        // printed and swallowed.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }}catch (Exception e){e.printStackTrace();}
    }

    public void finish() {
        if (this.mActivity != null) {
            this.mActivity.finish();
        }
    }

    @Override
    public void onClick(View view) {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onStart(){}

    public void onRestart(){}

    public void onStop(){}

    public boolean onBackPressed() {
        return false;
    }

    public boolean handleOnBackPressed() {
        return false;
    }

    public void onLoadedFinish(){}

    public void onScreenStateChanged(boolean isFull){

    }

    protected HandlerWrapper getmHandlerHolder() {
        // The handler is created only on first use, under a lock on this module, and its callback
        // is this module.
        if (mHandlerHolder == null) {
            synchronized (BaseModule.this) {
                if (mHandlerHolder == null) {
                    mHandlerHolder = new SafeHandler();
                    mHandlerHolder.setCallback(this);
                }
            }
        }
        return mHandlerHolder;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // By default no message is handled, so subclasses must override this to act on handler
        // messages.
        return false;
    }


    public boolean postDelayed(Runnable r, long delay) {
        // Calling this creates the handler if none exists yet, including after clear().
        return getmHandlerHolder().postDelayed(r, delay);
    }


    public boolean isOnShowing() {
        if (mCurrentLayout == null) {
            return false;
        }
        return mCurrentLayout.getVisibility() == View.VISIBLE;
    }

    public boolean tryFinish(Activity act) {
        return false;
    }

    public void setVisible(int visible) {
        // A value of 2 runs init().
        if (visible == 2) {
            init();
        }
        // The animation is cleared in every case except a value of 3 before lazy init has run. For
        // example, setVisible(3) with isLazyInit() false leaves the root layout's animation
        // running.
        if (isLazyInit() || visible != 3) {
            if(mRootLayout !=null)
                mRootLayout.clearAnimation();
        }
    }
}
