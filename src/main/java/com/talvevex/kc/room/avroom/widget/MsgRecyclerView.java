/*
 * A RecyclerView subclass for the room message list that adds no behaviour: its constructors and
 * size-change hook pass straight through to RecyclerView.
 */
package com.talvevex.kc.room.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MsgRecyclerView extends RecyclerView {

    public MsgRecyclerView(Context context) {
        super(context);
    }

    public MsgRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only delegates, so size changes are handled exactly as in a plain RecyclerView.
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public interface MessageListener {
    }

    public void setListener(MessageListener listener) {
    }

}
