/*
 * A LinearLayout that adds only a stored OnIndicatorListener. Its listener interface declares no
 * methods, so the view never calls back through it.
 */
package com.talvevex.kc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HomeMyIndicatorView  extends LinearLayout {

    private OnIndicatorListener listener;

    public HomeMyIndicatorView(Context context) {
        super(context);
    }

    public HomeMyIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeMyIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(OnIndicatorListener listener){
        this.listener = listener;
    }


    public interface OnIndicatorListener{
    }

}
