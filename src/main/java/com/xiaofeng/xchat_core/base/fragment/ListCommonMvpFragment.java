/*
 * List-fragment base that gives MVP list screens the host activity's dialog handling.
 * getDialogManager finds the DialogManager on an AbsBaseActivity or AbsCommonMvpActivity host, and
 * the progress-dialog methods show a loading dialog through it or dismiss it. A host of neither
 * type yields null, and both dialog methods then do nothing. The manager is looked up again on
 * each call rather than kept, so it always reflects the current host activity.
 */
package com.xiaofeng.xchat_core.base.fragment;

import androidx.fragment.app.FragmentActivity;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.base.activity.AbsBaseActivity;
import com.xiaofeng.xchat_core.base.activity.AbsCommonMvpActivity;
import com.xiaofeng.xchat_core.widget.DialogManager;
import com.xiaofeng.xchat_framework.base.BaseMvpFragment;
import com.xiaofeng.xchat_framework.base.BaseMvpListFragment;
import com.xiaofeng.xchat_framework.base.FragmentListView;

/**
 * 通用MVP Fragment
 */
public abstract class ListCommonMvpFragment<T, V extends FragmentListView, P extends BaseMvpFragment<T, V>> extends BaseMvpListFragment<T, V, P> {

    protected DialogManager getDialogManager() {
        if (getActivity() instanceof AbsBaseActivity) {
            return ((AbsBaseActivity) getActivity()).getDialogManager();
        } else if (getActivity() instanceof AbsCommonMvpActivity) {
            return ((AbsCommonMvpActivity) getActivity()).getDialogManager();
        }
        return null;
    }


    /**
     * The host activity.
     */
    public FragmentActivity getActivityExp() {
        return getActivity();
    }

    @Override
    public void showProgressDialog() {
        if (getDialogManager() != null)
            getDialogManager().showProgressDialog(getActivityExp(), getString(R.string.loading));
    }

    @Override
    public void hideProgressDialog() {
        if (getDialogManager() != null)
            getDialogManager().dismissDialog();
    }
}
