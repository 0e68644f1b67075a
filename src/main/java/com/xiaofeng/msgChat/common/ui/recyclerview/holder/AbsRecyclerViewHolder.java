package com.xiaofeng.msgChat.common.ui.recyclerview.holder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Binds one kind of row: made once per row view, with the adapter it belongs to, and asked to
 * show an item each time the row is bound.
 *
 * @param <T> the adapter
 * @param <V> the row holder
 * @param <K> the item
 */
public abstract class AbsRecyclerViewHolder<T extends RecyclerView.Adapter, V extends BaseViewHHolder, K> {

    private final T adapter;

    public AbsRecyclerViewHolder(T adapter) {
        this.adapter = adapter;
    }

    public T getAdapter() {
        return adapter;
    }

    /**
     * Shows data, item position of the list, in holder's row. isScrolling: the list is being
     * flung, heavy work may wait.
     */
    public abstract void convert(V holder, K data, int position, boolean isScrolling);
}
