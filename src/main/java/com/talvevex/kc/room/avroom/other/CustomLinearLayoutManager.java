/*
 * A LinearLayoutManager that catches an IndexOutOfBoundsException thrown while laying out
 * children, prints it and uploads it with its stack trace instead of letting it crash. It also
 * forwards every scroll-state change to an optional ScrollStateListener.
 */
package com.talvevex.kc.room.avroom.other;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaofeng.xchat_framework.utils.AppUtil;
import com.xiaofeng.xchat_framework.utils.AppEnvUtils;

public class CustomLinearLayoutManager extends LinearLayoutManager
{
    private ScrollStateListener scrollListener;

    public void setScrollListener(ScrollStateListener listener)
    {
        this.scrollListener = listener;
    }

    public CustomLinearLayoutManager(Context context)
    {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler,RecyclerView.State state)
    {
        try
        {
            // If the superclass throws, the rest of that layout pass is abandoned, and the log is
            // uploaded under the class name tag.
            super.onLayoutChildren(recycler,state);
        }
        catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
            AppEnvUtils.uploadLog("CustomLinearLayoutManager",
                    e.getMessage() + AppUtil.stackTraceToString(e));
        }
    }


    @Override
    public void onScrollStateChanged(int state)
    {
        super.onScrollStateChanged(state);
        // The listener is optional. When none is set, only the default scroll handling runs.
        if (scrollListener != null)
        {
            scrollListener.onScrollStateChanged(state);
        }
    }

    public interface ScrollStateListener
    {
        public void onScrollStateChanged(int state);
    }

}
