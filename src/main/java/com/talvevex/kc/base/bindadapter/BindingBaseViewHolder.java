/*
 * View holder that returns the ViewDataBinding that BaseQAdapter stored in its item view's tag, or
 * null if no binding was attached.
 */
package com.talvevex.kc.base.bindadapter;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * the base view holder with auto binding
 */
public class BindingBaseViewHolder extends BaseViewHolder {

    public BindingBaseViewHolder(View view) {
        super(view);
    }

    public ViewDataBinding getBinding() {
        return (ViewDataBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
    }
}
