/*
 * Adds a lazily built DialogManager to the framework list activity and drops its reference when
 * the activity is destroyed.
 */
package com.xiaofeng.xchat_core.base.activity;

import android.os.Bundle;
import android.view.View;

import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.base.ActivityListView;
import com.xiaofeng.xchat_framework.base.BaseListPresenter;
import com.xiaofeng.xchat_framework.base.BaseMvpListActivity;

public abstract class BaseMvpCommonListActivity<D, V extends ActivityListView, P extends BaseListPresenter<D, V>> extends BaseMvpListActivity<D, V, P> implements ActivityListView<D>, View.OnClickListener {


    private DialogManager mDialogManager;

    /**
     * Built on first use with outside-click cancel turned off; after onDestroy a call builds a new
     * one.
     */
    protected DialogManager getDialogManager() {
        if (mDialogManager == null) {
            mDialogManager = new DialogManager(this);
            mDialogManager.setCanceledOnClickOutside(false);
        }
        return mDialogManager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDialogManager != null) {
            mDialogManager = null;
        }
    }
}
