/*
 * A LinearLayoutManager whose smooth scroll reuses one LinearSmoothScroller. When a new target
 * arrives while a scroll is still running, it first jumps straight to the old target and then
 * smooth-scrolls from there.
 */
package com.talvevex.kc.room.avroom.other;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollSpeedLayoutManger extends LinearLayoutManager
{
    /**
     * Last requested smooth-scroll target. It starts at 0 before any request.
     */
    private int targetPosition;
    private LinearSmoothScroller scroller;

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,RecyclerView.State state,int position)
    {
        if (scroller == null)
        {
            scroller = new LinearSmoothScroller(recyclerView.getContext());
        }
        // Jumping to the unfinished target first means each new smooth scroll starts from the last
        // requested position, not from wherever the running scroll had reached.
        if (scroller.isRunning() && targetPosition != RecyclerView.NO_POSITION)
        {
            scrollToPosition(targetPosition);
        }
        targetPosition = position;
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    protected ScrollSpeedLayoutManger()
    {
        super(null);
    }
}
