// Stand-in for BaseRecyclerViewAdapterHelper 3.x's holder (com.chad.library.adapter.base.viewholder),
// written from this project's calls: the 2.x stand-in's holder, but setGone takes isGone.
package com.chad.library.adapter.base.viewholder;

import android.view.View;

import androidx.annotation.IdRes;

public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {

    public BaseViewHolder(View view) {
        super(view);
    }

    /** Makes the view GONE when isGone is true, otherwise shows it. */
    @Override
    public BaseViewHolder setGone(@IdRes int viewId, boolean isGone) {
        super.setGone(viewId, !isGone);
        return this;
    }
}
