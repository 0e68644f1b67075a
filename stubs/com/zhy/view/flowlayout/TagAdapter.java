// Stand-in for TagAdapter (com.zhy.view.flowlayout), written from this project's calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/** Makes the tag views of a TagFlowLayout from a list of items. */
public abstract class TagAdapter<T> {

    private final List<T> data;

    public TagAdapter(List<T> data) {
        this.data = data;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    /** Returns the view that shows item t at position. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
