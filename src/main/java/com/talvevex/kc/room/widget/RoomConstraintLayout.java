/*
 * A constraint layout that lets an optional listener take each touch gesture at its start: on a
 * down event the listener is asked first, and if it returns true the event is consumed before any
 * child sees it. Otherwise the event goes through normal dispatch, and any exception thrown there
 * is printed and the event reported as unhandled.
 */
package com.talvevex.kc.room.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xiaofeng.xchat_framework.utils.statusbar.WindowInsetConstraintLayout;

public class RoomConstraintLayout extends WindowInsetConstraintLayout {

    public RoomConstraintLayout(Context context) {
        super(context);
    }

    public RoomConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Only ACTION_DOWN is offered to the listener, so later events of the same gesture always
        // take the normal path.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            if (listener != null && listener.onTouchIntercept(e)) {
                return true;
            }
        }
        // An exception from child dispatch is swallowed here, and falling through to return false
        // reports the event as not handled.
        try {
            return super.dispatchTouchEvent(e);
        } catch (Exception event) {
            event.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return super.onTouchEvent(event);
    }


    /**
     * Null until setLayoutListener is called; while it is null every event goes straight to normal
     * dispatch.
     */
    private TouchInterceptListener listener;

    public void setLayoutListener(TouchInterceptListener listener) {
        this.listener = listener;
    }

    public interface TouchInterceptListener {
        boolean onTouchIntercept(MotionEvent event);
    }

}
