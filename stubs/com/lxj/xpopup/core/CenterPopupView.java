// Stand-in for XPopup (com.lxj.xpopup), written from this project's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** A popup whose content (getImplLayoutId()) sits in the middle of the screen. */
public class CenterPopupView extends BasePopupView {

    /** The container in the middle of the screen that holds the content. */
    protected FrameLayout d;

    public CenterPopupView(Context context) {
        super(context);
        d = new SizedContainer(context, this);
        addView(d, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setPopupContent(d);
    }

    @Override
    protected void initPopupContent() {
        if (getImplLayoutId() != 0) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), d, true);
        }
    }

    /** Four fifths of the screen width unless popupInfo.j says otherwise. */
    @Override
    protected int getMaxWidth() {
        if (popupInfo.j != 0) {
            return popupInfo.j;
        }
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }
}
