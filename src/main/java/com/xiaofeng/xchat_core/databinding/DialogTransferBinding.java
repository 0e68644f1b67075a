/*
 * Typed handle on the dialog_transfer layout with twenty-two public final view fields. Among them
 * are two NoPasteThousandEditText inputs, two ShapeTextView buttons, a Guideline, and NiceIdView
 * and UserHeaderLayout widgets. Static bind and inflate overloads resolve the layout through the
 * Android data binding library. The short forms pass DataBindingUtil's default component to the
 * component-taking forms, which name R.layout.dialog_transfer and cast the result.
 */
package com.xiaofeng.xchat_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hjq.shape.view.ShapeTextView;
import com.xiaofeng.msgChat.widget.NoPasteThousandEditText;
import com.xiaofeng.xchat_core.R;
import com.xiaofeng.xchat_core.widget.NiceIdView;
import com.xiaofeng.xchat_core.widget.UserHeaderLayout;

public abstract class DialogTransferBinding extends ViewDataBinding {

    public final ShapeTextView btnCancel;

    public final ShapeTextView btnConfirm;

    public final NoPasteThousandEditText etCoins;

    public final NoPasteThousandEditText etCoins2;

    /**
     * A Guideline only positions constraints and draws nothing; it is exposed like any other
     * id-bearing view.
     */
    public final Guideline gl56;

    public final ImageView ivTransferIcon;

    public final LinearLayout linearLayout;

    public final LinearLayout llBtn;

    public final LinearLayout llId;

    public final NiceIdView niceIdView;

    public final TextView textView2;

    public final TextView textView5;

    public final TextView tvAyomeId;

    public final TextView tvBalance;

    public final TextView tvCharge;

    public final TextView tvNick;

    public final TextView tvNotEnough;

    public final TextView tvNotEnough2;

    public final UserHeaderLayout uhlHead;

    public final View vLine;

    public final View vLine2;

    /**
     * Holds a child View whose id is view, not the layout root; use getRoot() for the root.
     */
    public final View view;

    /**
     * Parameters follow the fields' alphabetical order, and DialogTransferBindingImpl passes
     * bindings slots in this same order. Many parameters share the TextView or View type, so a
     * swapped argument would compile but point a field at the wrong view.
     */
    protected DialogTransferBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ShapeTextView btnCancel, ShapeTextView btnConfirm, NoPasteThousandEditText etCoins
        , NoPasteThousandEditText etCoins2, Guideline gl56, ImageView ivTransferIcon,
        LinearLayout linearLayout, LinearLayout llBtn, LinearLayout llId
        , NiceIdView niceIdView, TextView textView2, TextView textView5, TextView tvAyomeId,
        TextView tvBalance, TextView tvCharge, TextView tvNick, TextView tvNotEnough,
        TextView tvNotEnough2, UserHeaderLayout uhlHead, View vLine, View vLine2, View view
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.etCoins = etCoins;
        this.etCoins2 = etCoins2;
        this.gl56 = gl56;
        this.ivTransferIcon = ivTransferIcon;
        this.linearLayout = linearLayout;
        this.llBtn = llBtn;
        this.llId = llId;
        this.niceIdView = niceIdView;
        this.textView2 = textView2;
        this.textView5 = textView5;
        this.tvAyomeId = tvAyomeId;
        this.tvBalance = tvBalance;
        this.tvCharge = tvCharge;
        this.tvNick = tvNick;
        this.tvNotEnough = tvNotEnough;
        this.tvNotEnough2 = tvNotEnough2;
        this.uhlHead = uhlHead;
        this.vLine = vLine;
        this.vLine2 = vLine2;
        this.view = view;
    }

    /**
     * Expects the root of an inflated dialog_transfer tree and uses the default binding component.
     */
    public static DialogTransferBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * If attachToRoot is true the dialog tree is added to root; otherwise root only lends layout
     * parameters.
     */
    public static DialogTransferBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The two-argument bind and the other component-taking forms are marked deprecated, yet the
     * default-component overloads above route through them.
     */
    @Deprecated
    public static DialogTransferBinding bind(View view, Object component) {
        return (DialogTransferBinding)bind(component, view, R.layout.dialog_transfer);
    }

    @Deprecated
    public static DialogTransferBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (DialogTransferBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_transfer, root, attachToRoot, component);
    }

    public static DialogTransferBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogTransferBinding inflate(LayoutInflater inflater, Object component) {
        // With a null parent and false, the tree is returned detached and without parent layout
        // parameters.
        return (DialogTransferBinding)ViewDataBinding.inflateInternal(inflater, R.layout.dialog_transfer, null, false, component);
    }
}
