/*
 * Typed handle on the dialog_transfer_finish layout. Fourteen public final fields give direct
 * access to its id-bearing views: eleven TextViews plus a FrameLayout, a LinearLayout and a
 * NiceIdView. Static bind and inflate overloads go through the Android data binding library. The
 * overloads without a component argument pass DataBindingUtil's default component to the
 * deprecated forms, which name R.layout.dialog_transfer_finish and cast the returned binding.
 */
package com.xiaofeng.xchat_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.widget.NiceIdView;

public abstract class DialogTransferFinishBinding extends ViewDataBinding {

    /**
     * Typed as a plain TextView, so only TextView members are reachable through this field.
     */
    public final TextView btnConfirm;

    public final FrameLayout flId;

    public final LinearLayout llId;

    public final NiceIdView niceIdView;

    public final TextView textView10;

    public final TextView textView11;

    public final TextView textView6;

    public final TextView textView8;

    public final TextView textView9;

    public final TextView tvAyomeId;

    public final TextView tvDate;

    public final TextView tvGold;

    public final TextView tvName;

    public final TextView tvOrderId;

    /**
     * Parameter order is alphabetical by field name, so textView10 and textView11 come before
     * textView6. Callers must pass views in this order, and with eleven TextView parameters a swap
     * compiles without error.
     */
    protected DialogTransferFinishBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView btnConfirm, FrameLayout flId, LinearLayout llId, NiceIdView niceIdView
        , TextView textView10, TextView textView11, TextView textView6, TextView textView8
        , TextView textView9, TextView tvAyomeId, TextView tvDate, TextView tvGold, TextView tvName
        , TextView tvOrderId) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.flId = flId;
        this.llId = llId;
        this.niceIdView = niceIdView;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView6 = textView6;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.tvAyomeId = tvAyomeId;
        this.tvDate = tvDate;
        this.tvGold = tvGold;
        this.tvName = tvName;
        this.tvOrderId = tvOrderId;
    }

    /**
     * Expects the root of an inflated dialog_transfer_finish tree and uses the default component.
     */
    public static DialogTransferFinishBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the tree is added to root; with false, root only supplies layout
     * parameters.
     */
    public static DialogTransferFinishBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogTransferFinishBinding bind(View view, Object component) {
        return (DialogTransferFinishBinding)bind(component, view, R.layout.dialog_transfer_finish);
    }

    @Deprecated
    public static DialogTransferFinishBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (DialogTransferFinishBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_transfer_finish, root, attachToRoot, component);
    }

    public static DialogTransferFinishBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * A null parent and false return the tree detached, without parent layout parameters.
     */
    @Deprecated
    public static DialogTransferFinishBinding inflate(LayoutInflater inflater, Object component) {
        return (DialogTransferFinishBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_transfer_finish, null, false, component);
    }
}
