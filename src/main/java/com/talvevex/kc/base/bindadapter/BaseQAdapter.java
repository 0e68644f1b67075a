/*
 * Data-binding list adapter. getItemView inflates each row through DataBindingUtil and stores the
 * binding as a tag on the row's root view. convert reads that binding back through
 * BindingBaseViewHolder and sets the item into the variable whose id was passed as brid.
 */
package com.talvevex.kc.base.bindadapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ayome.sg.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 数据绑定RV设配器
 *
 */
public class BaseQAdapter<T> extends BaseQuickAdapter<T, BindingBaseViewHolder> {
    private int brid;

    public BaseQAdapter(int layoutResId, final int brid) {
        super(layoutResId);
        this.brid = brid;
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        ViewDataBinding binding = DataBindingUtil.inflate(mLayoutInflater, layoutResId, parent, false);
        // Layouts without data binding give null here, so the row is inflated the normal way and
        // convert later skips it.
        if (binding == null) {
            return super.getItemView(layoutResId, parent);
        }
        View view = binding.getRoot();
        view.setTag(R.id.BaseQuickAdapter_databinding_support, binding);
        return view;
    }

    @Override
    protected void convert(BindingBaseViewHolder helper, T item) {
        ViewDataBinding binding = helper.getBinding();
        if (binding == null) {
            return;
        }
        binding.setVariable(brid, item);
        // Applies the new values now, so the row shows the new item during this bind rather than
        // on a later frame.
        binding.executePendingBindings();
    }
}
