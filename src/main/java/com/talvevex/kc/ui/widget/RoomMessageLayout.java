/*
 * Holds a RecyclerView that is found by id after inflation. Whenever this layout's size changes,
 * the list's height is set to match the new height.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ayome.sg.R;

/**
 * 房间消息的ViewGroup
 */
public class RoomMessageLayout extends LinearLayout {

    private RecyclerView actsList;

    public RoomMessageLayout(Context context) {
        super(context);
    }

    public RoomMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoomMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void findViews() {
        actsList = ((RecyclerView) this.findViewById(R.id.rv_acts));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children declared in XML exist only once inflation finishes, so the list is looked up
        // here rather than in a constructor.
        findViews();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // keep the list as tall as this layout
        if (actsList != null) {
            LayoutParams layoutParams = (LayoutParams) actsList.getLayoutParams();

            // A height of 0 or null LayoutParams is skipped, so the list keeps its last height;
            // for example, a change from 800 px to 0 leaves the list at 800 px.
            if (layoutParams != null && h > 0) {
                layoutParams.height = h;
                actsList.setLayoutParams(layoutParams);
            }
        }
    }
}
