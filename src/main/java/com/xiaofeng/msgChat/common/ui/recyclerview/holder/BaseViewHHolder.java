/*
 * Wraps one row view and caches each findViewById result by id, so repeated binds search the view
 * tree once per id. It also carries the binder object that the multi-item adapter attaches on the
 * row's first bind. Its setters return the holder so calls can be chained.
 */
package com.xiaofeng.msgChat.common.ui.recyclerview.holder;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the chat's lists: its view, with the views found in it kept by id.
 */
public class BaseViewHHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    /**
     * The row's binder (an {@link AbsRecyclerViewHolder}), made once per row.
     */
    private Object binder;

    public BaseViewHHolder(View view) {
        super(view);
    }

    public View getConvertView() {
        return itemView;
    }

    public Context getContext() {
        return itemView.getContext();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A null result, for an id that is not in the row, is stored but still reads as a miss, so
        // that id is searched again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHHolder setText(int viewId, CharSequence value) {
        // The view under viewId must be a TextView, or the cast fails.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public Object getBinder() {
        return binder;
    }

    public void setBinder(Object binder) {
        this.binder = binder;
    }
}
