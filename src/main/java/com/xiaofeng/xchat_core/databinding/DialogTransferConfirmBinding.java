/*
 * Typed handle on the dialog_transfer_confirm layout. Eight public final fields point at two
 * ShapeTextView buttons, a NiceIdView and five TextViews, and are filled once through the
 * protected constructor. Static bind and inflate overloads use the Android data binding library.
 * The default-component forms forward to the component-taking ones, which pass
 * R.layout.dialog_transfer_confirm and cast the result.
 */
package com.xiaofeng.xchat_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.widget.NiceIdView;

public abstract class DialogTransferConfirmBinding extends ViewDataBinding {

    public final ShapeTextView btnCancel;

    public final ShapeTextView btnOk;

    public final NiceIdView niceIdView;

    public final TextView tvAfterRechargeGold;

    public final TextView tvAyomeId;

    public final TextView tvName;

    public final TextView tvTip;

    public final TextView tvTopUpGold;

    /**
     * Parameter order is alphabetical by field and must match the slot order
     * DialogTransferConfirmBindingImpl passes. The five TextViews share a type, so a swap would
     * compile silently.
     */
    protected DialogTransferConfirmBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ShapeTextView btnCancel, ShapeTextView btnOk, NiceIdView niceIdView
        , TextView tvAfterRechargeGold, TextView tvAyomeId, TextView tvName, TextView tvTip
        , TextView tvTopUpGold) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.niceIdView = niceIdView;
        this.tvAfterRechargeGold = tvAfterRechargeGold;
        this.tvAyomeId = tvAyomeId;
        this.tvName = tvName;
        this.tvTip = tvTip;
        this.tvTopUpGold = tvTopUpGold;
    }

    /**
     * Expects the root of an inflated dialog_transfer_confirm tree and uses the default component.
     */
    public static DialogTransferConfirmBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * With attachToRoot true the tree is added to root; with false, root only supplies layout
     * parameters.
     */
    public static DialogTransferConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogTransferConfirmBinding bind(View view, Object component) {
        return (DialogTransferConfirmBinding)bind(component, view, R.layout.dialog_transfer_confirm);
    }

    @Deprecated
    public static DialogTransferConfirmBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (DialogTransferConfirmBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_transfer_confirm, root, attachToRoot, component);
    }

    public static DialogTransferConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogTransferConfirmBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent and false return a detached tree with no parent layout parameters.
        return (DialogTransferConfirmBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_transfer_confirm, null, false, component);
    }
}
