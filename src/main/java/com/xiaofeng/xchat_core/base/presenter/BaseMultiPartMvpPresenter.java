/*
 * Holds state for one part of a screen that is split into several parts: the view, a parent
 * presenter and lazily built helpers. The lifecycle hooks are empty, so subclasses override only
 * the ones they need. getHandlerHolder builds one Handler wrapper on first use and routes its
 * messages back to handleMessage. onDestroy releases that wrapper. getDialogManager builds its
 * DialogManager from the view's context on first call.
 */
package com.xiaofeng.xchat_core.base.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.base.BaseViewModel;
import com.xiaofeng.xchat_framework.base.MvpView;
import com.xiaofeng.xchat_framework.common.SafeHandler;

import app.sdk.HandlerWrapper;

/**
 * 界面多部分的拆分的时候,拆分后对应的ViewModel层
 */
public class BaseMultiPartMvpPresenter<V extends MvpView,P extends BaseMultiPartMvpPresenter> extends BaseViewModel<V> implements Handler.Callback {
    private static final String TAG = "BaseMultiPartMvpPresenter";
    protected P mParentPresenter;
    protected V mView;
    protected DialogManager dialogManager;

    public BaseMultiPartMvpPresenter() { }

    /**
     * Unlike the no-argument constructor, this also calls attachMvpView, which getContext depends
     * on through getMvpView.
     */
    public BaseMultiPartMvpPresenter(V view, P presenter) {
        mView = view;
        mParentPresenter = presenter;
        attachMvpView(view);
    }

    /**
     * Only assigns mView and does not call attachMvpView, so getContext is unaffected;
     * getDialogManager does read mView.
     */
    public void setView(V view) {
        mView = view;
    }

    public void attachPresenter(P presenter) {
        mParentPresenter = presenter;
    }

    /**
     * Reads through getMvpView() rather than mView, so a view must have been attached first.
     */
    public Context getContext() {
        return getMvpView().getContext();
    }

    /**
     * 防御式Handler封装，在 onDestroy 中统一清理
     */
    private volatile HandlerWrapper mHandlerHolder;

    /**
     * 懒加载创建 Handler 封装（双重检查加锁），回调到本类的 handleMessage
     *
     * @return Handler 封装
     */
    protected HandlerWrapper getHandlerHolder() {
        // The outer check skips locking once the wrapper exists, and the inner check under the
        // lock stops two threads from each creating one.
        if (mHandlerHolder == null)
            synchronized (this) {
                if (mHandlerHolder == null) {
                    mHandlerHolder = new SafeHandler();
                    // Registering this class as the callback sends every message to handleMessage
                    // below.
                    mHandlerHolder.setCallback(this);
                }
            }
        return mHandlerHolder;
    }

    public void onAttach(Context context) { }

    public void onCreate(Bundle savedInstanceState, Intent intent) { }

    public void onViewCreated(View view, Bundle savedInstanceState) { }

    public void onActivityCreated(Bundle savedInstanceState) { }

    public void onStart() { }

    public void onRestart() { }

    public void onResume() { }

    public void onPause() { }

    public void onStop() { }

    public void onDestroyView() { }

    /**
     * 生命周期末尾，释放 Handler 封装。
     */
    public void onDestroy() {
        // After the first call the field is null, so further calls do nothing, and a later
        // getHandlerHolder builds a fresh wrapper.
        if (mHandlerHolder != null) {
            mHandlerHolder.onDestroy();
            mHandlerHolder = null;
        }
    }

    public void onDetach() { }

    public void onClear() { }

    public void onPostResume() { }

    public void onNewIntent(Intent intent) { }

    public void onWindowFocusChanged(boolean hasFocus) { }
    public DialogManager getDialogManager() {
        // Needs mView to be set first, by the two-argument constructor or by setView.
        if(dialogManager == null){
            dialogManager = new DialogManager(mView.getContext());
        }
        return dialogManager;
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Returning false leaves the message unconsumed; subclasses override this to handle their
        // own messages.
        return false;
    }
}
