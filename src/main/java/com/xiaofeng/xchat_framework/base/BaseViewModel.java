/*
 * Base view model that lazily creates a SafeHandler with itself as the callback, and a list of
 * child view models. handleMessage returns false, so messages stay unhandled unless a subclass
 * overrides it.
 */
package com.xiaofeng.xchat_framework.base;

import android.os.Handler;
import android.os.Message;

import app.sdk.HandlerWrapper;

import com.xiaofeng.xchat_framework.common.SafeHandler;

import java.util.LinkedList;
import java.util.List;

public abstract class BaseViewModel<V extends MvpView> extends MvpViewModel<V> implements Handler.Callback {
    private HandlerWrapper mHolder;
    protected List<BaseViewModel> mSubPresenters;

    @Override
    public boolean handleMessage(Message message) {
        return false;
    }

    public <P extends BaseViewModel> P createSubPresenter(P presenter) {
        // Returns the instance it was given, so creating and registering fit in one expression;
        // adding the same instance twice puts it in the list twice.
        getSubViewModels().add(presenter);
        return presenter;
    }

    public void destroy(){
        if(mHolder != null){
            mHolder.onDestroy();
            // Nulling the field lets a later getHolder call create a fresh handler.
            mHolder = null;
        }
    }

    protected HandlerWrapper getHolder() {
        if (null == mHolder) {
            mHolder = new SafeHandler();
            mHolder.setCallback(this);
        }
        return mHolder;
    }

    protected List<BaseViewModel> getSubViewModels() {
        if (null == mSubPresenters) {
            mSubPresenters = new LinkedList<>();
        }
        return mSubPresenters;
    }
}
